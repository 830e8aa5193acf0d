package com.calvoria.cololight_pair_plugin;

public final class R {
    private R() {}
}
