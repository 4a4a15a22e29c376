package com.zalbetro.sdk.channel;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int jfsdk_anti_addiction_layout_bg = 0x7f030006;
        public static final int jfsdk_tvbutton_bg = 0x7f03000a;
        public static final int jfsdk_tvbutton_bg_zong = 0x7f03000b;

        private drawable() {
        }
    }


    public static final class id {

        public static final int sdk_tvbutton_exit_game = 0x7f040010;
        public static final int sdk_tvbutton_play_sometime = 0x7f040012;
        public static final int sdk_webview_activity = 0x7f040015;

        private id() {
        }
    }

    public static final class layout {
        public static final int jf_sdk_webview_activity = 0x7f050004;
        public static final int sdk_dialog_exit_game = 0x7f050006;

        private layout() {
        }
    }
}
