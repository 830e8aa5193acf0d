// Stand-in for Espressif's provisioning library (no registry serves it): a provisioning session
// with a device. init runs the security's handshake through the transport, feeding each answer of
// the device back to the security until it has nothing more to send, and then tells the listener
// that the session is established, or that it failed.
package com.calvoria.cololight_pair_plugin.third.espressif.provision.session;

import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.ResponseListener;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.Transport;

public class Session {
    public SessionListener sessionListener;
    private final Transport transport;
    private final Security security;
    private volatile boolean established;

    public interface SessionListener {
        void OnSessionEstablished();

        void OnSessionEstablishFailed(Exception e);
    }

    public Session(Transport transport, Security security) {
        this.transport = transport;
        this.security = security;
    }

    public Transport getTransport() {
        return transport;
    }

    public Security getSecurity() {
        return security;
    }

    public boolean isEstablished() {
        return established;
    }

    /** Starts the handshake with null; the device's answers come back here. */
    public void init(byte[] response) {
        byte[] request;
        try {
            request = security.getNextRequestInSession(response);
        } catch (RuntimeException e) {
            sessionListener.OnSessionEstablishFailed(e);
            return;
        }
        if (request == null) {
            established = true;
            sessionListener.OnSessionEstablished();
            return;
        }
        transport.sendSessionData(request, new ResponseListener() {
            @Override
            public void onSuccess(byte[] returnData) {
                init(returnData);
            }

            @Override
            public void onFailure(Exception e) {
                sessionListener.OnSessionEstablishFailed(e);
            }
        });
    }
}
