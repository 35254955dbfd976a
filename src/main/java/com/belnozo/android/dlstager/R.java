package com.belnozo.android.dlstager;

public final class R
{
    private R()
    {
    }

    public static final class string
    {
        private string()
        {
        }

        public static final int app_name = 0x7f0d021b;
        public static final int button_close = 0x7f0d021e;
    }

    public static final class mipmap
    {
        private mipmap()
        {
        }

        public static final int ic_launcher = 0x7f0c0000;
    }

    public static final class layout
    {
        private layout()
        {
        }

        public static final int activity_main = 0x7f0a001b;
        public static final int single_item_compact = 0x7f0a0045;
    }

    public static final class id
    {
        private id()
        {
        }

        public static final int title = 0x7f08009f;
        public static final int output = 0x7f080063;
        public static final int button = 0x7f08001c;
        public static final int lock = 0x7f080058;
        public static final int version = 0x7f0800a5;
    }

    public static final class drawable
    {
        private drawable()
        {
        }

        public static final int background_activity = 0x7f07005b;
        public static final int ic_action_lock_outline = 0x7f070063;
        public static final int icon = 0x7f070065;
    }

    public static final class dimen
    {
        private dimen()
        {
        }

        public static final int activity_horizontal_margin = 0x7f06004a;
        public static final int activity_horizontal_margin_null = 0x7f06004b;
        public static final int activity_vertical_margin = 0x7f06004c;
        public static final int activity_vertical_margin_null = 0x7f06004d;
    }

    public static final class color
    {
        private color()
        {
        }

        public static final int gray = 0x7f05003f;
        public static final int background_alpha = 0x7f05001c;
        public static final int background = 0x7f05001b;
        public static final int text = 0x7f050066;
        public static final int highlight = 0x7f050040;
    }

    public static final class style
    {
        private style()
        {
        }

        public static final int AppTheme = 0x7f0e0005;
        public static final int GlowingText = 0x7f0e00a1;
    }
}
