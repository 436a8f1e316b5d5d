package org.galvalor.stark.interstitial.comb;

public final class R {
    public static final class attr {
        public static final int cardBackgroundColor = 0x7f0600bc;
        public static final int cardCornerRadius = 0x7f0600bd;
        public static final int cardElevation = 0x7f0600be;
        public static final int cardMaxElevation = 0x7f0600bf;
        public static final int cardPreventCornerOverlap = 0x7f0600c0;
        public static final int cardUseCompatPadding = 0x7f0600c1;
        public static final int contentPadding = 0x7f0600fc;
        public static final int contentPaddingBottom = 0x7f0600fd;
        public static final int contentPaddingLeft = 0x7f0600fe;
        public static final int contentPaddingRight = 0x7f0600ff;
        public static final int contentPaddingTop = 0x7f060100;
    }
    public static final class color {
        public static final int cardview_dark_background = 0x7f0c005b;
        public static final int cardview_light_background = 0x7f0c005c;
        public static final int cardview_shadow_end_color = 0x7f0c005d;
        public static final int cardview_shadow_start_color = 0x7f0c005e;
    }
    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f0a0083;
        public static final int cardview_default_elevation = 0x7f0a0084;
        public static final int cardview_default_radius = 0x7f0a0085;
    }
    public static final class drawable {
        public static final int custom_selector_purple_round_btn = 0x7f0200f8;
        public static final int custom_shap_button_capsule = 0x7f0200f9;
        public static final int custom_shap_button_shadow = 0x7f0200fa;
        public static final int custom_shape_bottom_bg = 0x7f020347;
        public static final int custom_shape_button_round = 0x7f0200fb;
        public static final int custom_shape_top_bg = 0x7f020348;
    }
    public static final class id {
        public static final int ad_choice = 0x7f0b007b;
        public static final int button_close = 0x7f0b0245;
        public static final int button_install = 0x7f0b0246;
        public static final int imageView_icon = 0x7f0b0539;
        public static final int imageView_mediaview_banner = 0x7f0b053b;
        public static final int middle_and_bottom_view = 0x7f0b072f;
        public static final int middle_view = 0x7f0b0732;
        public static final int native_root_view = 0x7f0b0757;
        public static final int textview_summary = 0x7f0b0a1a;
        public static final int textview_title = 0x7f0b0a1b;
    }
    public static final class layout {
        public static final int interstitial_custom_native_ad_activity = 0x7f04009d;
    }
    public static final class mipmap {
        public static final int interstitial_btn_close = 0x7f0f0008;
        public static final int lucky_icon_ad_mark = 0x7f0f0009;
    }
    public static final class string {
        public static final int app_plus__download = 0x7f080259;
    }
    public static final class style {
        public static final int Base_CardView = 0x7f110019;
        public static final int CardView = 0x7f1100c4;
        public static final int CardView_Dark = 0x7f1100c5;
        public static final int CardView_Light = 0x7f1100c6;
        public static final int custom_dialog_Theme = 0x7f11021c;
    }
    public static final class styleable {
        public static final int[] CardView = {
            0x0101013f, 0x01010140, 0x7f0600bc, 0x7f0600bd, 0x7f0600be,
            0x7f0600bf, 0x7f0600c0, 0x7f0600c1, 0x7f0600fc, 0x7f0600fd,
            0x7f0600fe, 0x7f0600ff, 0x7f060100
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
