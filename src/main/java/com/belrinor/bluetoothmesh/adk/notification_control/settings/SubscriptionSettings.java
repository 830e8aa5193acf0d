package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

/**
 * Subscription target. Only the group constructor is not deprecated.
 */
public class SubscriptionSettings extends NotificationSettings {

    public SubscriptionSettings() {}

    /**
     * Constructor for internal type : Node
     */
    @Deprecated
    public SubscriptionSettings(Node node) {
        super(node);
    }

    /**
     * Constructor for internal type : Group
     */
    public SubscriptionSettings(Group group) {
        super(group);
    }

    /**
     * Constructor for internal type : Virtual address
     */
    @Deprecated
    public SubscriptionSettings(byte[] virtualAddress) {
        super(virtualAddress);
    }
}
