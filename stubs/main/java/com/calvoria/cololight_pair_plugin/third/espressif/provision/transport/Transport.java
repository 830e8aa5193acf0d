// Stand-in for Espressif's provisioning library (no registry serves it): the way to a device.
// Session data goes to the device's session endpoint, config data to the endpoint named by path;
// stopTask ends the transport's work.
package com.calvoria.cololight_pair_plugin.third.espressif.provision.transport;

public interface Transport {
    void sendSessionData(byte[] data, ResponseListener listener);

    void sendConfigData(String path, byte[] data, ResponseListener listener);

    void stopTask();
}
