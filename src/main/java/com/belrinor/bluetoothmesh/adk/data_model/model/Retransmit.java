/*
 * Retransmission settings of a publication: a count and an interval, both boxed Integers.
 */
package com.belrinor.bluetoothmesh.adk.data_model.model;

public interface Retransmit {

    Integer getCount();

    Integer getInterval();

}
