/*
 * Read-only publication settings of a model: destination address, TTL, credentials, period and
 * retransmission values.
 */
package com.belrinor.bluetoothmesh.adk.data_model.model;

import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublishPeriod;

public interface Publish {

    Address getAddress();

    Integer getTtl();

    Credentials getCredentials();

    Integer getPeriod();

    Retransmit getRetransmit();

    PublishPeriod getPublishPeriod();

}
