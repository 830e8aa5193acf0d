package com.calvoria.plugins.flutter_lib_hanoi;

public final class R {
    private R(){}
}
