package com.calvoria.flutter_keyboard_visibility;

public final class R {
    private R() {
    }
}
