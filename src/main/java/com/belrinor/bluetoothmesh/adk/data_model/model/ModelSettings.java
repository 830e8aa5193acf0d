package com.belrinor.bluetoothmesh.adk.data_model.model;

import java.util.Set;

/**
 * Class representing the settings of a model
 */
public interface ModelSettings {

    /**
     * Publication settings and the set of subscribed addresses.
     */
    Publish getPublish();

    Set<Address> getSubscriptions();

}
