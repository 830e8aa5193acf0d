// Stand-in for Espressif's provisioning library (no registry serves it): what a transport hands a
// device's answer, or the failure to get one, to.
package com.calvoria.cololight_pair_plugin.third.espressif.provision.transport;

public interface ResponseListener {
    void onSuccess(byte[] returnData);

    void onFailure(Exception e);
}
