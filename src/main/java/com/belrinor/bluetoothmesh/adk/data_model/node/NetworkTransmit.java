/*
 * Read-only pair of count and interval values, both boxed Integers.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

public interface NetworkTransmit {
    Integer getCount();

    Integer getInterval();
}
