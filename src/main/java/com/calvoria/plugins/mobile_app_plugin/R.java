package com.calvoria.plugins.mobile_app_plugin;

public final class R {
    private R(){}
}
