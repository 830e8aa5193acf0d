/*
 * Holds one instance of each specialized control visitor, each built with this object, together
 * with a back-reference to the FlowControl that dispatches jobs. The FlowControl constructor sets
 * that reference, so it stays null until a FlowControl is built with this visitor. Each getter
 * returns the same instance on every call, so state kept by a visitor is shared by every caller
 * that asks for it.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control;

import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.CompositeControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.ConfigurationControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityBinderForAppKeyInGroupVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityBinderVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityControlLightControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityControlSceneVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityControlSensorVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityControlTimeVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.FunctionalityControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.NodeControlForAppKeyInGroupVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.NodeControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.ProxyGattControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.SchedulerVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.SigNotificationControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors.VendorNotificationControlVisitor;

public class FlowControlVisitor {

    /**
     * Null until FlowControl's constructor calls setFlowControl. The visitors below are created
     * before that, so getFlowControl still returns null while they are being constructed.
     */
    private FlowControl flowControl;

    private CompositeControlVisitor compositeControlVisitor = new CompositeControlVisitor(this);
    private ConfigurationControlVisitor configurationControlVisitor = new ConfigurationControlVisitor(this);
    /**
     * The field has the base type, but the instance created is the AppKeyInGroup subtype, so
     * callers of the getter receive that subtype through the base type.
     */
    private FunctionalityBinderVisitor functionalityBinderVisitor = new FunctionalityBinderForAppKeyInGroupVisitor(this);
    private FunctionalityControlVisitor functionalityControlVisitor = new FunctionalityControlVisitor(this);
    private FunctionalityControlSensorVisitor functionalityControlSensorVisitor = new FunctionalityControlSensorVisitor(this);
    private FunctionalityControlTimeVisitor functionalityControlTimeVisitor = new FunctionalityControlTimeVisitor(this);
    /**
     * Field initializers run before the constructor body, so this instance is replaced there and
     * getNodeControlVisitor returns the NodeControlForAppKeyInGroupVisitor.
     */
    private NodeControlVisitor nodeControlVisitor = new NodeControlVisitor(this);
    private FunctionalityControlSceneVisitor functionalityControlSceneVisitor = new FunctionalityControlSceneVisitor(this);
    private FunctionalityControlLightControlVisitor functionalityControlLightControlVisitor = new FunctionalityControlLightControlVisitor(this);
    /**
     * These three have no initializer and are assigned only in the constructor.
     */
    private SigNotificationControlVisitor sigNotificationControlVisitor;
    private ProxyGattControlVisitor proxyGattControlVisitor;
    private SchedulerVisitor schedulerVisitor;
    private VendorNotificationControlVisitor vendorNotificationControlVisitor = new VendorNotificationControlVisitor(this);

    /**
     * Runs after the field initializers; it creates the visitors that have no initializer and
     * replaces the node control visitor.
     */
    public FlowControlVisitor() {
        nodeControlVisitor = new NodeControlForAppKeyInGroupVisitor(this);
        sigNotificationControlVisitor = new SigNotificationControlVisitor(this);
        proxyGattControlVisitor = new ProxyGattControlVisitor(this);
        schedulerVisitor = new SchedulerVisitor(this);
    }

    public FlowControl getFlowControl() {
        return flowControl;
    }

    /**
     * Called by the FlowControl constructor. Building a second FlowControl with the same visitor
     * replaces the reference, so the visitor then points only to the newest one.
     */
    public void setFlowControl(FlowControl flowControl) {
        this.flowControl = flowControl;
    }

    public CompositeControlVisitor getCompositeControlVisitor() {
        return compositeControlVisitor;
    }

    public ConfigurationControlVisitor getConfigurationControlVisitor() {
        return configurationControlVisitor;
    }

    public FunctionalityBinderVisitor getFunctionalityBinderVisitor() {
        return functionalityBinderVisitor;
    }

    public FunctionalityControlVisitor getFunctionalityControlVisitor() {
        return functionalityControlVisitor;
    }

    public FunctionalityControlSensorVisitor getFunctionalityControlSensorVisitor() {
        return functionalityControlSensorVisitor;
    }

    public FunctionalityControlLightControlVisitor getFunctionalityControlLightControlVisitor() {
        return functionalityControlLightControlVisitor;
    }

    public FunctionalityControlSceneVisitor getFunctionalityControlSceneVisitor() {
        return functionalityControlSceneVisitor;
    }

    public FunctionalityControlTimeVisitor getFunctionalityControlTimeVisitor() {
        return functionalityControlTimeVisitor;
    }

    public NodeControlVisitor getNodeControlVisitor() {
        return nodeControlVisitor;
    }

    public SigNotificationControlVisitor getSigNotificationControlVisitor() {
        return sigNotificationControlVisitor;
    }

    public ProxyGattControlVisitor getProxyGattControlVisitor() {
        return proxyGattControlVisitor;
    }

    public SchedulerVisitor getSchedulerVisitor() {
        return schedulerVisitor;
    }

    public VendorNotificationControlVisitor getVendorNotificationControlVisitor() {
        return vendorNotificationControlVisitor;
    }
}
