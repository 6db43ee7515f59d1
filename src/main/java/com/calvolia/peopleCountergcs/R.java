package com.calvolia.peopleCountergcs;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class style {
        /** 自定义的Theme
         */
        public static final int CustomActTheme=0x7f030000;
        public static final int DarkTheme=0x7f030001;
    }
}
