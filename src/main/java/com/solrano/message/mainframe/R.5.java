package com.solrano.message.mainframe;

public final class R {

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
	
	public static final class string{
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
}
