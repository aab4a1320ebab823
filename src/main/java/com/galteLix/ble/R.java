package com.galteLix.ble;

public final class R {
    private R(){

    }

    public static final class string{
        public static int app_name = 2131820640;

        private string() {
        }
    }
}
