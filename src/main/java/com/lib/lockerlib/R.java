package com.lib.lockerlib;

public final class  R {

    public static final class layout {
        public static final int layout_locker_card_item = 2130969148;
    }

    public static final class styleable {
        public static final int[] CardView = new int[]{android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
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

    public static final class id {
        public static final int id_locker_card_btn = 2131428632;
        public static final int id_locker_card_desc = 2131428633;
        public static final int id_locker_card_icon1 = 2131428634;
        public static final int id_locker_card_icon2 = 2131428635;
        public static final int id_locker_card_icon3 = 2131428636;
        public static final int id_locker_card_icon4 = 2131428637;
        public static final int id_locker_card_icon5 = 2131428638;
        public static final int id_locker_card_icon6 = 2131428639;
        public static final int id_locker_card_icons_layout = 2131428640;
        public static final int id_locker_card_img = 2131428641;
        public static final int id_locker_card_title = 2131428642;
    }

    public static final class drawable {
        public static final int icon_locker_av = 2130838886;
        public static final int icon_locker_booster = 2130838887;
        public static final int icon_locker_cpu = 2130838888;
        public static final int icon_locker_junk_file = 2130838889;
        public static final int icon_locker_notify_cleaner = 2130838890;
        public static final int icon_locker_notify_security = 2130838891;
        public static final int icon_locker_wifi_scanner = 2130838892;
        public static final int shape_stroke_white_corner_2 = 2130839296;
    }

    public static final class color {
        public static final int cardview_dark_background = 2131492955;
        public static final int cardview_light_background = 2131492956;
        public static final int cardview_shadow_end_color = 2131492957;
        public static final int cardview_shadow_start_color = 2131492958;
        public static final int sl_blue = 2131493529;
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131361923;
        public static final int cardview_default_elevation = 2131361924;
        public static final int cardview_default_radius = 2131361925;
    }

    public static final class string {
        public static final int lib_name_s = 2131232554;
    }

    public static final class style {
        public static final int Base_CardView = 2131820569;
        public static final int CardView = 2131820740;
        public static final int CardView_Dark = 2131820741;
        public static final int CardView_Light = 2131820742;
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2131099836;
        public static final int cardCornerRadius = 2131099837;
        public static final int cardElevation = 2131099838;
        public static final int cardMaxElevation = 2131099839;
        public static final int cardPreventCornerOverlap = 2131099840;
        public static final int cardUseCompatPadding = 2131099841;
        public static final int contentPadding = 2131099900;
        public static final int contentPaddingBottom = 2131099901;
        public static final int contentPaddingLeft = 2131099902;
        public static final int contentPaddingRight = 2131099903;
        public static final int contentPaddingTop = 2131099904;
    }
}
