package com.cynovia.domyosapi;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130969061;
        public static final int fontProviderAuthority = 2130969063;
        public static final int fontProviderCerts = 2130969064;
        public static final int fontProviderFetchStrategy = 2130969065;
        public static final int fontProviderFetchTimeout = 2130969066;
        public static final int fontProviderPackage = 2130969067;
        public static final int fontProviderQuery = 2130969068;
        public static final int fontStyle = 2130969070;
        public static final int fontWeight = 2130969072;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099964;
        public static final int notification_icon_bg_color = 2131099965;
        public static final int notification_material_background_media_default_color = 2131099966;
        public static final int primary_text_default_material_dark = 2131100023;
        public static final int ripple_material_light = 2131100386;
        public static final int secondary_text_default_material_dark = 2131100401;
        public static final int secondary_text_default_material_light = 2131100402;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165324;
        public static final int compat_button_inset_vertical_material = 2131165325;
        public static final int compat_button_padding_horizontal_material = 2131165326;
        public static final int compat_button_padding_vertical_material = 2131165327;
        public static final int compat_control_corner_material = 2131165328;
        public static final int notification_action_icon_size = 2131165666;
        public static final int notification_action_text_size = 2131165667;
        public static final int notification_big_circle_margin = 2131165668;
        public static final int notification_content_margin_start = 2131165669;
        public static final int notification_large_icon_height = 2131165670;
        public static final int notification_large_icon_width = 2131165671;
        public static final int notification_main_column_padding_top = 2131165672;
        public static final int notification_media_narrow_margin = 2131165673;
        public static final int notification_right_icon_size = 2131165674;
        public static final int notification_right_side_padding_top = 2131165675;
        public static final int notification_small_icon_background_padding = 2131165676;
        public static final int notification_small_icon_size_as_large = 2131165677;
        public static final int notification_subtext_size = 2131165678;
        public static final int notification_top_pad = 2131165679;
        public static final int notification_top_pad_large_text = 2131165680;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231856;
        public static final int notification_bg = 2131231858;
        public static final int notification_bg_low = 2131231859;
        public static final int notification_bg_low_normal = 2131231860;
        public static final int notification_bg_low_pressed = 2131231861;
        public static final int notification_bg_normal = 2131231862;
        public static final int notification_bg_normal_pressed = 2131231863;
        public static final int notification_icon_background = 2131231864;
        public static final int notification_template_icon_bg = 2131231865;
        public static final int notification_template_icon_low_bg = 2131231866;
        public static final int notification_tile_bg = 2131231867;
        public static final int notify_panel_notification_icon_bg = 2131231868;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131296320;
        public static final int action_container = 2131296348;
        public static final int action_divider = 2131296350;
        public static final int action_image = 2131296360;
        public static final int action_text = 2131296414;
        public static final int actions = 2131296431;
        public static final int async = 2131296523;
        public static final int blocking = 2131296576;
        public static final int cancel_action = 2131296681;
        public static final int chronometer = 2131296727;
        public static final int end_padder = 2131296952;
        public static final int forever = 2131297104;
        public static final int icon = 2131297264;
        public static final int icon_group = 2131297266;
        public static final int info = 2131297384;
        public static final int italic = 2131297407;
        public static final int line1 = 2131297453;
        public static final int line3 = 2131297455;
        public static final int media_actions = 2131297577;
        public static final int normal = 2131297700;
        public static final int notification_background = 2131297710;
        public static final int notification_main_column = 2131297711;
        public static final int notification_main_column_container = 2131297712;
        public static final int right_icon = 2131298223;
        public static final int right_side = 2131298224;
        public static final int status_bar_latest_event_content = 2131298454;
        public static final int text = 2131298502;
        public static final int text2 = 2131298504;
        public static final int time = 2131298720;
        public static final int title = 2131298741;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361830;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131493211;
        public static final int notification_action_tombstone = 2131493212;
        public static final int notification_media_action = 2131493213;
        public static final int notification_media_cancel_action = 2131493214;
        public static final int notification_template_big_media = 2131493215;
        public static final int notification_template_big_media_custom = 2131493216;
        public static final int notification_template_big_media_narrow = 2131493217;
        public static final int notification_template_big_media_narrow_custom = 2131493218;
        public static final int notification_template_custom_big = 2131493219;
        public static final int notification_template_icon_group = 2131493220;
        public static final int notification_template_lines_media = 2131493221;
        public static final int notification_template_media = 2131493222;
        public static final int notification_template_media_custom = 2131493223;
        public static final int notification_template_part_chronometer = 2131493224;
        public static final int notification_template_part_time = 2131493225;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131887175;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952124;
        public static final int TextAppearance_Compat_Notification_Info = 2131952125;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952126;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952127;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952128;
        public static final int TextAppearance_Compat_Notification_Media = 2131952129;
        public static final int TextAppearance_Compat_Notification_Time = 2131952130;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952131;
        public static final int TextAppearance_Compat_Notification_Title = 2131952132;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952133;
        public static final int Widget_Compat_NotificationActionContainer = 2131952398;
        public static final int Widget_Compat_NotificationActionText = 2131952399;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
                2130969069};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969061,
                2130969070, 2130969071, 2130969072, 2130969718};

        private styleable() {}
    }
}
