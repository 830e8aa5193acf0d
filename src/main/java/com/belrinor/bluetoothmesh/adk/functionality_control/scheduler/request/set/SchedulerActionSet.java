package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.SchedulerAction;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request.SchedulerActionSetPrivate;

import java.util.Set;

/**
 * Class representing Scheduler Action Set sent to a device's Scheduler Server.
 *
 * It holds information needed to set a new entry value to the Scheduler Server.
 */
public class SchedulerActionSet extends SchedulerActionSetPrivate {
    /**
     * Flags start as a fresh default instance, so getFlags returns non-null unless setFlags is
     * passed null.
     */
    private SchedulerMessageFlags flags = new SchedulerMessageFlags();

    /**
     * Every field stays null until its setter is called, so the getters can return null for any
     * property that was never set.
     */
    private Integer index;
    private Integer year;
    private Set<SchedulerAction.Month> months;
    private Integer day;
    private Integer hour;
    private Integer minute;
    private Integer second;
    private Set<SchedulerAction.DayOfWeek> daysOfWeek;
    private SchedulerAction.Action action;
    private Integer transitionTime;
    private Integer scene;

    /**
     * Get Scheduler Message Flags.
     */
    @Override
    public SchedulerMessageFlags getFlags() {
        return flags;
    }

    /**
     * Set Scheduler Message Flags.
     *
     * @param flags SchedulerMessageFlags to set
     */
    public void setFlags(SchedulerMessageFlags flags) {
        this.flags = flags;
    }

    /**
     * Set entry's index.
     *
     * @param index Index to be set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Get set entry's index.
     *
     * @return Index
     */
    @Override
    public Integer getIndex() {
        return index;
    }

    /**
     * Set entry's year.
     *
     * @param year Year to be set
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Set entry's year.
     *
     * @param year Year to be set
     */
    public void setYear(SchedulerAction.Year year) {
        // The enum overload stores the enum's number, 100 for EVERY_YEAR, so getYear returns that
        // number and not the enum itself.
        setYear(year.getValue());
    }

    /**
     * Get set entry's year.
     *
     * @return Current entry's year
     */
    @Override
    public Integer getYear() {
        return year;
    }

    /**
     * Set entry's months.
     *
     * @param months {@code Set<Month>} to be set
     */
    public void setMonths(Set<SchedulerAction.Month> months) {
        // The set is stored by reference, so later changes to the caller's set show up in this
        // request.
        this.months = months;
    }

    /**
     * Get set entry's months.
     *
     * @return Current entry's months
     */
    @Override
    public Set<SchedulerAction.Month> getMonths() {
        return months;
    }

    /**
     * Set entry's day.
     *
     * @param day Day to be set
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Set entry's day.
     *
     * @param day Day to be set
     */
    public void setDay(SchedulerAction.Day day) {
        // EVERY_DAY is stored as 0, the same as setDay(0).
        setDay(day.getValue());
    }

    /**
     * Get set entry's day.
     *
     * @return Current entry's day
     */
    @Override
    public Integer getDay() {
        return day;
    }

    /**
     * Set entry's hour.
     *
     * @param hour Hour to be set
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * Set entry's hour.
     *
     * @param hour Hour to be set
     */
    public void setHour(SchedulerAction.Hour hour) {
        // The enum overload stores 24 or 25, which are the same as passing those numbers to
        // setHour(int).
        setHour(hour.getValue());
    }

    /**
     * Get set entry's hour.
     *
     * @return Current entry's hour
     */
    @Override
    public Integer getHour() {
        return hour;
    }

    /**
     * Set entry's minute.
     *
     * @param minute Minute to be set
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Set entry's minute.
     *
     * @param minute Minute to be set
     */
    public void setMinute(SchedulerAction.Minute minute) {
        // The enum overload stores a value from 60 to 63, following the Minute constant order.
        setMinute(minute.getValue());
    }

    /**
     * Get set entry's minute.
     *
     * @return Current entry's minute
     */
    @Override
    public Integer getMinute() {
        return minute;
    }

    /**
     * Set entry's second.
     *
     * @param second Second to be set
     */
    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Set entry's second.
     *
     * @param second Second to be set
     */
    public void setSecond(SchedulerAction.Second second) {
        // The enum overload stores a value from 60 to 63, following the Second constant order.
        setSecond(second.getValue());
    }

    /**
     * Get set entry's second.
     *
     * @return Current entry's second
     */
    @Override
    public Integer getSecond() {
        return second;
    }

    /**
     * Set entry's days of week.
     *
     * @param daysOfWeek {@code Set<DayOfWeek>} to be set
     */
    public void setDaysOfWeek(Set<SchedulerAction.DayOfWeek> daysOfWeek) {
        // The set is stored by reference, like the months set.
        this.daysOfWeek = daysOfWeek;
    }

    /**
     * Get set entry's days of week.
     *
     * @return Current entry's days of week
     */
    @Override
    public Set<SchedulerAction.DayOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * Set entry's action.
     *
     * @param action Action to be set
     */
    public void setAction(SchedulerAction.Action action) {
        this.action = action;
    }

    /**
     * Get set entry's action.
     *
     * @return Current entry's action
     */
    @Override
    public SchedulerAction.Action getAction() {
        return action;
    }

    /**
     * Set entry's transition time.
     *
     * @param transitionTime Transition Time to be set
     */
    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    /**
     * Get set entry's transition time.
     *
     * @return Current entry's transition time
     */
    @Override
    public Integer getTransitionTime() {
        return transitionTime;
    }

    /**
     * Set entry's scene.
     *
     * @param scene Scene to be set
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Set entry's scene.
     *
     * @param scene Scene to be set
     */
    public void setScene(SchedulerAction.Scene scene) {
        // The scene value is the ordinal, so NO_SCENE stores 0; adding constants before it would
        // change the stored number.
        setScene(scene.ordinal());
    }

    /**
     * Get set entry's scene.
     *
     * @return Current entry's scene
     */
    @Override
    public Integer getScene() {
        return scene;
    }
}
