/*
 * Adds to the base model a numeric SIG identifier and flags for publish and subscribe support; the
 * full constructor always marks the model as SIG, while the no-arg one leaves every field at its
 * default.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.SigModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

public class SigModelImpl extends ModelImpl implements SigModel {

    private boolean supportPublish;
    private boolean supportSubscribe;
    private int identifier;

    public SigModelImpl() {}

    public SigModelImpl(int identifier, String name, boolean supportPublish, boolean supportSubscribe, ElementImpl meshElement) {
        super(name, meshElement, true);
        this.identifier = identifier;
        this.supportPublish = supportPublish;
        this.supportSubscribe = supportSubscribe;
    }

    @Override
    public boolean isSupportPublish() {
        return supportPublish;
    }

    @Override
    public boolean isSupportSubscribe() {
        return supportSubscribe;
    }

    @Override
    public int getId() {
        return identifier;
    }

    @Override
    public String toString() {
        // hashCode is not overridden in this hierarchy, so the hex part is identity-based and
        // differs per instance; an identifier of 4096 prints as "id=0x1000".
        return "SigModel@" + Integer.toHexString(hashCode()) + "{id=0x" + Integer.toHexString(identifier) + "}";
    }
}
