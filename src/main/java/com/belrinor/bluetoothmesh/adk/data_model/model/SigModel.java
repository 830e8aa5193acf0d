package com.belrinor.bluetoothmesh.adk.data_model.model;

/**
 * Mesh model with integer id assigned by SIG
 */
public interface SigModel extends Model{

    /**
     * Redeclared only to narrow the documented meaning to the SIG-assigned id.
     */
    @Override
    int getId();

    boolean isSupportPublish();

    boolean isSupportSubscribe();
}
