package com.calvoria.ble_mesh_plugin;

public final class R {

    private R() {}
}
