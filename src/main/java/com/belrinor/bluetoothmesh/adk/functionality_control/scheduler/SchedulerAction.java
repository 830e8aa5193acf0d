package com.belrinor.bluetoothmesh.adk.functionality_control.scheduler;

import java.util.Set;

/**
 * SchedulerAction represents a single scheduler entry.
 */
public interface SchedulerAction {

    /**
     * Months are stored with a zero-based bit number, so JANUARY maps to bit 0 and DECEMBER to bit
     * 11.
     */
    enum Month {
        /**
         * January
         */
        JANUARY(1),

        /**
         * February
         */
        FEBRUARY(2),

        /**
         * March
         */
        MARCH(3),

        /**
         * April
         */
        APRIL(4),

        /**
         * May
         */
        MAY(5),

        /**
         * June
         */
        JUNE(6),

        /**
         * July
         */
        JULY(7),

        /**
         * August
         */
        AUGUST(8),

        /**
         * September
         */
        SEPTEMBER(9),

        /**
         * October
         */
        OCTOBER(10),

        /**
         * November
         */
        NOVEMBER(11),

        /**
         * December
         */
        DECEMBER(12);

        private int bitNumber;

        Month(int bitNumber) {
            // The constructor takes the one-based month or day number and subtracts one, so the
            // stored bit number is zero-based; MARCH(3) is stored as bit 2.
            this.bitNumber = bitNumber - 1;
        }

        /**
         * Get Month from its bit number.
         *
         * @param bitNumber Bit number associated with the Month
         * @return Month
         * @exclude
         */
        public static Month fromBitNumber(int bitNumber) {
            // Linear scan over all constants; the lookup expects the zero-based bit number, not
            // the one-based month number.
            for (Month month : Month.values()) {
                if (month.bitNumber == bitNumber) {
                    return month;
                }
            }
            // A bit number outside 0 to 11 matches no month and yields null, so callers must
            // handle null.
            return null;
        }

        /**
         * Get bit number of the Month.
         *
         * @return int
         * @exclude
         */
        public int getBitNumber() {
            return bitNumber;
        }
    }

    /**
     * Days of the week also use zero-based bit numbers: MONDAY is bit 0 and SUNDAY is bit 6.
     */
    enum DayOfWeek {
        /**
         * Monday
         */
        MONDAY(1),

        /**
         * Tuesday
         */
        TUESDAY(2),

        /**
         * Wednesday
         */
        WEDNESDAY(3),

        /**
         * Thursday
         */
        THURSDAY(4),

        /**
         * Friday
         */
        FRIDAY(5),

        /**
         * Saturday
         */
        SATURDAY(6),

        /**
         * Sunday
         */
        SUNDAY(7);

        private int bitNumber;

        DayOfWeek(int bitNumber) {
            this.bitNumber = bitNumber - 1;
        }

        /**
         * Get DayOfWeek from its bit number.
         *
         * @param bitNumber Bit number associated with the DayOfWeek
         * @return DayOfWeek
         * @exclude
         */
        public static DayOfWeek fromBitNumber(int bitNumber) {
            // Lookup is by zero-based bit number, so fromBitNumber(0) returns MONDAY.
            for (DayOfWeek day : DayOfWeek.values()) {
                if (day.bitNumber == bitNumber) {
                    return day;
                }
            }
            // A bit number outside 0 to 6 returns null rather than throwing.
            return null;
        }

        /**
         * Get bit number of the DayOfWeek.
         *
         * @return int
         * @exclude
         */
        public int getBitNumber() {
            return bitNumber;
        }
    }

    /**
     * Year values are plain numbers here; 100 is the special value for any year, as listed in
     * getYear.
     */
    enum Year {
        /**
         * Any year
         */
        EVERY_YEAR(100);

        private int value;

        Year(int value) {
            this.value = value;
        }

        /**
         * @return int
         * @exclude
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Zero is the special day value, since real days of the month start at 1.
     */
    enum Day {
        /**
         * Any day
         */
        EVERY_DAY(0);

        private int value;

        Day(int value) {
            this.value = value;
        }

        /**
         * @return int
         * @exclude
         */
        public int getValue() {
            return value;
        }
    }

    enum Hour {
        /**
         * Any hour
         */
        EVERY_HOUR,

        /**
         * Undefined hour
         */
        ANY_HOUR;

        private int value;

        /**
         * Hour values start just past the last real hour: EVERY_HOUR is 24 and ANY_HOUR is 25, so
         * reordering the constants changes the values.
         */
        Hour() {
            value = ordinal() + 24;
        }

        /**
         * @exclude
         * @return int
         */
        public int getValue() {
            return value;
        }
    }

