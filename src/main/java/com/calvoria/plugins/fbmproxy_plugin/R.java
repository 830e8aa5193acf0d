package com.calvoria.plugins.fbmproxy_plugin;

public final class R {
    private R() {
    }
}
