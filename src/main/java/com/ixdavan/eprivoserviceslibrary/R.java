package com.ixdavan.eprivoserviceslibrary;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131099729;
        public static final int colorPrimary = 2131099734;
        public static final int colorPrimaryDark = 2131099735;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131886177;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131951632;
    }
}
