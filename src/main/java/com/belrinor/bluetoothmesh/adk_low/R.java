package com.belrinor.bluetoothmesh.adk_low;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131623967;

        private string() {
        }
    }
}
