package com.calvoria.ar_flutter_plugin;

public final class R {
    private R() {}
}
