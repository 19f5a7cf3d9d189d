package com.minovex.push;

/** The push module's resource ids, pinned in res/values/public.xml; R$dimen holds its dimens. */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int frame_root = 0x7f060400;
        public static final int push_permission_title = 0x7f060401;
        public static final int push_permission_content = 0x7f060402;
        public static final int push_permission_cancel = 0x7f060403;
        public static final int push_permission_confirm = 0x7f060404;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_push_permission = 0x7f020100;
        public static final int push_permission_dialog = 0x7f020101;

        private layout() {
        }
    }
}
