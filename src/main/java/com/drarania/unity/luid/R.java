package com.drarania.unity.luid;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f12005d;
        private string() {
        }
    }

    public static final class xml {
        public static final int luid_backup_rule = 0x7f150004;
        private xml() {
        }
    }
}
