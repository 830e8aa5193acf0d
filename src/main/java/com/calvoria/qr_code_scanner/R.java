package com.calvoria.qr_code_scanner;

public final class R {
    private R() {
    }
}
