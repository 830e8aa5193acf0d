/*
 * Gathers, from one notification-control job, the key indexes, addresses and model identifiers
 * that a SIG configuration request needs, and exposes them through read-only getters. Each
 * constructor takes one job type and always calls initCommon on the job's model. The
 * publication-set constructor then adds publish parameters, and the subscription add, remove and
 * set constructors add target addresses. Fields are written only during construction, so values a
 * job type does not need keep their defaults of zero or null. Local-address targets are resolved
 * by asking the singleton mesh stack at construction time.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.PublicationSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.PublicationSettingsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsAddJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsClearJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsRemoveJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsBuilder;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;
import com.belrinor.bluetoothmesh.adk_low.Stack;

public class SigNotificationRequest {

    /**
     * Stored as vendorId for SIG models in place of a company identifier, so callers get a vendor
     * and model pair for both kinds of model.
     */
    private static final int MESH_SPEC_VENDOR_ID = 0xffff;
    /**
     * Address used when the target is carried as a virtual address, or when the subscription kind
     * matches no listed case.
     */
    private static final int EMPTY_ADDRESS = 0;

    private int devKeyIndex;
    private int netKeyIndex;
    private int destination;
    private int elementAddress;
    private int vendorId;
    private int modelId;
    /**
     * Subscription target address; zero when virtualAddress carries the target instead.
     */
    private int address;
    private byte[] virtualAddress;
    /**
     * Built only by the publication-set constructor; every other constructor leaves it null.
     */
    private PublishParameters publishParameters;


    public SigNotificationRequest(PublicationSettingsGetJob job) {
        initCommon(job.getModel());
    }

    public SigNotificationRequest(PublicationSettingsSetJob job) {
        initCommon(job.getModel());
        initPublishParameters(job.getPublicationSettings());
    }

    public SigNotificationRequest(SubscriptionSettingsAddJob job) {
        initCommon(job.getModel());
        initAddresses(job.getSettings());
    }

    public SigNotificationRequest(SubscriptionSettingsClearJob job) {
        initCommon(job.getModel());
    }

    public SigNotificationRequest(SubscriptionSettingsGetJob job) {
        initCommon(job.getModel());
    }

    public SigNotificationRequest(SubscriptionSettingsRemoveJob job) {
        initCommon(job.getModel());
        initAddresses(job.getSettings());
    }

    public SigNotificationRequest(SubscriptionSettingsSetJob job) {
        initCommon(job.getModel());
        initAddresses(job.getSettings());
    }

    private void initCommon(ModelImpl model) {
        // Every value here comes from the model's element and its node: the request goes to the
        // node's primary element, while elementAddress names the element that holds the model.
        devKeyIndex = model.getMeshElement().getNode().getDevKey().getKeyIndex();
        // Uses whichever subnet the node's collection yields first; a node with no subnets makes
        // next() throw NoSuchElementException.
        netKeyIndex = model.getMeshElement().getNode().getSubnets().iterator().next().getNetKey().getKeyIndex();
        destination = model.getMeshElement().getNode().getPrimaryElementAddress();
        elementAddress = model.getMeshElement().getAddress();

        // SIG models keep the whole id as modelId; vendor model ids are split into two 16-bit
        // pieces.
        if (model.isSIGModel()) {
            modelId = model.getId();
            vendorId = MESH_SPEC_VENDOR_ID;
        } else {
            // The first 16-bit cut becomes vendorId and the second becomes modelId, so the order
            // of these two calls matters.
            BitsCutter bitsCutter = new BitsCutter(model.getId());
            vendorId = bitsCutter.cut(16);
            modelId = bitsCutter.cut(16);
        }
    }

    private void initPublishParameters(PublicationSettings publicationSettings) {
        publishParameters = new PublishParameters();

        publishParameters.setTtl(publicationSettings.getTtl());
        publishParameters.setPeriod(publicationSettings.getPeriod());

        // Packs the retransmit interval steps into 5 bits and the retransmit count into 3 bits,
        // giving one 8-bit value.
        int retrans = new BitsBuilder()
            .put(publicationSettings.getRetransmitIntervalSteps(), 5)
            .put(publicationSettings.getRetransmitCount(), 3)
            .build();
        publishParameters.setRetrans(retrans);

        publishParameters.setFriendcred(publicationSettings.isFriendshipCredential() ? 1 : 0);

        // Only GROUP sets a key index, taken from the group's app key. VIRTUAL_ADDRESS sets only
        // va and leaves addr at its default, and a kind not listed leaves both unset.
        switch (publicationSettings.getKind()) {
            case NODE:
                publishParameters.setAddr(publicationSettings.getNode().getPrimaryElementAddress());
                break;
            case GROUP:
                publishParameters.setAddr(publicationSettings.getGroup().getAddress());
                publishParameters.setKeyIndex(publicationSettings.getGroup().getAppKey().getKeyIndex());
                break;
            case VIRTUAL_ADDRESS:
                publishParameters.setVa(publicationSettings.getVirtualAddress());
                break;
            case LOCAL_ADDRESS:
                // Publishes to the address the local stack reports for element 0.
                publishParameters.setAddr(getStack().mesh_stack_element_addr(0));
                break;
        }
    }

    private Stack getStack() {
        // Looks up the stack through the process-wide singleton on every call, rather than keeping
        // a reference.
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    private void initAddresses(SubscriptionSettings settings) {
        // One of address and virtualAddress carries the target: virtual kinds set zero plus the
        // label bytes, and node and group kinds set an address plus null.
        switch (settings.getKind()) {
            case VIRTUAL_ADDRESS:
                address = EMPTY_ADDRESS;
                virtualAddress = settings.getVirtualAddress();
                break;
            case NODE:
                address = settings.getNode().getPrimaryElementAddress();
                virtualAddress = null;
                break;
            case GROUP:
                address = settings.getGroup().getAddress();
                virtualAddress = null;
                break;
            case LOCAL_ADDRESS:
                // virtualAddress is not touched here; it stays null because this method is its
                // only writer and each constructor calls it at most once.
                address = getStack().mesh_stack_element_addr(0);
                break;
            default:
                address = EMPTY_ADDRESS;
                virtualAddress = null;
                break;
        }
    }

    public int getDevKeyIndex() {
        return devKeyIndex;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public int getDestination() {
        return destination;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getModelId() {
        return modelId;
    }

    public int getAddress() {
        return address;
    }

    public byte[] getVirtualAddress() {
        return virtualAddress;
    }

    public PublishParameters getPublishParameters() {
        return publishParameters;
    }
}
