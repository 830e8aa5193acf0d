/*
 * Decodes a scheduler action entry from a status payload through the setters of the action-set
 * type, so one object carries the fields both as request data and as a status. Bytes 0-1 are
 * skipped and the last field spans bytes 16-17. The month and weekday bitmaps become enum sets
 * with one value per set bit.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.SchedulerAction;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerActionSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.HashSet;
import java.util.Set;

public class SchedulerActionImpl extends SchedulerActionSet implements SchedulerActionStatus {

    public SchedulerActionImpl(byte[] data) {
        setIndex(Utils.convertUint8ToInt(data, 2));
        setYear(Utils.convertUint8ToInt(data, 3));
        setMonths(convertMonthsBitmap(Utils.convertUint16ToInt(data, 4)));
        setDay(Utils.convertUint8ToInt(data, 6));
        setHour(Utils.convertUint8ToInt(data, 7));
        setMinute(Utils.convertUint8ToInt(data, 8));
        setSecond(Utils.convertUint8ToInt(data, 9));
        setDaysOfWeek(convertDaysOfWeekBitmap(Utils.convertUint8ToInt(data, 10)));
        setAction(getAction(Utils.convertUint8ToInt(data, 11)));
        setTransitionTime(Utils.convertUint32ToInt(data, 12));
        setScene(Utils.convertUint16ToInt(data, 16));
    }

    /**
     * Only bits 0-11 are checked, one per month, and bits 12-15 of the 16-bit field are ignored: a
     * bitmap of 0x0005 has bits 0 and 2 set and yields two months.
     */
    private Set<SchedulerAction.Month> convertMonthsBitmap(int monthBitmap) {
        Set<SchedulerAction.Month> months = new HashSet<>();
        for(int i = 0; i < 12; i++) {
            if(isBitSet(monthBitmap, i)) {
                months.add(SchedulerAction.Month.fromBitNumber(i));
            }
        }
        return months;
    }

    private Set<SchedulerAction.DayOfWeek> convertDaysOfWeekBitmap(int daysOfWeek) {
        Set<SchedulerAction.DayOfWeek> set = new HashSet<>();
        for(int i = 0; i < 7; i++) {
            if(isBitSet(daysOfWeek, i)) {
                set.add(SchedulerAction.DayOfWeek.fromBitNumber(i));
            }
        }
        return set;
    }

    private SchedulerAction.Action getAction(int action) {
        return SchedulerAction.Action.fromValue(action);
    }

    /**
     * Shifts the wanted bit down to position 0 and masks it: for value 5 and bit 2, 5 >> 2 is 1,
     * so the bit counts as set.
     */
    private boolean isBitSet(int value, int bitNumber) {
        return ((value >> bitNumber) & 0x01) == 1;
    }

}
