package com.calvoria.elualibmod;

public final class R {
    private R() {
    }
}
