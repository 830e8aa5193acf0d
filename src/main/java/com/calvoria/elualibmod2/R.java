package com.calvoria.elualibmod2;

public final class R {
    private R() {
    }
}
