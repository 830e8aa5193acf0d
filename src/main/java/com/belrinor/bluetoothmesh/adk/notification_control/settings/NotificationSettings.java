/*
 * Describes the target of a model's publication or subscription: a node, a group, a virtual
 * address, a local address, or nothing. The constructor used fixes the kind for the object's whole
 * life and fills at most the one target field that matches it. The other target fields stay null,
 * so callers should check getKind before reading a target.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

public class NotificationSettings {

    /**
     * Final, so a settings object can never switch to another kind of target after it is built.
     */
    private final Kind kind;
    private Node node;
    private Group group;
    private byte[] virtualAddress;

    public NotificationSettings() {
        // No target field is set, so getNode, getGroup and getVirtualAddress all return null.
        this.kind = Kind.UNSET;
    }

    /**
     * Constructor for internal type : Node
     */
    public NotificationSettings(Node node) {
        this.node = node;
        this.kind = Kind.NODE;
    }

    /**
     * Constructor for internal type : Group
     */
    public NotificationSettings(Group group) {
        this.group = group;
        this.kind = Kind.GROUP;
    }

    /**
     * Constructor for internal type : Virtual address
     */
    public NotificationSettings(byte[] virtualAddress) {
        this.virtualAddress = virtualAddress;
        this.kind = Kind.VIRTUAL_ADDRESS;
    }

    /**
     * Constructor for Local address
     */
    public NotificationSettings(Kind kind) {
        // No target field is set here, whatever kind is passed, so a NODE or GROUP built this way
        // still returns null from its getter.
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    public Node getNode() {
        return node;
    }

    public Group getGroup() {
        return group;
    }

    public byte[] getVirtualAddress() {
        return virtualAddress;
    }

    public enum Kind {
        UNSET,
        NODE, GROUP, VIRTUAL_ADDRESS, LOCAL_ADDRESS
    }
}
