package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.GetDeviceCompositionDataCallback;
import com.belrinor.bluetoothmesh.adk.internal.data_model.dcd.DeviceCompositionDataImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;

/**
 * Job that fetches one page of Device Composition Data and applies it to the node.
 */
public class ConfigureNodeGetDeviceCompositionDataJob extends ConfigureNodeJobBase {

    private int page;

    private final GetDeviceCompositionDataCallback callback;


    /**
     * Creates new instance of Job that is responsible to get Device Composition Data of {@link NodeImpl}.
     *
     * @param node     {@link NodeImpl} to  get Device Composition Data
     * @param page     Number of the page of Device Composition Data
     * @param callback A callback to provide result of this JOB
     */
    public ConfigureNodeGetDeviceCompositionDataJob(NodeImpl node, int page, GetDeviceCompositionDataCallback callback) {
        super(node);
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void accept(FlowControlVisitor visitor) {
        visitor.getConfigurationControlVisitor().visit(this);
    }

    @Override
    public void timeout() {
        handleResult(new ErrorType(ErrorType.TYPE.TIMEOUT));
    }

    /**
     * The copy asks for the same page with the same callback.
     */
    @Override
    public FlowControlVisitable cloneVisitable() {
        return new ConfigureNodeGetDeviceCompositionDataJob(getNode(), page, callback);
    }

    public int getPage() {
        return page;
    }

    /**
     * The elements are parsed from the raw data every time, but they replace the node's elements
     * only when it has none yet. The callback always receives the freshly parsed elements, even
     * when the node keeps its earlier ones.
     */
    public void handleResult(byte[] data) {

        DeviceCompositionDataImpl deviceCompositionDataImpl = new DeviceCompositionDataImpl(data);
        final ElementImpl[] elements = getNode().parseElements(data);

        // The composition data itself is always overwritten, unlike the elements.
        getNode().setDeviceCompositionData(deviceCompositionDataImpl);
        if (getNode().getElements() == null) {
            getNode().setElements(elements);
        }

        updateDatabase();
        callback.success(getNode(), deviceCompositionDataImpl, elements);
    }

    public void handleResult(ErrorType result) {
        callback.error(getNode(), result);
    }

    public GetDeviceCompositionDataCallback getCallback() {
        return callback;
    }

}