    enum Minute {
        /**
         * Any minute
         */
        EVERY_MINUTE,

        /**
         * Every 15 minutes
         */
        EVERY_15_MINUTES,

        /**
         * Every 20 minutes
         */
        EVERY_20_MINUTES,

        /**
         * Undefined minute
         */
        ANY_MINUTE;

        private int value;

        /**
         * Minute values start just past 59: EVERY_MINUTE is 60, EVERY_15_MINUTES 61,
         * EVERY_20_MINUTES 62 and ANY_MINUTE 63, all taken from declaration order.
         */
        Minute() {
            value = ordinal() + 60;
        }

        /**
         * @exclude
         * @return int
         */
        public int getValue() {
            return value;
        }
    }

    enum Second {
        /**
         * Any second
         */
        EVERY_SECOND,

        /**
         * Every 15 seconds
         */
        EVERY_15_SECONDS,

        /**
         * Every 20 seconds
         */
        EVERY_20_SECONDS,

        /**
         * Undefined second
         */
        ANY_SECOND;

        private int value;

        /**
         * Second values follow the same rule as minutes, 60 to 63 in declaration order, so adding
         * or moving a constant shifts every later value.
         */
        Second() {
            value = ordinal() + 60;
        }

        /**
         * @exclude
         * @return int
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Scene defines what scene should be set when scheduler task is running.
     */
    enum Scene {
        /**
         * No scene defined
         */
        NO_SCENE
    }

    /**
     * Each action carries an explicit value instead of its ordinal, because NO_ACTION uses 15 and
     * not 3.
     */
    enum Action {

        /**
         * Turn lights off
         */
        TURN_OFF(0),

        /**
         * Turn lights on
         */
        TURN_ON(1),

        /**
         * During the time of current scheduler entry recall a scene with a specific number
         */
        SCENE_RECALL(2),

        /**
         * No action for the selected index
         */
        NO_ACTION(15);

        private int value;

        Action(int value) {
            this.value = value;
        }

        /**
         * Return integer corresponding to this enum.
         *
         * @return int
         * @exclude
         */
        public int getValue() {
            return value;
        }

        /**
         * Return Action based off the value.
         *
         * @param value Value to return the Action
         * @return Action
         * @exclude
         */
        public static Action fromValue(int value) {
            // Values with no matching action, such as 3 through 14, return null.
            for (Action action : Action.values()) {
                if (action.value == value) {
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * Get value of the scheduler entry index.
     *
     * @return int - Scheduler entry index represented in the Schedule Register
     */
    Integer getIndex();

    /**
     * Defines year in which scheduled task will be performed.
     * <p>
     * Special values:
     * - 100 - year does not matter
     *
     * @return int - Represented year
     */
    Integer getYear();

    /**
     * Defines months at which scheduled task will be performed.
     *
     * @return {@code Set<Month>} - Represented months
     */
    Set<Month> getMonths();

    /**
     * Defines day in which scheduled task will be performed.
     * <p>
     * Values:
     * - 0 - day does not matter
     * - 1 - 31 - specific day in a month
     *
     * @return int - Represented day
     */
    Integer getDay();

    /**
     * Defines hour in which scheduled task will be performed.
     * <p>
     * Values:
     * - 0 - 23
     * - 24 - every hour
     * - 25 - any hour
     *
     * @return int - Represented hour
     */
    Integer getHour();

    /**
     * Defines minute in which scheduled task will be performed.
     * <p>
     * Values:
     * - 0 - 59
     * - 60 - every minute
     * - 61 - every 15 minutes
     * - 62 - every 20 minutes
     * - 63 - any minute
     *
     * @return int - Represented minute
     */
    Integer getMinute();

    /**
     * Defines second in which scheduled task will be performed.
     * <p>
     * Values:
     * - 0 - 59
     * - 60 - every second
     * - 61 - every 15 seconds
     * - 62 - every 20 seconds
     * - 63 - any second
     *
     * @return int - Represented second
     */
    Integer getSecond();

    /**
     * Defines days of the week in which scheduled task will be performed.
     *
     * @return Set of Scheduler DayOfWeek - days of week
     */
    Set<DayOfWeek> getDaysOfWeek();

    /**
     * Defines what kind of action should happen when scheduler task is running.
     *
     * @return SchedulerAction.Action - Associated action
     */
    Action getAction();

    /**
     * Defines what transition time should be used when scheduler task is running.
     *
     * @return int - Transition time
     */
    Integer getTransitionTime();

    /**
     * Defines what scene should be set when scheduler task is running.
     *
     * @return int - Scene number
     */
    Integer getScene();
}
