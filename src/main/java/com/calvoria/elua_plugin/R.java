package com.calvoria.elua_plugin;

public final class R {
    private R() {
    }
}
