/*
 * Holds a model's publication settings: destination address, TTL, period, credentials and
 * retransmission, given directly or decoded from the stack's PublishParameters. Only retransmit
 * can be replaced after construction.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.Address;
import com.belrinor.bluetoothmesh.adk.data_model.model.Credentials;
import com.belrinor.bluetoothmesh.adk.data_model.model.Publish;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;
import com.belrinor.bluetoothmesh.adk.internal.util.MeshAddressUtils;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublishPeriod;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;

public class PublishImpl implements Publish {

    private final AddressImpl address;
    private final Integer ttl;
    private final Integer period;
    private final Credentials credentials;
    private RetransmitImpl retransmit;

    public PublishImpl(AddressImpl address, Integer ttl, Integer period, Credentials credentials, RetransmitImpl retransmit) {
        this.address = address;
        this.ttl = ttl;
        this.period = period;
        this.credentials = credentials;
        this.retransmit = retransmit;
    }

    public PublishImpl(PublishParameters parameters) {
        // A valid virtual address takes priority and is hashed into the address value by
        // AddressImpl; otherwise the plain address is used.
        this.address = MeshAddressUtils.isVirtualAddressValid(parameters.getVa()) ? new AddressImpl(parameters.getVa()) : new AddressImpl(parameters.getAddr());
        this.ttl = parameters.getTtl();
        this.period = parameters.getPeriod();

        // Any nonzero friendcred selects friendship credentials; zero selects master credentials.
        this.credentials = parameters.getFriendcred() != 0 ? Credentials.FRIENDSHIP_SECURITY_MATERIALS : Credentials.MASTER_SECURITY_MATERIALS;

        BitsCutter bitsCutter = new BitsCutter(parameters.getRetrans());

        // The retrans value packs a 3-bit count, read first, and a 5-bit step field, giving a
        // count of 0..7; the interval is (steps + 1) * 50, so steps 0 gives 50 and steps 31 gives
        // 1600.
        int count = bitsCutter.cut(3);
        int shiftedSteps = bitsCutter.cut(5);
        int interval = (shiftedSteps + 1) * 50;

        this.retransmit = new RetransmitImpl(count, interval);
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public Integer getTtl() {
        return ttl;
    }

    @Override
    public Integer getPeriod() {
        return period;
    }

    @Override
    public PublishPeriod getPublishPeriod() {
        // A new PublishPeriod is built from the stored period on each call.
        return new PublishPeriod(getPeriod());
    }

    @Override
    public Credentials getCredentials() {
        return credentials;
    }

    @Override
    public RetransmitImpl getRetransmit() {
        return retransmit;
    }

    public void setRetransmit(RetransmitImpl retransmit) {
        this.retransmit = retransmit;
    }
}
