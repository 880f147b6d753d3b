package com.example.lexunframeservice;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230725;
        public static final int activity_vertical_margin = 2131230726;
    }

    public static final class drawable {
        public static final int a_next = 2130837504;
        public static final int a_next_02 = 2130837505;
        public static final int a_next_list = 2130837506;
        public static final int a_on_01 = 2130837507;
        public static final int a_on_02 = 2130837508;
        public static final int a_on_list = 2130837509;
        public static final int background = 2130837514;
        public static final int bg_button_down = 2130837515;
        public static final int bg_button_h = 2130837516;
        public static final int bg_button_h1 = 2130837517;
        public static final int bg_button_h2 = 2130837518;
        public static final int bg_button_h3 = 2130837519;
        public static final int bg_button_j = 2130837520;
        public static final int bg_button_j1 = 2130837521;
        public static final int bg_button_j2 = 2130837522;
        public static final int bg_button_k = 2130837523;
        public static final int bg_button_k1 = 2130837524;
        public static final int bg_button_k2 = 2130837525;
        public static final int bg_button_l = 2130837526;
        public static final int bg_button_l1 = 2130837527;
        public static final int bg_button_l2 = 2130837528;
        public static final int bg_img_ad = 2130837529;
        public static final int bg_item_default = 2130837530;
        public static final int bg_item_selecte = 2130837531;
        public static final int bg_list_button = 2130837533;
        public static final int bg_titlebar = 2130837534;
        public static final int btn_close = 2130837541;
        public static final int btn_close1 = 2130837542;
        public static final int btn_close2 = 2130837543;
        public static final int dialog_bottom = 2130837615;
        public static final int dialog_icon = 2130837616;
        public static final int dialog_top = 2130837617;
        public static final int doc = 2130837618;
        public static final int down_group_close = 2130837641;
        public static final int down_group_expand = 2130837642;
        public static final int down_group_finish = 2130837643;
        public static final int down_group_ing = 2130837644;
        public static final int down_progess = 2130837646;
        public static final int down_state_error = 2130837647;
        public static final int down_state_finish = 2130837648;
        public static final int down_state_ing = 2130837649;
        public static final int down_state_stop = 2130837650;
        public static final int ic_launcher = 2130837788;
        public static final int list_group_bg = 2130837813;
        public static final int list_group_bg1 = 2130837814;
        public static final int list_group_bg2 = 2130837815;
        public static final int massager_logo = 2130837868;
        public static final int pic_default = 2130838219;
        public static final int rating_a_select = 2130838255;
        public static final int rating_a_unselect = 2130838256;
        public static final int title_back = 2130838288;
    }

    public static final class id {
        public static final int action_settings = 2131100372;
        public static final int progress = 2131100191;
        public static final int text1 = 2131100190;
        public static final int text_title = 2131100189;
    }

    public static final class layout {
        public static final int activity_main = 2130903044;
        public static final int down_notify = 2130903074;
        public static final int main = 2130903178;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    public static final class raw {
        public static final int msg_success_sound = 2131034112;
        public static final int push_sound = 2131034113;
        public static final int refresh_sound = 2131034114;
    }

    public static final class string {
        public static final int action_settings = 2131296263;
        public static final int app_name = 2131296262;
        public static final int button = 2131296267;
        public static final int error = 2131296270;
        public static final int filename = 2131296266;
        public static final int filenotexsit = 2131296271;
        public static final int hello = 2131296265;
        public static final int hello_world = 2131296264;
        public static final int sdcarderror = 2131296268;
        public static final int success = 2131296269;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }
}
