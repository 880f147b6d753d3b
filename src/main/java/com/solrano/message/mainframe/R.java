package com.solrano.message.mainframe;

/*
 * Holds the nested resource constant classes dimen, drawable, id, string, style and styleable, which map
 * resource names to their integer identifiers.
 */
public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080005;
        public static final int activity_vertical_margin=0x7f080006;
        public static final int brush_size_max=0x7f0800c2;
        public static final int chat_room_broadcast_height=0x7f08004d;
        public static final int chat_room_btn_text_size=0x7f08004b;
        public static final int chat_room_card_btn_height=0x7f080048;
        public static final int chat_room_card_layout_margin_top=0x7f08004a;
        public static final int chat_room_card_layout_padding_left=0x7f080049;
        public static final int chat_room_drawable_padding=0x7f08004c;
        public static final int checkbox_margin_top=0x7f08001a;
        public static final int checkbox_padding_left=0x7f080019;
        public static final int checkbox_text_size=0x7f08001b;
        public static final int chose_photos_bottom_padding=0x7f080024;
        public static final int doddle_bottomnav_height=0x7f0800c0;
        public static final int doodle_bottomnav_ico_with=0x7f0800c1;
        public static final int doodle_head_height=0x7f0800bf;
        public static final int doodle_normal_line_height=0x7f0800be;
        public static final int et_ico_delete_front_margin_right=0x7f08000d;
        public static final int et_ico_delete_front_margin_right_2=0x7f08000e;
        public static final int friend_add_friend_button_text_size=0x7f080069;
        public static final int friend_add_friend_dialog_content_text_size=0x7f08006e;
        public static final int friend_add_friend_question_text_size=0x7f080091;
        public static final int friend_addition_bottom_text_size=0x7f080081;
        public static final int friend_addition_head_text_size=0x7f080055;
        public static final int friend_btn_find_more_height=0x7f080092;
        public static final int friend_cancel_black_list_button_text_size=0x7f080084;
        public static final int friend_cancel_search_button_right_margin_size=0x7f08007a;
        public static final int friend_customer_dialog_black_title_text_size=0x7f08008c;
        public static final int friend_customer_dialog_btn_dive_line_size=0x7f080089;
        public static final int friend_customer_dialog_btn_text_size=0x7f08008b;
        public static final int friend_customer_dialog_content_text_size=0x7f08008a;
        public static final int friend_customer_dialog_dive_line_size=0x7f080088;
        public static final int friend_customer_dialog_title_text_size=0x7f080087;
        public static final int friend_division_line_big_size=0x7f080082;
        public static final int friend_division_line_small_size=0x7f080083;
        public static final int friend_edit_friend_dialog_button_text_size=0x7f08006d;
        public static final int friend_edit_friend_dialog_content_text_size=0x7f08006c;
        public static final int friend_edit_friend_dialog_title_text_size=0x7f08006b;
        public static final int friend_head_button_cancel_all_left_margin_size=0x7f080073;
        public static final int friend_head_button_choose_all_right_margin_size=0x7f080074;
        public static final int friend_head_edit_layout_height_size=0x7f080072;
        public static final int friend_head_img_pading_size=0x7f080054;
        public static final int friend_head_layout_height_size=0x7f080096;
        public static final int friend_list_bottom_button_add_to_black_padding_top_size=0x7f080080;
        public static final int friend_list_bottom_button_detelte_friend_padding_top_size=0x7f08007f;
        public static final int friend_list_bottom_division_line_width_size=0x7f08007e;
        public static final int friend_list_bottom_layout_height_size=0x7f08007d;
        public static final int friend_list_item_division_line_layout_height_size=0x7f08005c;
        public static final int friend_list_item_letter_text_padding_left=0x7f080059;
        public static final int friend_list_item_letter_text_size=0x7f080058;
        public static final int friend_list_item_padding_right_size=0x7f080068;
        public static final int friend_list_item_padding_size=0x7f080067;
        public static final int friend_list_item_tag_text_padding_bottom_size=0x7f08005e;
        public static final int friend_list_item_tag_text_padding_left_size=0x7f08005d;
        public static final int friend_list_item_user_head_image_layout_height_new_size=0x7f080062;
        public static final int friend_list_item_user_head_image_layout_height_size=0x7f080060;
        public static final int friend_list_item_user_head_image_layout_width_new_size=0x7f080061;
        public static final int friend_list_item_user_head_image_layout_width_size=0x7f08005f;
        public static final int friend_list_item_user_head_image_margin_bottom_size=0x7f080066;
        public static final int friend_list_item_user_head_image_margin_left_size=0x7f080063;
        public static final int friend_list_item_user_head_image_margin_right_size=0x7f080064;
        public static final int friend_list_item_user_head_image_margin_top_size=0x7f080065;
        public static final int friend_list_item_user_id_text_size=0x7f08005b;
        public static final int friend_list_item_user_name_text_size=0x7f08005a;
        public static final int friend_list_load_nextpage_img_size=0x7f08008f;
        public static final int friend_list_nextpage_height_size=0x7f080090;
        public static final int friend_list_no_data_notic_text_size=0x7f080086;
        public static final int friend_no_data_layout_height_size=0x7f080085;
        public static final int friend_paper_gallery_img_height_size=0x7f08008e;
        public static final int friend_paper_gallery_img_width_size=0x7f08008d;
        public static final int friend_search_edit_text_layout_height_size=0x7f08007c;
        public static final int friend_search_frame_big_text_size=0x7f080056;
        public static final int friend_search_frame_small_text_size=0x7f080057;
        public static final int friend_search_friend_result_text_size=0x7f08006a;
        public static final int friend_search_img_left_margin_size=0x7f080079;
        public static final int friend_search_layout_height_size=0x7f080075;
        public static final int friend_search_layout_left_padding_size=0x7f080076;
        public static final int friend_search_layout_right_padding_size=0x7f080077;
        public static final int friend_search_layout_top_bootom_padding_size=0x7f080078;
        public static final int friend_search_with_button_edit_text_layout_width_size=0x7f08007b;
        public static final int friend_signature_padding=0x7f080095;
        public static final int friend_signature_text_size=0x7f080094;
        public static final int friend_small_divider_line_small_size=0x7f080052;
        public static final int friend_tv_signature_height=0x7f080093;
        public static final int friend_verify_request_answer_text_size=0x7f080070;
        public static final int friend_verify_request_button_text_size=0x7f080071;
        public static final int friend_verify_request_note_text_size=0x7f08006f;
        public static final int grouips_big_long_btn_height=0x7f0800ca;
        public static final int groups_btn_height=0x7f0800cb;
        public static final int groups_frieds_tips_height=0x7f0800cc;
        public static final int groups_friends_tips_text_size=0x7f0800cd;
        public static final int groups_gridview_padding=0x7f0800c9;
        public static final int groups_img_group_head_with=0x7f0800c5;
        public static final int groups_img_groups_card_head_height=0x7f0800c6;
        public static final int groups_layout_margin_top=0x7f0800c8;
        public static final int groups_layout_padding=0x7f0800c7;
        public static final int groups_radio_btn_text_size=0x7f0800ce;
        public static final int groups_rodio_btn_padding_right=0x7f0800d0;
        public static final int groups_rodio_padding_left=0x7f0800cf;
        public static final int header_footer_left_right_padding=0x7f080003;
        public static final int header_footer_top_bottom_padding=0x7f080004;
        public static final int hint_y_offset=0x7f0800bb;
        public static final int include_head_btn_height=0x7f080021;
        public static final int indicator_corner_radius=0x7f080001;
        public static final int indicator_internal_padding=0x7f080002;
        public static final int indicator_right_padding=0x7f080000;
        public static final int input_text_height_adjusted=0x7f0800b3;
        public static final int solrano_login_date_layou_padding=0x7f08001d;
        public static final int solrano_photos_longclick_height=0x7f080023;
        public static final int solrano_tips_text_margintop=0x7f080051;
        public static final int solrano_tips_text_size=0x7f080050;
        public static final int lly_padding=0x7f080011;
        public static final int load_height=0x7f0800bc;
        public static final int load_text_size=0x7f0800bd;
        public static final int login_registerover_head_height=0x7f080018;
        public static final int login_registerover_item_height=0x7f08001e;
        public static final int login_user_head_height=0x7f080014;
        public static final int login_user_head_lly_height=0x7f080015;
        public static final int login_user_name_margin_top=0x7f080017;
        public static final int login_user_name_text_size=0x7f080016;
        public static final int long_bt_text_size=0x7f08000b;
        public static final int main_tab_height=0x7f08002f;
        public static final int main_tab_text_size=0x7f080030;
        public static final int meaage_et_text_size=0x7f080010;
        public static final int meassage_talk_bt_ico_height=0x7f0800b4;
        public static final int meassage_talk_bt_lly_padding_top=0x7f0800b5;
        public static final int message_bottom_height=0x7f080035;
        public static final int message_bottom_text_size=0x7f080036;
        public static final int message_clear_horizontal_right_margin=0x7f0800a5;
        public static final int message_clear_horizontal_top_margin=0x7f0800a6;
        public static final int message_customer_dialog_black_title_text_size=0x7f0800aa;
        public static final int message_date_text_size=0x7f0800a1;
        public static final int message_detail_item_user_head_image_layout_height_size=0x7f0800b2;
        public static final int message_detail_item_user_head_image_layout_width_size=0x7f0800b1;
        public static final int message_et_height=0x7f08000f;
        public static final int message_head_height=0x7f080031;
        public static final int message_head_horizontal_bottom_margin=0x7f080099;
        public static final int message_head_horizontal_left_margin=0x7f080097;
        public static final int message_head_horizontal_right_margin=0x7f080098;
        public static final int message_head_horizontal_top_margin=0x7f08009a;
        public static final int message_head_margin_left=0x7f08009b;
        public static final int message_head_text_size=0x7f080032;
        public static final int message_ico_right_padding_et=0x7f0800c3;
        public static final int message_input_text_height=0x7f0800a9;
        public static final int message_item_height=0x7f0800a8;
        public static final int message_line_height=0x7f0800a7;
        public static final int message_list_item_padding_bottom=0x7f08009f;
        public static final int message_list_item_padding_left=0x7f08009c;
        public static final int message_list_item_padding_right=0x7f08009d;
        public static final int message_list_item_padding_top=0x7f08009e;
        public static final int message_list_item_photo_height_size=0x7f0800ae;
        public static final int message_list_item_photo_width_size=0x7f0800ad;
        public static final int message_list_item_user_head_image_layout_height_size=0x7f0800ac;
        public static final int message_list_item_user_head_image_layout_width_size=0x7f0800ab;
        public static final int message_long_bt_height=0x7f08000a;
        public static final int message_long_btn_margin_top=0x7f08000c;
        public static final int message_normal_layout_padding=0x7f0800c4;
        public static final int message_normal_text_size=0x7f080007;
        public static final int message_num_text_size=0x7f0800a4;
        public static final int message_public_et_drawable_padding=0x7f080044;
        public static final int message_public_et_min_height=0x7f080041;
        public static final int message_public_et_padding=0x7f080045;
        public static final int message_public_et_padding_text=0x7f080043;
        public static final int message_public_et_text_size=0x7f080042;
        public static final int message_public_layout_padding=0x7f080046;
        public static final int message_public_long_bt_height=0x7f080033;
        public static final int message_public_long_bt_text_size=0x7f080034;
        public static final int message_public_search_et_height=0x7f08003f;
        public static final int message_public_search_et_text_size=0x7f080040;
        public static final int message_public_tops_tip_height=0x7f080047;
        public static final int message_subject_text_size=0x7f0800a0;
        public static final int message_text_size=0x7f0800af;
        public static final int message_tips_drawablepadding=0x7f08003b;
        public static final int message_tips_half_btn_height=0x7f080039;
        public static final int message_tips_item_height=0x7f080038;
        public static final int message_tips_item_padding=0x7f08003d;
        public static final int message_tips_item_padding_left=0x7f08003c;
        public static final int message_tips_margin=0x7f08003e;
        public static final int message_tips_text_size=0x7f08003a;
        public static final int message_unread_text_size=0x7f0800a2;
        public static final int message_user_id_text_size=0x7f0800b0;
        public static final int message_user_text_size=0x7f080037;
        public static final int message_username_text_size=0x7f0800a3;
        public static final int mine_paper_set_border_size=0x7f080053;
        public static final int phone_ace_mint_edit_layou_btn_height=0x7f08004e;
        public static final int phone_ace_mint_information_height=0x7f08004f;
        public static final int photos_shrinkage_figure_height=0x7f080025;
        public static final int photos_shrinkage_figure_margin=0x7f08002e;
        public static final int photos_tips_drawablepadding=0x7f080028;
        public static final int photos_tips_half_btn_height=0x7f08002b;
        public static final int photos_tips_item_height=0x7f080026;
        public static final int photos_tips_item_padding_left=0x7f080029;
        public static final int photos_tips_margin=0x7f08002a;
        public static final int photos_tips_text_size=0x7f080027;
        public static final int photos_uplated_item_comtent_margin=0x7f08002d;
        public static final int photos_uplated_pic_height=0x7f08002c;
        public static final int post_vdieo_bt_height=0x7f0800b8;
        public static final int post_vdieo_bt_margin=0x7f0800b6;
        public static final int post_vdieo_bt_with=0x7f0800b7;
        public static final int post_vdieo_margin_left=0x7f0800ba;
        public static final int post_vdieo_margin_top=0x7f0800b9;
        public static final int title_head_height=0x7f080008;
        public static final int title_head_text_size=0x7f080009;
        public static final int use_other_way_btn_margin=0x7f080013;
        public static final int use_other_way_login_btn_with=0x7f080022;
        public static final int use_other_way_login_text_size=0x7f080020;
        public static final int uster_agreenment_padding=0x7f08001f;
        public static final int uster_agreenment_text_size=0x7f08001c;
        public static final int view_line_height=0x7f080012;
    }

    public static final class drawable {
        public static final int a_next=0x7f020000;
        public static final int a_next_02=0x7f020001;
        public static final int a_next_list=0x7f020002;
        public static final int a_on_01=0x7f020003;
        public static final int a_on_02=0x7f020004;
        public static final int a_on_list=0x7f020005;
        public static final int ace_bg_stwitch_type_img_new_ui=0x7f020006;
        public static final int alpha_normal=0x7f020007;
        public static final int alpha_pressed=0x7f020008;
        public static final int back_botton=0x7f020009;
        public static final int background=0x7f02000a;
        public static final int bg_button_down=0x7f02000b;
        public static final int bg_button_h=0x7f02000c;
        public static final int bg_button_h1=0x7f02000d;
        public static final int bg_button_h2=0x7f02000e;
        public static final int bg_button_h3=0x7f02000f;
        public static final int bg_button_j=0x7f020010;
        public static final int bg_button_j1=0x7f020011;
        public static final int bg_button_j2=0x7f020012;
        public static final int bg_button_k=0x7f020013;
        public static final int bg_button_k1=0x7f020014;
        public static final int bg_button_k2=0x7f020015;
        public static final int bg_button_l=0x7f020016;
        public static final int bg_button_l1=0x7f020017;
        public static final int bg_button_l2=0x7f020018;
        public static final int bg_img_ad=0x7f020019;
        public static final int bg_item_default=0x7f02001a;
        public static final int bg_item_selecte=0x7f02001b;
        public static final int bg_item_transparent=0x7f02001c;
        public static final int bg_list_button=0x7f02001d;
        public static final int bg_titlebar=0x7f02001e;
        public static final int botton_see_pic_bg=0x7f02001f;
        public static final int bt_bg=0x7f020323;
        public static final int bt_bg_gray=0x7f02033b;
        public static final int bt_bg_hover=0x7f020324;
        public static final int bt_bg_tips=0x7f020020;
        public static final int bt_register_green=0x7f020021;
        public static final int bt_register_green_hover=0x7f020022;
        public static final int btn_bg_selector=0x7f020023;
        public static final int btn_cancel=0x7f020024;
        public static final int btn_close=0x7f020025;
        public static final int btn_close1=0x7f020026;
        public static final int btn_close2=0x7f020027;
        public static final int btn_ok=0x7f020028;
        public static final int camera_botton=0x7f020029;
        public static final int chat_room_click_btn_gary=0x7f02002a;
        public static final int chat_room_click_ico_back=0x7f02002b;
        public static final int chat_room_dr_bg_head_mask=0x7f02002c;
        public static final int chat_room_eg_head_img=0x7f02002d;
        public static final int chat_room_tab_drawable=0x7f02002e;
        public static final int chk_chose_all=0x7f02002f;
        public static final int chk_et_right=0x7f020030;
        public static final int chk_groups_chosed=0x7f020031;
        public static final int chk_swatches=0x7f020032;
        public static final int chk_tab_ico_friend=0x7f020033;
        public static final int chk_tab_ico_message=0x7f020034;
        public static final int chk_tab_ico_mine=0x7f020035;
        public static final int chk_tab_nav_bg=0x7f020036;
        public static final int chk_topnav_bg=0x7f020037;
        public static final int click_bg_associate=0x7f020038;
        public static final int click_bg_bottom_btn=0x7f020039;
        public static final int click_bg_jump_bottom=0x7f02003a;
        public static final int click_bg_layout_bottom=0x7f02003b;
        public static final int click_bg_layout_top=0x7f02003c;
        public static final int click_bg_solrano_item=0x7f02003d;
        public static final int click_bg_mine_edit=0x7f02003e;
        public static final int click_bg_photos_tips_left=0x7f02003f;
        public static final int click_bg_photos_tips_right=0x7f020040;
        public static final int click_bg_public_head_btn=0x7f020041;
        public static final int click_bg_tips_btn_bottom=0x7f020042;
        public static final int click_bg_tips_btn_top=0x7f020043;
        public static final int click_bottom_mainnav_btn=0x7f020044;
        public static final int click_bottom_mainnav_ico_pic=0x7f020045;
        public static final int click_bottom_mainnav_ico_revolution=0x7f020046;
        public static final int click_bt_add_green=0x7f020047;
        public static final int click_bt_video_cancel=0x7f020048;
        public static final int click_bt_video_play=0x7f020049;
        public static final int click_bt_video_shoot=0x7f02004a;
        public static final int click_btn_clearn_groups_message=0x7f02004b;
        public static final int click_btn_login_solrano=0x7f02004c;
        public static final int click_group_bg_bottom=0x7f02004d;
        public static final int click_groups_add_people=0x7f02004e;
        public static final int click_groups_bg_orange=0x7f02004f;
        public static final int click_groups_btn_refuse=0x7f020050;
        public static final int click_groups_ico_delete=0x7f020051;
        public static final int click_groups_ico_right_go=0x7f020052;
        public static final int click_head_bt_back=0x7f020053;
        public static final int click_ico_camera_video=0x7f020054;
        public static final int click_ico_head_gou=0x7f020055;
        public static final int click_ico_message_groups=0x7f020056;
        public static final int click_ico_modifying_data=0x7f020057;
        public static final int click_ico_private_letter=0x7f020058;
        public static final int click_ico_right=0x7f020059;
        public static final int click_solrano_btn_cancel=0x7f02005a;
        public static final int click_solrano_btn_jumped_white=0x7f02005b;
        public static final int click_list_style=0x7f02005c;
        public static final int click_message_ico_message=0x7f02005d;
        public static final int click_message_ico_message_groups=0x7f02005e;
        public static final int click_swatches_fam_bg=0x7f02005f;
        public static final int click_talk_mainnav_btn=0x7f020060;
        public static final int click_title_back_bg=0x7f020061;
        public static final int click_yellow_bg=0x7f020325;
        public static final int clik_bg_solrano_item_bottom=0x7f020062;
        public static final int clik_bg_solrano_item_only=0x7f020063;
        public static final int clik_bg_solrano_item_top=0x7f020064;
        public static final int clik_btn_solrano_login_foc=0x7f020065;
        public static final int clik_btn_solrano_login_nor=0x7f020066;
        public static final int close_or_not=0x7f020067;
        public static final int color_solrano_login_item_foc=0x7f020322;
        public static final int color_message_login_bg_back_foc=0x7f020321;
        public static final int default_admin_1=0x7f020068;
        public static final int default_ico_progress=0x7f020069;
        public static final int default_image=0x7f02006a;
        public static final int default_ptr_flip=0x7f02006b;
        public static final int default_ptr_rotate=0x7f02006c;
        public static final int delete_bg=0x7f02006d;
        public static final int delete_top_bg=0x7f02006e;
        public static final int dialog_bottom=0x7f02006f;
        public static final int dialog_icon=0x7f020070;
        public static final int dialog_top=0x7f020071;
        public static final int doc=0x7f020072;
        public static final int dolphin_loading_frame1=0x7f020073;
        public static final int dolphin_loading_frame2=0x7f020074;
        public static final int dolphin_loading_frame3=0x7f020075;
        public static final int dolphin_loading_frame4=0x7f020076;
        public static final int dolphin_loading_frame5=0x7f020077;
        public static final int dolphin_loading_frame6=0x7f020078;
        public static final int doodle_bottom_mainnav_btn_foc=0x7f020079;
        public static final int doodle_bottom_mainnav_btn_nor=0x7f02007a;
        public static final int doodle_bottom_mainnav_ico_delete=0x7f02007b;
        public static final int doodle_bottom_mainnav_ico_delete_foc=0x7f02007c;
        public static final int doodle_bottom_mainnav_ico_doodle_foc=0x7f02007d;
        public static final int doodle_bottom_mainnav_ico_doodle_nor=0x7f02007e;
        public static final int doodle_bottom_mainnav_ico_pic=0x7f02007f;
        public static final int doodle_bottom_mainnav_ico_pic_foc=0x7f020080;
        public static final int doodle_ico_pan_img=0x7f020081;
        public static final int doodle_line_img=0x7f020082;
        public static final int doodle_scroll_circle_foc=0x7f020083;
        public static final int doodle_scroll_circle_nor=0x7f020084;
        public static final int doodle_seekbar_bg=0x7f020085;
        public static final int doodle_seekbar_ico_img=0x7f020086;
        public static final int doodle_seekbar_progress=0x7f020087;
        public static final int doodle_titile_click_ico_triangle=0x7f020088;
        public static final int down_group_close=0x7f020089;
        public static final int down_group_expand=0x7f02008a;
        public static final int down_group_finish=0x7f02008b;
        public static final int down_group_ing=0x7f02008c;
        public static final int down_pic_botton=0x7f02008d;
        public static final int down_progess=0x7f02008e;
        public static final int down_state_error=0x7f02008f;
        public static final int down_state_finish=0x7f020090;
        public static final int down_state_ing=0x7f020091;
        public static final int down_state_stop=0x7f020092;
        public static final int download_botten=0x7f020093;
        public static final int download_tipboxbtnno=0x7f020094;
        public static final int download_tipboxbtnnoover=0x7f020095;
        public static final int dr_bg_et_white_c=0x7f020096;
        public static final int dr_bg_foc_orange=0x7f020097;
        public static final int dr_bg_head_solrano=0x7f020098;
        public static final int dr_bg_layout_botttom_foc=0x7f020099;
        public static final int dr_bg_layout_top_foc=0x7f02009a;
        public static final int dr_bg_map_text=0x7f02009b;
        public static final int dr_bg_photos_tips_btn_left_foc=0x7f02009c;
        public static final int dr_bg_photos_tips_btn_reight_foc=0x7f02009d;
        public static final int dr_bg_tips_btn_bottom=0x7f02009e;
        public static final int dr_bg_tips_btn_top=0x7f02009f;
        public static final int dr_bt_add_bg=0x7f0200a0;
        public static final int dr_bt_add_bg_hover=0x7f0200a1;
        public static final int dr_dialog_bg=0x7f0200a2;
        public static final int dr_gar_bg_friend_tips=0x7f0200a3;
        public static final int dr_head_shadow=0x7f0200a4;
        public static final int dr_solrano_login_item_bottom=0x7f0200a5;
        public static final int dr_solrano_login_item_only=0x7f0200a6;
        public static final int dr_solrano_login_item_top=0x7f0200a7;
        public static final int dr_message_head_bg=0x7f0200a8;
        public static final int dr_message_head_shown=0x7f0200a9;
        public static final int dr_message_ico_bg_doodle=0x7f0200aa;
        public static final int dr_message_ico_bg_festival=0x7f0200ab;
        public static final int dr_message_ico_bg_gif=0x7f0200ac;
		public static final int dr_message_ico_bg_voice=0x7f0200ad;
		public static final int dr_repeat_video_bg=0x7f0200ae;
		public static final int dr_repect_line=0x7f0200af;
		public static final int dr_seekbar=0x7f0200b0;
		public static final int dr_swatches_color=0x7f0200b1;
		public static final int dr_talk_mainnav_camera_bg=0x7f0200b2;
		public static final int dr_talk_mainnav_face_bg=0x7f0200b3;
		public static final int dr_talk_mainnav_file_bg=0x7f0200b4;
		public static final int dr_talk_mainnav_foc_bg=0x7f0200b5;
		public static final int dr_talk_mainnav_map_bg=0x7f0200b6;
		public static final int dr_talk_mainnav_pic_bg=0x7f0200b7;
		public static final int dr_talk_mainnav_video_bg=0x7f0200b8;
		public static final int dropdown_fresh_bg_new_ui=0x7f0200b9;
		public static final int eg_big_photo=0x7f0200ba;
		public static final int eg_map=0x7f0200bb;
		public static final int eg_photo_01=0x7f0200bc;
		public static final int eg_photo_02=0x7f0200bd;
		public static final int eg_pic_03=0x7f0200be;
		public static final int eg_pic_bg=0x7f0200bf;
		public static final int eg_user_head_bg=0x7f0200c0;
		public static final int face_01=0x7f0200c1;
		public static final int face_02=0x7f0200c2;
		public static final int face_03=0x7f0200c3;
		public static final int face_04=0x7f0200c4;
		public static final int face_05=0x7f0200c5;
		public static final int face_06=0x7f0200c6;
		public static final int face_07=0x7f0200c7;
		public static final int face_08=0x7f0200c8;
		public static final int face_09=0x7f0200c9;
		public static final int face_10=0x7f0200ca;
		public static final int face_11=0x7f0200cb;
		public static final int face_12=0x7f0200cc;
		public static final int face_13=0x7f0200cd;
		public static final int face_14=0x7f0200ce;
		public static final int face_15=0x7f0200cf;
		public static final int face_16=0x7f0200d0;
		public static final int face_17=0x7f0200d1;
		public static final int face_18=0x7f0200d2;
		public static final int face_19=0x7f0200d3;
		public static final int face_20=0x7f0200d4;
		public static final int face_21=0x7f0200d5;
		public static final int face_22=0x7f0200d6;
		public static final int face_23=0x7f0200d7;
		public static final int face_24=0x7f0200d8;
		public static final int face_25=0x7f0200d9;
		public static final int face_26=0x7f0200da;
		public static final int friend_addition_bottom_button_bg_click_color=0x7f02032a;
		public static final int friend_addition_bottom_button_bg_unclick_color=0x7f020329;
		public static final int friend_black_dialog_bg_with_corner=0x7f0200db;
		public static final int friend_customer_dialog_btn_text_click_color=0x7f02032c;
		public static final int friend_customer_dialog_btn_text_unclick_color=0x7f02032b;
		public static final int friend_customer_dialog_button_bg_selector=0x7f0200dc;
		public static final int friend_customer_dialog_button_text_selector=0x7f0200dd;
		public static final int friend_item_list_image_bottom_img=0x7f0200de;
		public static final int friend_letter_btn_bg_click=0x7f0200df;
		public static final int friend_letter_btn_bg_selector=0x7f0200e0;
		public static final int friend_letter_btn_bg_unclick=0x7f0200e1;
		public static final int friend_list_black_item_divider_bg_color_selector=0x7f0200e2;
		public static final int friend_list_bottom_button_selector=0x7f0200e3;
		public static final int friend_list_edit_title_cancel_btn_selector=0x7f0200e4;
		public static final int friend_list_edit_title_choose_all_btn_selector=0x7f0200e5;
		public static final int friend_list_item_checkbox_bg_img_selector=0x7f0200e6;
		public static final int friend_list_item_frame_on_click_selected_selector=0x7f0200e7;
		public static final int friend_list_item_frame_on_click_selector=0x7f0200e8;
		public static final int friend_list_item_id_color_selector=0x7f0200e9;
		public static final int friend_list_item_letter_frame_selector=0x7f0200ea;
		public static final int friend_list_item_nick_before_color_selector=0x7f0200eb;
		public static final int friend_list_item_nick_color_selector=0x7f0200ec;
		public static final int friend_list_letterbar_bottom_img_selector=0x7f0200ed;
		public static final int friend_list_letterbar_head_img_selector=0x7f0200ee;
		public static final int friend_list_no_friend_btn_bg_with_corner_click=0x7f0200ef;
		public static final int friend_list_no_friend_btn_bg_with_corner_unclick=0x7f0200f0;
		public static final int friend_list_no_friend_btn_selector=0x7f0200f1;
		public static final int friend_list_title_add_black_friend_button_content_selector=0x7f0200f2;
		public static final int friend_list_title_add_friend_button_content_selector=0x7f0200f3;
		public static final int friend_list_title_cancel_btn_bg_selector=0x7f0200f4;
		public static final int friend_list_title_go_to_message_button_content_selector=0x7f0200f5;
		public static final int friend_listview_item_bg_selector=0x7f0200f6;
		public static final int friend_loading_animation_bg=0x7f0200f7;
		public static final int friend_mypaper_img_bg_corner=0x7f0200f8;
		public static final int friend_paper_bottom_btn_bg_selector=0x7f0200f9;
		public static final int friend_paper_gallery_bag_selector=0x7f0200fa;
		public static final int friend_paper_into_space_button_bg_selector=0x7f0200fb;
		public static final int friend_paper_more_dialog_black_btn_bg_selector=0x7f0200fc;
		public static final int friend_paper_more_dialog_delete_btn_bg_selector=0x7f0200fd;
		public static final int friend_paper_more_dialog_item_bg=0x7f0200fe;
		public static final int friend_paper_more_dialog_item_btn_border=0x7f0200ff;
		public static final int friend_paper_more_dialog_note_btn_bg_selector=0x7f020100;
		public static final int friend_paper_more_dialog_shield_btn_bg_selector=0x7f020101;
		public static final int friend_paper_title_more_button_bg_selector=0x7f020102;
		public static final int friend_right_jiantou_btn_bg_selector=0x7f020103;
		public static final int friend_send_msg_add_friend_btn_bg_selector=0x7f020104;
		public static final int friend_send_msg_btn_bg_selector=0x7f020105;
		public static final int friend_white_dialog_bg_with_corner=0x7f020106;
		public static final int friend_white_dialog_btn_click_bg_with_corner=0x7f020107;
		public static final int friend_white_dialog_btn_unclick_bg_with_corner=0x7f020108;
		public static final int fugai_bg=0x7f020109;
		public static final int green_bar=0x7f02010a;
		public static final int green_bottn=0x7f02010b;
		public static final int groups_bg_establish_groups=0x7f02033d;
		public static final int groups_bg_host_sign=0x7f02010c;
		public static final int groups_bg_ico_host_img=0x7f02010d;
		public static final int groups_ico_quit_img=0x7f02010e;
		public static final int groups_ico_right_go=0x7f02010f;
		public static final int groups_ico_right_go_foc=0x7f020110;
		public static final int guaiding_page_bg_1=0x7f020111;
		public static final int guaiding_page_bg_2=0x7f020112;
		public static final int guaiding_page_bg_3=0x7f020113;
		public static final int guaiding_page_bg_4=0x7f020114;
		public static final int guiding_gallery_to_main_btn_bg_selector=0x7f020115;
		public static final int guiding_page_gallery_img_bg_1_selector=0x7f020116;
		public static final int guiding_page_gallery_img_bg_2_selector=0x7f020117;
		public static final int guiding_page_gallery_img_bg_3_selector=0x7f020118;
		public static final int guiding_page_gallery_img_bg_4_selector=0x7f020119;
		public static final int ic_empty=0x7f02011a;
		public static final int ic_error=0x7f02011b;
		public static final int ic_launcher=0x7f02011c;
		public static final int ic_log=0x7f02011d;
		public static final int ic_recording_indicator=0x7f02011e;
		public static final int ic_stub=0x7f02011f;
		public static final int ico_add=0x7f020120;
		public static final int ico_edit=0x7f020121;
		public static final int ico_hot_groops=0x7f020122;
		public static final int ico_right_no_network_img=0x7f020123;
		public static final int ico_right_signature_img=0x7f020124;
		public static final int icon=0x7f020125;
		public static final int icon_search_del=0x7f020126;
		public static final int icon_set_but=0x7f020127;
		public static final int indicator_arrow=0x7f020128;
		public static final int indicator_bg_bottom=0x7f020129;
		public static final int indicator_bg_top=0x7f02012a;
		public static final int is_choose=0x7f02012b;
		public static final int jiantou_hei_zuo=0x7f02012c;
		public static final int leuxn_btn_jumped_white_foc=0x7f02012d;
		public static final int leuxn_btn_jumped_white_nor=0x7f02012e;
		public static final int leuxn_ico_loading_shadow=0x7f02012f;
		public static final int leuxn_ico_loading_tips=0x7f020130;
		public static final int solrano_line_repeat=0x7f020131;
		public static final int solrano_login_btn_cancel_foc=0x7f020132;
		public static final int solrano_login_btn_cancel_nor=0x7f020133;
		public static final int light_gray_botton=0x7f020134;
		public static final int list_group_bg=0x7f020135;
		public static final int list_group_bg1=0x7f020136;
		public static final int list_group_bg2=0x7f020137;
		public static final int loading_bar_01=0x7f020138;
		public static final int loading_bar_02=0x7f020139;
		public static final int loading_bar_03=0x7f02013a;
		public static final int loading_bar_04=0x7f02013b;
		public static final int loading_bar_05=0x7f02013c;
		public static final int loading_bar_06=0x7f02013d;
		public static final int loading_bar_07=0x7f02013e;
		public static final int loading_bar_08=0x7f02013f;
		public static final int loading_bar_09=0x7f020140;
		public static final int loading_bar_10=0x7f020141;
		public static final int loading_icon_dot=0x7f020142;
		public static final int loading_icon_go=0x7f020143;
		public static final int loading_icon_go2=0x7f020144;
		public static final int loading_icon_page_four=0x7f020145;
		public static final int loading_icon_page_one=0x7f020146;
		public static final int loading_icon_page_three=0x7f020147;
		public static final int loading_icon_page_two=0x7f020148;
		public static final int loading_page_bg=0x7f020149;
		public static final int location_popup=0x7f02014a;
		public static final int login_associate_bg_foc=0x7f02014b;
		public static final int login_associate_bg_nor=0x7f02014c;
		public static final int login_avatar=0x7f02014d;
		public static final int login_check_box=0x7f02014e;
		public static final int login_checkbox_01=0x7f02014f;
		public static final int login_checkbox_02=0x7f020150;
		public static final int login_downlog=0x7f020151;
		public static final int login_edit=0x7f020152;
		public static final int login_email=0x7f020153;
		public static final int login_heart=0x7f020154;
		public static final int login_history_ico_left=0x7f020155;
		public static final int login_history_ico_right=0x7f020156;
		public static final int login_ico_modify_data_foc=0x7f020157;
		public static final int login_ico_modify_data_nor=0x7f020158;
		public static final int login_input_hover=0x7f020159;
		public static final int login_input_line=0x7f02015a;
		public static final int login_input_normal=0x7f02015b;
		public static final int login_lexunid=0x7f02015c;
		public static final int login_mail=0x7f02015d;
		public static final int login_password=0x7f02015e;
		public static final int login_phone=0x7f02015f;
		public static final int login_qq=0x7f020160;
		public static final int login_qq_hover=0x7f020161;
		public static final int login_register_defaul_head=0x7f020162;
		public static final int login_sina=0x7f020163;
		public static final int login_sina_hover=0x7f020164;
		public static final int login_tips_bg_other=0x7f020165;
		public static final int login_uplog=0x7f020166;
		public static final int login_user=0x7f020167;
		public static final int logo=0x7f020168;
		public static final int logo3=0x7f020169;
		public static final int main_tab_drawable=0x7f02032d;
		public static final int massage_bt_bg_hover=0x7f02016a;
		public static final int massage_bt_bg_normal=0x7f02016b;
		public static final int massager_logo=0x7f02016c;
		public static final int memory_tach_left=0x7f02016d;
		public static final int memory_tach_right=0x7f02016e;
		public static final int message_add_contact_drawable=0x7f02016f;
		public static final int message_add_new_user_bg_drawable=0x7f020170;
		public static final int message_agree_btn_drawable=0x7f020171;
		public static final int message_back_btn_drawable=0x7f020172;
		public static final int message_bg_back=0x7f020173;
		public static final int message_black_dialog_bg_with_corner=0x7f020174;
		public static final int message_bottom_btn_drawable=0x7f02032f;
		public static final int message_bottom_btn_drawable_click=0x7f020330;
		public static final int message_btn_attachment_drawable=0x7f020175;
		public static final int message_btn_back=0x7f020176;
		public static final int message_btn_bg_drawable=0x7f020177;
		public static final int message_btn_canncel_drawable=0x7f020178;
		public static final int message_btn_drawable_normal=0x7f020336;
		public static final int message_btn_drawable_normal_click=0x7f020337;
		public static final int message_btn_in_chatroom_management_foc=0x7f020179;
		public static final int message_btn_in_chatroom_management_nor=0x7f02017a;
		public static final int message_btn_in_solrano_zone_foc=0x7f02017b;
		public static final int message_btn_in_solrano_zone_nor=0x7f02017c;
		public static final int message_btn_record_drawable=0x7f02017d;
		public static final int message_btn_send_drawable=0x7f02017e;
		public static final int message_caht_bg=0x7f02017f;
		public static final int message_change_user_drawable=0x7f020180;
		public static final int message_check_bg_drawable=0x7f020181;
		public static final int message_coversation_ist_item_bg=0x7f020182;
		public static final int message_coversation_list_item_drawable=0x7f020334;
		public static final int message_coversation_list_item_drawable_click=0x7f020335;
		public static final int message_detail_list_item_bg=0x7f02033e;
		public static final int message_drawable_transparent=0x7f020338;
		public static final int message_et_bg=0x7f020183;
		public static final int message_head_bg_back_foc=0x7f02032e;
		public static final int message_ico_bt_dackbg=0x7f020184;
		public static final int message_ico_wait_right=0x7f020185;
		public static final int message_icon_receive_no_tip_drawable=0x7f020186;
		public static final int message_icon_receive_tip_drawable=0x7f020187;
		public static final int message_icon_want_add_group=0x7f020188;
		public static final int message_input_bg_drawable=0x7f020189;
		public static final int message_login_back=0x7f02018a;
		public static final int message_login_back_hover=0x7f02018b;
		public static final int message_menu_bg_drawable=0x7f02018c;
		public static final int message_new_message=0x7f02018d;
		public static final int message_normal_btn_drawable=0x7f02018e;
		public static final int message_process_more_item=0x7f02018f;
		public static final int message_receive_btn_drawable=0x7f020190;
		public static final int message_refuse_drawable=0x7f020191;
		public static final int message_resend_color=0x7f02033c;
		public static final int message_resend_drawable=0x7f020192;
		public static final int message_s_btn_drawable=0x7f020193;
		public static final int message_send_btn_drawable=0x7f020194;
		public static final int message_small_key_drawable=0x7f020195;
		public static final int message_system_quit_drawable=0x7f020196;
		public static final int message_tach_left=0x7f020197;
		public static final int message_tach_right=0x7f020198;
		public static final int message_talk_et_bg=0x7f020199;
		public static final int message_talk_tt_bg_foc=0x7f02019a;
		public static final int message_top_bg_click=0x7f020320;
		public static final int message_unreceive_btn_drawable=0x7f02019b;
		public static final int message_user_item_color_drawable=0x7f020331;
		public static final int message_user_item_drawable=0x7f02019c;
		public static final int message_user_item_drawable_click=0x7f020332;
		public static final int message_user_item_drawable_normal=0x7f020333;
		public static final int message_user_list_item_bg_drawable=0x7f02019d;
		public static final int message_video_bg=0x7f02019e;
		public static final int message_video_default_img=0x7f02019f;
		public static final int message_video_eg_img=0x7f0201a0;
		public static final int message_video_ico_play=0x7f0201a1;
		public static final int message_video_pause_drawable=0x7f0201a2;
		public static final int message_video_receiver_default_img=0x7f0201a3;
		public static final int messager=0x7f0201a4;
		public static final int messager__no=0x7f0201a5;
		public static final int messager__off=0x7f0201a6;
		public static final int messager_bg_agree=0x7f0201a7;
		public static final int messager_bg_agree_over=0x7f0201a8;
		public static final int messager_bg_chat_time=0x7f0201a9;
		public static final int messager_bg_colorshadow=0x7f0201aa;
		public static final int messager_bg_default_head_mask=0x7f0201ab;
		public static final int messager_bg_friend_letter=0x7f0201ac;
		public static final int messager_bg_havesend=0x7f0201ad;
		public static final int messager_bg_inputbox_topshadow=0x7f0201ae;
		public static final int messager_bg_key9=0x7f0201af;
		public static final int messager_bg_long_press_bottombg=0x7f0201b0;
		public static final int messager_bg_long_press_topbg=0x7f0201b1;
		public static final int messager_bg_map=0x7f0201b2;
		public static final int messager_bg_menu_shadow=0x7f0201b3;
		public static final int messager_bg_msgnum=0x7f0201b4;
		public static final int messager_bg_namecard=0x7f0201b5;
		public static final int messager_bg_navgray=0x7f0201b6;
		public static final int messager_bg_navorange=0x7f0201b7;
		public static final int messager_bg_playpause_btn=0x7f0201b8;
		public static final int messager_bg_popup=0x7f0201b9;
		public static final int messager_bg_press_mybubble=0x7f0201ba;
		public static final int messager_bg_press_otherbubble=0x7f0201bb;
		public static final int messager_bg_receiver=0x7f0201bc;
		public static final int messager_bg_receiverover=0x7f0201bd;
		public static final int messager_bg_refuse=0x7f0201be;
		public static final int messager_bg_refuse_over=0x7f0201bf;
		public static final int messager_bg_resend=0x7f0201c0;
		public static final int messager_bg_resend_over=0x7f0201c1;
		public static final int messager_bg_searchbox=0x7f0201c2;
		public static final int messager_bg_selectcolor_foc=0x7f0201c3;
		public static final int messager_bg_title=0x7f0201c4;
		public static final int messager_bg_touxiang_innershadow=0x7f0201c5;
		public static final int messager_bg_wave=0x7f0201c6;
		public static final int messager_bg_whitebubbleright=0x7f0201c7;
		public static final int messager_bg_whitebubbleright_hover=0x7f0201c8;
		public static final int messager_bg_yellowbubbleleft=0x7f0201c9;
		public static final int messager_bg_yellowbubbleleft_hover=0x7f0201ca;
		public static final int messager_bgbtn=0x7f0201cb;
		public static final int messager_bgbtnover=0x7f0201cc;
		public static final int messager_bgkuan=0x7f0201cd;
		public static final int messager_bgshezhikuan=0x7f0201ce;
		public static final int messager_bgtop=0x7f0201cf;
		public static final int messager_btn_cancel=0x7f0201d0;
		public static final int messager_btn_cancel_after=0x7f0201d1;
		public static final int messager_btn_cancel_over=0x7f0201d2;
		public static final int messager_btn_group_chat_foc=0x7f0201d3;
		public static final int messager_btn_group_chat_nor=0x7f0201d4;
		public static final int messager_btn_my_edit_foc=0x7f0201d5;
		public static final int messager_btn_my_edit_nor=0x7f0201d6;
		public static final int messager_btn_quxiao=0x7f0201d7;
		public static final int messager_btn_quxiaoover=0x7f0201d8;
		public static final int messager_btn_refuse=0x7f0201d9;
		public static final int messager_btn_refuse_over=0x7f0201da;
		public static final int messager_btn_select_all=0x7f0201db;
		public static final int messager_btn_send=0x7f0201dc;
		public static final int messager_btn_sendover=0x7f0201dd;
		public static final int messager_btn_video_back_foc=0x7f0201de;
		public static final int messager_btn_video_back_nor=0x7f0201df;
		public static final int messager_chat_room_card_mask_left=0x7f0201e0;
		public static final int messager_chat_room_card_mask_right=0x7f0201e1;
		public static final int messager_fasongfall=0x7f0201e2;
		public static final int messager_ico100_delete_record=0x7f0201e3;
		public static final int messager_ico100_microphone=0x7f0201e4;
		public static final int messager_ico100_microphoneframe1=0x7f0201e5;
		public static final int messager_ico100_microphoneframe2=0x7f0201e6;
		public static final int messager_ico100_microphoneframe3=0x7f0201e7;
		public static final int messager_ico100_microphoneframe4=0x7f0201e8;
		public static final int messager_ico100_microphoneframe5=0x7f0201e9;
		public static final int messager_ico120_check=0x7f0201ea;
		public static final int messager_ico120_checkhover=0x7f0201eb;
		public static final int messager_ico120_happy=0x7f0201ec;
		public static final int messager_ico120_sad=0x7f0201ed;
		public static final int messager_ico120_tip=0x7f0201ee;
		public static final int messager_ico24_movein=0x7f0201ef;
		public static final int messager_ico24_moveout=0x7f0201f0;
		public static final int messager_ico24_smallblacklist=0x7f0201f1;
		public static final int messager_ico24_smallblacklist_over=0x7f0201f2;
		public static final int messager_ico24_smallsearch=0x7f0201f3;
		public static final int messager_ico24_smallsearch_over=0x7f0201f4;
		public static final int messager_ico32_search=0x7f0201f5;
		public static final int messager_ico36_add_contacter_foc=0x7f0201f6;
		public static final int messager_ico36_add_contacter_nor=0x7f0201f7;
		public static final int messager_ico36_add_lebi_img=0x7f0201f8;
		public static final int messager_ico36_arrow_down=0x7f0201f9;
		public static final int messager_ico36_arrow_up=0x7f0201fa;
		public static final int messager_ico36_check_nor=0x7f0201fb;
		public static final int messager_ico36_check_one=0x7f0201fc;
		public static final int messager_ico36_logindel=0x7f0201fd;
		public static final int messager_ico36_orange_delete_foc=0x7f0201fe;
		public static final int messager_ico36_orange_delete_nor=0x7f0201ff;
		public static final int messager_ico36_shuffle=0x7f020200;
		public static final int messager_ico48_addfriend=0x7f020201;
		public static final int messager_ico48_addfriendbg=0x7f020202;
		public static final int messager_ico48_addfriendover=0x7f020203;
		public static final int messager_ico48_allow_talking_nor=0x7f020204;
		public static final int messager_ico48_beizhu=0x7f020205;
		public static final int messager_ico48_beizhuover=0x7f020206;
		public static final int messager_ico48_blacklist=0x7f020207;
		public static final int messager_ico48_chatroom_foc=0x7f020208;
		public static final int messager_ico48_chatroom_nor=0x7f020209;
		public static final int messager_ico48_datuxiazai=0x7f02020a;
		public static final int messager_ico48_datuxiazaiover=0x7f02020b;
		public static final int messager_ico48_delete=0x7f02020c;
		public static final int messager_ico48_disband_group=0x7f02020d;
		public static final int messager_ico48_gag_nor=0x7f02020e;
		public static final int messager_ico48_go=0x7f02020f;
		public static final int messager_ico48_goover=0x7f020210;
		public static final int messager_ico48_haoyou=0x7f020211;
		public static final int messager_ico48_haoyou_foc=0x7f020212;
		public static final int messager_ico48_jiaheimingd=0x7f020213;
		public static final int messager_ico48_jiaheimingdover=0x7f020214;
		public static final int messager_ico48_listgo=0x7f020215;
		public static final int messager_ico48_lock=0x7f020216;
		public static final int messager_ico48_my=0x7f020217;
		public static final int messager_ico48_my_foc=0x7f020218;
		public static final int messager_ico48_myrecord=0x7f020219;
		public static final int messager_ico48_myrecord_frame=0x7f02021a;
		public static final int messager_ico48_myrecord_frame1=0x7f02021b;
		public static final int messager_ico48_myrecord_frame2=0x7f02021c;
		public static final int messager_ico48_myrecord_frame3=0x7f02021d;
		public static final int messager_ico48_otherrecord=0x7f02021e;
		public static final int messager_ico48_otherrecord_frame=0x7f02021f;
		public static final int messager_ico48_otherrecord_frame1=0x7f020220;
		public static final int messager_ico48_otherrecord_frame2 = 0x7f020221;
		public static final int messager_ico48_otherrecord_frame3 = 0x7f020222;
		public static final int messager_ico48_paizhao = 0x7f020223;
		public static final int messager_ico48_paizhaoover = 0x7f020224;
		public static final int messager_ico48_private_letter_foc = 0x7f020225;
		public static final int messager_ico48_private_letter_nor = 0x7f020226;
		public static final int messager_ico48_recieve_no_notice_foc = 0x7f020227;
		public static final int messager_ico48_recieve_no_notice_nor = 0x7f020228;
		public static final int messager_ico48_recieve_notice_foc = 0x7f020229;
		public static final int messager_ico48_recieve_notice_nor = 0x7f02022a;
		public static final int messager_ico48_recordnotice = 0x7f02022b;
		public static final int messager_ico48_see_information = 0x7f02022c;
		public static final int messager_ico48_seewap_foc = 0x7f02022d;
		public static final int messager_ico48_seewap_nor = 0x7f02022e;
		public static final int messager_ico48_set_headshow_foc = 0x7f02022f;
		public static final int messager_ico48_set_headshow_nor = 0x7f020230;
		public static final int messager_ico48_shanchu = 0x7f020231;
		public static final int messager_ico48_shanchuover = 0x7f020232;
		public static final int messager_ico48_shangchuan = 0x7f020233;
		public static final int messager_ico48_shangchuangover = 0x7f020234;
		public static final int messager_ico48_sheweitouxiang = 0x7f020235;
		public static final int messager_ico48_shield = 0x7f020236;
		public static final int messager_ico48_shield_more_foc = 0x7f020237;
		public static final int messager_ico48_shield_more_nor = 0x7f020238;
		public static final int messager_ico48_takevideo_foc = 0x7f020239;
		public static final int messager_ico48_takevideo_nor = 0x7f02023a;
		public static final int messager_ico48_tianjiaohaoyou = 0x7f02023b;
		public static final int messager_ico48_tianjiaohaoyouover = 0x7f02023c;
		public static final int messager_ico48_user = 0x7f02023d;
		public static final int messager_ico48_view_profile_nor = 0x7f02023e;
		public static final int messager_ico48_xiaoxi = 0x7f02023f;
		public static final int messager_ico48_xiaoxi_foc = 0x7f020240;
		public static final int messager_ico48_xuangou = 0x7f020241;
		public static final int messager_ico50_group_chat_foc = 0x7f020242;
		public static final int messager_ico50_group_chat_nor = 0x7f020243;
		public static final int messager_ico50_send_msg_foc = 0x7f020244;
		public static final int messager_ico50_send_msg_nor = 0x7f020245;
		public static final int messager_ico52_keyboard = 0x7f020246;
		public static final int messager_ico52_keyboardover = 0x7f020247;
		public static final int messager_ico52_keyboardstop = 0x7f020248;
		public static final int messager_ico58_inputbtn = 0x7f020249;
		public static final int messager_ico58_inputbtnl = 0x7f02024a;
		public static final int messager_ico58_inputbtnlv = 0x7f02024b;
		public static final int messager_ico58_inputbtnlvover = 0x7f02024c;
		public static final int messager_ico58_jiafujian = 0x7f02024d;
		public static final int messager_ico58_jiafujian_default = 0x7f02024e;
		public static final int messager_ico58_jiafujianover = 0x7f02024f;
		public static final int messager_ico58_jianpan = 0x7f020250;
		public static final int messager_ico58_jianpanover = 0x7f020251;
		public static final int messager_ico58_yuyin = 0x7f020252;
		public static final int messager_ico58_yuyin_default = 0x7f020253;
		public static final int messager_ico58_yuyinover = 0x7f020254;
		public static final int messager_ico60_add = 0x7f020255;
		public static final int messager_ico60_add_over = 0x7f020256;
		public static final int messager_ico70_accountadd = 0x7f020257;
		public static final int messager_ico70_accountadd_over = 0x7f020258;
		public static final int messager_ico70_add_group = 0x7f020259;
		public static final int messager_ico70_add_pic_foc = 0x7f02025a;
		public static final int messager_ico70_add_pic_nor = 0x7f02025b;
		public static final int messager_ico70_back = 0x7f02025c;
		public static final int messager_ico70_back_02 = 0x7f02025d;
		public static final int messager_ico70_back_02_foc = 0x7f02025e;
		public static final int messager_ico70_backover = 0x7f02025f;
		public static final int messager_ico70_cancel = 0x7f020260;
		public static final int messager_ico70_cancelhover = 0x7f020261;
		public static final int messager_ico70_choutijia = 0x7f020262;
		public static final int messager_ico70_choutijia_nor = 0x7f020263;
		public static final int messager_ico70_choutijia_over = 0x7f020264;
		public static final int messager_ico70_faxiaoxi = 0x7f020265;
		public static final int messager_ico70_faxiaoxiover = 0x7f020266;
		public static final int messager_ico70_gengduo = 0x7f020267;
		public static final int messager_ico70_gengduoover = 0x7f020268;
		public static final int messager_ico70_gou = 0x7f020269;
		public static final int messager_ico70_gouover = 0x7f02026a;
		public static final int messager_ico70_group_msg_foc = 0x7f02026b;
		public static final int messager_ico70_group_msg_nor = 0x7f02026c;
		public static final int messager_ico70_jia = 0x7f02026d;
		public static final int messager_ico70_jiaover = 0x7f02026e;
		public static final int messager_ico70_menu = 0x7f02026f;
		public static final int messager_ico70_menuhover = 0x7f020270;
		public static final int messager_ico70_ok = 0x7f020271;
		public static final int messager_ico70_qq = 0x7f020272;
		public static final int messager_ico70_qqhover = 0x7f020273;
		public static final int messager_ico70_shezhi = 0x7f020274;
		public static final int messager_ico70_shezhiover = 0x7f020275;
		public static final int messager_ico70_tianjia = 0x7f020276;
		public static final int messager_ico70_tianjiahaoyou = 0x7f020277;
		public static final int messager_ico70_tianjiahaoyouover = 0x7f020278;
		public static final int messager_ico70_x = 0x7f020279;
		public static final int messager_ico70_xie = 0x7f02027a;
		public static final int messager_ico70_xover = 0x7f02027b;
		public static final int messager_ico80_invite_newmember_foc = 0x7f02027c;
		public static final int messager_ico80_invite_newmember_nor = 0x7f02027d;
		public static final int messager_ico85_camera = 0x7f02027e;
		public static final int messager_ico85_doodle = 0x7f02027f;
		public static final int messager_ico85_festival = 0x7f020280;
		public static final int messager_ico85_folder = 0x7f020281;
		public static final int messager_ico85_gif = 0x7f020282;
		public static final int messager_ico85_map = 0x7f020283;
		public static final int messager_ico85_photo = 0x7f020284;
		public static final int messager_ico85_photogry = 0x7f020285;
		public static final int messager_ico85_smile = 0x7f020286;
		public static final int messager_ico85_video = 0x7f020287;
		public static final int messager_ico85_voice = 0x7f020288;
		public static final int messager_ico90_add_group = 0x7f020289;
		public static final int messager_ico_48_down = 0x7f02028a;
		public static final int messager_ico_60 = 0x7f02028b;
		public static final int messager_ico_70 = 0x7f02028c;
		public static final int messager_ico_back = 0x7f02028d;
		public static final int messager_ico_backover = 0x7f02028e;
		public static final int messager_ico_boy_v2_img = 0x7f02028f;
		public static final int messager_ico_brush_size = 0x7f020290;
		public static final int messager_ico_delete_expression = 0x7f020291;
		public static final int messager_ico_girl_v2_img = 0x7f020292;
		public static final int messager_ico_invite = 0x7f020293;
		public static final int messager_ico_loading_frame1 = 0x7f020294;
		public static final int messager_ico_loading_frame2 = 0x7f020295;
		public static final int messager_ico_loading_frame3 = 0x7f020296;
		public static final int messager_ico_loading_frame4 = 0x7f020297;
		public static final int messager_ico_magnify = 0x7f020298;
		public static final int messager_ico_pause_btn = 0x7f020299;
		public static final int messager_ico_play_btn = 0x7f02029a;
		public static final int messager_ico_qq = 0x7f02029b;
		public static final int messager_ico_send_btn_hover = 0x7f02029c;
		public static final int messager_ico_sina = 0x7f02029d;
		public static final int messager_ico_tencent = 0x7f02029e;
		public static final int messager_icon24_chatroom_number = 0x7f02029f;
		public static final int messager_icon24_chatroom_sound = 0x7f0202a0;
		public static final int messager_icon70_namecard_back_foc = 0x7f0202a1;
		public static final int messager_icon70_namecard_back_nor = 0x7f0202a2;
		public static final int messager_icon70_receive_image_before = 0x7f0202a3;
		public static final int messager_icon70_receive_location_before = 0x7f0202a4;
		public static final int messager_icon70_send_image_before = 0x7f0202a5;
		public static final int messager_icon70_send_location_before = 0x7f0202a6;
		public static final int messager_icon90_blockmsg = 0x7f0202a7;
		public static final int messager_icon90_lexunkefu = 0x7f0202a8;
		public static final int messager_icon90_masssend = 0x7f0202a9;
		public static final int messager_icon90_masstext = 0x7f0202aa;
		public static final int messager_icon90_xitongtongzhi = 0x7f0202ab;
		public static final int messager_icon_default = 0x7f0202ac;
		public static final int messager_icon_map = 0x7f0202ad;
		public static final int messager_icon_myphoto = 0x7f0202ae;
		public static final int messager_mingpianbg = 0x7f0202af;
		public static final int messager_no = 0x7f0202b0;
		public static final int messager_off = 0x7f0202b1;
		public static final int messager_shurukan = 0x7f0202b2;
		public static final int messager_shurukanover = 0x7f0202b3;
		public static final int messager_tanch_left = 0x7f0202b4;
		public static final int messager_tanch_left_over = 0x7f0202b5;
		public static final int messager_tanch_right = 0x7f0202b6;
		public static final int messager_tanch_right_over = 0x7f0202b7;
		public static final int messager_waterdroplet = 0x7f0202b8;
		public static final int middle_loading_animation_bg = 0x7f0202b9;
		public static final int mine_black = 0x7f020328;
		public static final int mine_black_eighty_parent = 0x7f020327;
		public static final int mine_paper_into_space_button_bg_selector = 0x7f0202ba;
		public static final int mine_paper_set_item_bg = 0x7f0202bb;
		public static final int mine_paper_sign_name_btn_bg_selector = 0x7f0202bc;
		public static final int mine_paper_title_set_button_bg_selector = 0x7f0202bd;
		public static final int mine_set_et_bg_with_corner_feedback = 0x7f0202be;
		public static final int mine_set_message_send_btn_bg_selector = 0x7f0202bf;
		public static final int msg_edit_drawable = 0x7f0202c0;
		public static final int msg_register_now_btn_selector = 0x7f0202c1;
		public static final int not_choose = 0x7f0202c2;
		public static final int on_screen_hint_frame = 0x7f0202c3;
		public static final int orange_bar = 0x7f0202c4;
		public static final int orange_bg = 0x7f020339;
		public static final int pencil = 0x7f0202c5;
		public static final int photo_top_bg_click = 0x7f020326;
		public static final int photos_camera_logo = 0x7f0202c6;
		public static final int photos_click_bottom_bg_foc = 0x7f0202c7;
		public static final int photos_click_bottom_bg_nor = 0x7f0202c8;
		public static final int photos_et_bg = 0x7f0202c9;
		public static final int photos_up_logo = 0x7f0202ca;
		public static final int pic_default = 0x7f0202cb;
		public static final int pop = 0x7f0202cc;
		public static final int popup = 0x7f0202cd;
		public static final int popup_down = 0x7f0202ce;
		public static final int popup_left = 0x7f0202cf;
		public static final int popup_middle = 0x7f0202d0;
		public static final int popup_right = 0x7f0202d1;
		public static final int popup_side = 0x7f0202d2;
		public static final int post_btn_cancel_foc = 0x7f0202d3;
		public static final int post_btn_cancel_nor = 0x7f0202d4;
		public static final int post_finish_rar_video_bg = 0x7f0202d5;
		public static final int post_finish_video_rar_bg_img = 0x7f0202d6;
		public static final int post_ico_pause_video_foc = 0x7f0202d7;
		public static final int post_ico_pause_video_nor = 0x7f0202d8;
		public static final int post_ico_play_video_foc = 0x7f0202d9;
		public static final int post_ico_play_video_nor = 0x7f0202da;
		public static final int post_ico_sel_apk_img = 0x7f0202db;
		public static final int post_ico_sel_doc_img = 0x7f0202dc;
		public static final int post_ico_sel_music_img = 0x7f0202dd;
		public static final int post_ico_sel_picture_img = 0x7f0202de;
		public static final int post_ico_sel_rar_img = 0x7f0202df;
		public static final int post_ico_sel_unknown_img = 0x7f0202e0;
		public static final int post_ico_sel_video_img = 0x7f0202e1;
		public static final int post_ico_take_video_foc = 0x7f0202e2;
		public static final int post_ico_take_video_nor = 0x7f0202e3;
		public static final int progress = 0x7f0202e4;
		public static final int progressbar = 0x7f0202e5;
		public static final int public_ico_edit_profile = 0x7f0202e6;
		public static final int public_ico_make_money = 0x7f0202e7;
		public static final int public_ico_play_game = 0x7f0202e8;
		public static final int public_ico_switch_account = 0x7f0202e9;
		public static final int publuce_et_bg = 0x7f0202ea;
		public static final int qingchu_hei = 0x7f0202eb;
		public static final int qq_click = 0x7f0202ec;
		public static final int quit_btn_focus = 0x7f0202ed;
		public static final int quit_btn_normal = 0x7f0202ee;
		public static final int rating_a_select = 0x7f0202ef;
		public static final int rating_a_unselect = 0x7f0202f0;
		public static final int record = 0x7f0202f1;
		public static final int red_del_btn_bg = 0x7f0202f2;
		public static final int red_del_btn_bg_nor = 0x7f0202f3;
		public static final int red_del_btn_bg_pre = 0x7f0202f4;
		public static final int register_data_btn_click = 0x7f0202f5;
		public static final int register_data_btn_normal = 0x7f0202f6;
		public static final int register_data_btn_selector = 0x7f0202f7;
		public static final int register_list_corner_shape = 0x7f0202f8;
		public static final int register_now_btn_click = 0x7f0202f9;
		public static final int register_now_btn_normal = 0x7f0202fa;
		public static final int register_now_btn_selector = 0x7f0202fb;
		public static final int register_round_conner_bg = 0x7f0202fc;
		public static final int repeat_message_bg = 0x7f0202fd;
		public static final int repeat_refresh_bg = 0x7f0202fe;
		public static final int search_logo_gray = 0x7f0202ff;
		public static final int see_big_pic_text_bg = 0x7f020300;
		public static final int set_up_head_bg = 0x7f020301;
		public static final int shape_bg1 = 0x7f020302;
		public static final int show_head_toast_bg = 0x7f020303;
		public static final int sousuo_hei = 0x7f020304;
		public static final int star_green_logo = 0x7f020305;
		public static final int tab_border = 0x7f020306;
		public static final int text_endit = 0x7f020307;
		public static final int text_endit_bg = 0x7f020308;
		public static final int tianjia_botton = 0x7f020309;
		public static final int tianjia_haoyou_hei = 0x7f02030a;
		public static final int tip_bg = 0x7f02030b;
		public static final int tips_bt_bg = 0x7f02030c;
		public static final int tips_bt_bg_normal = 0x7f02030d;
		public static final int tips_btn_foc = 0x7f02030e;
		public static final int tips_success = 0x7f02030f;
		public static final int title_back = 0x7f020310;
		public static final int title_background = 0x7f020311;
		public static final int top_bg_click = 0x7f02033a;
		public static final int transparent = 0x7f02031f;
		public static final int trash = 0x7f020312;
		public static final int tv_bg_pink = 0x7f020313;
		public static final int umeng_common_gradient_gay = 0x7f020314;
		public static final int umeng_common_gradient_green = 0x7f020315;
		public static final int umeng_common_gradient_orange = 0x7f020316;
		public static final int umeng_common_gradient_red = 0x7f020317;
		public static final int up_botton = 0x7f020318;
		public static final int use_to_head = 0x7f020319;
		public static final int video_bakc_drawable = 0x7f02031a;
		public static final int waiting = 0x7f02031b;
		public static final int weibo_click = 0x7f02031c;
		public static final int xxzs_text_logo = 0x7f02031d;
		public static final int yes_or_no = 0x7f02031e;
    }

	public static final class id {
		public static final int Message_push=0x7f060277;
		public static final int ItemImage=0x7f06021c;
		public static final int action_settings=0x7f0602d4;
		public static final int action_text=0x7f0601e3;
		public static final int activity_mine_btn_get_lebi=0x7f060248;
		public static final int activity_mine_btn_play_game=0x7f060249;
		public static final int app_list=0x7f0601e5;
		public static final int back=0x7f06000c;
		public static final int bmapView=0x7f0601e4;
		public static final int both=0x7f060003;
		public static final int bottom_bg=0x7f0602b9;
		public static final int brush_size_layout=0x7f060243;
		public static final int bt_back=0x7f0601e1;
		public static final int bt_finish=0x7f06002e;
		public static final int bt_get_a_code=0x7f060043;
		public static final int bt_link=0x7f06002f;
		public static final int bt_login=0x7f060020;
		public static final int bt_logining=0x7f060021;
		public static final int bt_ok=0x7f06003e;
		public static final int cancelselectdeleteback=0x7f060297;
		public static final int cb_switch=0x7f060278;
		public static final int cencel=0x7f06020d;
		public static final int chat_detail_main=0x7f0601ee;
		public static final int chat_room_ban_lable_id=0x7f060177;
		public static final int chat_room_bnt_delete_messages_id=0x7f060170;
		public static final int chat_room_bnt_permit_talk_id=0x7f06016f;
		public static final int chat_room_broadcast_main_id=0x7f060176;
		public static final int chat_room_broadcast_text_id=0x7f060175;
		public static final int chat_room_btn_see_information_id=0x7f060171;
		public static final int chat_room_card_back_imgbtn_id=0x7f06016a;
		public static final int chat_room_card_head_img_id=0x7f06016b;
		public static final int chat_room_control_line=0x7f0601f3;
		public static final int chat_room_control_main=0x7f0601f2;
		public static final int chat_room_peoples_number_id=0x7f060172;
		public static final int chat_room_room_head_id=0x7f060173;
		public static final int chat_room_room_img_id=0x7f060174;
		public static final int chat_room_user_id=0x7f06016c;
		public static final int chat_room_user_nickname_id=0x7f06016d;
		public static final int chat_rooom_card_controller_tag_id=0x7f06016e;
		public static final int chk_remember_password=0x7f060011;
		public static final int chk_show_password=0x7f06003d;
		public static final int chose_list=0x7f060210;
		public static final int clean=0x7f0602a6;
		public static final int clean_cache=0x7f06028c;
		public static final int clickRemove=0x7f06017b;
		public static final int contact_id=0x7f060261;
		public static final int containerBody=0x7f060269;
		public static final int delBtn=0x7f0601d1;
		public static final int delLayout=0x7f0601d0;
		public static final int delete_botton=0x7f060293;
		public static final int delete_photos=0x7f060294;
		public static final int delete_text=0x7f060298;
		public static final int delete_top=0x7f060296;
		public static final int disabled=0x7f060000;
		public static final int doodleColorLayout=0x7f060245;
		public static final int doodle_bottomnav_btn_send=0x7f06015c;
		public static final int doodle_bottomnav_ico_pic=0x7f06015e;
		public static final int doodle_bottomnav_ico_revocation=0x7f06015d;
		public static final int doodle_bottomnav_ico_swatches=0x7f06015f;
		public static final int doodle_brush_size_seenar=0x7f060163;
		public static final int doodle_ico_brush_size=0x7f060164;
		public static final int doodle_layout=0x7f0601ea;
		public static final int doodle_swatches_checked=0x7f060166;
		public static final int doodle_swatches_gv_id=0x7f060165;
		public static final int doodle_swatches_normal=0x7f060167;
		public static final int doodle_topnav_doodle=0x7f060162;
		public static final int doodle_topnav_group=0x7f060160;
		public static final int doodle_topnav_wirte=0x7f060161;
		public static final int doodleview=0x7f0601ec;
		public static final int down_pic=0x7f06020b;
		public static final int ed_pic_05=0x7f06020a;
		public static final int editTips=0x7f06025f;
		public static final int editTipsPanel=0x7f06025e;
		public static final int edit_contact_main=0x7f060260;
		public static final int edit_data_btn=0x7f060033;
		public static final int eg_pic=0x7f060211;
		public static final int enter_delete=0x7f060016;
		public static final int enter_delete_1=0x7f060029;
		public static final int enter_delete_2=0x7f06002b;
		public static final int enter_delete_3=0x7f06002d;
		public static final int enter_delete_password=0x7f06001e;
		public static final int enter_delete_two=0x7f06001b;
		public static final int enter_login_id=0x7f06001a;
		public static final int enter_password=0x7f06001d;
		public static final int et_enter_pho_number=0x7f060042;
		public static final int et_new_pas=0x7f06003c;
		public static final int et_nickname=0x7f06002a;
		public static final int et_password=0x7f06002c;
		public static final int et_phone_number=0x7f060028;
		public static final int failure=0x7f0602cf;
		public static final int fingerShowView=0x7f0601e8;
		public static final int fingerView=0x7f0601e9;
		public static final int finger_layout=0x7f0601e7;
		public static final int fl_inner=0x7f0602b0;
		public static final int flingRemove=0x7f06017c;
		public static final int flip=0x7f060008;
		public static final int frame_layout=0x7f06021b;
		public static final int frameyout1=0x7f0602b6;
		public static final int friend_addition_head_button_cancel_all=0x7f06005c;
		public static final int friend_addition_head_button_choose_all=0x7f06005d;
		public static final int friend_alphaView=0x7f06008f;
		public static final int friend_black_list_notic_no_found_any_data_layout=0x7f0600ac;
		public static final int friend_black_listview_total_layout=0x7f060115;
		public static final int friend_btn_add_to_black_friend=0x7f060098;
		public static final int friend_btn_delete_friend=0x7f060097;
		public static final int friend_check_answer_btn=0x7f060114;
		public static final int friend_check_answer_text=0x7f060113;
		public static final int friend_check_question_text=0x7f060112;
		public static final int friend_choose_or_cancel_all_friend=0x7f06005b;
		public static final int friend_customer_black_dialog_img=0x7f0600c1;
		public static final int friend_customer_black_dialog_text_1=0x7f0600c2;
		public static final int friend_customer_black_dialog_text_2=0x7f0600c3;
		public static final int friend_customer_black_dialog_text_3=0x7f0600c4;
		public static final int friend_customer_blcak_dialog_layout=0x7f0600f2;
		public static final int friend_into_space_btn=0x7f0600e3;
		public static final int friend_listView=0x7f060082;
		public static final int friend_list_add_black_friend_listview=0x7f0600a5;
		public static final int friend_list_add_black_friend_title=0x7f0600a6;
		public static final int friend_list_add_black_friend_title_frame=0x7f0600a4;
		public static final int friend_list_add_black_friend_title_go_back_button=0x7f0600a7;
		public static final int friend_list_add_black_friend_title_text=0x7f0600a8;
		public static final int friend_list_add_friend_item_btn_add=0x7f06007f;
		public static final int friend_list_add_friend_item_cancel_black_button=0x7f06007e;
		public static final int friend_list_add_friend_item_cancel_black_button_layout=0x7f06007d;
		public static final int friend_list_add_friend_item_layout=0x7f060079;
		public static final int friend_list_add_friend_item_tv_finish_add=0x7f060080;
		public static final int friend_list_add_friend_item_user_head_image=0x7f06007a;
		public static final int friend_list_add_friend_item_user_id=0x7f06007c;
		public static final int friend_list_add_friend_item_user_name=0x7f06007b;
		public static final int friend_list_add_friend_listview=0x7f060074;
		public static final int friend_list_add_friend_title=0x7f060076;
		public static final int friend_list_add_friend_title_frame=0x7f060075;
		public static final int friend_list_add_friend_title_go_back_button=0x7f060077;
		public static final int friend_list_add_friend_title_text=0x7f060078;
		public static final int friend_list_black_friend_friend_item_no_tag=0x7f0600aa;
		public static final int friend_list_black_friend_friend_operate_tag=0x7f0600ab;
		public static final int friend_list_black_friend_item_cancel_black_button=0x7f0600a1;
		public static final int friend_list_black_friend_item_layout=0x7f06009d;
		public static final int friend_list_black_friend_item_text_finish_add=0x7f0600a2;
		public static final int friend_list_black_friend_item_user_head_image=0x7f06009e;
		public static final int friend_list_black_friend_item_user_id=0x7f0600a0;
		public static final int friend_list_black_friend_item_user_name=0x7f06009f;
		public static final int friend_list_black_friend_listview=0x7f06009c;
	}

    public static final class string {
		public static final int friend_dialog_with_btn_title_notic=2131296418;
		public static final int friend_dialog_with_btn_confirm_note_end_relation=2131296419;
		public static final int friend_dialog_with_btn_confirm_note_end_all_relation=2131296420;
		public static final int friend_dialog_with_btn_confirm_note_add_black=2131296421;
		public static final int friend_dialog_with_btn_confirm_note_add_all_black=2131296422;
		public static final int friend_dialog_with_btn_yes_end_relation=2131296423;
		public static final int friend_dialog_with_btn_yes_end_all_relation=2131296424;
		public static final int friend_dialog_with_btn_think_again_end_relation=2131296425;
		public static final int friend_black_dialog_delete_friend_success=2131296426;
		public static final int friend_black_dialog_delete_friend_fail=2131296427;
		public static final int friend_black_dialog_add_success=2131296428;
		public static final int friend_black_dialog_add_fail=2131296429;
		public static final int friend_black_dialog_delete_success=2131296430;
		public static final int friend_black_dialog_delete_fail=2131296431;
		public static final int friend_dialog_congratulate_add_friend_success=2131296432;
		public static final int friend_dialog_notic_add_friend_fail=2131296433;
		public static final int friend_dialog_pull_out_from_black_list=2131296434;
		public static final int friend_cancel_black_list_button_text=2131296435;
		public static final int friend_black_list_begin_search_button_text=2131296436;
		public static final int friend_list_show_next_page_bar_content_text=2131296437;
		public static final int friend_list_show_next_page_bar_last_content_text=2131296438;
		public static final int friend_list_notic_no_found_any_data_text=2131296439;
		public static final int friend_descr_image=2131296440;
		
		public static final int friend_search_frame_search_short_name_and_id=2131296411;
		public static final int friend_search_frame_add_to_black_short_name_or_id=2131296412;
		public static final int friend_verify_request_note=2131296413;
		public static final int friend_verify_send_request=2131296414;
		public static final int friend_verify_note_answer_question=2131296415;
		public static final int friend_verify_answer_question=2131296416;
		public static final int friend_verifyr_question=2131296417;
		public static final int friend_head_add_friend=2131296402;
		public static final int friend_head_verify_friend=2131296403;
		public static final int friend_head_all_friend=2131296401;
		public static final int friend_head_add_black_list=2131296405;
		public static final int friend_head_black_list=2131296404;
		public static final int friend_additional_bottom_delete_friend=2131296407;
		public static final int friend_additional_bottom_pull_into_black_list=2131296408;
		public static final int friend_additional_head_choose_all=2131296406;
		public static final int friend_confrim=2131296409;
		public static final int friend_cancel=2131296410;
		public static final int friend_paper_into_space_text=2131296444;
		public static final int friend_paper_add_friend_btn_text=2131296445;
		public static final int friend_paper_send_message_btn_text=2131296446;
		public static final int friend_paper_user_sign_text=2131296447;
		public static final int friend_paper_more_dialog_title_text=2131296448;
		public static final int friend_paper_more_dialog_note_name_text=2131296449;
		public static final int friend_paper_more_dialog_shield_text=2131296450;
		public static final int friend_paper_more_dialog_add_black_text=2131296451;
		public static final int friend_paper_more_dialog_delete_friend_text=2131296452;
		
		public static final int friend_list_load_friend_progress_text=2131296489;
		public static final int friend_list_load_friend_progress_refresh_text=2131296491;
		public static final int friend_paper_default_sign_text=2131296492;
		public static final int friend_list_up_load_friend_progress_text=2131296490;
		public static final int friend_list_no_black_content_text=2131296488;
		public static final int friend_list_no_friend_refresh_btn=2131296487;
		public static final int friend_list_no_friend_content_text=2131296486;
		public static final int friend_no_vist_space=2131296485;
		public static final int friend_no_vist_space_no_exploer=2131296484;
		public static final int friend_searching_data=2131296483;
		public static final int friend_is_handling_data=2131296482;
		public static final int friend_downdload_data=2131296481;
		public static final int friend_checking_note_text=2131296493;
		
		public static final int friend_send_message_text=2131296473;
		public static final int friend_send_message_add_text=2131296474;
		public static final int friend_send_message_finish_add_text=2131296475;
		public static final int friend_send_message_move_out_text=2131296476;
		public static final int friend_dialog_with_btn_confirm_note_add_friend=2131296477;
		public static final int friend_dialog_with_btn_confirm_note_delete_black=2131296478;
		public static final int friend_dialog_with_btn_yes_delete_black=2131296479;
		
		public static final int friend_group_talk_choose_friend=2131296512;
		public static final int friend_make_group_choose_friend=2131296511;
		public static final int friend_invite_group_member=2131296513;
		
		public static final int gtoups_head_text_my_groups=2131296515;
		public static final int groups_head_text_groups_talk=2131296514;
		public static final int groups_btn_text_create=2131296517;
		public static final int groups_btn_text_hot_recommend=2131296516;
		public static final int groups_title_text_search_groups=2131296518;
		public static final int groups_hit_text_noting_search=2131296519;
		public static final int groups_text_ask_join_group=2131296522;
		public static final int groups_text_groups_proclamation=2131296520;
		public static final int groups_text_see_all_people=2131296521;
		public static final int groups_text_message_tips=2131296523;
		public static final int groups_text_quit_group=2131296524;
		public static final int groups_text_disband_group=2131296525;
		public static final int groups_text_join_purview=2131296526;
		public static final int groups_text_receive_and_tips=2131296527;
		public static final int groups_text_every_body_come=2131296528;
		public static final int groups_text_group_messages_center=2131296529;
		public static final int groups_text_manage_group_member=2131296530;
		public static final int groups_text_host_group=2131296531;
		public static final int groups_text_group_name=2131296532;
		public static final int groups_text_use_solrano_message_friends=2131296533;
		public static final int groups_text_my_friend_no_use_solrano_message=2131296534;
		public static final int groups_text_tips_no_use_solrano_message=2131296535;
		public static final int groups_text_establish=2131296536;
		public static final int groups_text_add_friend=2131296537;		
		public static final int message_text_new_message=2131296538;
		public static final int message_text_new_group_message=2131296539;
		public static final int groups_text_mange_group_member=2131296540;
		public static final int groups_text_ask_new_member=2131296541;
		public static final int groups_text_join_everyday=2131296542;
		public static final int groups_text_need_verification=2131296543;
		public static final int groups_text_not_allowed=2131296544;
		public static final int groups_text_accept_and_tips=2131296545;
		public static final int groups_text_just_show_number=2131296546;
		public static final int groups_text_shield_messages=2131296547;
		public static final int groups_text_invite=2131296548;
		public static final int groups_text_clean_tips=2131296549;
		public static final int groups_text_groups_message_tips_center=2131296550;
		public static final int groups_text_refuse=2131296551;
		public static final int groups_text_apply=2131296552;
		public static final int groups_text_modify_announcement=2131296553;
		public static final int groups_text_invite_join_label=2131296554;
		public static final int groups_text_apply_join_hit=2131296555;
		public static final int groups_text_invite_join_hit=2131296556;
		public static final int groups_text_group_notice_hit=2131296557;
		public static final int groups_text_empty_label=2131296558;
		public static final int groups_text_group_notice_label=2131296559;
		public static final int groups_text_send_request_failure_label=2131296560;
		public static final int groups_text_group_user_count_label=2131296561;
		public static final int groups_text_permission_set_label=2131296562;
		public static final int groups_text_group_chat_set_label=2131296563;
		public static final int groups_text_modify_groupchat_failure_label=2131296564;
		public static final int groups_text_modify_grouppermission_failure_label=2131296565;
		public static final int groups_text_all_group_member_label=2131296566;
		public static final int groups_text_no_hot_group_label=2131296567;
		public static final int groups_text_no_group_label=2131296568;
		public static final int groups_text_hot_group_label=2131296569;
		public static final int groups_text_search_group_label=2131296570;
		public static final int groups_text_no_group_tips_label=2131296571;
		public static final int groups_text_add_group_label=2131296572;
		public static final int groups_text_request_join_group_label=2131296573;
		public static final int groups_text_quit_group_label=2131296574;
		public static final int groups_text_no_group_notice_label=2131296575;
		public static final int groups_text_input_group_name_hit=2131296576;
		public static final int groups_text_group_name_default_label=2131296577;
		public static final int groups_text_group_name_default_label_1=2131296578;
		public static final int groups_text_group_name_empty_label=2131296579;
		public static final int groups_text_modify_group_name_label=2131296580;
		public static final int groups_text_group_card_label=2131296581;
		public static final int groups_text_max_group_label=2131296582;
		public static final int groups_text_search_group_hint=2131296583;
		public static final int groups_text_del_group_success_label=2131296584;
		public static final int groups_text_del_group_failure_label=2131296585;
		public static final int groups_text_quit_group_success_label=2131296586;
		public static final int groups_text_quit_group_failure_label=2131296587;
		public static final int message_text_del_group_label=2131296588;
		public static final int message_text_quit_group_label=2131296589;
		public static final int message_text_modify_group_icon_failure_label=2131296590;
		public static final int groups_text_request_failure_label=2131296591;
		public static final int groups_text_empty_notice_label=2131296592;
		public static final int groups_text_cannot_create_group_label=2131296593;
		public static final int groups_text_no_group_mem_label=2131296594;
		public static final int groups_text_chooose_group_mem_label=2131296595;
		public static final int groups_text_ask_delete_label=2131296596;
		public static final int groups_text_delete_mem_failure_label=2131296597;
		public static final int groups_text_request_join_failure_label=2131296598;
		public static final int groups_text_add_more_group_label=2131296599;
		public static final int groups_text_join_label=2131296600;
		public static final int groups_text_send_invite_message_label=2131296601;
		public static final int groups_text_used_tips_label=2131296602;
		public static final int groups_text_goto_group_label=2131296603;
		public static final int groups_text_load_finish_label=2131296604;
		public static final int groups_text_refresh_finish_label=2131296605;
		public static final int groups_text_load_data_failure_label=2131296606;
		
		public static final int message_default=2131296607;
		public static final int message_head_title_label=2131296610;
		public static final int message_list_label=2131296608;
		public static final int message_back_label=2131296609;
		public static final int message_canncel_label=2131296611;
		public static final int message_ok_label=2131296612;
		public static final int message_create_new_message_description=2131296613;
		public static final int message_search_hit=2131296614;
		public static final int message_select_all=2131296615;
		public static final int message_delete_all=2131296616;
		public static final int message_delete_text=2131296617;
		public static final int message_search_all=2131296619;
		public static final int message_mark_read=2131296621;
		public static final int message_mark_top=2131296622;
		public static final int message_clear_input=2131296623;
		public static final int message_add_user_label=2131296626;
		public static final int message_edit_label=2131296627;
		public static final int message_add_new_user_label=2131296628;
		public static final int message_add_new_user_tips=2131296629;
		public static final int message_input_hint=2131296630;
		public static final int message_input_pass_hint=2131296631;
		public static final int message_add_label=2131296632;
		public static final int message_photo_decription=2131296625;
		public static final int message_receive_label=2131296634;
		public static final int message_send_hint=2131296635;
		public static final int message_send_label=2131296636;
		public static final int message_press_talk_label=2131296637;
		public static final int message_sending_label=2131296638;
		public static final int message_send_failure_label=2131296639;
		public static final int message_send_success_label=2131296640;
		public static final int message_send_status_label_1=2131296642;
		public static final int message_send_status_label_2=2131296641;
		public static final int message_add_unreceive_label=2131296644;
		public static final int message_remove_unreceive_label=2131296646;
		public static final int message_delete_user_tips_label=2131296647;
		public static final int message_delete_session_success_label=2131296648;
		public static final int message_delete_session_failure_label=2131296649;
		public static final int message_delete_user_tips_success_label=2131296650;
		public static final int message_delete_user_tips_failure_label=2131296651;
		public static final int message_have_unchoose_session_label=2131296652;
		public static final int message_have_unchoose_account_label=2131296653;
		public static final int message_delete_yes_label=2131296654;
		public static final int message_delete_no_label=2131296655;
		public static final int message_delete_label_1=2131296658;
		public static final int message_delete_label_2=2131296659;
		public static final int message_delete_label_3=2131296660;
		public static final int message_add_black_user_label=2131296661;
		public static final int message_delete_user_1=2131296667;
		public static final int message_delete_user_2=2131296668;
		public static final int message_account_have_exist=2131296669;
		public static final int message_add_account_success=2131296670;
		public static final int message_add_account_failure=2131296671;
		public static final int message_remove_account_success=2131296672;
		public static final int message_remove_account_failure=2131296673;
		public static final int message_paste=2131296674;
		public static final int message_send_self_tips=2131296677;
		public static final int message_password_empty_tips=2131296679;
		public static final int message_password_short_tips=2131296680;
		public static final int message_save_draft_tips=2131296681;
		public static final int message_system_quit=2131296683;
		public static final int message_quit_system_tips=2131296684;
		public static final int message_accept_tips=2131296685;
		public static final int message_accept=2131296686;
		public static final int message_refuse=2131296687;
		public static final int message_send_request=2131296688;
		public static final int message_add_friend_success=2131296689;
		public static final int message_see_group_chat_status=2131296693;
		public static final int message_no_unreceive_users=2131296694;
		public static final int message_cache_size=2131296695;
		public static final int message_resend_label=2131296692;
		public static final int message_colse_push_message_tips=2131296696;
		public static final int message_open_push_message_tips=2131296697;
		public static final int message_close_auto_night_mode_tips=2131296698;
		public static final int message_clear_finish_tips=2131296699;
		public static final int message_latest_version_tips=2131296700;
		public static final int message_chcek_version_failure_tips=2131296701;
		public static final int message_paste_tips=2131296702;
		public static final int message_group_send_label=2131296706;
		public static final int message_to_hit=2131296707;
		public static final int message_contact_input_error=2131296708;
		public static final int message_add_friend_tips=2131296709;
		public static final int message_alread_agree_tips=2131296710;
		public static final int message_pick_photo_label=2131296736;
		public static final int message_face_label=2131296711;
		public static final int message_pcik_photo_label=2131296712;
		public static final int message_take_photo_label=2131296713;
		public static final int message_take_video_label=2131296714;
		public static final int message_doodle_label=2131296716;
		public static final int message_festival_label=2131296717;
		public static final int message_gif_label=2131296718;
		public static final int message_record_unsend_label=2131296721;
		public static final int message_record_send_label=2131296720;
		public static final int message_record_canncel_label=2131296722;
		public static final int message_process_more_label=2131296726;
		public static final int message_look_wap_message_label=2131296727;
		public static final int message_clear_message_label=2131296728;
		public static final int message_clear_message_tips_label=2131296729;
		public static final int message_clear_message_group_chat_tips_label=2131296730;
		public static final int message_record_too_short_label=2131296734;
		public static final int message_record_failure_label=2131296735;
		public static final int message_file_choose_label=2131296738;
		public static final int message_install_file_manager_label=2131296739;
		public static final int message_resend_failure_label=2131296737;
		public static final int message_have_received_label=2131296742;
		public static final int message_downLoad_failure_label=2131296743;
		public static final int message_downLoading_label=2131296744;
		public static final int message_downLoadpause_label=2131296745;
		public static final int message_receive_file_error_label=2131296746;
		public static final int message_edit_msg_label=2131296771;
		public static final int message_delete_local_file_label=2131296770;
		public static final int message_modify_add_black_label=2131296769;
		public static final int message_modify_tips_label=2131296768;
		public static final int message_modify_receive_notips_label=2131296767;
		public static final int message_modify_failure_label=2131296766;
		public static final int message_refuse_label=2131296764;
		public static final int message_add_black_failure_label=2131296765;		
		public static final int message_group_send_num_str=2131296763;
		public static final int message_clear_chat_success=2131296762;
		public static final int message_string_see_zhuangtai=2131296760;
		public static final int message_change_account_label=2131296772;
		public static final int message_network_error=2131296759;
		
		public static final int chat_room_text_permit_talk=2131296808;
		public static final int chat_room_text_ban_talk=2131296809;
		public static final int chat_room_text_delete_messages=2131296810;
		public static final int chat_room_text_see_information=2131296811;
		public static final int chat_room_text_label=2131296812;
		public static final int chat_room_text_no_room_label=2131296813;
		public static final int chat_room_text_on_line_label=2131296814;
		public static final int chat_room_text_empty_on_line_label=2131296815;
		public static final int chat_room_text_quit_chat_room_label=2131296817;
		public static final int chat_room_text_join_chat_room_label=2131296816;
		public static final int chat_room_text_join_chat_room_failure_label=2131296818;
		public static final int chat_room_allow_send_msg_label=2131296821;
		public static final int chat_room_stop_send_msg_label=2131296822;
		public static final int chat_room_delete_msg_label=2131296823;
		public static final int chat_room_jion_error_label=2131296824;
		public static final int chat_room_admin_label=2131296825;
		public static final int chat_room_send_failure_label=2131296826;
		public static final int chat_room_file_not_exist_label=2131296827;
		public static final int chat_room_look_online_detail_label=2131296828;
		public static final int chat_room_delete_local_file_label=2131296829;
		public static final int chat_room_ask_delete_local_file_label=2131296830;
		public static final int chat_room_delete_local_file_success_label=2131296831;
		public static final int chat_room_text_controller=2131296807;
		public static final int chat_room_text_quit_label=2131296820;
		
		public static final int change_date=2131296336;
		public static final int solrano_login_text_login_soon=2131296368;
		public static final int login_validation_fail=2131296329;
		public static final int login_validation_exist=2131296330;
		public static final int login_validation_exception=2131296328;
		public static final int solrano_login_text_signature=2131296312;
		public static final int solrano_login_date_hint= 2131296314;
		public static final int leuxn_login_hint_signature=2131296358;
		public static final int solrano_login_nickname=2131296359;
		public static final int	leuxn_login_find_account_banck=2131296357;
		public static final int solrano_login_text_hint_binbing=2131296355;
		public static final int solrano_login_text_hint_password=2131296356;
		public static final int solrano_login_text_cancel=2131296339;
		public static final int solrano_login_chose_from_camera=2131296360;
		public static final int solrano_login_chose_from_gallery=2131296361;
		public static final int solrano_login_title_text_use_login=2131296354;
		public static final int login_write_username=2131296317;
		public static final int login_write_password=2131296318;
		public static final int login_exception=2131296319;
		public static final int hint_phone_number=2131296301;
		public static final int hint_nickname=2131296302;
		public static final int hint_use_id=2131296275;
		public static final int hint_ps=2131296279;
		public static final int hint_password=2131296289;
		public static final int message_tips_label=2131296345;
		public static final int message_button_left=2131296347;
		public static final int message_button_right=2131296348;
		public static final int message_content=2131296346;
		public static final int input_your_nick=2131296365;
		public static final int happy_baby=2131296378;
		public static final int hint_01=2131296373;
		
		public static final int message_time_tips=2131296472;
		public static final int message_end_time_tips=2131296471;
		public static final int message_begin_time_tips=2131296470;
		public static final int message_allday_tips=2131296469;
		public static final int message_receiveNew_shake_tips=2131296468;
		public static final int message_receiveNew_voice_tips=2131296467;
		public static final int message_receiveNew_tips=2131296466;
		public static final int forhead=2131296388;
		public static final int chosed=2131296384;
		public static final int delete_pic=2131296383;
		public static final int from_photos=2131296382;
		public static final int chose_photos=2131296374;
		public static final int error=2131296270;
		public static final int cant_copy=2131296705;
		public static final int hello_world=2131296264;
		public static final int hello=2131296265;
		public static final int button=2131296267;
		public static final int filenotexsit=2131296271;
		public static final int filename=2131296266;
		public static final int forget_ps=2131296274;
		public static final int loadingbar=2131296774;
		public static final int main_tab_message=2131296775;
		public static final int main_tab_friend=2131296776;
		public static final int main_tab_my=2131296777;
		public static final int menu_item_clear_memory_cache=2131296778;
		public static final int menu_item_clear_disc_cache=2131296779;
		public static final int menu_item_pause_on_scroll=2131296780;
		public static final int menu_item_pause_on_fling=2131296781;
		public static final int id_05=2131296310;
		public static final int id_name_03=2131296309;
		public static final int link_tiaokuan=2131296307;
		public static final int mark_right=2131296306;
		public static final int mark_lefe=2131296305;
		public static final int cannot_connect_camera=2131296757;
		public static final int camera_error_title=2131296756;
		public static final int get_a_code=2131296286;
		public static final int hint_enter_code=2131296294;
		public static final int chose_location=2131296795;
		public static final int doodle_topsnav_text_wirte=2131296792;
		public static final int doodle_topsnav_text_doodle=2131296791;
		public static final int doodle_send_text=2131296790;
		public static final int doodle_checked=2131296793;
		public static final int delete_friend=2131296786;
		public static final int details_ok=2131296755;
		public static final int gongxi=2131296290;
		public static final int btn_select_all=2131296785;

		public static final int friend_update_fail=2131296510;
		public static final int friend_no_search_user_info=2131296509;
		public static final int friend_no_sdcard_note=2131296508;
		public static final int friend_update_version_no_network=2131296507;
		public static final int friend_update_version_dialog_negative_btn_text=2131296506;
		public static final int friend_paper_newest_version=2131296503;
		
		public static final int friend_update_version_dialog_positive_btn_text=2131296505;
		public static final int friend_update_version_dialog_tilte=2131296504;
		public static final int friend_out_max_receivers_tip_text=2131296502;
		public static final int friend_paper_gallery_note_text=2131296501;
		public static final int friend_paper_photo_num_default_text=2131296500;
		public static final int friend_choose_friend_text=2131296499;
		public static final int friend_no_change_text=2131296498;
		public static final int friend_empty_text=2131296497;
		public static final int message_user_is_black_tips = 2131296690;
		public static final int message_user_is_unreceive_tips = 2131296691;
		public static final int message_unreceive = 2131296624;
		public static final int message_write_new_message = 2131296620;
		public static final int message_update_install_error = 2131296657;
		public static final int message_unreceive_list_label = 2131296643;
		public static final int message_unreceive_search_hit = 2131296645;
		public static final int message_unreceive_yes_label = 2131296656;
	
		public static final int message_undownLoad_label = 2131296741;
		public static final int message_unreceive_failure_label = 2131296666;
		public static final int message_unreceive_label_1 = 2131296662;
		public static final int message_unreceive_label_2 = 2131296663;
		public static final int message_unreceive_label_3 = 2131296664;
		public static final int message_unreceive_success_label = 2131296665;
		public static final int message_upload_file_label = 2131296715;
		public static final int message_upload_map_label = 2131296740;
		public static final int message_upload_process_label = 2131296731;
		public static final int not_enough_space = 2131296749;
		public static final int serach_nicheng_id = 2131296783;
		public static final int message_try_press_agin_quit = 2131296682;
		public static final int message_user_id_empty = 2131296675;
		public static final int message_user_not_exist = 2131296676;
		public static final int message_user_name_empty_tips = 2131296678;
		public static final int message_user_delete_all = 2131296618;
		public static final int message_version_date = 2131296773;
		public static final int message_voice_label = 2131296719;
		public static final int message_write_label = 2131296633;
		public static final int new_message_text = 2131296465;
		public static final int phone_ace_text_get_lebi = 2131296832;
		public static final int phone_ace_text_play_game = 2131296833;
		public static final int preparing_sd = 2131296750;
		
		public static final int press_to_record = 2131296758;
		public static final int pull_to_refresh_refreshing_label = 2131296258;
		public static final int pull_to_refresh_release_label = 2131296257;
		public static final int pull_to_refresh_pull_label = 2131296256;	
		public static final int pull_to_refresh_from_bottom_release_label = 2131296260;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131296261;
		public static final int pull_to_refresh_from_bottom_pull_label = 2131296259;
		public static final int photos_loading_now = 2131296392;
		public static final int photos_chose_finish_yes = 2131296379;
		public static final int post_bt_use_text = 2131296733;
		public static final int post_bt_cencel_text = 2131296732;
		public static final int preference_key_iat_rate = 2131296803;
		public static final int preference_default_iat_rate = 2131296804;
		public static final int preference_default_iat_engine = 2131296798;
		public static final int preference_default_poi_city = 2131296801;
		public static final int preference_default_poi_province = 2131296799;
		public static final int public_text_resend = 2131296761;
		public static final int public_text_pull_refresh = 2131296805;
		public static final int public_text_no_network = 2131296806;
		public static final int preference_key_iat_engine = 2131296797;
		public static final int preference_key_poi_city = 2131296802;
		public static final int preference_key_poi_province = 2131296800;
		public static final int num_2 = 2131296376;
		public static final int network_unvaliable_label = 2131296819;
		public static final int my_photos = 2131296372;
		public static final int no_login_info = 2131296362;
		public static final int no_nick = 2131296363;
		public static final int no_sign = 2131296364;
		public static final int no_storage = 2131296748;
		public static final int mineinfo_upload_headimg = 2131296494;
		public static final int mine_ace_text_lexbi_num = 2131296834;
		public static final int mine_paper_change_sign_name = 2131296480;
		public static final int mine_paper_change_sign_name_title_text = 2131296442;
		public static final int mine_paper_change_note_name_title_text = 2131296443;
		public static final int mine_paper_space_text = 2131296441;
		public static final int mine_paper_upload_dialog_from_camera_text = 2131296454;
		public static final int mine_paper_upload_dialog_from_gallery_text = 2131296455;
		public static final int mine_paper_upload_dialog_title_text = 2131296453;
		public static final int mine_set_feedback = 2131296495;
		public static final int mine_set_hint_text = 2131296496;
		public static final int mine_set_about_us_text = 2131296462;
		public static final int mine_set_clear_cash_text = 2131296458;
		public static final int mine_set_clear_ok_text = 2131296463;
		public static final int mine_set_communication_text = 2131296461;
		public static final int mine_set_message_send_text = 2131296456;
		public static final int mine_set_message_time_tips = 2131296457;
		public static final int mine_set_notice_text = 2131296460;
		public static final int mine_set_titel_text = 2131296464;
		public static final int mine_set_version_update_text = 2131296459;
		public static final int remember_password = 2131296276;
		public static final int recommend_title_text = 2131296796;
		public static final int show_password = 2131296277;
		public static final int spaceIsLow_content = 2131296752;
		public static final int password_03 = 2131296311;
		public static final int ok = 2131296315;
		public static final int tel_num_02 = 2131296308;
		public static final int text_tiaokuan = 2131296304;
		public static final int text_zhuce = 2131296303;
		public static final int photos_number = 2131296375;
		public static final int search_nicheng_and_id = 2131296789;
		public static final int register_write_service = 2131296327;
		public static final int register_write_password = 2131296326;
		public static final int register_write_nicklen = 2131296325;
		public static final int register_write_nick = 2131296324;
		public static final int register_write_phone_orid = 2131296323;
		public static final int register_write_phonelen = 2131296322;
		public static final int register_write_phone = 2131296321;
		public static final int register_exception = 2131296320;
		public static final int register_success = 2131296335;
		public static final int tips_login_sel_user_pre = 2131296369;
		public static final int tips_login_sel_user_end = 2131296370;
		public static final int tips_login_sel_user = 2131296371;
		public static final int up_pic = 2131296380;
		public static final int up_wrrong = 2131296386;
		public static final int use_camera = 2131296381;
		public static final int use_name = 2131296285;
		public static final int use_otherway_login = 2131296281;
		public static final int tel_number = 2131296704;
		public static final int take_video = 2131296723;
		public static final int take_video_album = 2131296724;
		public static final int take_video_cancel = 2131296725;
		public static final int tips_asking_text = 2131296389;
		public static final int tips_btn_text_no = 2131296391;
		public static final int tips_btn_text_yes = 2131296390;
		public static final int tishi = 2131296377;
		public static final int tx_login = 2131296280;
		public static final int tx_logining = 2131296313;
		
		public static final int video_file_name_format = 2131296754;
		public static final int video_reach_size_limit = 2131296753;
		public static final int tips_about_code = 2131296298;
		public static final int tips_code = 2131296291;
		public static final int tips_code2 = 2131296292;
		public static final int tips_code_right = 2131296299;
		public static final int tips_code_sendfail = 2131296293;
		public static final int tips_getcode_again = 2131296300;
		public static final int tips_login_failure = 2131296273;
		public static final int modify_nick_success = 2131296366;
		public static final int modify_sign_success = 2131296367;
		public static final int next = 2131296296;
		public static final int success = 2131296269;
		public static final int sdcarderror = 2131296268;
		public static final int tips = 2131296297;
		public static final int wait = 2131296747;
		public static final int your_pho_number = 2131296287;
		public static final int your_register_date = 2131296337;
		public static final int welcome = 2131296338;
		public static final int title_findpwd = 2131296340;
		public static final int title_newpwd = 2131296341;
		public static final int title_checkcode = 2131296342;
		public static final int title_service = 2131296343;
		public static final int title_register = 2131296344;
		public static final int title_select_account = 2131296349;
		public static final int title_modify_nick = 2131296350;
		public static final int title_modify_sign = 2131296351;
		public static final int title_bind_phone = 2131296352;
		public static final int title_modify_userinfo = 2131296353;
		public static final int tv_qq = 2131296282;
		public static final int tv_qq_weibo = 2131296283;
		public static final int tv_sign_up = 2131296278;
		public static final int tv_title = 2131296316;
		public static final int tv_weibo = 2131296284;
		public static final int waitfor_logging = 2131296331;
		public static final int waitfor_send_code = 2131296333;
		public static final int waitfor_upload_face = 2131296332;
		public static final int yes = 2131296288;

		public static final int umeng_common_network_break_alert = 2131296399;

		public static final int umeng_common_download_failed = 2131296400;

		public static final int umeng_common_download_notification_prefix = 2131296398;

		public static final int umeng_common_action_cancel = 2131296397;

		public static final int umeng_common_action_continue = 2131296396;

		public static final int umeng_common_action_pause = 2131296395;

		public static final int umeng_common_info_interrupt = 2131296394;

		public static final int umeng_common_action_info_exist = 2131296393;
    }

	public static final class style{
		public static final int AppBaseTheme = 0x7f0a0000;

		/** Application theme. */
		public static final int AppTheme = 0x7f0a0001;

		public static final int concealTitle = 0x7f0a005e;
		
		public static final int Theme_CustomDialog = 0x7f0a0003;
		
		  /** 
	         * 自定义对话框风格 
	         */ 
	        public static final int dialog = 0x7f0a0002; 
	        
	        
	        public static final int normal_lly_style = 0x7f0a0004;

	        public static final int view_style = 0x7f0a0005;

	        public static final int edit_text_style = 0x7f0a0006;

	        public static final int edit_text_ico_right_delete_front = 0x7f0a0007;

	        public static final int long_bt_style = 0x7f0a0008;

	        public static final int login_ico_delete_user_remember = 0x7f0a0009;

	        public static final int login_user_name = 0x7f0a000a;

	        public static final int check_box_style = 0x7f0a000b;

	        public static final int normal_text_style = 0x7f0a000c;

	        public static final int message_title_text_style = 0x7f0a000d;

	        public static final int normal_list_veiw_style = 0x7f0a000e;

	        public static final int login_registerover_btn_style = 0x7f0a000f;

	        public static final int login_special_color_text_style = 0x7f0a0010;

	        public static final int login_use_agreement_text_style = 0x7f0a0011;

	        public static final int solrano_login_login_btn_style = 0x7f0a0012;

	        public static final int solrano_login_date_layout_style = 0x7f0a0013;

	        public static final int solrano_login_date_title_style = 0x7f0a0014;

	        public static final int login_use_other_way_btn_style = 0x7f0a0015;

	        public static final int ProgressBar_orange = 0x7f0a0017;
			
			public static final int text = 0x7f0a0016;
	       
			public static final int ProgressBar_green = 0x7f0a0018;

			public static final int tps_item_btn_style = 0x7f0a0019;

	        public static final int loading_dialog = 0x7f0a001a;

	        public static final int loading_style = 0x7f0a001b;
			
			public static final int friend_basic_style_1 = 0x7f0a001c;

			public static final int friend_basic_style_2 = 0x7f0a001d;

			public static final int friend_all_head_layout_style = 0x7f0a001e;

			public static final int friend_addition_head_layout_style = 0x7f0a001f;

			public static final int friend_addition_head_button_cancel_style = 0x7f0a0020;

			public static final int friend_addition_head_button_choose_all_style = 0x7f0a0021;

			public static final int friend_list_search_frame_line_style = 0x7f0a0022;

			public static final int friend_list_search_frame_rela_style = 0x7f0a0023;
			
			public static final int friend_list_search_with_button_frame_rela_style = 0x7f0a0024;

			public static final int friend_list_search_edit_text_style = 0x7f0a0025;

			public static final int friend_list_search_with_button_edit_text_style = 0x7f0a0026;

			public static final int friend_list_search_black_with_button_edit_text_style = 0x7f0a0027;

			public static final int friend_list_cancel_search_button_style = 0x7f0a0028;

			public static final int friend_list_cancel_button_style = 0x7f0a0029;

			public static final int friend_list_ok_button_style = 0x7f0a002a;

			public static final int friend_list_search_local_friend_cancel_button_style = 0x7f0a002b;

			public static final int friend_list_letter_and_listview_style = 0x7f0a002c;

			public static final int friend_list_letter_layout_style = 0x7f0a002d;

			public static final int friend_list_bottom_style = 0x7f0a002e;

			public static final int friend_list_bottom_delete_friend_button_style = 0x7f0a002f;

			public static final int friend_list_bottom_division_line_style = 0x7f0a0030;

			public static final int friend_list_bottom_add_to_black_button_style = 0x7f0a0031;

			public static final int friend_list_item_letter_frame_layout_style = 0x7f0a0032;

			public static final int friend_list_item_letter_frame_style = 0x7f0a0033;

			public static final int friend_list_item_division_line_style = 0x7f0a0034;

			public static final int friend_list_item_division_total_line_style = 0x7f0a0035;

			public static final int friend_list_item_layout_style = 0x7f0a0036;

			public static final int friend_list_item_checkbox_style = 0x7f0a0037;

			public static final int friend_list_item_head_img_style = 0x7f0a0038;

			public static final int friend_list_item_user_name_style = 0x7f0a0039;

			public static final int friend_list_item_user_id_style = 0x7f0a003a;

			public static final int friend_list_item_bottom_black_head_img_style = 0x7f0a003b;

			public static final int friend_list_item_total_bottom_black_letter_img_style = 0x7f0a003c;

			public static final int friend_list_notic_no_found_any_data_style = 0x7f0a003d;

			public static final int friend_list_show_next_page_bar_style = 0x7f0a003f;

			public static final int friend_list_black_friend_item_cancel_black_button_style = 0x7f0a003e;

			public static final int friend_list_add_friend_item_cancel_black_button_style = 0x7f0a0040;

			public static final int friend_list_letter_bar_btn_style = 0x7f0a0041;

			public static final int friend_my_white_dialog_layout_style = 0x7f0a0042;

			public static final int friend_my_black_dialog_layout_style = 0x7f0a0043;

			public static final int friend_customer_dialog_title_text_style = 0x7f0a0044;

			public static final int friend_customer_dialog_content_text_style = 0x7f0a0045;

			public static final int friend_customer_dialog_main_text_style = 0x7f0a0046;

			public static final int friend_customer_dialog_btn_style = 0x7f0a0047;

			public static final int friend_customer_black_dialog_content_text_style = 0x7f0a0048;

			public static final int friend_customer_black_dialog_content_img_style = 0x7f0a0049;
			
			
			//个人空间样式
		    public static final int maine_paper_goto_num_mrg_button_style = 0x7f0a004a;
			
			public static final int mine_paper_title_set_button_style = 0x7f0a004b;

			public static final int mine_paper_edit_user_head_img_style = 0x7f0a004e;

			public static final int mine_paper_user_infor_bg_style = 0x7f0a004c;

			public static final int mine_paper_user_head_img_style = 0x7f0a004d;

			public static final int mine_paper_user_name_style = 0x7f0a004f;

			public static final int mine_paper_user_id_style = 0x7f0a0050;

			public static final int mine_user_sign_text_style = 0x7f0a0051;

			public static final int mine_paper_btn_to_right_style = 0x7f0a0052;

			public static final int mine_paper_notic_photo_num_style = 0x7f0a0053;

			public static final int mine_paper_small_diver_line_style = 0x7f0a0054;

			public static final int mine_paper_gallery_style = 0x7f0a0055;

			public static final int mine_paper_gallery_btn_style = 0x7f0a0056;

			public static final int mine_paper_into_space_layout_style = 0x7f0a0057;

			public static final int mine_paper_space_star_img_style = 0x7f0a0058;

			public static final int mine_paper_space_text_style = 0x7f0a0059;

			public static final int friend_paper_user_infor_bg_style = 0x7f0a005a;

			public static final int friend_into_space_btn_style = 0x7f0a005b;

			public static final int friend_paper_add_friend_btn_style = 0x7f0a005c;

			public static final int friend_paper_bottom_btn_layout_style = 0x7f0a005d;
			
			
			public static final int public_click_layout_style = 0x7f0a0062;

			public static final int groups_text_style_14_style = 0x7f0a005f;

			public static final int groups_text_groups_proclamation_style = 0x7f0a0060;

			public static final int groups_friends_tips_style = 0x7f0a0061;

			public static final int message_send_menu_text_style = 0x7f0a007d;
			
			public static final int groups_radio_style = 0x7f0a0065;

			public static final int groups_layout_empty_style = 0x7f0a0066;
			
			//消息列表界面
			public static final int message_textview_send_neww_message_style = 0x7f0a0064;

			public static final int message_click_send_way_layout_style = 0x7f0a0063;

			public static final int mssage_head_text_style = 0x7f0a0067;

			public static final int mssage_bottom_text_style = 0x7f0a0068;

			public static final int mssage_name_text_style = 0x7f0a0069;

			public static final int mssage_user_text_style = 0x7f0a006a;

			public static final int mssage_num_text_style = 0x7f0a006b;

			public static final int mssage_list_item_style = 0x7f0a006c;

			public static final int mssage_unread_num_text_style = 0x7f0a006d;

			public static final int mssage_user_name_text_style = 0x7f0a006e;

			public static final int mssage_user_id_text_style = 0x7f0a006f;

			public static final int mssage_date_text_style = 0x7f0a0071;

			public static final int mssage_subject_text_style = 0x7f0a0070;

			public static final int mssage_user_1_name_text_style = 0x7f0a0072;
			
			public static final int message_customer_black_dialog_content_text_style = 0x7f0a0074;

			public static final int message_customer_black_dialog_content_img_style = 0x7f0a0073;

			public static final int message_my_black_dialog_layout_style = 0x7f0a0075;

			/** 图片大小 */
			public static final int message_pic_size = 0x7f0a0076;

			/** 头像 */
			public static final int message_photo_style = 0x7f0a0077;

			public static final int message_detail_date_style = 0x7f0a0078;

			public static final int message_detaile_pic_style = 0x7f0a0079;

			public static final int message_record_dialog = 0x7f0a007a;

			public static final int message_video_dialog = 0x7f0a007b;

			public static final int messages_send_ico_lly_style = 0x7f0a007c;

			public static final int message_ico_clik_style = 0x7f0a007e;
			
			public static final int Animation_OnScreenHint = 0x7f0a007f;
			
			public static final int OnScreenHintTextAppearance=  0x7f0a0080;

			public static final int OnScreenHintTextAppearance_Small = 0x7f0a0081;
		    
		    public static final int message_item_send_name_style = 0x7f0a0085;
			
			public static final int messsage_popwindow_anim_style = 0x7f0a0084;

			public static final int tab_rideo_button_style = 0x7f0a0086;

			/** 边框 */
			public static final int line_style = 0x7f0a008a;

			/** 涂鸦 */
			public static final int doodle_pencil_size_seekbar = 0x7f0a0089;

			public static final int MessageTitle = 0x7f0a0087;

			public static final int dig_txt = 0x7f0a0088;

			public static final int message_tips_item_lly_style = 0x7f0a008c;

			public static final int doodle_topnav_radbtn_style = 0x7f0a008b;

			public static final int message_public_search_et_style = 0x7f0a008d;

			public static final int message_public_head_text_style = 0x7f0a008e;

			public static final int message_public_head_button_style = 0x7f0a008f;

			public static final int message_public_line_et_style = 0x7f0a0090;

			public static final int message_public_long_bt_style = 0x7f0a0091;

			public static final int message_public_tops_tip_style = 0x7f0a0092;

			/** 群聊 style */
			public static final int chat_room_broadcast_style = 0x7f0a0093;

			public static final int chat_room_card_head_img_style = 0x7f0a0094;

			public static final int chat_room_bottom_btn_style = 0x7f0a0097;

			public static final int chat_room_btn_layout_style = 0x7f0a0095;

			public static final int chat_room_btn_text_style = 0x7f0a0096;

			public static final int phone_ace_mine_edit_btn_style = 0x7f0a0098;

			public static final int nowlan_dialog_style = 0x7f0a0099;

			public static final int solrano_tips_text_style = 0x7f0a009a;

			public static final int popuStyle = 0x7f0a009b;

			public static final int message_draw_et_style = 0x7f0a0082;

			public static final int message_et_ico_right_style = 0x7f0a0083;
	}

	public static final class styleable{
		/**
	     * Customization attributes for FlowLayout.
	     */
		public static final int[] FlowLayout = { 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
		/** Horizontal spacing between items. */
		public static final int FlowLayout_horizontalSpacing = 0;
		/** Vertical spacing between lines. */
		public static final int FlowLayout_verticalSpacing = 1;
		/**
         * The orientation defines an arrangement of views inside the FlowLayout
         * along either rows or columns.
         */
		public static final int FlowLayout_orientation = 2;
		/** debug draw */
		public static final int FlowLayout_debugDraw = 3;
		/** Per-child layout attributes of FlowLayout. */
		public static final int[] FlowLayout_LayoutParams = { 0x7f010018, 0x7f010019, 0x7f01001a };
		/** Horizontal spacing between this view and its neighbour. */
		public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
		/** Vertical spacing between this view and its neighbour. */
		public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
		/** Position of a new line before this view. */
		public static final int FlowLayout_LayoutParams_layout_newLine = 0;
	
		public static final int[] DragSortListView = { 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
				0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
				0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
				0x7f01002c };
		public static final int DragSortListView_click_remove_id = 0x00000010;
		public static final int DragSortListView_collapsed_height = 0x00000000;
		public static final int DragSortListView_drag_enabled = 0x0000000a;
		public static final int DragSortListView_drag_handle_id = 0x0000000e;
		public static final int DragSortListView_drag_scroll_start = 0x00000001;
		public static final int DragSortListView_drag_start_mode = 0x0000000d;
		public static final int DragSortListView_drop_animation_duration = 0x00000009;
		public static final int DragSortListView_fling_handle_id = 0x0000000f;
		public static final int DragSortListView_float_alpha = 0x00000006;
		public static final int DragSortListView_float_background_color = 0x00000003;
		public static final int DragSortListView_max_drag_scroll_speed = 0x00000002;
		public static final int DragSortListView_remove_animation_duration = 0x00000008;
		public static final int DragSortListView_remove_enabled = 0x0000000c;
		public static final int DragSortListView_remove_mode = 0x00000004;
		public static final int DragSortListView_slide_shuffle_speed = 0x00000007;
		public static final int DragSortListView_sort_enabled = 0x0000000b;
		public static final int DragSortListView_track_drag_sort = 0x00000005;
		public static final int DragSortListView_use_default_controller = 0x00000011;
		
		public static final int[] SlidingMenu = new int[] { 0x7f01002d,
				0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
				0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
				0x7f010038, 0x7f010039, 0x7f01003a };
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_selectorDrawable = 13;

		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013 };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrPullToRefreshDrawable = 7;
		public static final int PullToRefresh_ptrDrawableStart = 8;
		public static final int PullToRefresh_ptrDrawableEnd = 9;
		public static final int PullToRefresh_ptrOverScroll = 10;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;
		public static final int PullToRefresh_ptrAnimationStyle = 13;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
		public static final int PullToRefresh_ptrAdapterViewBackground = 17;
		public static final int PullToRefresh_ptrDrawableTop = 18;
		public static final int PullToRefresh_ptrDrawableBottom = 19;
	}
}
