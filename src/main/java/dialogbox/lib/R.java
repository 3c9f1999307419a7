package dialogbox.lib;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020082;
    }
    public static final class id {
        public static final int action_settings=0x7f0c001e;
        public static final int btn_confirmdialog_accept=0x7f0c0019;
        public static final int btn_confirmdialog_cancel=0x7f0c0018;
        public static final int dialogbox_description=0x7f0c0016;
        public static final int dialogbox_descriptionLower=0x7f0c0017;
        public static final int dialogbox_idpicture=0x7f0c0015;
    }
    public static final class layout {
        public static final int dialog=0x7f030005;
        public static final int dialogbox_activity_main=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f0b0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
