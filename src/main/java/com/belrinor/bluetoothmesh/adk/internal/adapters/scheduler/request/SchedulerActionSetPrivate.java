/*
 * Provides the base for scheduler action set requests, pairing the client model with the setup
 * server and creating element or group jobs to send them. Subclasses supply the action fields
 * through SchedulerAction. This class turns the months and days of week into int bitmaps and the
 * action into its number for the outgoing message. Only ACTION_STATUS responses are accepted, and
 * their status payload becomes a SchedulerActionImpl.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.SchedulerAction;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerActionSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerSetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerActionImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionSetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGroupJob;
import com.belrinor.bluetoothmesh.adk_low.SchedulerCallback;

import java.util.HashSet;
import java.util.Set;

public abstract class SchedulerActionSetPrivate implements SchedulerSetRequest<SchedulerActionSet, SchedulerActionStatus>, SchedulerAction {

    public SchedulerActionSetPrivate() {
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.SchedulerClient);
        // The setup server is listed here, unlike the get requests, which pair the client with the
        // plain server.
        set.add(ModelIdentifier.SchedulerSetupServer);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.SchedulerClient;
    }

    @Override
    public SchedulerElementJob<SchedulerActionSet, SchedulerActionStatus> getSchedulerElementJob() {
        return new SchedulerActionSetElementJob();
    }

    @Override
    public SchedulerGroupJob<SchedulerActionSet, SchedulerActionStatus> getSchedulerGroupJob() {
        return new SchedulerActionSetGroupJob();
    }

    @Override
    public SchedulerActionStatus createStatusFromResponse(SchedulerClientResponse response) {
        return new SchedulerActionImpl(response.getStatus());
    }

    @Override
    public boolean matchesResponse(SchedulerClientResponse response) {
        // Set and get action requests match the same ACTION_STATUS event, so both can build the
        // same status type.
        return response.getEventType() == SchedulerCallback.EventType.ACTION_STATUS;
    }

    /**
     * The bitmap ORs one bit per month, so repeats are harmless and an empty collection gives 0.
     * For example, months with bit numbers 0 and 3 give 1 | 8 = 9.
     */
    public int getMonthsBitmap() {
        int monthBitmap = 0;
        for (Month month : getMonths()) {
            monthBitmap = setBit(monthBitmap, month.getBitNumber());
        }
        return monthBitmap;
    }

    /**
     * The bitmap is built the same way as the months bitmap, so days with bit numbers 1 and 2 give
     * 2 | 4 = 6.
     */
    public int getDaysOfWeekBitmap() {
        int dayOfWeekBitmap = 0;
        for (DayOfWeek dayOfWeek : getDaysOfWeek()) {
            dayOfWeekBitmap = setBit(dayOfWeekBitmap, dayOfWeek.getBitNumber());
        }
        return dayOfWeekBitmap;
    }

    public int getActionNumber() {
        // The value comes straight from the action returned by getAction, so that action must not
        // be null.
        return getAction().getValue();
    }

    /**
     * The bit number must be in the range 0 to 31, because Java masks an int shift count to five
     * bits, so 32 would set bit 0 again.
     */
    private int setBit(int target, int bitNumber) {
        return (target | (1 << bitNumber));
    }
}
