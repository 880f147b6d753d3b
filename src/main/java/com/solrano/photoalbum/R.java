package com.solrano.photoalbum;

/** 自动生成的文件。不要编辑 */
public final class R {
    public static final class drawable {
        public static final int a_next = 0x7f020000;
        public static final int a_next_02 = 0x7f020001;
        public static final int a_next_list = 0x7f020002;
        public static final int a_on_01 = 0x7f020003;
        public static final int a_on_02 = 0x7f020004;
        public static final int a_on_list = 0x7f020005;
        public static final int background = 0x7f02000a;
        public static final int bg_button_down = 0x7f02000b;
        public static final int bg_button_h = 0x7f02000c;
        public static final int bg_button_h1 = 0x7f02000d;
        public static final int bg_button_h2 = 0x7f02000e;
        public static final int bg_button_h3 = 0x7f02000f;
        public static final int bg_button_j = 0x7f020010;
        public static final int bg_button_j1 = 0x7f020011;
        public static final int bg_button_j2 = 0x7f020012;
        public static final int bg_button_k = 0x7f020013;
        public static final int bg_button_k1 = 0x7f020014;
        public static final int bg_button_k2 = 0x7f020015;
        public static final int bg_button_l = 0x7f020016;
        public static final int bg_button_l1 = 0x7f020017;
        public static final int bg_button_l2 = 0x7f020018;
        public static final int bg_img_ad = 0x7f020019;
        public static final int bg_item_default = 0x7f02001a;
        public static final int bg_item_selecte = 0x7f02001b;
        public static final int bg_list_button = 0x7f02001d;
        public static final int bg_titlebar = 0x7f02001e;
        public static final int btn_close = 0x7f020025;
        public static final int btn_close1 = 0x7f020026;
        public static final int btn_close2 = 0x7f020027;
        public static final int dialog_bottom = 0x7f02006f;
        public static final int dialog_icon = 0x7f020070;
        public static final int dialog_top = 0x7f020071;
        public static final int doc = 0x7f020072;
        public static final int down_group_close = 0x7f020089;
        public static final int down_group_expand = 0x7f02008a;
        public static final int down_group_finish = 0x7f02008b;
        public static final int down_group_ing = 0x7f02008c;
        public static final int down_progess = 0x7f02008e;
        public static final int down_state_error = 0x7f02008f;
        public static final int down_state_finish = 0x7f020090;
        public static final int down_state_ing = 0x7f020091;
        public static final int down_state_stop = 0x7f020092;
        public static final int ic_launcher = 0x7f02011c;
        public static final int icon = 0x7f020125;
        public static final int list_group_bg = 0x7f020135;
        public static final int list_group_bg1 = 0x7f020136;
        public static final int list_group_bg2 = 0x7f020137;
        public static final int pic_default = 0x7f0202cb;
        public static final int rating_a_select = 0x7f0202ef;
        public static final int rating_a_unselect = 0x7f0202f0;
        public static final int title_back = 0x7f020310;
    }
    public static final class layout {
        public static final int down_notify = 0x7f030022;
        public static final int main = 0x7f03008a;
    }
    public static final class id {
    	public static final int text_title=0x7f06021d;
    	public static final int progress=0x7f06021f;
    	public static final int text1=0x7f06021e;
    }
    public static final class style {
    	public static final int AppBaseTheme=0x7f0a0000;
    	public static final int AppTheme=0x7f0a0001;
    }
    public static final class string {
        public static final int app_name = 0x7f090006;
        public static final int hello = 0x7f090009;
    }
}
