/*
 * Address used for publishing and subscriptions: an integer value plus virtual label bytes.
 */
package com.belrinor.bluetoothmesh.adk.data_model.model;

public interface Address {

    int getValue();

    byte[] getVirtualLabel();

}
