/*
 * Exposes proxy packet and filter controls for one proxy connection. Each public call passes its
 * arguments and callback unchanged to the matching inherited private method: accept, reject, set
 * filter type, and get filter status. Results arrive only through the given callbacks.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.internal.proxy_control.ProxyControlPrivate;

public class ProxyControl extends ProxyControlPrivate {

    public ProxyControl(ProxyConnection proxyConnection) {
        super(proxyConnection);
    }

    public void accept(int proxyPacketType, ProxyCallback proxyCallback) {
        acceptPrivate(proxyPacketType, proxyCallback);
    }

    public void reject(int proxyPacketType, ProxyCallback proxyCallback) {
        rejectPrivate(proxyPacketType, proxyCallback);
    }

    public void setFilterType(FilterType filterType, SetFilterTypeCallback setFilterTypeCallback) {
        setFilterTypePrivate(filterType, setFilterTypeCallback);
    }

    public void getFilterStatus(GetFilterStatusCallback getFilterStatusCallback) {
        getFilterStatusPrivate(getFilterStatusCallback);
    }
}
