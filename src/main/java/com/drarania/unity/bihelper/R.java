package com.drarania.unity.bihelper;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int app_icon = 0x7f08008e;
        private drawable() {
        }
    }
}
