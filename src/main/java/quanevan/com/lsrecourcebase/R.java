package quanevan.com.lsrecourcebase;

public final class R {
    private R() {}

    public static final class attr {
        public static final int behindOffset = 0x7f040071;
        public static final int behindScrollScale = 0x7f040072;
        public static final int behindWidth = 0x7f040073;
        public static final int fadeDegree = 0x7f0401be;
        public static final int fadeEnabled = 0x7f0401bf;
        public static final int mode = 0x7f040369;
        public static final int selectorDrawable = 0x7f040450;
        public static final int selectorEnabled = 0x7f040451;
        public static final int shadowDrawable = 0x7f040460;
        public static final int shadowWidth = 0x7f040461;
        public static final int touchModeAbove = 0x7f04059b;
        public static final int touchModeBehind = 0x7f04059c;
        public static final int viewAbove = 0x7f0405dc;
        public static final int viewBehind = 0x7f0405dd;

        private attr() {}
    }

    public static final class color {
        public static final int alivc_blue = 0x7f06001b;
        public static final int alivc_color_rate_item = 0x7f06001c;
        public static final int alivc_dialog_error_bg = 0x7f06001d;
        public static final int alivc_dialog_gesture_bg = 0x7f06001e;
        public static final int alivc_gesture_text_color = 0x7f06001f;
        public static final int alivc_green = 0x7f060020;
        public static final int alivc_info_text_duration = 0x7f060021;
        public static final int alivc_orange = 0x7f060022;
        public static final int alivc_red = 0x7f060023;
        public static final int alivc_white = 0x7f060028;
        public static final int app_primary_bg_color = 0x7f06002b;
        public static final int assign_task_divider_color = 0x7f06002c;
        public static final int auxiliary_color = 0x7f06002d;
        public static final int avatar_borderColor = 0x7f06002e;
        public static final int bg_item_production_show_record_time = 0x7f06003a;
        public static final int bg_item_production_show_select = 0x7f06003b;
        public static final int bg_production_show = 0x7f06003c;
        public static final int book_list_title_light_color = 0x7f060052;
        public static final int border_normal_color = 0x7f060053;
        public static final int border_spinner_bg_color = 0x7f060054;
        public static final int border_spinner_color = 0x7f060055;
        public static final int bottom_text_black_color = 0x7f060056;
        public static final int button_bottom_selected_bgColor = 0x7f06006c;
        public static final int button_bottom_unselect_bgColor = 0x7f06006d;
        public static final int button_disable_bgcolor = 0x7f06006e;
        public static final int button_grid_rect_bgColor = 0x7f06006f;
        public static final int button_nagtive_bgColor = 0x7f060072;
        public static final int button_nagtive_textColor = 0x7f060073;
        public static final int button_normal_bgColor = 0x7f060074;
        public static final int button_normal_textColor = 0x7f060075;
        public static final int button_orange_bgColor = 0x7f060076;
        public static final int button_stress_bgColor = 0x7f060078;
        public static final int button_stress_textColor = 0x7f060079;
        public static final int button_top_rect_bgColor = 0x7f06007a;
        public static final int card_button_dividerColor = 0x7f060085;
        public static final int card_cell_stress_text_bgColor = 0x7f060086;
        public static final int card_mask_bgColor = 0x7f060087;
        public static final int card_mask_bgColor_4_black = 0x7f060088;
        public static final int cartoon_live_207_chat_bar = 0x7f06008d;
        public static final int cartoon_live_207_chat_listview_area_bg = 0x7f06008e;
        public static final int cartoon_live_207_chat_message_text_teacher = 0x7f06008f;
        public static final int cartoon_live_207_dialog_text_color = 0x7f060090;
        public static final int cartoon_live_207_leave_text_color = 0x7f060091;
        public static final int cartoon_live_207_onlinelist_top_bg = 0x7f060092;
        public static final int cartoon_live_207_setting_bg_color = 0x7f060093;
        public static final int cartoon_live_207_user_info_dialog_bg = 0x7f060094;
        public static final int cartoon_live_207_whiteboard_textsize_set = 0x7f060095;
        public static final int cartoon_live_btn_disabled_color = 0x7f060096;
        public static final int cartoon_live_btn_enable_color = 0x7f060097;
        public static final int cartoon_live_circle_loaded_color = 0x7f060098;
        public static final int cartoon_live_seek_help_edit_hint_text = 0x7f060099;
        public static final int cartoon_live_seek_help_edit_text_bg = 0x7f06009a;
        public static final int cartoon_live_seek_help_main_panel_bg = 0x7f06009b;
        public static final int cartoon_live_seek_help_text = 0x7f06009c;
        public static final int cartoon_live_seek_help_text_tag = 0x7f06009d;
        public static final int cartoon_live_seek_help_title_bg = 0x7f06009e;
        public static final int cartoon_live_split_line = 0x7f06009f;
        public static final int cartoon_live_stepout_text_color = 0x7f0600a0;
        public static final int cartoon_live_text_color_goldenrod_white = 0x7f0600a1;
        public static final int cartoon_live_text_color_white_purple = 0x7f0600a2;
        public static final int cartoon_live_theme_bg_color = 0x7f0600a3;
        public static final int cartoon_live_theme_color = 0x7f0600a4;
        public static final int cartoon_live_theme_text_color = 0x7f0600a5;
        public static final int cartoon_live_time_num_set_color = 0x7f0600a6;
        public static final int cartoon_ls_color_board_btn_gray = 0x7f0600a7;
        public static final int cartoon_ls_live_context = 0x7f0600a8;
        public static final int cartoon_ls_live_head = 0x7f0600a9;
        public static final int cartoon_round_btn_disabled_color = 0x7f0600aa;
        public static final int cell_selected_borderColor = 0x7f0600ab;
        public static final int constructure_left_bgColor = 0x7f0600e0;
        public static final int dialog_around_color = 0x7f06010b;
        public static final int dialog_cancel_btn_text_color_portrait = 0x7f06010d;
        public static final int dialog_confirm_btn_text_color_portrait = 0x7f06010e;
        public static final int dialog_content_bgColor = 0x7f06010f;
        public static final int dialog_line_color = 0x7f060110;
        public static final int dialog_title_color = 0x7f060111;
        public static final int edit_box_bgColor = 0x7f06013d;
        public static final int edit_box_borderColor = 0x7f06013e;
        public static final int fill_normal_bgColor = 0x7f060144;
        public static final int first_progress = 0x7f060145;
        public static final int line_gray_color = 0x7f060161;
        public static final int line_normal_color = 0x7f060162;
        public static final int line_selected_color = 0x7f060163;
        public static final int line_white_color = 0x7f060164;
        public static final int list_cell_bgColor = 0x7f060165;
        public static final int list_cell_dividerColor = 0x7f060166;
        public static final int list_cell_selected_bgColor = 0x7f060167;
        public static final int list_header_bg_color_portrait = 0x7f060168;
        public static final int list_header_text_color = 0x7f060169;
        public static final int list_header_view_bg = 0x7f06016a;
        public static final int list_rect_button_bgColor = 0x7f06016b;
        public static final int list_separate_line_color = 0x7f06016c;
        public static final int list_separate_line_color_portrait = 0x7f06016d;
        public static final int live_205_chat_background = 0x7f06016e;
        public static final int live_205_chat_bar = 0x7f06016f;
        public static final int live_205_chat_bar_btn_back = 0x7f060170;
        public static final int live_205_chat_message_command_student = 0x7f060171;
        public static final int live_205_chat_message_send_bg = 0x7f060172;
        public static final int live_205_chat_message_send_btn = 0x7f060173;
        public static final int live_205_chat_message_send_textfild = 0x7f060174;
        public static final int live_205_chat_message_text_student = 0x7f060175;
        public static final int live_205_chat_message_text_teacher = 0x7f060176;
        public static final int live_205_one_to_more_loop_set = 0x7f060177;
        public static final int live_205_one_to_more_loop_style_switch = 0x7f060178;
        public static final int live_205_one_to_more_set_time_finst = 0x7f060179;
        public static final int live_205_one_to_more_set_time_tap_nomal_back = 0x7f06017a;
        public static final int live_205_one_to_more_set_time_tap_nomal_text = 0x7f06017b;
        public static final int live_205_one_to_more_set_time_tap_sel_back = 0x7f06017c;
        public static final int live_205_one_to_more_set_time_tap_window = 0x7f06017d;
        public static final int live_205_onlinelist_main_bg = 0x7f06017e;
        public static final int live_205_onlinelist_top_bg = 0x7f06017f;
        public static final int live_205_public_online_num_bg_pad = 0x7f060180;
        public static final int live_205_public_online_num_bg_phone = 0x7f060181;
        public static final int live_207_chat_bar = 0x7f060182;
        public static final int live_207_chat_listview_area_bg = 0x7f060183;
        public static final int live_207_chat_message_text_teacher = 0x7f060184;
        public static final int live_207_dialog_text_color = 0x7f060185;
        public static final int live_207_leave_text_color = 0x7f060186;
        public static final int live_207_onlinelist_top_bg = 0x7f060187;
        public static final int live_207_setting_bg_color = 0x7f060188;
        public static final int live_207_user_info_dialog_bg = 0x7f060189;
        public static final int live_207_whiteboard_textsize_set = 0x7f06018a;
        public static final int live_btn_disabled_color = 0x7f06018b;
        public static final int live_btn_enable_color = 0x7f06018c;
        public static final int live_chat_item_bgColor = 0x7f06018d;
        public static final int live_circle_loaded_color = 0x7f06018e;
        public static final int live_round_btn_disabled_color = 0x7f06018f;
        public static final int live_seek_help_edit_hint_text = 0x7f060190;
        public static final int live_seek_help_edit_text_bg = 0x7f060191;
        public static final int live_seek_help_main_panel_bg = 0x7f060192;
        public static final int live_seek_help_text = 0x7f060193;
        public static final int live_seek_help_text_tag = 0x7f060194;
        public static final int live_seek_help_title_bg = 0x7f060195;
        public static final int live_split_line = 0x7f060196;
        public static final int live_stepout_text_color = 0x7f060197;
        public static final int live_text_color_goldenrod_white = 0x7f060198;
        public static final int live_text_color_white_purple = 0x7f060199;
        public static final int live_theme_bg_color = 0x7f06019a;
        public static final int live_theme_color = 0x7f06019b;
        public static final int live_theme_text_color = 0x7f06019c;
        public static final int live_time_num_set_color = 0x7f06019d;
        public static final int ls_ai_achievement_bg_color = 0x7f06019e;
        public static final int ls_assignment_ai_conditions_color = 0x7f06019f;
        public static final int ls_assignment_day_color = 0x7f0601a0;
        public static final int ls_assignment_remindtime_color = 0x7f0601a1;
        public static final int ls_assignment_title_content_color = 0x7f0601a2;
        public static final int ls_assignment_title_content_line_color = 0x7f0601a3;
        public static final int ls_bar_chart_line = 0x7f0601a4;
        public static final int ls_bar_chart_one = 0x7f0601a5;
        public static final int ls_bar_chart_two = 0x7f0601a6;
        public static final int ls_bind_mobile_skip = 0x7f0601a7;
        public static final int ls_book_cell_btn_title_color = 0x7f0601a8;
        public static final int ls_book_docker_btn_normal_bgcolor = 0x7f0601a9;
        public static final int ls_book_docker_btn_normal_title_color = 0x7f0601aa;
        public static final int ls_book_docker_btn_select_title_color = 0x7f0601ab;
        public static final int ls_book_has_exercise_label_text = 0x7f0601ac;
        public static final int ls_book_left_list_bg = 0x7f0601ad;
        public static final int ls_book_left_list_stroke = 0x7f0601ae;
        public static final int ls_book_left_style_select_btn_title_color = 0x7f0601af;
        public static final int ls_book_list_title_button_color = 0x7f0601b0;
        public static final int ls_book_loading_color = 0x7f0601b1;
        public static final int ls_bottom_button_disable = 0x7f0601b2;
        public static final int ls_button_disable = 0x7f0601b3;
        public static final int ls_button_dot = 0x7f0601b4;
        public static final int ls_button_dot_selected = 0x7f0601b5;
        public static final int ls_button_solid_end = 0x7f0601b6;
        public static final int ls_button_solid_end_selected = 0x7f0601b7;
        public static final int ls_button_solid_start = 0x7f0601b8;
        public static final int ls_button_solid_start_selected = 0x7f0601b9;
        public static final int ls_button_stroke = 0x7f0601ba;
        public static final int ls_button_stroke_selected = 0x7f0601bb;
        public static final int ls_buy_lesson = 0x7f0601bc;
        public static final int ls_calculate_text = 0x7f0601bd;
        public static final int ls_campus_header_bg_color = 0x7f0601be;
        public static final int ls_change_prize_origin = 0x7f0601bf;
        public static final int ls_color_0_5_black = 0x7f0601c0;
        public static final int ls_color_10_alpha_black = 0x7f0601c1;
        public static final int ls_color_1_alpha_black = 0x7f0601c2;
        public static final int ls_color_1_alpha_course_black = 0x7f0601c3;
        public static final int ls_color_1_alpha_white = 0x7f0601c4;
        public static final int ls_color_1a_alpha_white = 0x7f0601c5;
        public static final int ls_color_20_alpha_black = 0x7f0601c6;
        public static final int ls_color_2_alpha_black = 0x7f0601c7;
        public static final int ls_color_2_alpha_white = 0x7f0601c8;
        public static final int ls_color_2_alpha_yellow = 0x7f0601c9;
        public static final int ls_color_30_alpha_black = 0x7f0601ca;
        public static final int ls_color_3_5_alpha_white = 0x7f0601cb;
        public static final int ls_color_3_alpha_black = 0x7f0601cc;
        public static final int ls_color_3_alpha_white = 0x7f0601cd;
        public static final int ls_color_3_alpha_white_1 = 0x7f0601ce;
        public static final int ls_color_40_alpha_black = 0x7f0601cf;
        public static final int ls_color_4_alpha_black = 0x7f0601d0;
        public static final int ls_color_4_alpha_geo_blue = 0x7f0601d1;
        public static final int ls_color_4_alpha_pink = 0x7f0601d2;
        public static final int ls_color_4_alpha_white = 0x7f0601d3;
        public static final int ls_color_50_alpha_black = 0x7f0601d4;
        public static final int ls_color_5_alpha_black = 0x7f0601d5;
        public static final int ls_color_5_alpha_white = 0x7f0601d6;
        public static final int ls_color_60_alpha_black = 0x7f0601d7;
        public static final int ls_color_6_alpha_white = 0x7f0601d8;
        public static final int ls_color_70_alpha_black = 0x7f0601d9;
        public static final int ls_color_7_alpha_black = 0x7f0601da;
        public static final int ls_color_7_alpha_gray = 0x7f0601db;
        public static final int ls_color_7_alpha_white = 0x7f0601dc;
        public static final int ls_color_80_alpha_black = 0x7f0601dd;
        public static final int ls_color_8_alpha_black = 0x7f0601de;
        public static final int ls_color_8_alpha_white = 0x7f0601df;
        public static final int ls_color_90_alpha_black = 0x7f0601e0;
        public static final int ls_color_9_alpha_white = 0x7f0601e1;
        public static final int ls_color_ai_alert = 0x7f0601e2;
        public static final int ls_color_ai_bule = 0x7f0601e3;
        public static final int ls_color_ai_bule_success = 0x7f0601e4;
        public static final int ls_color_alpha_9_end_color = 0x7f0601e5;
        public static final int ls_color_arrange_title_opw = 0x7f0601e6;
        public static final int ls_color_audio_player_title = 0x7f0601e7;
        public static final int ls_color_audition_label_bg = 0x7f0601e8;
        public static final int ls_color_audition_label_line = 0x7f0601e9;
        public static final int ls_color_audition_label_title_color = 0x7f0601ea;
        public static final int ls_color_baby_blue = 0x7f0601eb;
        public static final int ls_color_back_orange = 0x7f0601ec;
        public static final int ls_color_bg_c9 = 0x7f0601ed;
        public static final int ls_color_bg_e2 = 0x7f0601ee;
        public static final int ls_color_bg_yellow = 0x7f0601ef;
        public static final int ls_color_black = 0x7f0601f0;
        public static final int ls_color_black_1C2737 = 0x7f0601f1;
        public static final int ls_color_blue_918EFF = 0x7f0601f2;
        public static final int ls_color_board_btn_gray = 0x7f0601f3;
        public static final int ls_color_bottom_end_color = 0x7f0601f4;
        public static final int ls_color_bottom_start_color = 0x7f0601f5;
        public static final int ls_color_brownness = 0x7f0601f6;
        public static final int ls_color_chrysoidine = 0x7f0601f7;
        public static final int ls_color_course_0_1_orange = 0x7f0601f8;
        public static final int ls_color_course_black = 0x7f0601f9;
        public static final int ls_color_course_blue_color = 0x7f0601fa;
        public static final int ls_color_course_content = 0x7f0601fb;
        public static final int ls_color_course_content_opaque4 = 0x7f0601fc;
        public static final int ls_color_course_cyan = 0x7f0601fd;
        public static final int ls_color_course_gray_bg_5 = 0x7f0601fe;
        public static final int ls_color_course_green = 0x7f0601ff;
        public static final int ls_color_course_line_theme = 0x7f060200;
        public static final int ls_color_course_orange = 0x7f060201;
        public static final int ls_color_course_students_attendance_gray = 0x7f060202;
        public static final int ls_color_course_students_count_blue = 0x7f060203;
        public static final int ls_color_course_title_bg_gary = 0x7f060204;
        public static final int ls_color_course_tool_board = 0x7f060205;
        public static final int ls_color_course_tool_crayon_blue = 0x7f060206;
        public static final int ls_color_course_tool_crayon_green = 0x7f060207;
        public static final int ls_color_course_tool_crayon_pink = 0x7f060208;
        public static final int ls_color_course_tool_crayon_red = 0x7f060209;
        public static final int ls_color_course_tool_line = 0x7f06020a;
        public static final int ls_color_course_tool_more_board = 0x7f06020b;
        public static final int ls_color_course_transparentblue_color = 0x7f06020c;
        public static final int ls_color_cream_colored = 0x7f06020d;
        public static final int ls_color_dance_bg = 0x7f06020e;
        public static final int ls_color_dance_tv = 0x7f06020f;
        public static final int ls_color_dark_blue = 0x7f060210;
        public static final int ls_color_dark_gray = 0x7f060211;
        public static final int ls_color_deep_orange = 0x7f060212;
        public static final int ls_color_deep_orange_alpha = 0x7f060213;
        public static final int ls_color_dnx_title_solid = 0x7f060214;
        public static final int ls_color_dnx_title_stroke = 0x7f060215;
        public static final int ls_color_dub_page = 0x7f060216;
        public static final int ls_color_dull_gray = 0x7f060217;
        public static final int ls_color_four = 0x7f060218;
        public static final int ls_color_goldenrod = 0x7f060219;
        public static final int ls_color_gray = 0x7f06021a;
        public static final int ls_color_gray_ring_bg = 0x7f06021b;
        public static final int ls_color_grayish = 0x7f06021c;
        public static final int ls_color_green = 0x7f06021d;
        public static final int ls_color_haima_text = 0x7f06021e;
        public static final int ls_color_haima_theme = 0x7f06021f;
        public static final int ls_color_half_alpha_black = 0x7f060220;
        public static final int ls_color_half_alpha_white = 0x7f060221;
        public static final int ls_color_home_page_course_green = 0x7f060222;
        public static final int ls_color_home_page_course_orange = 0x7f060223;
        public static final int ls_color_home_page_title = 0x7f060224;
        public static final int ls_color_jpq_select = 0x7f060225;
        public static final int ls_color_lesson_detail_theme = 0x7f060226;
        public static final int ls_color_light = 0x7f060227;
        public static final int ls_color_light_blue_58677B = 0x7f060228;
        public static final int ls_color_light_gray = 0x7f060229;
        public static final int ls_color_light_gray_ring_bg = 0x7f06022a;
        public static final int ls_color_light_grayness = 0x7f06022b;
        public static final int ls_color_light_grey = 0x7f06022c;
        public static final int ls_color_lightgrey = 0x7f06022d;
        public static final int ls_color_ligth_bule = 0x7f06022e;
        public static final int ls_color_ligth_yellow = 0x7f06022f;
        public static final int ls_color_live_border_color = 0x7f060230;
        public static final int ls_color_live_btn_disabled = 0x7f060231;
        public static final int ls_color_live_btn_disabled_cartoon = 0x7f060232;
        public static final int ls_color_live_cancel_cartoon_gray = 0x7f060233;
        public static final int ls_color_live_cancel_gray = 0x7f060234;
        public static final int ls_color_live_purple = 0x7f060235;
        public static final int ls_color_live_red_point = 0x7f060236;
        public static final int ls_color_live_shadow_gray = 0x7f060237;
        public static final int ls_color_login = 0x7f060238;
        public static final int ls_color_login_verify_code = 0x7f060239;
        public static final int ls_color_main_top_line_selected = 0x7f06023a;
        public static final int ls_color_multi_player_seek_color = 0x7f06023b;
        public static final int ls_color_normal_black = 0x7f06023c;
        public static final int ls_color_one = 0x7f06023d;
        public static final int ls_color_orange = 0x7f06023e;
        public static final int ls_color_orange_F0C451 = 0x7f06023f;
        public static final int ls_color_orange_red = 0x7f060240;
        public static final int ls_color_paint_green = 0x7f060241;
        public static final int ls_color_paint_purple = 0x7f060242;
        public static final int ls_color_paint_white = 0x7f060243;
        public static final int ls_color_paint_yellow = 0x7f060244;
        public static final int ls_color_path_bg_blue = 0x7f060245;
        public static final int ls_color_path_shadow_blue = 0x7f060246;
        public static final int ls_color_poster_pink = 0x7f060247;
        public static final int ls_color_poster_pink_light = 0x7f060248;
        public static final int ls_color_poster_progress_des = 0x7f060249;
        public static final int ls_color_poster_top_image_bgcolor = 0x7f06024a;
        public static final int ls_color_poster_user_info = 0x7f06024b;
        public static final int ls_color_poster_video_border = 0x7f06024c;
        public static final int ls_color_poster_violet = 0x7f06024d;
        public static final int ls_color_poster_violet_light = 0x7f06024e;
        public static final int ls_color_prize_btn = 0x7f06024f;
        public static final int ls_color_production = 0x7f060250;
        public static final int ls_color_progress = 0x7f060251;
        public static final int ls_color_purple_918EFF = 0x7f060252;
        public static final int ls_color_questionnaire_blue = 0x7f060253;
        public static final int ls_color_red = 0x7f060254;
        public static final int ls_color_red_100 = 0x7f060255;
        public static final int ls_color_red_rule = 0x7f060256;
        public static final int ls_color_remark_dimension_hint = 0x7f060257;
        public static final int ls_color_review_orange = 0x7f060258;
        public static final int ls_color_shadow_light = 0x7f060259;
        public static final int ls_color_shaper_bg_color = 0x7f06025a;
        public static final int ls_color_tag_green = 0x7f06025b;
        public static final int ls_color_tag_red = 0x7f06025c;
        public static final int ls_color_tag_yellow = 0x7f06025d;
        public static final int ls_color_text_7a = 0x7f06025e;
        public static final int ls_color_text_9d = 0x7f06025f;
        public static final int ls_color_theme = 0x7f060260;
        public static final int ls_color_theme_3 = 0x7f060261;
        public static final int ls_color_theme_blue = 0x7f060262;
        public static final int ls_color_theme_light = 0x7f060263;
        public static final int ls_color_theme_light_1 = 0x7f060264;
        public static final int ls_color_theme_light_2 = 0x7f060265;
        public static final int ls_color_theme_opacity_40 = 0x7f060266;
        public static final int ls_color_theme_text_yellow = 0x7f060267;
        public static final int ls_color_theme_yellow = 0x7f060268;
        public static final int ls_color_thin_orange = 0x7f060269;
        public static final int ls_color_three = 0x7f06026a;
        public static final int ls_color_title_e6 = 0x7f06026b;
        public static final int ls_color_trace_blue = 0x7f06026c;
        public static final int ls_color_trace_orange = 0x7f06026d;
        public static final int ls_color_trace_red = 0x7f06026e;
        public static final int ls_color_two = 0x7f06026f;
        public static final int ls_color_watermelon_btn_bg = 0x7f060270;
        public static final int ls_color_watermelon_course_detail_bg = 0x7f060271;
        public static final int ls_color_watermelon_course_detail_line = 0x7f060272;
        public static final int ls_color_watermelon_dec_bg = 0x7f060273;
        public static final int ls_color_watermelon_seek_title = 0x7f060274;
        public static final int ls_color_watermelon_title = 0x7f060275;
        public static final int ls_color_web_blue = 0x7f060276;
        public static final int ls_color_white = 0x7f060277;
        public static final int ls_color_word_brown = 0x7f060278;
        public static final int ls_color_word_yellow = 0x7f060279;
        public static final int ls_color_yellow = 0x7f06027a;
        public static final int ls_color_yellowish = 0x7f06027b;
        public static final int ls_color_zhi_bai = 0x7f06027c;
        public static final int ls_color_zhi_hui = 0x7f06027d;
        public static final int ls_course_main_theme = 0x7f06027e;
        public static final int ls_decoration_color = 0x7f06027f;
        public static final int ls_defaultView_bg_color = 0x7f060280;
        public static final int ls_dialog_cancel_color = 0x7f060281;
        public static final int ls_dialog_confirm_color = 0x7f060282;

        public static final int text_bookView_duration_color    =2131100644;
        public static final int text_page_index_color   =2131100657;

        public static final int text_user_privacy_title=2131100663;

        public static final int user_privacy_edit_dividerColor=2131100698;

        public static final int text_login_title_color=2131100655 ;
        public static final int text_button_login_color=2131100647;

        public static final int ls_dialog_text_bj=2131100291 ;
        public static final int ls_dialog_text_pink=2131100293 ;
        public static final int ls_dialog_text_light_pink=2131100292 ;
        public static final int ls_dialog_title_color=2131100294 ;

        public static final int ls_login_input_bg=2131100346;

        public static final int ls_new_color_green=2131100364;

        public static final int ls_obtain_verification_code=2131100377;

        public static final int ls_new_color_sub_theme=2131100370;

        public static final int ls_new_color_line=2131100365;

        public static final int ls_new_color_bg=2131100363;

        public static final int ls_new_color_sub_bg=2131100368;

        public static final int ls_select_role_text_color=2131100417;

        public static final int ls_new_color_sub_main=2131100369;

        public static final int ls_new_color_assist=2131100362;

        public static final int ls_new_color_main=2131100366;

        public static final int ls_new_color_theme=2131100371;

        public static final int ls_text_blue_color=2131100435;

        public static final int ls_new_color_yellow=2131100372;

        public static final int ls_new_color_red=2131100367;

        public static final int ls_qipei_grass_green_color=2131100398;

        public static final int ls_qipei_light_gray_color=2131100400;

        public static final int ls_qipei_mist_blue_color=2131100402;

        public static final int ls_qipei_light_blue_color=2131100399;

        public static final int ls_qipei_blue_color=2131100396;

        public static final int ls_qipei_skin_color=2131100405;

        public static final int ls_qipei_purple_color=2131100403;

        public static final int ls_qipei_warn_color=2131100406;

        public static final int ls_qipei_search_line_gray_color=2131100404;

        public static final int ls_qipei_common_bg_color=2131100397;

        public static final int ls_qipei_line_color=2131100401;

        public static final int ls_dictation_grass_green_color=2131100300;

        public static final int ls_rank_first_start_color=2131100408;
        public static final int ls_rank_first_end_color=2131100407;
        public static final int ls_rank_third_end_color=2131100409;

        public static final int ls_task_rank_first_color=2131100428;
        public static final int ls_task_rank_second_color=2131100429;
        public static final int ls_task_rank_third_color=2131100430;
        public static final int ls_select_subject_title_color=2131100419;

        public static final int ls_graph_last_weak=2131100317;
        public static final int ls_graph_week=2131100320;
        public static final int ls_graph_month=2131100318;
        public static final int ls_graph_last_month=2131100316;
        public static final int ls_graph_today=2131100319;

        public static final int ls_dictation_dialog_color = 2131100297;
        public static final int ls_dictation_share_bg_color = 2131100304;
        public static final int ls_dictation_stroke_color = 2131100306;
        public static final int ls_dictation_volume_color = 2131100307;
        public static final int ls_dictation_grade_text_color = 2131100299;
        public static final int ls_dictation_record_title = 2131100302;
        public static final int ls_dictation_dialog_text_color = 2131100298;
        public static final int ls_dictation_yellow_border_color = 2131100309;
        public static final int ls_dictation_yellow_btn_bg_color = 2131100310;
        public static final int ls_dictation_recycler_view_title_color = 2131100303;
        public static final int ls_dictation_record_header = 2131100301;
        public static final int ls_dictation_brown_border_color = 2131100296;
        public static final int ls_dictation_brown_bg_color = 2131100295;
        public static final int ls_dictation_star_color = 2131100305;
        public static final int ls_homework_check = 2131100321;
        public static final int ls_dictation_word_selected_color = 2131100308;

        public static final int ls_user_progress_bg=2131100441 ;

        public static final int text_button_audio_color=2131100645;

        public static final int text_group_manager_color = 2131100653;

        public static final int ls_live_setting_bg_color = 2131100331;
        public static final int ls_live_setting_normal_btn_color = 2131100332;
        public static final int ls_live_setting_quit_btn_color = 2131100333;
        public static final int ls_live_statistics_rank_one = 2131100334;
        public static final int ls_live_statistics_rank_tow = 2131100336;
        public static final int ls_live_statistics_rank_three = 2131100335;
        public static final int ls_live_statistics_text = 2131100345;
        public static final int ls_live_statistics_share_one = 2131100341;
        public static final int ls_live_statistics_share_tow = 2131100344;
        public static final int ls_live_statistics_share_three = 2131100342;
        public static final int ls_live_statistics_share_four = 2131100339;
        public static final int ls_live_statistics_share_time = 2131100343;
        public static final int ls_live_statistics_share_btn = 2131100338;
        public static final int ls_live_statistics_share_label = 2131100340;
        public static final int ls_live_statistics_sel_back = 2131100337;

        public static final int ls_share_word_color=2131100420 ;

        public static final int text_stress_color = 2131100660;
        public static final int text_stress_color_red = 2131100661;
        public static final int text_flag_color = 2131100650;
        public static final int text_normal_white_color = 2131100656;
        public static final int text_tab_top_title_disable_color = 2131100662;
        public static final int text_content_placeholder_color = 2131100649;

        public static final int text_card_label_color=2131100648;

        public static final int tab_top_title_color_selected =2131100623;
        public static final int tab_left_bg_color_normal =2131100615;
        public static final int tab_left_bg_color_selected =2131100617;
        public static final int tab_left_title_color_normal =2131100619;
        public static final int tab_left_title_color_selected =2131100621;

        public static final int root_special_bgColor = 2131100590;
        public static final int sub_tab_unselected_bg_color = 2131100606;
        public static final int sub_tab_unselected_text_color = 2131100607;
        public static final int sub_tab_selected_text_color_port = 2131100605;
        public static final int sub_tab_unselected_text_color_port = 2131100608;

        public static final int text_serial_preview_color = 2131100659;

        public static final int ls_musicplayer_selected_bg = 2131100353;

        public static final int progressBar_bgColor = 2131100579;

        public static final int normal_borderColor = 2131100539;
        public static final int normal_dividerColor = 2131100541;
        public static final int normal_gray_bgColor = 2131100542;

        public static final int progressBar_pass_bgColor = 2131100580;

        public static final int spinner_item_dividerColor = 2131100600;

        public static final int spinner_item_selected_bgColor = 2131100601;

        public static final int spinner_item_unselect_bgColor = 2131100602;

        public static final int ls_notice_create_tip_bg_color = 2131100375;
        public static final int ls_notice_create_tip_text_color = 2131100376;

        public static final int ls_school_notice_title_color = 2131100414;

        public static final int ls_table_divider_color = 2131100427;

        public static final int ls_school_notice_bg_color = 2131100413;

        public static final int ls_tab_stroke = 2131100426;
        public static final int ls_tab_solid = 2131100425;
        public static final int ls_tab_dot = 2131100424;
        public static final int messageRed_bgColor = 2131100485;

        public static final int ls_new_style_left_button_color_portrait = 2131100374;
        public static final int tab_left_title_color_normal_portrait =2131100620;
        public static final int tab_left_title_color_selected_portrait=2131100622;
        public static final int tab_top_title_color_selected_portrait=2131100624;
        public static final int tab_top_title_color_unselected_portrait=2131100626;
        public static final int ls_new_style_left_button_color = 2131100373;
        public static final int tab_left_bg_color_selected_portrait=2131100618;
        public static final int tab_left_bg_color_normal_portrait=2131100616;

        public static final int ls_navigation_bg_color = 2131100361;
        public static final int ls_inst_icon_bg = 2131100325;
        public static final int ls_whiteboard_function_yellow_color = 2131100446;
        public static final int ls_whiteboard_function_gray_color = 2131100445;

        public static final int ls_live_board_select_border_color = 2131100326;
        public static final int ls_seek_bar_bg = 2131100416;
        public static final int ls_live_context = 2131100328;

        public static final int ls_live_head = 2131100330;

        public static final int ls_live_bottom_bg = 2131100327;

        public static final int ls_live_give_flower_bg_color = 2131100329;
        public static final int ls_manage_tea_btn_gray_border = 2131100350;

        public static final int ls_spinn_item_dividerColor = 2131100421;
        public static final int ls_switch_role_unselect_color = 2131100423;

        public static final int ls_tips_order_listen_background_color = 2131100436;

        public static final int ls_subject_title_color = 2131100422;

        public static final int ls_preview_bg = 2131100393;

        public static final int ls_production_add_solid = 2131100394;
        public static final int ls_production_add_stroke = 2131100395;
        public static final int ls_raz_bg_color = 2131100410;

        public static final int ls_main_switch_selected_color = 2131100349;

        public static final int ls_main_campus_bg_color = 2131100347;

        public static final int ls_orange_color_ff9c00 = 2131100378;

        public static final int ls_follow_big_color = 2131100314;
        public static final int ls_follow_small_color = 2131100315;

        public static final int ls_milk_white=2131100351;

        public static final int ls_moment_time=2131100352;

        public static final int ls_point_read_orange=2131100387;
        public static final int ls_point_read_blue=2131100385;
        public static final int ls_point_read_record_bg=2131100389;
        public static final int ls_point_read_record_border=2131100390;
        public static final int ls_point_read_unrecord_bg=2131100391;
        public static final int ls_point_read_unrecord_border=2131100392;

        public static final int ls_point_read_orange_alpha_bg=2131100388;
        public static final int ls_point_read_blue_alpha_bg=2131100386;

        public static final int ls_trace_complete=2131100438;
        public static final int ls_trace_tag=2131100439;

        public static final int ls_exchange_code_color=2131100313;

        public static final int ls_top_right_button_text_color=2131100437;

        public static final int ls_divider_color = 2131100311;
        public static final int ls_edit_hint_color = 2131100312;
        public static final int ls_im_text_me = 2131100322;
        public static final int ls_im_text_other = 2131100323;
        public static final int ls_im_text_system = 2131100324;
        public static final int ls_main_manager_label_bg = 2131100348;
        public static final int ls_natgeo_activecode_blue_color = 2131100354;
        public static final int ls_natgeo_activecode_blue_color_alpha = 2131100355;
        public static final int ls_natgo_end_date = 2131100356;
        public static final int ls_natgo_section_head = 2131100357;
        public static final int ls_natgo_tapitem_lable_border = 2131100358;
        public static final int ls_natgo_tapitem_selected = 2131100359;
        public static final int ls_natgo_word_star = 2131100360;
        public static final int ls_plus_text_blue = 2131100379;
        public static final int ls_plus_text_green = 2131100380;
        public static final int ls_plus_text_pink = 2131100381;
        public static final int ls_plus_text_purple = 2131100382;
        public static final int ls_plus_text_red = 2131100383;
        public static final int ls_plus_text_yellow = 2131100384;
        public static final int ls_raz_style_color = 2131100411;
        public static final int ls_raz_style_color_alpha = 2131100412;
        public static final int ls_school_notice_yellow_color = 2131100415;
        public static final int ls_select_role_warning_text_color = 2131100418;
        public static final int ls_tasktype_bluebg_color = 2131100431;
        public static final int ls_tasktype_bluetitle_color = 2131100432;
        public static final int ls_tasktype_greenbg_color = 2131100433;
        public static final int ls_tasktype_greentitle_color = 2131100434;
        public static final int ls_transparent = 2131100440;
        public static final int ls_vertical_line_color = 2131100442;
        public static final int ls_warning_fliter_color = 2131100443;
        public static final int ls_warning_number_color = 2131100444;
        public static final int search_button_bgColor = 2131100593;
        public static final int tab_top_title_color_unselected = 2131100625;
        public static final int text_button_disable_color = 2131100646;
        public static final int text_loading_toast = 2131100654;
        public static final int text_search_button_color = 2131100658;
        public static final int text_warming_good = 2131100664;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_padding_port = 2131165276;
        public static final int font_size_t0 = 2131165591;
        public static final int font_size_t1 = 2131165592;
        public static final int font_size_t2 = 2131165593;
        public static final int font_size_t3 = 2131165594;
        public static final int font_size_t4 = 2131165595;
        public static final int font_size_t5 = 2131165596;
        public static final int table_cell_h = 2131166106;

        public static final int task_margin_top = 2131166109;

        public static final int font_text_t0 = 2131165611;
        public static final int font_text_t1 = 2131165612;
        public static final int font_text_t13 = 2131165616;
        public static final int font_text_t14 = 2131165617;
        public static final int font_text_t2 = 2131165618;
        public static final int font_text_t3 = 2131165619;
        public static final int font_text_t4 = 2131165621;
        public static final int font_text_t5 = 2131165622;
        public static final int font_text_t6 = 2131165623;
        public static final int font_text_t7 = 2131165624;
        public static final int font_text_t8 = 2131165625;
        public static final int font_text_t9 = 2131165626;

        public static final int list_has_cover_column_padding = 2131165686;
        public static final int indicator_width = 2131165657;
        public static final int content_radio_button_padding = 2131165445;
        public static final int list_cell_top_bottom_padding = 2131165682;
        public static final int create_btn_size = 2131165452;
        public static final int create_btn_margin = 2131165451;

        public static final int dialog_common_width = 2131165523;
        public static final int dialog_row_spacing = 2131165545;
        public static final int dialog_row_spacing_background = 2131165546;
        public static final int dialog_row_gray_bg_height = 2131165543;
        public static final int dialog_row_spacing_background_30 = 2131165548;
        public static final int dialog_row_spacing_background_20 = 2131165547;
        public static final int list_two_label_top_bottom_margin = 2131165695;
        public static final int dialog_title_height = 2131165551;
        public static final int bottom_btn = 2131165321;

        public static final int dialog_bottom_button_margin = 2131165510;
        public static final int button_bottom_rect_radius = 2131165323;
        public static final int dialog_left_right_padding_min = 2131165534;
        public static final int list_header_h = 2131165687;

        public static final int button_normal_h = 2131165340;

        public static final int dialog_head_content_margin = 2131165529;

        public static final int button_circular_small_h = 2131165329;

        public static final int dialog_radio_button_margin = 2131165541;

        public static final int constructure_left_w = 2131165410;
        public static final int dialog_max_width = 2131165538;

        public static final int dialog_no_title_content_top_bottom_margin = 2131165539;

        public static final int list_margin_bottom_h = 2131165689;
        public static final int list_rect_button_w = 2131165692;
        public static final int dialog_bottom_button_left_right_margin = 2131165509;

        public static final int add_user_column_height = 2131165278;
        public static final int button_bottom_rect_h = 2131165322;
        public static final int button_circle_padding = 2131165324;
        public static final int button_circular_big_h = 2131165325;
        public static final int button_circular_big_w = 2131165326;
        public static final int button_circular_small_w = 2131165330;
        public static final int button_content_rect_h = 2131165331;
        public static final int button_content_rect_w = 2131165332;
        public static final int button_dig_edit_rect_h = 2131165333;
        public static final int button_dig_edit_rect_w = 2131165334;
        public static final int button_elliptic_h = 2131165335;
        public static final int button_head_h = 2131165336;
        public static final int button_head_radius = 2131165337;
        public static final int button_head_stroke_h = 2131165338;
        public static final int button_head_w = 2131165339;
        public static final int button_normal_w = 2131165341;
        public static final int button_radio_h = 2131165344;
        public static final int button_screen_left_right_margin = 2131165346;
        public static final int button_top_margin_top = 2131165348;
        public static final int button_top_rect_h = 2131165349;
        public static final int button_top_rect_radius = 2131165354;
        public static final int button_user_bottom_padding = 2131165355;
        public static final int card_base_w = 2131165361;
        public static final int card_content_flag_view_h = 2131165362;
        public static final int card_content_flag_view_w = 2131165363;
        public static final int card_flower_container_height = 2131165364;
        public static final int card_flower_length = 2131165365;
        public static final int card_grid_vertical_space = 2131165366;
        public static final int card_index_h = 2131165367;
        public static final int card_index_w = 2131165368;
        public static final int card_label_big_h = 2131165369;
        public static final int card_label_big_w = 2131165370;
        public static final int card_label_book_h = 2131165371;
        public static final int card_label_book_w = 2131165372;
        public static final int card_label_role_h = 2131165373;
        public static final int card_label_role_w = 2131165374;
        public static final int card_rect_button_h = 2131165375;
        public static final int card_rect_button_w = 2131165376;
        public static final int card_shadow_corner_radius = 2131165377;
        public static final int card_shadow_length = 2131165378;
        public static final int common_bottom_btn_height_port = 2131165386;
        public static final int constructure_area_content_left_right_margin = 2131165399;
        public static final int constructure_bottom_h = 2131165401;
        public static final int constructure_head_title_margin_left = 2131165405;
        public static final int constructure_normal_label_padding = 2131165417;
        public static final int constructure_normal_label_top_bottom_margin = 2131165418;
        public static final int constructure_red_dot_large_h = 2131165421;
        public static final int constructure_red_dot_large_w = 2131165423;
        public static final int constructure_top_h = 2131165426;
        public static final int content_bg_gray_et_pading = 2131165429;
        public static final int content_bg_gray_label_padding = 2131165430;
        public static final int content_cell_book_cover_radius = 2131165431;
        public static final int content_grid_cell_book_cover_radius = 2131165432;
        public static final int content_grid_cell_book_cover_radius_px = 2131165433;
        public static final int content_grid_cell_prize_cover_radius = 2131165434;
        public static final int content_left_title_width_150 = 2131165435;
        public static final int content_list_cell_book_cover_h = 2131165436;
        public static final int content_list_cell_book_cover_radius = 2131165437;
        public static final int content_list_cell_book_cover_w = 2131165438;
        public static final int content_list_cell_head_h = 2131165439;
        public static final int content_list_cell_head_w = 2131165440;
        public static final int content_list_cover_top_bottom_margin = 2131165441;
        public static final int content_page_num_h = 2131165443;
        public static final int content_page_num_w = 2131165444;
        public static final int course_lesson_detail_item_margin = 2131165448;
        public static final int dialog_button_h = 2131165515;
        public static final int dialog_button_left_right_margin = 2131165516;
        public static final int dialog_button_w = 2131165517;
        public static final int dialog_close_icon_h = 2131165518;
        public static final int dialog_close_icon_w = 2131165519;
        public static final int dialog_content_highter_row_height = 2131165525;
        public static final int dialog_content_label_top_bottom_margin = 2131165527;
        public static final int dialog_content_margin_top = 2131165528;
        public static final int dialog_item_content_margin = 2131165531;
        public static final int dialog_item_content_margin_big = 2131165532;
        public static final int dialog_left_right_padding = 2131165533;
        public static final int dialog_list_cell_dividerheight = 2131165535;
        public static final int dialog_row_button_spacing = 2131165542;
        public static final int dialog_row_gray_bg_height_large = 2131165544;
        public static final int dialog_schedule_course_margin = 2131165549;
        public static final int grid_list_nodata_view_top_margin = 2131165633;
        public static final int list_cell_divider_height = 2131165675;
        public static final int list_cell_divider_height_port = 2131165676;
        public static final int list_cell_gb_radius = 2131165677;
        public static final int list_cell_h = 2131165678;
        public static final int list_cell_item_margin = 2131165680;
        public static final int list_cell_item_margin_half = 2131165681;
        public static final int list_circle_button_h = 2131165683;
        public static final int list_circle_button_w = 2131165684;
        public static final int list_cover_label_padding = 2131165685;
        public static final int list_rect_button_h = 2131165690;
        public static final int locked_view_length_port = 2131165707;
        public static final int show_card_base_w = 2131166070;
        public static final int spinner_10_length_w = 2131166076;
        public static final int spinner_2_length_w = 2131166077;
        public static final int spinner_3_length_w = 2131166078;
        public static final int spinner_4_length_w = 2131166079;
        public static final int spinner_5_length_w = 2131166080;
        public static final int spinner_6_length_w = 2131166081;
        public static final int spinner_7_length_w = 2131166082;
        public static final int spinner_9_length_w = 2131166083;
        public static final int spinner_button_h = 2131166084;
        public static final int spinner_button_w = 2131166085;
        public static final int sub_tab_height = 2131166088;
        public static final int sub_tab_min_width = 2131166089;
        public static final int sub_tab_text_height = 2131166090;
        public static final int tab_button_left_bg_radius = 2131166096;
        public static final int tab_button_left_h = 2131166097;
        public static final int tab_button_left_margin = 2131166098;
        public static final int tab_button_left_w = 2131166099;
        public static final int tab_height = 2131166100;
        public static final int tab_margin = 2131166102;
        public static final int tab_min_width = 2131166103;
        public static final int tab_text_height = 2131166104;
        public static final int tab_week_calendar_h = 2131166105;
        public static final int tabmenu_margin_bottom = 2131166107;
        public static final int tag_order_roll = 2131166108;
        public static final int text_additional_desc_font = 2131166122;
        public static final int text_additional_desc_font_small = 2131166123;
        public static final int text_btn_font = 2131166124;
        public static final int text_button_bottom_font = 2131166125;
        public static final int text_button_content_rect_font = 2131166126;
        public static final int text_button_dropdown_font = 2131166127;
        public static final int text_button_dropdown_font_small = 2131166128;
        public static final int text_button_login = 2131166129;
        public static final int text_button_manage_font = 2131166130;
        public static final int text_button_name_mini_font = 2131166131;
        public static final int text_button_normal_font = 2131166132;
        public static final int text_button_normal_font_small = 2131166133;
        public static final int text_button_radio = 2131166134;
        public static final int text_content_normal_font = 2131166135;
        public static final int text_content_placeholder_font = 2131166136;
        public static final int text_content_small_font = 2131166137;
        public static final int text_content_title_font = 2131166138;
        public static final int text_dialog_title_font = 2131166139;
        public static final int text_list_header_font = 2131166141;
        public static final int text_loading_toast = 2131166142;
        public static final int text_login_title = 2131166143;
        public static final int text_order_font = 2131166144;
        public static final int text_red_dot_font = 2131166145;
        public static final int text_tab_bottom_title_font = 2131166146;
        public static final int text_tab_left_title_font = 2131166147;
        public static final int text_tab_left_title_font_small = 2131166148;
        public static final int text_tab_top_title_font = 2131166149;
        public static final int text_timer_mini_font = 2131166150;
        public static final int text_title_large = 2131166151;
        public static final int text_top_title_font = 2131166153;
        public static final int title_menu_margin_left = 2131166159;

        private dimen() {}
    }

    public static final class drawable {
        public static final int actor_ls_homepage_assign_card = 2131230819;

        public static final int actor_ls_homepage_assign_card_phone=2131230820;
        public static final int actor_ls_homepage_assign_icon=2131230821;
        public static final int actor_ls_homepage_content_card=2131230822;
        public static final int actor_ls_homepage_content_card_phone=2131230823;
        public static final int actor_ls_homepage_content_icon=2131230824;
        public static final int actor_ls_homepage_my_class_card=2131230825;
        public static final int actor_ls_homepage_my_class_card_phone=2131230826;
        public static final int actor_ls_homepage_my_class_icon=2131230827;
        public static final int actor_ls_homepage_school_dynamic_card=2131230828;
        public static final int actor_ls_homepage_school_dynamic_card_phone=2131230829;
        public static final int actor_ls_homepage_school_dynamic_icon=2131230830;
        public static final int actor_ls_homepage_today_course_card_phone=2131230832;
        public static final int actor_ls_homepage_today_course_icon=2131230833;
        public static final int actor_ls_homepage_today_course_card=2131230831;

        public static final int aitalk_encourage_btn_img=2131230847;

        /**
         * 记单词
         */
        public static final int bck_words_have_added_book=2131231271;
        public static final int bck_words_have_added_book_phone=2131231272;
        public static final int bck_words_learning_book=2131231273;
        public static final int bck_words_learning_book_phone=2131231274;
        public static final int bck_words_not_start_learn_book=2131231275;
        public static final int bck_words_not_start_learn_book_phone=2131231276;


        public static final int book_add=2131231720;
        public static final int addbook=2131230837;

        /** 计算器  */
        public static final int bg_calculate=2131231321;
        public static final int bg_calculate_pad=2131231322;

        public static final int bg_default_book_portrait=2131231386;
        public static final int bg_default_category_portrait=2131231387;

        public static final int bg_expression=2131231424;

        public static final int bg_home_portrait=2131231445;
        public static final int bg_app_more=2131231283;

        /** 登录界面  */
        public static final int bg_login_decoration=2131231500;
        public static final int bg_login_semicircle=2131231502;
        public static final int bg_login_button=2131231496;
        public static final int bg_login_button_pad=2131231499;
        public static final int bg_unverification_button=2131231638;
        public static final int bg_unverification_button_pad=2131231639;
        public static final int bg_login_button_disable_pad=2131231498;
        public static final int bg_login_button_disable=2131231497;

        public static final int bg_read_music=2131231544;
        public static final int bg_play_music=2131231529;
        public static final int bar_read_music=2131231257;

        public static final int background_yellow=2131231226;
        public static final int bar_share_report_class_bottom=2131231258;
        public static final int bar_share_report_class_top=2131231259;
        public static final int bar_share_report_mine_bottom=2131231260;
        public static final int bar_share_report_mine_top=2131231261;

        /** popupwindow */
        public static final int bg_popup_window_star=2131231538;
        public static final int bg_popup_window_flower=2131231537;

        /** 美术课程 */
        public static final int art_ls_homepage_assign_card=2131231165;
        public static final int art_ls_homepage_assign_card_phone=2131231166;
        public static final int art_ls_homepage_assign_icon=2131231167;
        public static final int art_ls_homepage_content_card=2131231168;
        public static final int art_ls_homepage_content_card_phone=2131231169;
        public static final int art_ls_homepage_content_icon=2131231170;
        public static final int art_ls_homepage_integral_icon=2131231171;
        public static final int art_ls_homepage_listen_card=2131231172;
        public static final int art_ls_homepage_listen_card_phone=2131231173;
        public static final int art_ls_homepage_listen_icon=2131231174;
        public static final int art_ls_homepage_message_icon=2131231175;
        public static final int art_ls_homepage_my_class_card=2131231176;
        public static final int art_ls_homepage_my_class_card_phone=2131231177;
        public static final int art_ls_homepage_my_class_icon=2131231178;
        public static final int art_ls_homepage_record_show_icon=2131231179;
        public static final int art_ls_homepage_school_dynamic_card=2131231180;
        public static final int art_ls_homepage_school_dynamic_card_phone=2131231181;
        public static final int art_ls_homepage_school_dynamic_icon=2131231182;
        public static final int art_ls_homepage_today_course_icon=2131231185;
        public static final int art_ls_homepage_today_course_card=2131231183;
        public static final int art_ls_homepage_today_course_card_phone=2131231184;
        public static final int art_ls_homepage_user_management_icon=2131231186;
        public static final int art_icon_practice=2131231163;
        public static final int art_ls_books_area_admin=2131231164;
        public static final int art_ls_library_img=2131231188;
        public static final int art_ls_teaching_material_btn=2131231193;
        public static final int art_ls_teaching=2131231192;
        public static final int art_ls_tag_collection=2131231191;
        public static final int art_ls_material_school=2131231190;
        public static final int art_ls_material_mine=2131231189;


        /** 直播课 */
        public static final int bg_img_live=2131231455;
        public static final int bg_img_live_phone=2131231456;


        public static final int bg_order_detail_base_info=2131231515;

        public static final int bg_lesson_detail=2131231465;
        public static final int bg_course_kcp=2131231359;
        public static final int bg_class_management=2131231342;
        public static final int bg_lesson_detail_phone=2131231466;
        public static final int bg_course_kcp_phone=2131231360;
        public static final int bg_class_management_phone=2131231343;

        /** 海报 */
        public static final int bg_poster_mask=2131231539;

        public static final int bg_share_achievement_report=2131231605;
        public static final int bg_share_words=2131231607;

        public static final int bg_live_cartoon=2131231479;
        public static final int bg_live_cartoon_pad=2131231480;

        public static final int bg_dub=2131231415;
        public static final int ani_dub_record=2131230967;
        public static final int ani_great_01=2131230968;
        public static final int ani_great_02=2131230969;
        public static final int ani_great_03=2131230970;
        public static final int ani_great_04=2131230971;
        public static final int ani_great_05=2131230972;
        public static final int ani_great_06=2131230973;
        public static final int ani_great_07=2131230974;
        public static final int ani_great_08=2131230975;
        public static final int ani_great_09=2131230976;
        public static final int ani_great_10=2131230977;
        public static final int ani_great_11=2131230978;
        public static final int ani_great_12=2131230979;
        public static final int ani_great_13=2131230980;
        public static final int ani_great_14=2131230981;
        public static final int ani_great_15=2131230982;
        public static final int ani_great_16=2131230983;
        public static final int ani_great_17=2131230984;
        public static final int ani_great_18=2131230985;
        public static final int ani_great_19=2131230986;
        public static final int ani_great_20=2131230987;
        public static final int ani_great_21=2131230988;
        public static final int ani_great_22=2131230989;
        public static final int ani_great_23=2131230990;
        public static final int ani_great_24=2131230991;
        public static final int ani_great_25=2131230992;
        public static final int ani_recording_dot_01=2131231069;
        public static final int ani_recording_dot_02=2131231070;
        public static final int ani_recording_dot_03=2131231071;
        public static final int ani_starboom_qp_000_portrait=2131231084;
        public static final int ani_starboom_qp_001_portrait=2131231085;
        public static final int ani_starboom_qp_002_portrait=2131231086;
        public static final int ani_starboom_qp_003_portrait=2131231087;
        public static final int ani_starboom_qp_004_portrait=2131231088;
        public static final int ani_starboom_qp_005_portrait=2131231089;
        public static final int ani_starboom_qp_006_portrait=2131231090;
        public static final int ani_starboom_qp_007_portrait=2131231091;
        public static final int ani_starboom_qp_008_portrait=2131231092;
        public static final int ani_starboom_qp_009_portrait=2131231093;
        public static final int ani_starboom_qp_010_portrait=2131231094;
        public static final int ani_starboom_qp_011_portrait=2131231095;
        public static final int ani_starboom_qp_012_portrait=2131231096;
        public static final int ani_starboom_qp_013_portrait=2131231097;
        public static final int ani_starboom_qp_014_portrait=2131231098;
        public static final int ani_starboom_qp_015_portrait=2131231099;
        public static final int ani_starboom_qp_016_portrait=2131231100;
        public static final int ani_starboom_qp_017_portrait=2131231101;
        public static final int ani_starboom_qp_018_portrait=2131231102;
        public static final int ani_starboom_qp_019_portrait=2131231103;
        public static final int ani_starboom_qp_020_portrait=2131231104;
        public static final int ani_starboom_qp_021_portrait=2131231105;
        public static final int ani_starboom_qp_022_portrait=2131231106;
        public static final int ani_starboom_qp_023_portrait=2131231107;
        public static final int attainmnet_detail=2131231197;
        public static final int attainment_gray_detail=2131231196;

        public static final int audio_tag=2131231200;


        public static final int background_gray=2131231211;

        public static final int bprotocol_ls_homepage_assign_card=2131231724;
        public static final int bprotocol_ls_homepage_assign_card_phone=2131231725;
        public static final int bprotocol_ls_homepage_assign_icon=2131231726;
        public static final int bprotocol_ls_homepage_content_card=2131231727;
        public static final int bprotocol_ls_homepage_content_card_phone=2131231728;
        public static final int bprotocol_ls_homepage_content_icon=2131231729;
        public static final int bprotocol_ls_homepage_my_class_card=2131231730;
        public static final int bprotocol_ls_homepage_my_class_card_phone=2131231731;
        public static final int bprotocol_ls_homepage_my_class_icon=2131231732;
        public static final int bprotocol_ls_homepage_school_dynamic_card=2131231733;

        /** 阿拉伯语 */
        public static final int arabic_ls_homepage_today_course_card=2131231158;
        public static final int arabic_ls_homepage_today_course_card_phone=2131231159;


        public static final int balance_car_ls_homepage_content_card_phone=2131231246;
        public static final int balance_car_ls_homepage_assign_icon=2131231244;
        public static final int balance_car_ls_homepage_my_class_card=2131231248;
        public static final int balance_car_ls_homepage_school_dynamic_card=2131231250;
        public static final int balance_car_ls_homepage_today_course_card=2131231252;

        public static final int badminton_ls_homepage_today_course_card_phone=2131231241;
        public static final int balance_car_ls_homepage_assign_card_phone=2131231243;
        public static final int balance_car_ls_homepage_content_card=2131231245;
        public static final int badminton_ls_homepage_assign_card_phone=2131231228;
        public static final int biology_ls_homepage_assign_card_phone=2131231659;
        public static final int balance_car_ls_homepage_school_dynamic_card_phone=2131231251;
        public static final int badminton_ls_homepage_content_icon=2131231232;
        public static final int biology_ls_homepage_content_card_phone=2131231662;
        public static final int balance_car_ls_homepage_my_class_card_phone=2131231249;
        public static final int biology_ls_homepage_school_dynamic_card_phone=2131231667;
        public static final int basketball_ls_homepage_content_icon=2131231263;
        public static final int basketball_ls_homepage_my_class_card=2131231264;
        public static final int biology_ls_homepage_today_course_card_phone=2131231669;
        public static final int biology_ls_homepage_content_card=2131231661;
        public static final int basketball_ls_homepage_today_course_card=2131231268;
        public static final int badminton_ls_homepage_listen_card_phone=2131231234;
        public static final int biology_ls_homepage_assign_icon=2131231660;
        public static final int basketball_ls_homepage_school_dynamic_card=2131231266;
        public static final int badminton_ls_homepage_listen_icon=2131231235;
        public static final int badminton_ls_homepage_assign_card=2131231227;
        public static final int biology_ls_homepage_content_icon=2131231663;
        public static final int basketball_ls_homepage_today_course_card_phone=2131231269;
        public static final int basketball_ls_homepage_today_course_icon=2131231270;
        public static final int badminton_ls_homepage_listen_card=2131231233;
        public static final int badminton_ls_homepage_assign_icon=2131231229;
        public static final int badminton_ls_homepage_my_class_card_phone=2131231237;
        public static final int biology_ls_homepage_today_course_card=2131231668;
        public static final int basketball_ls_homepage_school_dynamic_card_phone=2131231267;
        public static final int basketball_ls_homepage_my_class_card_phone=2131231265;
        public static final int badminton_ls_homepage_school_dynamic_card=2131231238;
        public static final int biology_ls_homepage_my_class_card_phone=2131231665;
        public static final int badminton_ls_homepage_today_course_card=2131231240;
        public static final int badminton_ls_homepage_content_card=2131231230;
        public static final int basketball_ls_homepage_assign_icon=2131231262;
        public static final int badminton_ls_homepage_content_card_phone=2131231231;
        public static final int badminton_ls_homepage_my_class_card=2131231236;
        public static final int badminton_ls_homepage_school_dynamic_card_phone=2131231239;
        public static final int balance_car_ls_homepage_assign_card=2131231242;
        public static final int balance_car_ls_homepage_content_icon=2131231247;
        public static final int balance_car_ls_homepage_today_course_card_phone=2131231253;
        public static final int biology_ls_homepage_assign_card=2131231658;
        public static final int biology_ls_homepage_my_class_card=2131231664;
        public static final int biology_ls_homepage_school_dynamic_card=2131231666;

        public static final int art_ls_icon_read_speak=2131231187;

        public static final int ani_sound_000=2131231072;
        public static final int ani_sound_001=2131231073;
        public static final int ani_sound_002=2131231074;
        public static final int ani_sound_003=2131231075;
        public static final int ani_sound_004=2131231076;
        public static final int ani_sound_005=2131231077;
        public static final int ani_sound_006=2131231078;
        public static final int ani_sound_007=2131231079;
        public static final int ani_sound_008=2131231080;
        public static final int ani_sound_009=2131231081;
        public static final int ani_sound_010=2131231082;
        public static final int ani_sound_011=2131231083;

        public static final int ani_wave=2131231120;
        public static final int ani_wave_portrait=2131231121;

        public static final int ani_pronunciation_1=2131231055;
        public static final int ani_pronunciation_1_phone=2131231056;
        public static final int ani_pronunciation_2=2131231057;
        public static final int ani_pronunciation_2_phone=2131231058;
        public static final int ani_pronunciation_3=2131231059;
        public static final int ani_pronunciation_3_phone=2131231060;

        /** 画板工具 */
        public static final int airbrush_light=2131230846;
        public static final int airbrush_dark=2131230845;
        public static final int arrows=2131231162;
        public static final int arrow_double_white=2131231161;
        public static final int blank=2131231673;
        public static final int board_icon_add=2131231676;
        public static final int board_icon_bg=2131231677;
        public static final int board_icon_clear=2131231678;
        public static final int board_icon_color=2131231679;
        public static final int board_icon_hand=2131231680;
        public static final int board_icon_huab=2131231681;
        public static final int board_icon_layers=2131231682;
        public static final int board_icon_linm=2131231683;
        public static final int board_icon_paint=2131231684;
        public static final int board_icon_select=2131231685;
        public static final int board_icon_setting=2131231686;
        public static final int board_icon_text_setting=2131231688;
        public static final int board_icon_tianc=2131231689;
        public static final int board_icon_tiaoj=2131231690;
        public static final int board_icon_tiez=2131231691;
        public static final int board_icon_tux=2131231692;
        public static final int board_icon_xp=2131231693;
        public static final int board_icon_text=2131231687;
        public static final int board_polygon_1=2131231694;
        public static final int board_polygon_10=2131231695;
        public static final int board_polygon_10_1=2131231696;
        public static final int board_polygon_11=2131231697;
        public static final int board_polygon_11_1=2131231698;
        public static final int board_polygon_2=2131231699;
        public static final int board_polygon_2_1=2131231700;
        public static final int board_polygon_3=2131231701;
        public static final int board_polygon_3_1=2131231702;
        public static final int board_polygon_4=2131231703;
        public static final int board_polygon_4_1=2131231704;
        public static final int board_polygon_5=2131231705;
        public static final int board_polygon_5_1=2131231706;
        public static final int board_polygon_6=2131231707;
        public static final int board_polygon_6_1=2131231708;
        public static final int board_polygon_7=2131231709;
        public static final int board_polygon_7_1=2131231710;
        public static final int board_polygon_8=2131231711;
        public static final int board_polygon_8_1=2131231712;
        public static final int board_polygon_9=2131231713;
        public static final int board_polygon_9_1=2131231714;
        public static final int board_setting_over=2131231717;
        public static final int board_setting_save=2131231718;

        public static final int banner_default=2131231254;

        public static final int ani_talk_listen_01=2131231108;
        public static final int ani_talk_listen_02=2131231109;
        public static final int ani_talk_listen_03=2131231110;
        public static final int ani_talking_01=2131231111;
        public static final int ani_talking_02=2131231112;
        public static final int ani_talking_03=2131231113;
        public static final int ani_record_audio_portrait=2131231061;
        public static final int ani_record_play_voice_portrait=2131231065;

        public static final int ani_talking_mi_02 =2131231115;
        public static final int ani_talking_mi_03=2131231116;
        public static final int ani_talking_mi_01=2131231114;

        public static final int ani_record_one = 2131231064;
        public static final int ani_record_two = 2131231068;
        public static final int ani_record_three = 2131231067;
        public static final int ani_record_four = 2131231063;
        public static final int ani_record_five = 2131231062;
        public static final int ani_record_six = 2131231066;

        public static final int ani_login_loading_00 =2131230993;
        public static final int ani_login_loading_01 = 2131230994;
        public static final int ani_login_loading_02 = 2131230995;
        public static final int ani_login_loading_03 = 2131230996;
        public static final int ani_login_loading_04 = 2131230997;
        public static final int ani_login_loading_05 = 2131230998;
        public static final int ani_login_loading_06 = 2131230999;
        public static final int ani_login_loading_07 = 2131231000;
        public static final int ani_login_loading_08 = 2131231001;
        public static final int ani_login_loading_09 = 2131231002;
        public static final int ani_login_loading_10 = 2131231003;
        public static final int ani_login_loading_11 = 2131231004;
        public static final int ani_login_loading_12 = 2131231005;
        public static final int ani_login_loading_13 = 2131231006;
        public static final int ani_login_loading_14 = 2131231007;
        public static final int ani_login_loading_15 = 2131231008;
        public static final int ani_login_loading_16 = 2131231009;
        public static final int ani_login_loading_17 = 2131231010;
        public static final int ani_login_loading_18 = 2131231011;
        public static final int ani_login_loading_19 = 2131231012;
        public static final int ani_login_loading_20 = 2131231013;
        public static final int ani_login_loading_21 = 2131231014;
        public static final int ani_login_loading_22 = 2131231015;
        public static final int ani_login_loading_23 = 2131231016;
        public static final int ani_login_loading_24 = 2131231017;
        public static final int ani_login_loading_25 = 2131231018;
        public static final int ani_login_loading_26 = 2131231019;
        public static final int ani_login_loading_27 = 2131231020;
        public static final int ani_login_loading_28 = 2131231021;
        public static final int ani_login_loading_29 = 2131231022;
        public static final int ani_login_loading_30 = 2131231023;
        public static final int ani_login_loading_31 = 2131231024;
        public static final int ani_login_loading_32 = 2131231025;
        public static final int ani_login_loading_33 = 2131231026;
        public static final int ani_login_loading_34 = 2131231027;
        public static final int ani_login_loading_35 = 2131231028;
        public static final int ani_login_loading_36 = 2131231029;
        public static final int ani_login_loading_37 = 2131231030;
        public static final int ani_login_loading_38 = 2131231031;
        public static final int ani_login_loading_39 = 2131231032;
        public static final int ani_login_loading_40 = 2131231033;
        public static final int ani_login_loading_41 = 2131231034;
        public static final int ani_login_loading_42 = 2131231035;
        public static final int ani_login_loading_43 = 2131231036;
        public static final int ani_login_loading_44 = 2131231037;
        public static final int ani_login_loading_45 = 2131231038;
        public static final int ani_login_loading_46 = 2131231039;
        public static final int ani_login_loading_47 = 2131231040;

        public static final int ani_y_read_word_play_1= 2131231122;
        public static final int ani_y_read_word_play_2= 2131231123;
        public static final int ani_y_read_word_play_3= 2131231124;

        public static final int ani_ng_star_00 =2131231041;
        public static final int ani_ng_star_01 =2131231042;
        public static final int ani_ng_star_02 =2131231043;
        public static final int ani_ng_star_03 =2131231044;
        public static final int ani_ng_star_04 =2131231045;
        public static final int ani_ng_star_05 =2131231046;
        public static final int ani_ng_star_06 =2131231047;
        public static final int ani_ng_star_07 =2131231048;
        public static final int ani_ng_star_08 =2131231049;
        public static final int ani_ng_star_09 =2131231050;
        public static final int ani_ng_star_10 =2131231051;
        public static final int ani_ng_star_11 =2131231052;
        public static final int ani_ng_star_12 =2131231053;
        public static final int ani_ng_star_13 =2131231054;

        public static final int ani_bgm_playing0=2131230905;
        public static final int ani_bgm_playing1=2131230906;
        public static final int ani_bgm_playing10=2131230907;
        public static final int ani_bgm_playing11=2131230908;
        public static final int ani_bgm_playing12=2131230909;
        public static final int ani_bgm_playing13=2131230910;
        public static final int ani_bgm_playing14=2131230911;
        public static final int ani_bgm_playing15=2131230912;
        public static final int ani_bgm_playing16=2131230913;
        public static final int ani_bgm_playing17=2131230914;
        public static final int ani_bgm_playing18=2131230915;
        public static final int ani_bgm_playing19=2131230916;
        public static final int ani_bgm_playing2=2131230917;
        public static final int ani_bgm_playing20=2131230918;
        public static final int ani_bgm_playing21=2131230919;
        public static final int ani_bgm_playing22=2131230920;
        public static final int ani_bgm_playing23=2131230921;
        public static final int ani_bgm_playing3=2131230922;
        public static final int ani_bgm_playing4=2131230923;
        public static final int ani_bgm_playing5=2131230924;
        public static final int ani_bgm_playing6=2131230925;
        public static final int ani_bgm_playing7=2131230926;
        public static final int ani_bgm_playing8=2131230927;
        public static final int ani_bgm_playing9=2131230928;
        public static final int ls_reselect_audio=0x7f08113c;
        public static final int ls_right_alert_star=0x7f08113d;
        public static final int ls_scancode_user_occupy=0x7f08113f;
        public static final int ls_score_add30_btn=0x7f081140;
        public static final int ls_score_add_btn=0x7f081141;
        public static final int ls_screen_tv_device=0x7f081142;
        public static final int ls_search=0x7f081143;
        public static final int ls_search_bg=0x7f081144;
        public static final int ls_search_btn=0x7f081145;
        public static final int ls_search_loading_1=0x7f081147;
        public static final int ls_search_loading_2=0x7f081148;
        public static final int ls_search_loading_3=0x7f081149;
        public static final int ls_search_loading_4=0x7f08114a;
        public static final int ls_search_loading_5=0x7f08114b;
        public static final int ls_select_audio=0x7f081151;
        public static final int ls_select_colour_circle=0x7f081152;
        public static final int ls_select_role_next_icon=0x7f081153;
        public static final int ls_select_role_student_icon=0x7f081154;
        public static final int ls_select_role_teacher_icon=0x7f081155;
        public static final int ls_series_sign=0x7f081156;
        public static final int ls_sex_icon_boy=0x7f081157;
        public static final int ls_sex_icon_girl=0x7f081158;
        public static final int ls_shadow=0x7f081159;
        public static final int ls_shape=0x7f08115a;
        public static final int ls_shape_arts_card=0x7f08115c;
        public static final int ls_shape_arts_card_phone=0x7f08115d;
        public static final int ls_shape_arts_icon=0x7f08115e;
        public static final int ls_shape_four=0x7f081161;
        public static final int ls_shape_square=0x7f081162;
        public static final int ls_shape_three=0x7f081163;
        public static final int ls_shape_two=0x7f081164;
        public static final int ls_share_btn=0x7f081165;
        public static final int ls_share_content_icon=0x7f081166;
        public static final int ls_share_report_time=0x7f081168;
        public static final int ls_share_right_icon=0x7f081169;
        public static final int ls_share_right_icon_disable=0x7f08116a;
        public static final int ls_share_title_right=0x7f08116b;
        public static final int ls_share_to_lesson=0x7f08116c;
        public static final int ls_share_weixin_icon=0x7f08116d;
        public static final int ls_small_btn_bg=0x7f08116e;
        public static final int ls_small_icon_add=0x7f08116f;
        public static final int ls_solid_arrow_right_black=0x7f081170;
        public static final int ls_sort_right_arrows=0x7f081171;
        public static final int ls_sort_right_black_arrows=0x7f081172;
        public static final int ls_sort_right_white_arrows=0x7f081173;
        public static final int ls_soundoff_btn=0x7f081174;
        public static final int ls_soundoff_btn_selected=0x7f081175;
        public static final int ls_speed_left_logo=0x7f081176;
        public static final int ls_star=0x7f081177;
        public static final int ls_star_portrait=0x7f081178;
        public static final int ls_statistics=0x7f08117a;
        public static final int ls_status_bg=0x7f08117b;
        public static final int ls_stop_btn=0x7f08117c;
        public static final int ls_story_view=0x7f08117d;
        public static final int ls_student_manage=0x7f081184;
        public static final int ls_super_admin_homepage_content_icon=0x7f08118a;
        public static final int ls_suspend_btn_portrait=0x7f08118c;
        public static final int ls_switch_camera=0x7f08118d;
        public static final int ls_switch_tpye_bg=0x7f08118e;
        public static final int ls_tag_course_anthology_portrait=0x7f081191;
        public static final int ls_tag_coursewaregroup_portrait=0x7f081193;
        public static final int ls_tag_dubbing_portrait=0x7f081195;
        public static final int ls_tag_explain_portrait=0x7f081197;
        public static final int ls_tag_folder_portrait=0x7f081199;
        public static final int ls_tag_paper_portrait=0x7f08119b;
        public static final int ls_tag_ppt=0x7f08119c;
        public static final int ls_tag_ppt_portrait=0x7f08119d;
        public static final int ls_tag_video_portrait=0x7f0811a0;
        public static final int ls_tag_voice_portrait=0x7f0811a2;
        public static final int ls_talk_history_default=0x7f0811a3;
        public static final int ls_task_bg=0x7f0811a4;
        public static final int ls_task_cell_content_bg=0x7f0811a5;
        public static final int ls_task_cell_content_bg_pad=0x7f0811a6;
        public static final int ls_task_content_bg=0x7f0811a7;
        public static final int ls_task_content_bg_pad=0x7f0811a8;
        public static final int ls_task_index_bg=0x7f0811a9;
        public static final int ls_task_no_content_add=0x7f0811aa;
        public static final int ls_task_right_add_btn=0x7f0811ab;
        public static final int ls_task_times_edit_icon=0x7f0811ac;
        public static final int ls_task_times_edit_icon_new=0x7f0811ad;
        public static final int ls_taskstatistics_time_bgicon_portrait=0x7f0811b0;
        public static final int ls_teacher_logo_portrait=0x7f0811b2;
        public static final int ls_teacher_review_img=0x7f0811b3;
        public static final int ls_teaching_courseware_btn=0x7f0811b5;
        public static final int ls_teaching_manage=0x7f0811b6;
        public static final int ls_teaching_material_btn=0x7f0811b7;
        public static final int ls_test_reoort_result_cover=0x7f0811b8;
        public static final int ls_title_below=0x7f0811ba;
        public static final int ls_title_below_portrait=0x7f0811bb;
        public static final int ls_title_right_bg=0x7f0811bc;
        public static final int ls_to_raz=0x7f0811bd;
        public static final int ls_today_schedule_time=0x7f0811be;
        public static final int ls_top_left=0x7f0811bf;
        public static final int ls_top_right=0x7f0811c0;
        public static final int ls_trans=0x7f0811c1;
        public static final int ls_tv_play_change_device=0x7f0811c2;
        public static final int ls_tv_play_devide_bg=0x7f0811c3;
        public static final int ls_tv_play_left_slide=0x7f0811c4;
        public static final int ls_tv_play_quit=0x7f0811c5;
        public static final int ls_tv_play_right_slide=0x7f0811c6;
        public static final int ls_type_frequency=0x7f0811c7;
        public static final int ls_type_frequency_bg=0x7f0811c8;
        public static final int ls_tyty_mall_new_tag_icon_gif=0x7f0811c9;
        public static final int ls_user=0x7f0811cc;
        public static final int ls_userinfo_gender_boy=0x7f0811ce;
        public static final int ls_userinfo_gender_boy_normal=0x7f0811cf;
        public static final int ls_userinfo_gender_boy_portrait=0x7f0811d0;
        public static final int ls_userinfo_gender_girl=0x7f0811d1;
        public static final int ls_userinfo_gender_girl_normal=0x7f0811d2;
        public static final int ls_userinfo_gender_girl_portrait=0x7f0811d3;
        public static final int ls_vdoing_star_normal=0x7f0811d4;
        public static final int ls_vdoing_star_selected=0x7f0811d5;
        public static final int ls_verification_addphone_code=0x7f0811d6;
        public static final int ls_verification_code=0x7f0811d7;
        public static final int ls_video_back=0x7f0811d8;
        public static final int ls_video_play=0x7f0811d9;
        public static final int ls_video_play_horizonta=0x7f0811da;
        public static final int ls_video_play_vertical=0x7f0811db;
        public static final int ls_video_slider_thumb=0x7f0811dc;
        public static final int ls_video_tool_point_a=0x7f0811dd;
        public static final int ls_video_tool_point_b=0x7f0811de;
        public static final int ls_video_toor_ab_loop_n=0x7f0811df;
        public static final int ls_video_toor_ab_loop_s=0x7f0811e0;
        public static final int ls_video_toor_mirro=0x7f0811e1;
        public static final int ls_video_toor_mirro_n=0x7f0811e2;
        public static final int ls_video_toor_mirro_p=0x7f0811e3;
        public static final int ls_video_toor_more=0x7f0811e4;
        public static final int ls_video_toor_tv_play=0x7f0811e5;
        public static final int ls_video_toor_tv_play_portrait=0x7f0811e6;
        public static final int ls_view_bg=0x7f0811e7;
        public static final int ls_voice_dubing_btn=0x7f0811e8;
        public static final int ls_voice_icon=0x7f0811e9;
        public static final int ls_voice_one=0x7f0811ea;
        public static final int ls_voice_shape_one=0x7f0811eb;
        public static final int ls_voice_shape_three=0x7f0811ec;
        public static final int ls_voice_shape_two=0x7f0811ed;
        public static final int ls_voice_three=0x7f0811ee;
        public static final int ls_voice_two=0x7f0811ef;
        public static final int ls_volume_setting_arrow=0x7f0811f0;
        public static final int ls_volume_slider_thumb=0x7f0811f1;
        public static final int ls_warning=0x7f0811f2;
        public static final int ls_warning_wx=0x7f0811f3;
        public static final int ls_warning_wx_disable=0x7f0811f4;
        public static final int ls_watch_again_btn=0x7f0811f5;
        public static final int ls_watermelon_course_info_bg=0x7f0811f6;
        public static final int ls_watermelon_course_progress=0x7f0811f7;
        public static final int ls_watermelon_course_progress_bg=0x7f0811f8;
        public static final int ls_watermelon_inst_info_bg=0x7f0811f9;
        public static final int ls_watermelon_right_bottom_module_bg=0x7f0811fa;
        public static final int ls_watermelon_right_top_module_bg=0x7f0811fb;
        public static final int ls_weixin_btn=0x7f0811fc;
        public static final int ls_white_bg=0x7f081200;
        public static final int ls_white_bound=0x7f081201;
        public static final int ls_word_cover=0x7f081206;
        public static final int ls_word_default_teaching_material_icon=0x7f081207;
        public static final int ls_work_wall_bg=0x7f08120a;
        public static final int ls_work_wall_grow=0x7f08120b;
        public static final int ls_work_wall_item_big_bg=0x7f08120c;
        public static final int ls_work_wall_left_bg=0x7f08120d;
        public static final int ls_work_wall_left_bg_pad=0x7f08120e;
        public static final int ls_work_wall_left_item_select=0x7f08120f;
        public static final int ls_work_wall_person=0x7f081210;
        public static final int ls_work_wall_school=0x7f081211;
        public static final int ls_work_wall_star=0x7f081212;
        public static final int ls_yellow_bg=0x7f081213;
        public static final int ls_zan_icon_normal=0x7f081214;
        public static final int ls_zan_icon_selected=0x7f081215;
        public static final int main_top_box=0x7f081218;
        public static final int main_top_box_high=0x7f081219;
        public static final int male=0x7f08121a;
        public static final int math_ls_homepage_assign_icon=0x7f081226;
        public static final int math_ls_homepage_content_icon=0x7f081227;
        public static final int math_ls_homepage_today_course_card=0x7f081228;
        public static final int math_ls_homepage_today_course_card_phone=0x7f081229;
        public static final int math_ls_hulala=0x7f08122a;
        public static final int math_ls_material_btn=0x7f08122b;
        public static final int math_ls_qpxt=0x7f08122c;
        public static final int math_ls_teaching_courseware_btn=0x7f08122d;
        public static final int menu=0x7f08122e;
        public static final int mic_n=0x7f081233;
        public static final int mic_p=0x7f081234;
        public static final int mini_ele_all_school=0x7f081237;
        public static final int mini_ele_all_school_phone=0x7f081238;
        public static final int mini_ele_all_subject=0x7f081239;
        public static final int mini_ele_all_subject_phone=0x7f08123a;
        public static final int mini_ele_campus_blue=0x7f08123b;
        public static final int mini_ele_campus_blue_phone=0x7f08123c;
        public static final int mini_ele_campus_green=0x7f08123d;
        public static final int mini_ele_campus_green_phone=0x7f08123e;
        public static final int mini_ele_campus_red=0x7f08123f;
        public static final int mini_ele_campus_red_phone=0x7f081240;
        public static final int mini_ele_campus_yellow=0x7f081241;
        public static final int mini_ele_campus_yellow_phone=0x7f081242;
        public static final int mini_ele_subject=0x7f081243;
        public static final int mini_ele_subject_phone=0x7f081244;
        public static final int model_ls_homepage_assign_card=0x7f081253;
        public static final int model_ls_homepage_assign_card_phone=0x7f081254;
        public static final int model_ls_homepage_assign_icon=0x7f081255;
        public static final int model_ls_homepage_content_card=0x7f081256;
        public static final int model_ls_homepage_content_card_phone=0x7f081257;
        public static final int model_ls_homepage_content_icon=0x7f081258;
        public static final int model_ls_homepage_listen_card=0x7f081259;
        public static final int model_ls_homepage_listen_card_phone=0x7f08125a;
        public static final int model_ls_homepage_listen_icon=0x7f08125b;
        public static final int model_ls_homepage_my_class_card=0x7f08125c;
        public static final int model_ls_homepage_my_class_card_phone=0x7f08125d;
        public static final int model_ls_homepage_school_dynamic_card=0x7f08125e;
        public static final int model_ls_homepage_school_dynamic_card_phone=0x7f08125f;
        public static final int model_ls_homepage_today_course_card=0x7f081260;
        public static final int model_ls_homepage_today_course_card_phone=0x7f081261;
        public static final int moral_education_ls_homepage_assign_icon=0x7f081262;
        public static final int moral_education_ls_homepage_content_icon=0x7f081263;
        public static final int moral_education_ls_homepage_today_course_card=0x7f081264;
        public static final int moral_education_ls_homepage_today_course_card_phone=0x7f081265;
        public static final int msg_recv_audio=0x7f081266;
        public static final int msg_recv_audio01=0x7f081267;
        public static final int msg_recv_audio02=0x7f081268;
        public static final int multi_full=0x7f081276;
        public static final int multi_loop=0x7f081277;
        public static final int multi_music=0x7f081278;
        public static final int multi_next=0x7f081279;
        public static final int multi_outline=0x7f08127a;
        public static final int multi_pause=0x7f08127b;
        public static final int multi_play=0x7f08127c;
        public static final int multi_player_bg=0x7f08127d;
        public static final int multi_quit_full=0x7f08127e;
        public static final int music_icon_practice=0x7f081280;
        public static final int music_ls_books_area_admin=0x7f081281;
        public static final int music_ls_homepage_assign_card=0x7f081282;
        public static final int music_ls_homepage_assign_card_phone=0x7f081283;
        public static final int music_ls_homepage_assign_icon=0x7f081284;
        public static final int music_ls_homepage_content_card=0x7f081285;
        public static final int music_ls_homepage_content_card_phone=0x7f081286;
        public static final int music_ls_homepage_content_icon=0x7f081287;
        public static final int music_ls_homepage_integral_icon=0x7f081288;
        public static final int music_ls_homepage_listen_card=0x7f081289;
        public static final int music_ls_homepage_listen_card_phone=0x7f08128a;
        public static final int music_ls_homepage_listen_icon=0x7f08128b;
        public static final int music_ls_homepage_message_icon=0x7f08128c;
        public static final int music_ls_homepage_my_class_card=0x7f08128d;
        public static final int music_ls_homepage_my_class_card_phone=0x7f08128e;
        public static final int music_ls_homepage_my_class_icon=0x7f08128f;
        public static final int music_ls_homepage_record_show_icon=0x7f081290;
        public static final int music_ls_homepage_school_dynamic_card=0x7f081291;
        public static final int music_ls_homepage_school_dynamic_card_phone=0x7f081292;
        public static final int music_ls_homepage_school_dynamic_icon=0x7f081293;
        public static final int music_ls_homepage_today_course_card=0x7f081294;
        public static final int music_ls_homepage_today_course_card_phone=0x7f081295;
        public static final int music_ls_homepage_today_course_icon=0x7f081296;
        public static final int music_ls_homepage_user_management_icon=0x7f081297;
        public static final int music_ls_icon_read_speak=0x7f081298;
        public static final int music_ls_listen_area=0x7f081299;
        public static final int music_ls_material_mine=0x7f08129a;
        public static final int music_ls_material_school=0x7f08129b;
        public static final int music_ls_play_solo_n_btn=0x7f08129c;
        public static final int music_ls_play_solo_p_btn=0x7f08129d;
        public static final int music_ls_student_answer=0x7f08129e;
        public static final int music_ls_student_answer_n=0x7f08129f;
        public static final int music_ls_student_answer_n_selected=0x7f0812a0;
        public static final int music_ls_student_answer_p_selected=0x7f0812a1;
        public static final int music_ls_student_answer_selected=0x7f0812a2;
        public static final int music_ls_tag_collection=0x7f0812a3;
        public static final int music_ls_teaching=0x7f0812a4;
        public static final int music_ls_teaching_material_btn=0x7f0812a5;
        public static final int old_attainment_detail=0x7f0812bb;
        public static final int old_attainment_gray_detail=0x7f0812bc;
        public static final int opw_arrange_course=0x7f0812be;
        public static final int pendant_head_portrait=0x7f0812c7;
        public static final int photography_ls_homepage_assign_card=0x7f0812c8;
        public static final int photography_ls_homepage_assign_card_phone=0x7f0812c9;
        public static final int photography_ls_homepage_assign_icon=0x7f0812ca;
        public static final int photography_ls_homepage_content_card=0x7f0812cb;
        public static final int photography_ls_homepage_content_card_phone=0x7f0812cc;
        public static final int photography_ls_homepage_content_icon=0x7f0812cd;
        public static final int photography_ls_homepage_my_class_card=0x7f0812ce;
        public static final int photography_ls_homepage_my_class_card_phone=0x7f0812cf;
        public static final int photography_ls_homepage_school_dynamic_card=0x7f0812d0;
        public static final int photography_ls_homepage_school_dynamic_card_phone=0x7f0812d1;
        public static final int photography_ls_homepage_today_course_card=0x7f0812d2;
        public static final int photography_ls_homepage_today_course_card_phone=0x7f0812d3;
        public static final int photoshow_back=0x7f0812d5;
        public static final int photoshow_back_portrait=0x7f0812d6;
        public static final int photoshow_btn_bg=0x7f0812d7;
        public static final int photoshow_btn_bg_nine=0x7f0812d8;
        public static final int photoshow_read_fold=0x7f0812d9;
        public static final int photoshow_read_unfold=0x7f0812da;
        public static final int physics_ls_homepage_assign_icon=0x7f0812db;
        public static final int physics_ls_homepage_content_icon=0x7f0812dc;
        public static final int physics_ls_homepage_today_course_card=0x7f0812dd;
        public static final int physics_ls_homepage_today_course_card_phone=0x7f0812de;
        public static final int pianoforte_ls_homepage_assign_icon=0x7f0812df;
        public static final int pianoforte_ls_homepage_content_icon=0x7f0812e0;
        public static final int pianoforte_ls_homepage_my_class_card=0x7f0812e1;
        public static final int pianoforte_ls_homepage_my_class_card_phone=0x7f0812e2;
        public static final int pianoforte_ls_homepage_school_dynamic_card=0x7f0812e3;
        public static final int pianoforte_ls_homepage_school_dynamic_card_phone=0x7f0812e4;
        public static final int pianoforte_ls_homepage_today_course_card=0x7f0812e5;
        public static final int pianoforte_ls_homepage_today_course_card_phone=0x7f0812e6;
        public static final int piccolor=0x7f0812e7;
        public static final int picture_close=0x7f0812e8;
        public static final int picture_end_of_production_show=0x7f0812e9;
        public static final int picture_user_border=0x7f0812ea;
        public static final int port_img_bg_login_phone=0x7f0812ed;
        public static final int poster_watermelon=0x7f0812f0;
        public static final int preschool_ls_homepage_assign_icon=0x7f0812f1;
        public static final int preschool_ls_homepage_content_icon=0x7f0812f2;
        public static final int preschool_ls_homepage_my_class_card=0x7f0812f3;
        public static final int preschool_ls_homepage_my_class_card_phone=0x7f0812f4;
        public static final int preschool_ls_homepage_today_course_card=0x7f0812f5;
        public static final int preschool_ls_homepage_today_course_card_phone=0x7f0812f6;
        public static final int preside_ls_homepage_my_class_card=0x7f0812f7;
        public static final int preside_ls_homepage_my_class_card_phone=0x7f0812f8;
        public static final int preside_ls_homepage_school_dynamic_card=0x7f0812f9;
        public static final int preside_ls_homepage_school_dynamic_card_phone=0x7f0812fa;
        public static final int preside_ls_homepage_today_course_card=0x7f0812fb;
        public static final int preside_ls_homepage_today_course_card_phone=0x7f0812fc;
        public static final int production_title=0x7f0812fd;
        public static final int program_icon_practice=0x7f0812ff;
        public static final int program_ls_books_area_admin=0x7f081300;
        public static final int program_ls_homepage_assign_icon=0x7f081301;
        public static final int program_ls_homepage_content_icon=0x7f081302;
        public static final int program_ls_homepage_my_class_card=0x7f081303;
        public static final int program_ls_homepage_my_class_card_phone=0x7f081304;
        public static final int program_ls_homepage_school_dynamic_card=0x7f081305;
        public static final int program_ls_homepage_school_dynamic_card_phone=0x7f081306;
        public static final int program_ls_homepage_today_course_card=0x7f081307;
        public static final int program_ls_homepage_today_course_card_phone=0x7f081308;
        public static final int program_ls_teaching=0x7f081309;
        public static final int progress_bar_icon_play=0x7f08130a;
        public static final int progress_bar_icon_suspended=0x7f08130b;
        public static final int psychology_ls_homepage_assign_icon=0x7f081313;
        public static final int psychology_ls_homepage_content_icon=0x7f081314;
        public static final int psychology_ls_homepage_listen_icon=0x7f081315;
        public static final int psychology_ls_homepage_my_class_card=0x7f081316;
        public static final int psychology_ls_homepage_my_class_card_phone=0x7f081317;
        public static final int psychology_ls_homepage_school_dynamic_card=0x7f081318;
        public static final int psychology_ls_homepage_school_dynamic_card_phone=0x7f081319;
        public static final int psychology_ls_homepage_today_course_card=0x7f08131a;
        public static final int psychology_ls_homepage_today_course_card_phone=0x7f08131b;
        public static final int psychology_ls_homepage_user_management_icon=0x7f08131c;
        public static final int publish_topright_bg_portrait=0x7f08131e;
        public static final int redarrow=0x7f081338;
        public static final int revoke_icon=0x7f08133a;
        public static final int revoke_icon_unable=0x7f08133b;
        public static final int robot_icon_practice=0x7f08133e;
        public static final int robot_ls_books_area_admin=0x7f08133f;
        public static final int robot_ls_homepage_assign_icon=0x7f081340;
        public static final int robot_ls_homepage_content_icon=0x7f081341;
        public static final int robot_ls_homepage_my_class_card=0x7f081342;
        public static final int robot_ls_homepage_my_class_card_phone=0x7f081343;
        public static final int robot_ls_homepage_school_dynamic_card=0x7f081344;
        public static final int robot_ls_homepage_school_dynamic_card_phone=0x7f081345;
        public static final int robot_ls_homepage_today_course_card=0x7f081346;
        public static final int robot_ls_homepage_today_course_card_phone=0x7f081347;
        public static final int robot_ls_teaching=0x7f081348;
        public static final int russian_ls_homepage_today_course_card=0x7f081354;
        public static final int russian_ls_homepage_today_course_card_phone=0x7f081355;
        public static final int sale_bg_dub=0x7f081356;
        public static final int sale_bg_read_music=0x7f081357;
        public static final int sale_btn_class_invitation_code=0x7f081358;
        public static final int sale_btn_class_schedule=0x7f081359;
        public static final int sale_btn_live_course=0x7f08135a;
        public static final int sale_btn_my_schedule=0x7f08135b;
        public static final int sale_btn_offline_course=0x7f08135c;
        public static final int sale_btn_talk_microphone=0x7f08135d;
        public static final int sale_button_main_message=0x7f08135e;
        public static final int sale_button_main_setting=0x7f08135f;
        public static final int sale_headmaster_selected=0x7f081360;
        public static final int sale_headmaster_unselect=0x7f081361;
        public static final int sale_img_read_music_machine=0x7f081362;
        public static final int sale_ls_book_material_bg=0x7f081363;
        public static final int sale_ls_default_bookmark_icon=0x7f081364;
        public static final int sale_ls_default_class_icon=0x7f081365;
        public static final int sale_ls_default_collection_icon=0x7f081366;
        public static final int sale_ls_default_comments_icon=0x7f081367;
    }

    public static final class string {
        public static final int actor_description_jrxxfz_enq_ios=0x7f1000cb;
        public static final int actor_description_jrxxfz_enq_s=0x7f1000cc;
        public static final int actor_description_k_ben=0x7f1000cd;
        public static final int actor_description_k_wen=0x7f1000ce;
        public static final int actor_description_kbmc=0x7f1000cf;
        public static final int actor_description_kbpx=0x7f1000d0;
        public static final int actor_description_kwmc=0x7f1000d1;
        public static final int actor_description_ljxxkwp_enq_ios=0x7f1000d2;
        public static final int actor_description_ljxxkwp_enq_s=0x7f1000d3;
        public static final int actor_description_manage_sppy=0x7f1000d4;
        public static final int actor_description_med=0x7f1000d5;
        public static final int actor_description_mtkws=0x7f1000d6;
        public static final int actor_description_mtlxkws_sub=0x7f1000d7;
        public static final int actor_description_mtlykws_sub=0x7f1000d8;
        public static final int actor_description_mtmedkws_sub=0x7f1000d9;
        public static final int actor_description_mtydkws_sub=0x7f1000da;
        public static final int actor_description_myself_creation=0x7f1000db;
        public static final int actor_description_practice=0x7f1000dc;
        public static final int actor_description_practice_share=0x7f1000dd;
        public static final int actor_description_qsrkbmc=0x7f1000de;
        public static final int actor_description_qsrkwmc=0x7f1000df;
        public static final int actor_description_qsrkwmcjxs=0x7f1000e0;
        public static final int actor_description_qxtjmedyp=0x7f1000e1;
        public static final int actor_description_s_pin_share=0x7f1000e2;
        public static final int actor_description_sckb_shou=0x7f1000e3;
        public static final int actor_description_share_lesson_enq_2s=0x7f1000e4;
        public static final int actor_description_share_lesson_enq_3s=0x7f1000e5;
        public static final int actor_description_share_product_enq_2s_tea=0x7f1000e6;
        public static final int actor_description_share_product_enq_4s_tea=0x7f1000e7;
        public static final int actor_description_srkbmc=0x7f1000e8;
        public static final int actor_description_sskb=0x7f1000e9;
        public static final int actor_description_study_auto=0x7f1000ea;
        public static final int actor_description_tjkb=0x7f1000eb;
        public static final int actor_description_y_du=0x7f1000ec;
        public static final int actor_description_ydq=0x7f1000ed;
        public static final int actor_description_ydsj=0x7f1000ee;
        public static final int actor_description_zzsckb=0x7f1000ef;
        public static final int actor_descritpion_read_area_manager=0x7f1000f0;
        public static final int actor_do_video_homework_multi_video_step_desc=0x7f1000f1;
        public static final int actor_enum_etasktype_listen=0x7f1000f2;
        public static final int actor_enum_etasktype_practice=0x7f1000f3;
        public static final int actor_enum_etasktype_read=0x7f1000f4;
        public static final int actor_message_alt_before_share_book_to_friend_enq_2ios=0x7f1000f5;
        public static final int actor_message_alt_book_sort_please_enter_book_num=0x7f1000f6;
        public static final int actor_message_alt_can_not_get_information_or_none_has_audio=0x7f1000f7;
        public static final int actor_message_alt_catagory_sort_please_enter_book_num=0x7f1000f8;
        public static final int actor_message_alt_clear_cache=0x7f1000f9;
        public static final int actor_message_alt_delete_book_success=0x7f1000fa;
        public static final int actor_message_alt_delete_some_book_failed=0x7f1000fb;
        public static final int actor_message_alt_finish_and_play_first_lesson=0x7f1000fc;
        public static final int actor_message_alt_not_add_grinding_works=0x7f1000fd;
        public static final int actor_message_alt_select_lesson_enq_ios=0x7f1000fe;
        public static final int actor_message_alt_share_selected_content_to_collection_enq_2ios=0x7f1000ff;
        public static final int actor_message_alt_share_selected_content_to_mine_made_enq_2ios=0x7f100100;
        public static final int actor_message_alt_share_userInfo_selected_content_to_collection_enq_2ios=0x7f100101;
        public static final int actor_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=0x7f100102;
        public static final int actor_message_alt_story_view_load_story_failed=0x7f100103;
        public static final int actor_message_bbhypbntjd=0x7f100104;
        public static final int actor_message_dia_clear_all_bookmark=0x7f100105;
        public static final int actor_message_dia_delete_select_book=0x7f100106;
        public static final int actor_message_dia_delete_self_book_right=0x7f100107;
        public static final int actor_message_dia_share_self_book_to=0x7f100108;
        public static final int actor_message_dia_share_self_book_to_enq_s=0x7f100109;
        public static final int actor_message_dia_show_current_num_input_book_new_num_enq_d=0x7f10010a;
        public static final int actor_message_dia_show_now_serialNum_input_new_textbook_num_enq_s=0x7f10010b;
        public static final int actor_message_dia_what_repeat_number=0x7f10010c;
        public static final int actor_message_dig_book_content=0x7f10010d;
        public static final int actor_message_dig_cache_clear_all_book_need_download_later_confirm=0x7f10010e;
        public static final int actor_message_dig_fxkbg=0x7f10010f;
        public static final int actor_message_dig_no_content_category_tip=0x7f100110;
        public static final int actor_message_dig_share_book_to_enq_s=0x7f100111;
        public static final int actor_message_dig_share_lesson_enq_2s=0x7f100112;
        public static final int actor_message_dig_share_selected_content_to_user_enq_s=0x7f100113;
        public static final int actor_message_dig_study_clock_note_way=0x7f100114;
        public static final int actor_message_dig_study_clock_start_time_note=0x7f100115;
        public static final int actor_message_dig_xzkw=0x7f100116;
        public static final int actor_message_lesson_unsupport_record=0x7f100117;
        public static final int actor_message_nocanscreen_one_more=0x7f100118;
        public static final int actor_message_nocanscreen_one_one=0x7f100119;
        public static final int actor_message_sxkwzyxkw=0x7f10011a;
        public static final int actor_message_tst_Textbook_shared_to_collection_enq_2ios=0x7f10011b;
        public static final int actor_message_tst_add_textbook=0x7f10011c;
        public static final int actor_message_tst_audio_can_only_added_for_grinding_ear=0x7f10011d;
        public static final int actor_message_tst_book_nonexistence_text_enq_s=0x7f10011e;
        public static final int actor_message_tst_book_open_fail_try_later=0x7f10011f;
        public static final int actor_message_tst_book_unsupport_evaluating=0x7f100120;
        public static final int actor_message_tst_checklessoncanselected_lessonnoaudiocannotadd=0x7f100121;
        public static final int actor_message_tst_choose_textbook_failed=0x7f100122;
        public static final int actor_message_tst_download_book_fail=0x7f100123;
        public static final int actor_message_tst_download_book_fail_again=0x7f100124;
        public static final int actor_message_tst_end_text_must_be_after_the_starting_text=0x7f100125;
        public static final int actor_message_tst_exam_deleted_warning=0x7f100126;
        public static final int actor_message_tst_get_book=0x7f100127;
        public static final int actor_message_tst_get_read_area=0x7f100128;
        public static final int actor_message_tst_gkwbbhypbntjdb=0x7f100129;
        public static final int actor_message_tst_gkwbbhypbntjdm=0x7f10012a;
        public static final int actor_message_tst_hqkbxsykw=0x7f10012b;
        public static final int actor_message_tst_hqkwxx=0x7f10012c;
        public static final int actor_message_tst_hqzpszkb=0x7f10012d;
        public static final int actor_message_tst_hqzznr=0x7f10012e;
        public static final int actor_message_tst_input_bookName=0x7f10012f;
        public static final int actor_message_tst_input_right_book_num=0x7f100130;
        public static final int actor_message_tst_lesson_has_not_exam=0x7f100131;
        public static final int actor_message_tst_listen_homework_had_check_out=0x7f100132;
        public static final int actor_message_tst_listen_read_homework_had_check_out=0x7f100133;
        public static final int actor_message_tst_not_contain_audio_not_added_grinding_ears=0x7f100134;
        public static final int actor_message_tst_not_contain_images_not_added_recording_job=0x7f100135;
        public static final int actor_message_tst_not_selecte_lesson=0x7f100136;
        public static final int actor_message_tst_please_choose_textbook=0x7f100137;
        public static final int actor_message_tst_please_choose_textbook_first=0x7f100138;
        public static final int actor_message_tst_record_screen_device_invalid=0x7f100139;
        public static final int actor_message_tst_record_screen_device_not_support=0x7f10013a;
        public static final int actor_message_tst_record_screen_device_not_support_one=0x7f10013b;
        public static final int actor_message_tst_record_screen_device_not_support_one_ios=0x7f10013c;
        public static final int actor_message_tst_record_screen_sys_not_support=0x7f10013d;
        public static final int actor_message_tst_record_screen_version_low=0x7f10013e;
        public static final int actor_message_tst_record_screen_version_low_one=0x7f10013f;
        public static final int actor_message_tst_select_at_least_one_lesson=0x7f100140;
        public static final int actor_message_tst_select_end_book=0x7f100141;
        public static final int actor_message_tst_select_start_book=0x7f100142;
        public static final int actor_message_tst_share_book=0x7f100143;
        public static final int actor_message_tst_share_lesson=0x7f100144;
        public static final int actor_message_tst_share_no_dubbing_book=0x7f100145;
        public static final int actor_message_tst_share_no_read_book=0x7f100146;
        public static final int actor_message_tst_share_nodebbing=0x7f100147;
        public static final int actor_message_tst_share_onlydebbing=0x7f100148;
        public static final int actor_message_tst_share_to_user_create_content_enq_s=0x7f100149;
        public static final int actor_message_tst_share_to_user_create_content_ios=0x7f10014a;
        public static final int actor_message_tst_starting_text_must_be_before_the_end_text=0x7f10014b;
        public static final int actor_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text=0x7f10014c;
        public static final int actor_message_tst_the_type_does_not_support_grinding_ears=0x7f10014d;
        public static final int actor_message_tst_there_is_no_text_in_this_textbook_enq_ios=0x7f10014e;
        public static final int actor_message_tst_ypkjzntjwm=0x7f10014f;
        public static final int actor_message_zwgxzydkw=0x7f100150;
        public static final int actor_nodata_message_content_class_content_stx=0x7f100151;
        public static final int actor_nodata_message_content_content_manage_admin_stx=0x7f100152;
        public static final int actor_nodata_message_content_content_manage_stx=0x7f100153;
        public static final int actor_nodata_message_content_content_manage_tea_stx=0x7f100154;
        public static final int actor_nodata_message_content_mine_creation_work_stx=0x7f100155;
        public static final int actor_nodata_message_content_mine_no_creation_work_span_yet_admin=0x7f100156;
        public static final int actor_nodata_message_content_mine_no_creation_work_span_yet_stu=0x7f100157;
        public static final int actor_nodata_message_content_mine_no_creation_work_span_yet_tea=0x7f100158;
        public static final int actor_nodata_message_content_mine_no_creation_work_yet_admin=0x7f100159;
        public static final int actor_nodata_message_content_mine_no_creation_work_yet_stu=0x7f10015a;
        public static final int actor_nodata_message_content_mine_no_creation_work_yet_tea=0x7f10015b;
        public static final int actor_nodata_message_content_no_explanation_work_yet=0x7f10015c;
        public static final int actor_nodata_message_content_no_explanation_work_yet_admin=0x7f10015d;
        public static final int actor_nodata_message_content_no_explanation_work_yet_tea=0x7f10015e;
        public static final int actor_nodata_message_content_no_favorite_content_yet_admin=0x7f10015f;
        public static final int actor_nodata_message_content_no_favorite_content_yet_stu=0x7f100160;
        public static final int actor_nodata_message_content_no_favorite_content_yet_tea=0x7f100161;
        public static final int actor_nodata_message_content_no_homework_to_comment=0x7f100162;
        public static final int actor_nodata_message_content_no_own_made_textbook_yet=0x7f100163;
        public static final int actor_nodata_message_content_no_read_history_yet_admin=0x7f100164;
        public static final int actor_nodata_message_content_no_read_history_yet_stu=0x7f100165;
        public static final int actor_nodata_message_content_no_read_history_yet_tea=0x7f100166;
        public static final int actor_nodata_message_content_no_record_work_yet=0x7f100167;
        public static final int actor_nodata_message_content_no_your_creation_work_in_show_yet_tea=0x7f100168;
        public static final int actor_nodata_message_content_online_no_creat_record_yet=0x7f100169;
        public static final int actor_nodata_message_content_read_record_stx=0x7f10016a;
        public static final int actor_nodata_message_content_tea_no_creation_work_yet=0x7f10016b;
        public static final int actor_nodata_message_header_no_creation_work_yet=0x7f10016c;
        public static final int actor_nodata_message_header_no_creation_work_yet_tea=0x7f10016d;
        public static final int actor_nodata_message_header_no_own_made_textbook_yet=0x7f10016e;
        public static final int actor_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet=0x7f10016f;
        public static final int actor_nodata_message_header_no_teaching_book_in_class_yet=0x7f100170;
        public static final int actor_nodata_message_header_no_your_creation_work_in_show_yet_tea=0x7f100171;
        public static final int actor_nodata_message_header_tea_no_creation_work_yet=0x7f100172;
        public static final int actor_nodata_message_header_teacher_has_not_uploaded_creation_work_yet=0x7f100173;
        public static final int actor_title_assign_to_enq_ios=0x7f100174;
        public static final int actor_title_content_category=0x7f100175;
        public static final int actor_title_create_book=0x7f100176;
        public static final int actor_title_create_product=0x7f100177;
        public static final int actor_title_creation_courseware=0x7f100178;
        public static final int actor_title_creative_zone=0x7f100179;
        public static final int actor_title_cxyqbnrtj_enq_ios=0x7f10017a;
        public static final int actor_title_cxyqbnrtj_enq_s=0x7f10017b;
        public static final int actor_title_czznrtjd=0x7f10017c;
        public static final int actor_title_czznrtjd_enq_s=0x7f10017d;
        public static final int actor_title_czzp=0x7f10017e;
        public static final int actor_title_czzp_stu=0x7f10017f;
        public static final int actor_title_dfxkw_enq_2ios=0x7f100180;
        public static final int actor_title_dfxkw_enq_3ios=0x7f100181;
        public static final int actor_title_dig_srkwmc=0x7f100182;
        public static final int actor_title_do_practice_enq_s=0x7f100183;
        public static final int actor_title_do_practice_ios=0x7f100184;
        public static final int actor_title_fxdydq=0x7f100185;
        public static final int actor_title_fxkb=0x7f100186;
        public static final int actor_title_fxkw=0x7f100187;
        public static final int actor_title_fxkw_enq_2ios=0x7f100188;
        public static final int actor_title_fxkw_enq_ios=0x7f100189;
        public static final int actor_title_jczzxtlynr=0x7f10018a;
        public static final int actor_title_jzkb=0x7f10018b;
        public static final int actor_title_jzkw=0x7f10018c;
        public static final int actor_title_k_ben=0x7f10018d;
        public static final int actor_title_l_xi=0x7f10018e;
        public static final int actor_title_learning_situation_enq_ios=0x7f10018f;
        public static final int actor_title_manager_metrial=0x7f100190;
        public static final int actor_title_med=0x7f100191;
        public static final int actor_title_myself_creation=0x7f100192;
        public static final int actor_title_qbnr=0x7f100193;
        public static final int actor_title_qbnrjglykj=0x7f100194;
        public static final int actor_title_qkmed=0x7f100195;
        public static final int actor_title_qkydsq=0x7f100196;
        public static final int actor_title_qskw=0x7f100197;
        public static final int actor_title_sckb_shou=0x7f100198;
        public static final int actor_title_select_creation_work_mode_tea=0x7f100199;
        public static final int actor_title_self_learning=0x7f10019a;
        public static final int actor_title_student_product=0x7f10019b;
        public static final int actor_title_teaching=0x7f10019c;
        public static final int actor_title_type_xxqk_enq_s=0x7f10019d;
        public static final int actor_title_wypqdikwjz=0x7f10019e;
        public static final int actor_title_xgmedcfcs=0x7f10019f;
        public static final int actor_title_xxqbnr=0x7f1001a0;
        public static final int actor_title_xxqbnrjgly=0x7f1001a1;
        public static final int actor_title_xzkb=0x7f1001a2;
        public static final int actor_title_xzkbsb=0x7f1001a3;
        public static final int actor_title_xzkw=0x7f1001a4;
        public static final int actor_title_ydsq=0x7f1001a5;
        public static final int arabic_button_main_listen_audio=0x7f1001c6;
        public static final int arabic_button_med=0x7f1001c7;
        public static final int arabic_button_metrial_area=0x7f1001c8;
        public static final int arabic_button_ydq=0x7f1001c9;
        public static final int arabic_description_content_all_visible=0x7f1001ca;
        public static final int arabic_description_do_create_homework_multi_video_step_desc=0x7f1001cb;
        public static final int arabic_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f1001cc;
        public static final int arabic_description_do_create_homework_step_desc=0x7f1001cd;
        public static final int arabic_description_do_create_homework_step_desc_enq_2ios=0x7f1001ce;
        public static final int arabic_description_fxkbdydq=0x7f1001cf;
        public static final int arabic_description_hbms_sub=0x7f1001d0;
        public static final int arabic_description_manage_sppy=0x7f1001d1;
        public static final int arabic_description_mtmedkws_sub=0x7f1001d2;
        public static final int arabic_description_musicplayer_placeholder=0x7f1001d3;
        public static final int arabic_description_ydq=0x7f1001d4;
        public static final int arabic_descritpion_read_area_manager=0x7f1001d5;
        public static final int arabic_message_alt_all_has_no_audio_can_not_added_to_listen_list=0x7f1001d6;
        public static final int arabic_message_alt_clear_listen_list=0x7f1001d7;
        public static final int arabic_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=0x7f1001d8;
        public static final int arabic_message_alt_remove_from_listen_list_enq_ios=0x7f1001d9;
        public static final int arabic_message_alt_some_content_can_not_added_to_listen_list=0x7f1001da;
        public static final int arabic_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f1001db;
        public static final int arabic_message_dia_clear_listener_list=0x7f1001dc;
        public static final int arabic_message_dia_remove_item_from_listener_list_enq_s=0x7f1001dd;
        public static final int arabic_message_dig_no_content_category_tip=0x7f1001de;
        public static final int arabic_message_tst_add_content_to_ear_fail_please_later=0x7f1001df;
        public static final int arabic_message_tst_add_content_to_ear_success=0x7f1001e0;
        public static final int arabic_message_tst_add_ear_list_first=0x7f1001e1;
        public static final int arabic_message_tst_add_to_ear_list_fail_try_it_later=0x7f1001e2;
        public static final int arabic_message_tst_add_to_ear_list_success=0x7f1001e3;
        public static final int arabic_message_tst_ear_will_play_min=0x7f1001e4;
        public static final int arabic_message_tst_earcycle_setcycletimenum_enq_ios=0x7f1001e5;
        public static final int arabic_message_tst_get_read_area=0x7f1001e6;
        public static final int arabic_message_tst_listen_homework_had_check_out=0x7f1001e7;
        public static final int arabic_message_tst_listen_read_homework_had_check_out=0x7f1001e8;
        public static final int arabic_nodata_message_content_no_homework_to_comment=0x7f1001e9;
        public static final int arabic_title_bcmedbfscd=0x7f1001ea;
        public static final int arabic_title_fxdydq=0x7f1001eb;
        public static final int arabic_title_qkmed=0x7f1001ec;
        public static final int arabic_title_sfjxtjdmedlb=0x7f1001ed;
        public static final int art_button_bjnr=0x7f1001ef;
        public static final int art_button_class_muisc=0x7f1001f0;
        public static final int art_button_content_category=0x7f1001f1;
        public static final int art_button_course_kck=0x7f1001f2;
        public static final int art_button_czkw=0x7f1001f3;
        public static final int art_button_dkkw=0x7f1001f4;
        public static final int art_button_gbkw=0x7f1001f5;
        public static final int art_button_k_ben=0x7f1001f6;
        public static final int art_button_look=0x7f1001f7;
        public static final int art_button_main_contour=0x7f1001f8;
        public static final int art_button_main_manage_read_area=0x7f1001f9;
        public static final int art_button_main_read_area_stu=0x7f1001fa;
        public static final int art_button_main_read_area_tea=0x7f1001fb;
        public static final int art_button_metrial_area=0x7f1001fc;
        public static final int art_button_metronome=0x7f1001fd;
        public static final int art_button_music=0x7f1001fe;
        public static final int art_button_my_muisc=0x7f1001ff;
        public static final int art_button_practice=0x7f100200;
        public static final int art_button_qbnr=0x7f100201;
        public static final int art_button_school_muisc=0x7f100202;
        public static final int art_button_sckb=0x7f100203;
        public static final int art_button_teaching_material=0x7f100204;
        public static final int art_button_textbook=0x7f100205;
        public static final int art_button_xxqk=0x7f100206;
        public static final int art_button_y_du=0x7f100207;
        public static final int art_button_y_zou=0x7f100208;
        public static final int art_button_ydq=0x7f100209;
        public static final int art_button_ydsq=0x7f10020a;
        public static final int art_button_ypjc=0x7f10020b;
        public static final int art_button_zzjc=0x7f10020c;
        public static final int art_button_zznr=0x7f10020d;
        public static final int art_class_nodata_message_header_no_music_score=0x7f10020e;
        public static final int art_description_agc_content=0x7f10020f;
        public static final int art_description_all_metrial_area=0x7f100210;
        public static final int art_description_bczzxxhdss=0x7f100211;
        public static final int art_description_class_metrial_area=0x7f100212;
        public static final int art_description_content_all_visible=0x7f100213;
        public static final int art_description_create=0x7f100214;
        public static final int art_description_creation_courseware=0x7f100215;
        public static final int art_description_dkkw=0x7f100216;
        public static final int art_description_dkkwz=0x7f100217;
        public static final int art_description_do_create_homework_multi_video_step_desc=0x7f100218;
        public static final int art_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f100219;
        public static final int art_description_do_create_homework_step_desc=0x7f10021a;
        public static final int art_description_do_create_homework_step_desc_enq_2ios=0x7f10021b;
        public static final int art_description_do_create_solution_teacher_step_desc_enq_2ios=0x7f10021c;
        public static final int art_description_do_practise_step_desc=0x7f10021d;
        public static final int art_description_dqxhqsrgkb_enq_ios=0x7f10021e;
        public static final int art_description_dybxzkb=0x7f10021f;
        public static final int art_description_fxkbdydq=0x7f100220;
        public static final int art_description_gbkw=0x7f100221;
        public static final int art_description_hbms_sub=0x7f100222;
        public static final int art_description_hdkbxsykw=0x7f100223;
        public static final int art_description_hqjc=0x7f100224;
        public static final int art_description_hqkw=0x7f100225;
        public static final int art_description_hqkwxh=0x7f100226;
        public static final int art_description_hqzzjc=0x7f100227;
        public static final int art_description_input_music_score_collection_name_ios=0x7f100228;
        public static final int art_description_jcxxtst_enq_ios=0x7f100229;
        public static final int art_description_jcxxtst_enq_s=0x7f10022a;
        public static final int art_description_jrxxfz_enq_ios=0x7f10022b;
        public static final int art_description_jrxxfz_enq_s=0x7f10022c;
        public static final int art_description_k_ben=0x7f10022d;
        public static final int art_description_k_wen=0x7f10022e;
        public static final int art_description_kbmc=0x7f10022f;
        public static final int art_description_kbpx=0x7f100230;
        public static final int art_description_kwmc=0x7f100231;

    public static final int badminton_message_dia_what_repeat_number=0x7f10037a;

    public static final int badminton_message_dig_book_content=0x7f10037b;

    public static final int badminton_message_dig_cache_clear_all_book_need_download_later_confirm=0x7f10037c;

    public static final int badminton_message_dig_fxkbg=0x7f10037d;

    public static final int badminton_message_dig_no_content_category_tip=0x7f10037e;

    public static final int badminton_message_dig_share_book_to_enq_s=0x7f10037f;

    public static final int badminton_message_dig_share_lesson_enq_2s=0x7f100380;

    public static final int badminton_message_dig_share_selected_content_to_user_enq_s=0x7f100381;

    public static final int badminton_message_dig_study_clock_note_way=0x7f100382;

    public static final int badminton_message_dig_study_clock_start_time_note=0x7f100383;

    public static final int badminton_message_dig_xzkw=0x7f100384;

    public static final int badminton_message_lesson_unsupport_record=0x7f100385;

    public static final int badminton_message_nocanscreen_one_more=0x7f100386;

    public static final int badminton_message_nocanscreen_one_one=0x7f100387;

    public static final int badminton_message_sxkwzyxkw=0x7f100388;

    public static final int badminton_message_tst_Textbook_shared_to_collection_enq_2ios=0x7f100389;

    public static final int badminton_message_tst_add_textbook=0x7f10038a;

    public static final int badminton_message_tst_book_nonexistence_text_enq_s=0x7f10038b;

    public static final int badminton_message_tst_book_open_fail_try_later=0x7f10038c;

    public static final int badminton_message_tst_book_unsupport_evaluating=0x7f10038d;

    public static final int badminton_message_tst_checklessoncanselected_lessonnoaudiocannotadd=0x7f10038e;

    public static final int badminton_message_tst_choose_textbook_failed=0x7f10038f;

    public static final int badminton_message_tst_download_book_fail=0x7f100390;

    public static final int badminton_message_tst_download_book_fail_again=0x7f100391;

    public static final int badminton_message_tst_end_text_must_be_after_the_starting_text=0x7f100392;

    public static final int badminton_message_tst_exam_deleted_warning=0x7f100393;

    public static final int badminton_message_tst_get_book=0x7f100394;

    public static final int badminton_message_tst_get_read_area=0x7f100395;

    public static final int badminton_message_tst_gkwbbhypbntjdb=0x7f100396;

    public static final int badminton_message_tst_gkwbbhypbntjdm=0x7f100397;

    public static final int badminton_message_tst_hqkbxsykw=0x7f100398;

    public static final int badminton_message_tst_hqkwxx=0x7f100399;

    public static final int badminton_message_tst_hqzpszkb=0x7f10039a;

    public static final int badminton_message_tst_hqzznr=0x7f10039b;

    public static final int badminton_message_tst_input_bookName=0x7f10039c;

    public static final int badminton_message_tst_input_right_book_num=0x7f10039d;

    public static final int badminton_message_tst_lesson_has_not_exam=0x7f10039e;

    public static final int badminton_message_tst_not_contain_audio_not_added_grinding_ears=0x7f10039f;

    public static final int badminton_message_tst_not_contain_images_not_added_recording_job=0x7f1003a0;

    public static final int badminton_message_tst_not_selecte_lesson=0x7f1003a1;

    public static final int badminton_message_tst_please_choose_textbook=0x7f1003a2;

    public static final int badminton_message_tst_please_choose_textbook_first=0x7f1003a3;

    public static final int badminton_message_tst_record_screen_device_invalid=0x7f1003a4;

    public static final int badminton_message_tst_record_screen_device_not_support=0x7f1003a5;

    public static final int badminton_message_tst_record_screen_device_not_support_one=0x7f1003a6;

    public static final int badminton_message_tst_record_screen_device_not_support_one_ios=0x7f1003a7;

    public static final int badminton_message_tst_record_screen_sys_not_support=0x7f1003a8;

    public static final int badminton_message_tst_record_screen_version_low=0x7f1003a9;

    public static final int badminton_message_tst_record_screen_version_low_one=0x7f1003aa;

    public static final int badminton_message_tst_select_at_least_one_lesson=0x7f1003ab;

    public static final int badminton_message_tst_select_end_book=0x7f1003ac;

    public static final int badminton_message_tst_select_start_book=0x7f1003ad;

    public static final int badminton_message_tst_share_book=0x7f1003ae;

    public static final int badminton_message_tst_share_lesson=0x7f1003af;

    public static final int badminton_message_tst_share_no_read_book=0x7f1003b0;

    public static final int badminton_message_tst_share_to_user_create_content_enq_s=0x7f1003b1;

    public static final int badminton_message_tst_share_to_user_create_content_ios=0x7f1003b2;

    public static final int badminton_message_tst_starting_text_must_be_before_the_end_text=0x7f1003b3;

    public static final int badminton_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text=0x7f1003b4;

    public static final int badminton_message_tst_there_is_no_text_in_this_textbook_enq_ios=0x7f1003b5;

    public static final int badminton_message_zwgxzydkw=0x7f1003b6;

    public static final int badminton_nodata_message_book_list=0x7f1003b7;

    public static final int badminton_nodata_message_content_class_content_stx=0x7f1003b8;

    public static final int badminton_nodata_message_content_content_manage_admin_stx=0x7f1003b9;

    public static final int badminton_nodata_message_content_content_manage_stx=0x7f1003ba;

    public static final int badminton_nodata_message_content_content_manage_tea_stx=0x7f1003bb;

    public static final int badminton_nodata_message_content_mine_creation_work_stx=0x7f1003bc;

    public static final int badminton_nodata_message_content_mine_no_creation_work_span_yet_admin=0x7f1003bd;

    public static final int badminton_nodata_message_content_mine_no_creation_work_span_yet_stu=0x7f1003be;

    public static final int badminton_nodata_message_content_mine_no_creation_work_span_yet_tea=0x7f1003bf;

    public static final int badminton_nodata_message_content_mine_no_creation_work_yet_admin=0x7f1003c0;

    public static final int badminton_nodata_message_content_mine_no_creation_work_yet_stu=0x7f1003c1;

    public static final int badminton_nodata_message_content_mine_no_creation_work_yet_tea=0x7f1003c2;

    public static final int badminton_nodata_message_content_no_explanation_work_yet=0x7f1003c3;

    public static final int badminton_nodata_message_content_no_explanation_work_yet_admin=0x7f1003c4;

    public static final int badminton_nodata_message_content_no_explanation_work_yet_tea=0x7f1003c5;

    public static final int badminton_nodata_message_content_no_favorite_content_yet_admin=0x7f1003c6;

    public static final int badminton_nodata_message_content_no_favorite_content_yet_stu=0x7f1003c7;

    public static final int badminton_nodata_message_content_no_favorite_content_yet_tea=0x7f1003c8;

    public static final int badminton_nodata_message_content_no_homework_to_comment=0x7f1003c9;

    public static final int badminton_nodata_message_content_no_own_made_textbook_yet=0x7f1003ca;

    public static final int badminton_nodata_message_content_no_read_history_yet_admin=0x7f1003cb;

    public static final int badminton_nodata_message_content_no_read_history_yet_stu=0x7f1003cc;

    public static final int badminton_nodata_message_content_no_read_history_yet_tea=0x7f1003cd;

    public static final int badminton_nodata_message_content_no_record_work_yet=0x7f1003ce;

    public static final int badminton_nodata_message_content_no_your_creation_work_in_show_yet_tea=0x7f1003cf;

    public static final int badminton_nodata_message_content_online_no_creat_record_yet=0x7f1003d0;

    public static final int badminton_nodata_message_content_read_record_stx=0x7f1003d1;

    public static final int badminton_nodata_message_content_tea_no_creation_work_yet=0x7f1003d2;

    public static final int badminton_nodata_message_header_no_creation_work_yet=0x7f1003d3;

    public static final int badminton_nodata_message_header_no_creation_work_yet_tea=0x7f1003d4;

    public static final int badminton_nodata_message_header_no_own_made_textbook_yet=0x7f1003d5;

    public static final int badminton_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet=0x7f1003d6;

    public static final int badminton_nodata_message_header_no_teaching_book_in_class_yet=0x7f1003d7;

    public static final int badminton_nodata_message_header_no_your_creation_work_in_show_yet_tea=0x7f1003d8;

    public static final int badminton_nodata_message_header_tea_no_creation_work_yet=0x7f1003d9;

    public static final int badminton_nodata_message_header_teacher_has_not_uploaded_creation_work_yet=0x7f1003da;

    public static final int badminton_title_content_category=0x7f1003db;

    public static final int badminton_title_create_book=0x7f1003dc;

    public static final int badminton_title_creation_courseware=0x7f1003dd;

    public static final int badminton_title_cxyqbnrtj_enq_ios=0x7f1003de;

    public static final int badminton_title_cxyqbnrtj_enq_s=0x7f1003df;

    public static final int badminton_title_czznrtjd=0x7f1003e0;

    public static final int badminton_title_czznrtjd_enq_s=0x7f1003e1;

    public static final int badminton_title_czzp=0x7f1003e2;

    public static final int badminton_title_czzp_stu=0x7f1003e3;

    public static final int badminton_title_dfxkw_enq_2ios=0x7f1003e4;

    public static final int badminton_title_dfxkw_enq_3ios=0x7f1003e5;

    public static final int badminton_title_dig_srkwmc=0x7f1003e6;

    public static final int badminton_title_do_practice_enq_s=0x7f1003e7;

    public static final int badminton_title_do_practice_ios=0x7f1003e8;

    public static final int badminton_title_fxdydq=0x7f1003e9;

    public static final int badminton_title_fxkb=0x7f1003ea;

    public static final int badminton_title_fxkw=0x7f1003eb;

    public static final int badminton_title_fxkw_enq_2ios=0x7f1003ec;

    public static final int badminton_title_fxkw_enq_ios=0x7f1003ed;

    public static final int badminton_title_jczzxtlynr=0x7f1003ee;

    public static final int badminton_title_jzkb=0x7f1003ef;

    public static final int badminton_title_jzkw=0x7f1003f0;

    public static final int badminton_title_k_ben=0x7f1003f1;

    public static final int badminton_title_learning_situation_enq_ios=0x7f1003f2;

    public static final int badminton_title_manager_metrial=0x7f1003f3;

    public static final int badminton_title_qbnr=0x7f1003f4;

    public static final int badminton_title_qbnrjglykj=0x7f1003f5;

    public static final int badminton_title_qkydsq=0x7f1003f6;

    public static final int badminton_title_qskw=0x7f1003f7;

    public static final int badminton_title_sckb_shou=0x7f1003f8;

    public static final int badminton_title_select_creation_work_mode_tea=0x7f1003f9;

    public static final int badminton_title_self_learning=0x7f1003fa;

    public static final int badminton_title_teaching=0x7f1003fb;

    public static final int badminton_title_type_xxqk_enq_s=0x7f1003fc;

    public static final int badminton_title_wypqdikwjz=0x7f1003fd;

    public static final int badminton_title_xxqbnr=0x7f1003fe;

    public static final int badminton_title_xxqbnrjgly=0x7f1003ff;

    public static final int badminton_title_xzkb=0x7f100400;

    public static final int badminton_title_xzkbsb=0x7f100401;

    public static final int badminton_title_xzkw=0x7f100402;

    public static final int badminton_title_ydsq=0x7f100403;

    public static final int balance_car_button_bjnr=0x7f100404;

    public static final int balance_car_button_content_category=0x7f100405;

    public static final int balance_car_button_czkw=0x7f100406;

    public static final int balance_car_button_dkkw=0x7f100407;

    public static final int balance_car_button_gbkw=0x7f100408;

    public static final int balance_car_button_htzzjc=0x7f100409;

    public static final int balance_car_button_k_ben=0x7f10040a;

    public static final int balance_car_button_look=0x7f10040b;

    public static final int balance_car_button_main_manage_read_area=0x7f10040c;

    public static final int balance_car_button_main_read_area_stu=0x7f10040d;

    public static final int balance_car_button_main_read_area_tea=0x7f10040e;

    public static final int balance_car_button_metrial_area=0x7f10040f;

    public static final int balance_car_button_practice=0x7f100410;

    public static final int balance_car_button_qbnr=0x7f100411;

    public static final int balance_car_button_sckb=0x7f100412;

    public static final int balance_car_button_teaching_material=0x7f100413;

    public static final int balance_car_button_textbook=0x7f100414;

    public static final int balance_car_button_xxqk=0x7f100415;

    public static final int balance_car_button_y_du=0x7f100416;

    public static final int balance_car_button_ydq=0x7f100417;

    public static final int balance_car_button_ydsq=0x7f100418;

    public static final int balance_car_button_zzjc=0x7f100419;

    public static final int balance_car_button_zznr=0x7f10041a;

    public static final int balance_car_description_agc_content=0x7f10041b;

    public static final int balance_car_description_all_metrial_area=0x7f10041c;

    public static final int balance_car_description_bczzxxhdss=0x7f10041d;

    public static final int balance_car_description_c_zuo_chuang=0x7f10041e;

    public static final int balance_car_description_class_metrial_area=0x7f10041f;

    public static final int balance_car_description_content_all_visible=0x7f100420;

    public static final int balance_car_description_creation_courseware=0x7f100421;

    public static final int balance_car_description_czzy=0x7f100422;

    public static final int balance_car_description_dkkw=0x7f100423;

    public static final int balance_car_description_dkkwz=0x7f100424;

    public static final int balance_car_description_do_create_homework_multi_video_step_desc=0x7f100425;

    public static final int balance_car_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f100426;

    public static final int balance_car_description_do_create_homework_step_desc=0x7f100427;

    public static final int balance_car_description_do_create_homework_step_desc_enq_2ios=0x7f100428;

    public static final int balance_car_description_do_practise_step_desc=0x7f100429;

    public static final int balance_car_description_dqxhqsrgkb_enq_ios=0x7f10042a;

    public static final int balance_car_description_dybxzkb=0x7f10042b;

    public static final int balance_car_description_fxkbdydq=0x7f10042c;

    public static final int balance_car_description_gbkw=0x7f10042d;

    public static final int balance_car_description_hbms_sub=0x7f10042e;

    public static final int balance_car_description_hdkbxsykw=0x7f10042f;

    public static final int balance_car_description_hqjc=0x7f100430;

    public static final int balance_car_description_hqkw=0x7f100431;

    public static final int balance_car_description_hqkwxh=0x7f100432;

    public static final int balance_car_description_hqzzjc=0x7f100433;

    public static final int balance_car_description_jcxxtst_enq_ios=0x7f100434;

    public static final int balance_car_description_jcxxtst_enq_s=0x7f100435;

    public static final int balance_car_description_jrxxfz_enq_ios=0x7f100436;

    public static final int balance_car_description_jrxxfz_enq_s=0x7f100437;

    public static final int balance_car_description_k_ben=0x7f100438;

    public static final int balance_car_description_k_wen=0x7f100439;

    public static final int balance_car_description_kbmc=0x7f10043a;

    public static final int balance_car_description_kbpx=0x7f10043b;

    public static final int balance_car_description_kwmc=0x7f10043c;

    public static final int balance_car_description_ljxxkwp_enq_ios=0x7f10043d;

    public static final int balance_car_description_ljxxkwp_enq_s=0x7f10043e;

    public static final int balance_car_description_mtkws=0x7f10043f;

    public static final int balance_car_description_mtlxkws_sub=0x7f100440;

    public static final int balance_car_description_mtlykws_sub=0x7f100441;

    public static final int balance_car_description_mtmedkws_sub=0x7f100442;

    public static final int balance_car_description_mtydkws_sub=0x7f100443;

    public static final int balance_car_description_practice=0x7f100444;

    public static final int balance_car_description_practice_share=0x7f100445;

    public static final int balance_car_description_qsrkbmc=0x7f100446;

    public static final int balance_car_description_qsrkwmc=0x7f100447;

    public static final int balance_car_description_qsrkwmcjxs=0x7f100448;

    public static final int balance_car_description_qsrzdyzymc=0x7f100449;

    public static final int balance_car_description_sckb_shou=0x7f10044a;

    public static final int balance_car_description_share_lesson_enq_2s=0x7f10044b;

    public static final int balance_car_description_share_lesson_enq_3s=0x7f10044c;

    public static final int balance_car_description_share_product_enq_2s_tea=0x7f10044d;

    public static final int balance_car_description_share_product_enq_4s_tea=0x7f10044e;

    public static final int balance_car_description_srkbmc=0x7f10044f;

    public static final int balance_car_description_sskb=0x7f100450;

    public static final int balance_car_description_study=0x7f100451;

    public static final int balance_car_description_study_auto=0x7f100452;

    public static final int balance_car_description_tjkb=0x7f100453;

    public static final int balance_car_description_y_du=0x7f100454;

    public static final int balance_car_description_ydq=0x7f100455;

    public static final int balance_car_description_ydsj=0x7f100456;

    public static final int balance_car_description_zzsckb=0x7f100457;

    public static final int balance_car_descritpion_read_area_manager=0x7f100458;

    public static final int balance_car_enum_etasktype_custom=0x7f100459;

    public static final int balance_car_enum_etasktype_read=0x7f10045a;

    public static final int balance_car_message_alt_all_has_no_audio_can_not_added_to_listen_list=0x7f10045b;

    public static final int balance_car_message_alt_before_share_book_to_friend_enq_2ios=0x7f10045c;

    public static final int balance_car_message_alt_book_sort_please_enter_book_num=0x7f10045d;

    public static final int balance_car_message_alt_can_not_get_information_or_none_has_audio=0x7f10045e;

    public static final int balance_car_message_alt_catagory_sort_please_enter_book_num=0x7f10045f;

    public static final int balance_car_message_alt_clear_cache=0x7f100460;

    public static final int balance_car_message_alt_delete_book_success=0x7f100461;

    public static final int balance_car_message_alt_delete_some_book_failed=0x7f100462;

    public static final int balance_car_message_alt_finish_and_play_first_lesson=0x7f100463;

    public static final int balance_car_message_alt_select_lesson_enq_ios=0x7f100464;

    public static final int balance_car_message_alt_share_selected_content_to_collection_enq_2ios=0x7f100465;

    public static final int balance_car_message_alt_share_selected_content_to_mine_made_enq_2ios=0x7f100466;

    public static final int balance_car_message_alt_share_userInfo_selected_content_to_collection_enq_2ios=0x7f100467;

    public static final int balance_car_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=0x7f100468;

    public static final int balance_car_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f100469;

    public static final int balance_car_message_alt_story_view_load_story_failed=0x7f10046a;

    public static final int balance_car_message_dia_clear_all_bookmark=0x7f10046b;

    public static final int balance_car_message_dia_delete_select_book=0x7f10046c;

    public static final int balance_car_message_dia_delete_self_book_right=0x7f10046d;

    public static final int balance_car_message_dia_share_self_book_to=0x7f10046e;

    public static final int balance_car_message_dia_share_self_book_to_enq_s=0x7f10046f;

    public static final int balance_car_message_dia_show_current_num_input_book_new_num_enq_d=0x7f100470;

    public static final int balance_car_message_dia_show_now_serialNum_input_new_textbook_num_enq_s=0x7f100471;

    public static final int balance_car_message_dia_what_repeat_number=0x7f100472;

    public static final int balance_car_message_dig_book_content=0x7f100473;

    public static final int balance_car_message_dig_cache_clear_all_book_need_download_later_confirm=0x7f100474;

    public static final int balance_car_message_dig_fxkbg=0x7f100475;

    public static final int balance_car_message_dig_no_content_category_tip=0x7f100476;

    public static final int balance_car_message_dig_share_book_to_enq_s=0x7f100477;

    public static final int balance_car_message_dig_share_lesson_enq_2s=0x7f100478;

    public static final int balance_car_message_dig_share_selected_content_to_user_enq_s=0x7f100479;

    public static final int balance_car_message_dig_study_clock_note_way=0x7f10047a;

    public static final int balance_car_message_dig_study_clock_start_time_note=0x7f10047b;

    public static final int balance_car_message_dig_xzkw=0x7f10047c;

    public static final int balance_car_message_lesson_unsupport_record=0x7f10047d;

    public static final int balance_car_message_nocanscreen_one_more=0x7f10047e;

    public static final int balance_car_message_nocanscreen_one_one=0x7f10047f;

    public static final int balance_car_message_sxkwzyxkw=0x7f100480;

    public static final int balance_car_message_tst_Textbook_shared_to_collection_enq_2ios=0x7f100481;

    public static final int balance_car_message_tst_add_textbook=0x7f100482;

    public static final int balance_car_message_tst_book_nonexistence_text_enq_s=0x7f100483;

    public static final int balance_car_message_tst_book_open_fail_try_later=0x7f100484;

    public static final int balance_car_message_tst_book_unsupport_evaluating=0x7f100485;

    public static final int balance_car_message_tst_checklessoncanselected_lessonnoaudiocannotadd=0x7f100486;

    public static final int balance_car_message_tst_choose_textbook_failed=0x7f100487;

    public static final int balance_car_message_tst_download_book_fail=0x7f100488;

    public static final int balance_car_message_tst_download_book_fail_again=0x7f100489;

    public static final int balance_car_message_tst_end_text_must_be_after_the_starting_text=0x7f10048a;

    public static final int balance_car_message_tst_exam_deleted_warning=0x7f10048b;

    public static final int balance_car_message_tst_get_book=0x7f10048c;

    public static final int balance_car_message_tst_get_read_area=0x7f10048d;

    public static final int balance_car_message_tst_gkwbbhypbntjdb=0x7f10048e;

    public static final int balance_car_message_tst_gkwbbhypbntjdm=0x7f10048f;

    public static final int balance_car_message_tst_hqkbxsykw=0x7f100490;

    public static final int balance_car_message_tst_hqkwxx=0x7f100491;

    public static final int balance_car_message_tst_hqzpszkb=0x7f100492;

    public static final int balance_car_message_tst_hqzznr=0x7f100493;

    public static final int balance_car_message_tst_input_bookName=0x7f100494;

    public static final int balance_car_message_tst_input_right_book_num=0x7f100495;

    public static final int balance_car_message_tst_lesson_has_not_exam=0x7f100496;

    public static final int balance_car_message_tst_not_contain_audio_not_added_grinding_ears=0x7f100497;

    public static final int balance_car_message_tst_not_contain_images_not_added_recording_job=0x7f100498;

    public static final int balance_car_message_tst_not_selecte_lesson=0x7f100499;

    public static final int balance_car_message_tst_please_choose_textbook=0x7f10049a;

    public static final int balance_car_message_tst_please_choose_textbook_first=0x7f10049b;

    public static final int balance_car_message_tst_record_screen_device_invalid=0x7f10049c;

    public static final int balance_car_message_tst_record_screen_device_not_support=0x7f10049d;

    public static final int balance_car_message_tst_record_screen_device_not_support_one=0x7f10049e;

    public static final int balance_car_message_tst_record_screen_device_not_support_one_ios=0x7f10049f;

    public static final int balance_car_message_tst_record_screen_sys_not_support=0x7f1004a0;

    public static final int balance_car_message_tst_record_screen_version_low=0x7f1004a1;

    public static final int balance_car_message_tst_record_screen_version_low_one=0x7f1004a2;

    public static final int balance_car_message_tst_select_at_least_one_lesson=0x7f1004a3;

    public static final int balance_car_message_tst_select_end_book=0x7f1004a4;

    public static final int balance_car_message_tst_select_start_book=0x7f1004a5;

    public static final int balance_car_message_tst_share_book=0x7f1004a6;

    public static final int balance_car_message_tst_share_lesson=0x7f1004a7;

    public static final int balance_car_message_tst_share_no_read_book=0x7f1004a8;
        public static final int business_school_button_all_homework = 0x7f100851;
        public static final int business_school_button_all_music_or_course = 0x7f100852;
        public static final int business_school_button_all_selected = 0x7f100853;
        public static final int business_school_button_all_situation_in_class = 0x7f100854;
        public static final int business_school_button_app_fxy = 0x7f100855;
        public static final int business_school_button_appointment = 0x7f100856;
        public static final int business_school_button_arrange_created_class = 0x7f100857;
        public static final int business_school_button_arrange_new_class = 0x7f100858;
        public static final int business_school_button_arrange_to_inst = 0x7f100859;
        public static final int business_school_button_ask_level_test = 0x7f10085a;
        public static final int business_school_button_b_cun = 0x7f10085b;
        public static final int business_school_button_b_fang = 0x7f10085c;
        public static final int business_school_button_b_ji_ban = 0x7f10085d;
        public static final int business_school_button_b_ji_bian = 0x7f10085e;
        public static final int business_school_button_b_liu = 0x7f10085f;
        public static final int business_school_button_b_nian = 0x7f100860;
        public static final int business_school_button_b_yong = 0x7f100861;
        public static final int business_school_button_b_yue = 0x7f100862;
        public static final int business_school_button_b_zhi = 0x7f100863;
        public static final int business_school_button_b_zhou = 0x7f100864;
        public static final int business_school_button_back_edit = 0x7f100865;
        public static final int business_school_button_batch_comments = 0x7f100866;
        public static final int business_school_button_batch_del_user = 0x7f100867;
        public static final int business_school_button_batch_remove_user_in_department = 0x7f100868;
        public static final int business_school_button_batch_transfer = 0x7f100869;
        public static final int business_school_button_bbjj = 0x7f10086a;
        public static final int business_school_button_bbl = 0x7f10086b;
        public static final int business_school_button_bbls = 0x7f10086c;
        public static final int business_school_button_bblz = 0x7f10086d;
        public static final int business_school_button_bcdxc = 0x7f10086e;
        public static final int business_school_button_bchb = 0x7f10086f;
        public static final int business_school_button_bczmb = 0x7f100870;
        public static final int business_school_button_bdtp = 0x7f100871;
        public static final int business_school_button_bdwk = 0x7f100872;
        public static final int business_school_button_behind = 0x7f100873;
        public static final int business_school_button_bfxyg = 0x7f100874;
        public static final int business_school_button_big_cat_grading = 0x7f100875;
        public static final int business_school_button_big_cat_spelling = 0x7f100876;
        public static final int business_school_button_big_class_live = 0x7f100877;
        public static final int business_school_button_bjcy = 0x7f100878;
        public static final int business_school_button_bjgl = 0x7f100879;
        public static final int business_school_button_bjjc = 0x7f10087a;
        public static final int business_school_button_bjkss = 0x7f10087b;
        public static final int business_school_button_bjnr = 0x7f10087c;
        public static final int business_school_button_bjxq = 0x7f10087d;
        public static final int business_school_button_bjyqm = 0x7f10087e;
        public static final int business_school_button_bjzy = 0x7f10087f;
        public static final int business_school_button_bkks = 0x7f100880;
        public static final int business_school_button_board_text_add = 0x7f100881;
        public static final int business_school_button_board_text_set = 0x7f100882;
        public static final int business_school_button_bubukou = 0x7f100883;
        public static final int business_school_button_buy_course = 0x7f100884;
        public static final int business_school_button_buy_course_go_on = 0x7f100885;
        public static final int business_school_button_buy_course_go_on_tk = 0x7f100886;
        public static final int business_school_button_buy_course_go_on_zk = 0x7f100887;
        public static final int business_school_button_buy_general_course_time = 0x7f100888;
        public static final int business_school_button_buy_proper_course_time = 0x7f100889;
        public static final int business_school_button_buy_tip = 0x7f10088a;
        public static final int business_school_button_bwsxxy = 0x7f10088b;
        public static final int business_school_button_by_other_way = 0x7f10088c;
        public static final int business_school_button_by_teacher_inviting = 0x7f10088d;
        public static final int business_school_button_byzr = 0x7f10088e;
        public static final int business_school_button_bzdbj = 0x7f10088f;
        public static final int business_school_button_bzgxy = 0x7f100890;
        public static final int business_school_button_bznc = 0x7f100891;
        public static final int business_school_button_bztx = 0x7f100892;
        public static final int business_school_button_bzzr = 0x7f100893;
        public static final int business_school_button_bzzx = 0x7f100894;
        public static final int business_school_button_bzzy = 0x7f100895;
        public static final int business_school_button_c_jian = 0x7f100896;
        public static final int business_school_button_c_kan = 0x7f100897;
        public static final int business_school_button_c_pai = 0x7f100898;
        public static final int business_school_button_c_shi = 0x7f100899;
        public static final int business_school_button_c_zhi = 0x7f10089a;
        public static final int business_school_button_c_zuo = 0x7f10089b;
        public static final int business_school_button_c_zuo_chuang = 0x7f10089c;
        public static final int business_school_button_call = 0x7f10089d;
        public static final int business_school_button_cancelmatch = 0x7f10089e;
        public static final int business_school_button_ccwmb = 0x7f10089f;
        public static final int business_school_button_cczp = 0x7f1008a0;
        public static final int business_school_button_cdqyks = 0x7f1008a1;
        public static final int business_school_button_cdyyks = 0x7f1008a2;
        public static final int business_school_button_cell_bottom_exercise = 0x7f1008a3;
        public static final int business_school_button_cgsm = 0x7f1008a4;
        public static final int business_school_button_ch_simple = 0x7f1008a5;
        public static final int business_school_button_ch_traditional = 0x7f1008a6;
        public static final int business_school_button_champion_book = 0x7f1008a7;
        public static final int business_school_button_change_device = 0x7f1008a8;
        public static final int business_school_button_change_local_audio = 0x7f1008a9;
        public static final int business_school_button_change_photo = 0x7f1008aa;
        public static final int business_school_button_change_title_time = 0x7f1008ab;
        public static final int business_school_button_change_to_manage = 0x7f1008ac;
        public static final int business_school_button_change_to_teach = 0x7f1008ad;
        public static final int business_school_button_changed_yet = 0x7f1008ae;
        public static final int business_school_button_check_comment = 0x7f1008af;
        public static final int business_school_button_check_history_course = 0x7f1008b0;
        public static final int business_school_button_check_order = 0x7f1008b1;
        public static final int business_school_button_check_result = 0x7f1008b2;
        public static final int business_school_button_choose_photo = 0x7f1008b3;
        public static final int business_school_button_cjsj = 0x7f1008b4;
        public static final int business_school_button_cjzcm = 0x7f1008b5;
        public static final int business_school_button_cjzy = 0x7f1008b6;
        public static final int business_school_button_ck_buy_course = 0x7f1008b7;
        public static final int business_school_button_ckgzxx = 0x7f1008b8;
        public static final int business_school_button_ckhf = 0x7f1008b9;
        public static final int business_school_button_ckjc = 0x7f1008ba;
        public static final int business_school_button_ckkc = 0x7f1008bb;
        public static final int business_school_button_ckxq = 0x7f1008bc;
        public static final int business_school_button_ckxy = 0x7f1008bd;
        public static final int business_school_button_ckyh = 0x7f1008be;
        public static final int business_school_button_ckyt = 0x7f1008bf;
        public static final int business_school_button_class_affairs = 0x7f1008c0;
        public static final int business_school_button_class_course = 0x7f1008c1;
        public static final int business_school_button_class_moment = 0x7f1008c2;
        public static final int business_school_button_class_muisc = 0x7f1008c3;
        public static final int business_school_button_class_notice = 0x7f1008c4;
        public static final int business_school_button_clear = 0x7f1008c5;
        public static final int business_school_button_clear_selection = 0x7f1008c6;
        public static final int business_school_button_click_to_apply = 0x7f1008c7;
        public static final int business_school_button_close_staff = 0x7f1008c8;
        public static final int business_school_button_collapse = 0x7f1008c9;
        public static final int business_school_button_comment = 0x7f1008ca;
        public static final int business_school_button_comment_abbr = 0x7f1008cb;
        public static final int business_school_button_comment_all_attendtype_stu = 0x7f1008cc;
        public static final int business_school_button_comment_all_attendtype_stu_ios = 0x7f1008cd;
        public static final int business_school_button_comment_all_stu = 0x7f1008ce;
        public static final int business_school_button_comment_select_stu = 0x7f1008cf;
        public static final int business_school_button_commit_nul = 0x7f1008d0;
        public static final int business_school_button_contact_user = 0x7f1008d1;
        public static final int business_school_button_content_category = 0x7f1008d2;
        public static final int business_school_button_continue_arranging = 0x7f1008d3;
        public static final int business_school_button_continue_torelatedcourse = 0x7f1008d4;
        public static final int business_school_button_contrast = 0x7f1008d5;
        public static final int business_school_button_copy_url = 0x7f1008d6;
        public static final int business_school_button_copyaddress = 0x7f1008d7;
        public static final int business_school_button_course = 0x7f1008d8;
        public static final int business_school_button_course_all_attendance = 0x7f1008d9;
        public static final int business_school_button_course_all_sendflower = 0x7f1008da;
        public static final int business_school_button_course_b_ke = 0x7f1008db;
        public static final int business_school_button_course_back = 0x7f1008dc;
        public static final int business_school_button_course_big = 0x7f1008dd;
        public static final int business_school_button_course_bkzl = 0x7f1008de;
        public static final int business_school_button_course_clear = 0x7f1008df;
        public static final int business_school_button_course_click = 0x7f1008e0;
        public static final int business_school_button_course_cscl = 0x7f1008e1;
        public static final int business_school_button_course_cu = 0x7f1008e2;
        public static final int business_school_button_course_cxjk = 0x7f1008e3;
        public static final int business_school_button_course_dccg = 0x7f1008e4;
        public static final int business_school_button_course_dice = 0x7f1008e5;
        public static final int business_school_button_course_dykb = 0x7f1008e6;
        public static final int business_school_button_course_eraser = 0x7f1008e7;
        public static final int business_school_button_course_have_attendance = 0x7f1008e8;
        public static final int business_school_button_course_introduce = 0x7f1008e9;
        public static final int business_school_button_course_ja = 0x7f1008ea;
        public static final int business_school_button_course_jhan = 0x7f1008eb;
        public static final int business_school_button_course_jk = 0x7f1008ec;
        public static final int business_school_button_course_jkjl = 0x7f1008ed;
        public static final int business_school_button_course_jxzd = 0x7f1008ee;
        public static final int business_school_button_course_kck = 0x7f1008ef;
        public static final int business_school_button_course_kclc = 0x7f1008f0;
        public static final int business_school_button_course_keshi_ck = 0x7f1008f1;
        public static final int business_school_button_course_keshi_cl = 0x7f1008f2;
        public static final int business_school_button_course_kscsbk = 0x7f1008f3;
        public static final int business_school_button_course_listen = 0x7f1008f4;
        public static final int business_school_button_course_ljbk = 0x7f1008f5;
        public static final int business_school_button_course_ljgm = 0x7f1008f6;
        public static final int business_school_button_course_ljql = 0x7f1008f7;
        public static final int business_school_button_course_more = 0x7f1008f8;
        public static final int business_school_button_course_pencil = 0x7f1008f9;
        public static final int business_school_button_course_problem = 0x7f1008fa;
        public static final int business_school_button_course_production = 0x7f1008fb;
        public static final int business_school_button_course_q_bu = 0x7f1008fc;
        public static final int business_school_button_course_qsf = 0x7f1008fd;
        public static final int business_school_button_course_read = 0x7f1008fe;
        public static final int business_school_button_course_reminder = 0x7f1008ff;
        public static final int business_school_button_course_report = 0x7f100900;
        public static final int business_school_button_course_s_ke = 0x7f100901;
        public static final int business_school_button_course_student = 0x7f100902;
        public static final int business_school_button_course_students_notattend = 0x7f100903;
        public static final int business_school_button_course_textbook = 0x7f100904;
        public static final int business_school_button_course_timer = 0x7f100905;
        public static final int business_school_button_course_tks = 0x7f100906;
        public static final int business_school_button_course_tool = 0x7f100907;
        public static final int business_school_button_course_tscsbztx = 0x7f100908;
        public static final int business_school_button_course_type = 0x7f100909;
        public static final int business_school_button_course_whiteboard = 0x7f10090a;
        public static final int business_school_button_course_x_ke = 0x7f10090b;
        public static final int business_school_button_course_xf = 0x7f10090c;
        public static final int business_school_button_course_xg = 0x7f10090d;
        public static final int business_school_button_course_xi = 0x7f10090e;
        public static final int business_school_button_course_xnkc = 0x7f10090f;
        public static final int business_school_button_course_xsys = 0x7f100910;
        public static final int business_school_button_course_zbgm = 0x7f100911;
        public static final int business_school_button_course_zks = 0x7f100912;
        public static final int business_school_button_course_zoom = 0x7f100913;
        public static final int business_school_button_course_zp = 0x7f100914;
        public static final int business_school_button_course_zzjc = 0x7f100915;
        public static final int business_school_button_cqb = 0x7f100916;
        public static final int business_school_button_cqqk = 0x7f100917;
        public static final int business_school_button_cqxq = 0x7f100918;
        public static final int business_school_button_creat_now = 0x7f100919;
        public static final int business_school_button_create_courseware_collection = 0x7f10091a;
        public static final int business_school_button_create_fit_collection = 0x7f10091b;
        public static final int business_school_button_create_moment = 0x7f10091c;
        public static final int business_school_button_create_music_folder = 0x7f10091d;
        public static final int business_school_button_creating_playback = 0x7f10091e;
        public static final int business_school_button_creation_idea = 0x7f10091f;
        public static final int business_school_button_current_subject = 0x7f100920;
        public static final int business_school_button_current_subject_ios = 0x7f100921;
        public static final int business_school_button_custom_made = 0x7f100922;
        public static final int business_school_button_cwzsxy = 0x7f100923;
        public static final int business_school_button_cxbf = 0x7f100924;
        public static final int business_school_button_cxczxz = 0x7f100925;
        public static final int business_school_button_cxhqyzm = 0x7f100926;
        public static final int business_school_button_cxsc = 0x7f100927;
        public static final int business_school_button_cygl = 0x7f100928;
        public static final int business_school_button_czkw = 0x7f100929;
        public static final int business_school_button_czlz = 0x7f10092a;
        public static final int business_school_button_czmm = 0x7f10092b;
        public static final int business_school_button_czxf = 0x7f10092c;
        public static final int business_school_button_czzp = 0x7f10092d;
        public static final int business_school_button_d_chu = 0x7f10092e;
        public static final int business_school_button_d_chu_dao = 0x7f10092f;
        public static final int business_school_button_d_huan = 0x7f100930;
        public static final int business_school_button_d_lu = 0x7f100931;
        public static final int business_school_button_d_ming = 0x7f100932;
        public static final int business_school_button_d_ping = 0x7f100933;
        public static final int business_school_button_daichuli = 0x7f100934;
        public static final int business_school_button_decorate_save = 0x7f100935;
        public static final int business_school_button_del_department = 0x7f100936;
        public static final int business_school_button_delete_assistant = 0x7f100937;
        public static final int business_school_button_delete_persion = 0x7f100938;
        public static final int business_school_button_delete_reason = 0x7f100939;
        public static final int business_school_button_department_code = 0x7f10093a;
        public static final int business_school_button_dgj = 0x7f10093b;
        public static final int business_school_button_dhjp = 0x7f10093c;
        public static final int business_school_button_dhyy = 0x7f10093d;
        public static final int business_school_button_dictate = 0x7f10093e;
        public static final int business_school_button_dim = 0x7f10093f;
        public static final int business_school_button_discharge = 0x7f100940;
        public static final int business_school_button_discount = 0x7f100941;
        public static final int business_school_button_display_disguise = 0x7f100942;
        public static final int business_school_button_distribute = 0x7f100943;
        public static final int business_school_button_djbwjsdh = 0x7f100944;
        public static final int business_school_button_djccxzjzkw = 0x7f100945;
        public static final int business_school_button_djccxzkb = 0x7f100946;
        public static final int business_school_button_djccxzqskw = 0x7f100947;
        public static final int business_school_button_djckkcxq = 0x7f100948;
        public static final int business_school_button_djjl = 0x7f100949;
        public static final int business_school_button_djpc = 0x7f10094a;
        public static final int business_school_button_djsh = 0x7f10094b;
        public static final int business_school_button_djst = 0x7f10094c;
        public static final int business_school_button_djsz = 0x7f10094d;
        public static final int business_school_button_djtjgdsksj = 0x7f10094e;
        public static final int business_school_button_dkbb = 0x7f10094f;
        public static final int business_school_button_dkkw = 0x7f100950;
        public static final int business_school_button_dkmkf = 0x7f100951;
        public static final int business_school_button_dld = 0x7f100952;
        public static final int business_school_button_dpzy = 0x7f100953;
        public static final int business_school_button_dqbb_enq_s = 0x7f100954;
        public static final int business_school_button_dqyyM = 0x7f100955;
        public static final int business_school_button_drop_course = 0x7f100956;
        public static final int business_school_button_dthd = 0x7f100957;
        public static final int business_school_button_dub = 0x7f100958;
        public static final int business_school_button_dubbing_video = 0x7f100959;
        public static final int business_school_button_dyt = 0x7f10095a;
        public static final int business_school_button_edit_bg = 0x7f10095b;
        public static final int business_school_button_edit_comment_content = 0x7f10095c;
        public static final int business_school_button_edit_department = 0x7f10095d;
        public static final int business_school_button_edit_price = 0x7f10095e;
        public static final int business_school_button_edit_task = 0x7f10095f;
        public static final int business_school_button_end_answer_card = 0x7f100960;
        public static final int business_school_button_end_answer_card_over = 0x7f100961;
        public static final int business_school_button_enjoy_class = 0x7f100962;
        public static final int business_school_button_evaluate = 0x7f100963;
        public static final int business_school_button_evaluating = 0x7f100964;
        public static final int business_school_button_evaluation_result = 0x7f100965;
        public static final int business_school_button_exampaper = 0x7f100966;
        public static final int business_school_button_exercise = 0x7f100967;
        public static final int business_school_button_exit_production = 0x7f100968;
        public static final int business_school_button_explain_add_lesson = 0x7f100969;
        public static final int business_school_button_f_bu = 0x7f10096a;
        public static final int business_school_button_f_hui = 0x7f10096b;
        public static final int business_school_button_f_huo = 0x7f10096c;
        public static final int business_school_button_f_qi = 0x7f10096d;
        public static final int business_school_button_f_song = 0x7f10096e;
        public static final int business_school_button_f_xiang = 0x7f10096f;
        public static final int business_school_button_feng_pei = 0x7f100970;
        public static final int business_school_button_fgly = 0x7f100971;
        public static final int business_school_button_fhdh = 0x7f100972;
        public static final int business_school_button_fhjt = 0x7f100973;
        public static final int business_school_button_financial_buyall = 0x7f100974;
        public static final int business_school_button_financial_immediatelybuycourse = 0x7f100975;
        public static final int business_school_button_financial_quicklink = 0x7f100976;
        public static final int business_school_button_financial_tolink = 0x7f100977;
        public static final int business_school_button_flgl = 0x7f100978;
        public static final int business_school_button_flpx = 0x7f100979;
        public static final int business_school_button_follow_info = 0x7f10097a;
        public static final int business_school_button_follow_log = 0x7f10097b;
        public static final int business_school_button_fou = 0x7f10097c;
        public static final int business_school_button_fpbj = 0x7f10097d;
        public static final int business_school_button_fpgjr = 0x7f10097e;
        public static final int business_school_button_fqdt = 0x7f10097f;
        public static final int business_school_button_fqhxtjzdqkgjrkzqbxscxfpxs = 0x7f100980;
        public static final int business_school_button_fqhxtzdqkgjrtsxsjrgycsyxsdnkjeqkyzdrl = 0x7f100981;
        public static final int business_school_button_fqmb = 0x7f100982;
        public static final int business_school_button_front = 0x7f100983;
        public static final int business_school_button_fsxzyqm = 0x7f100984;
        public static final int business_school_button_ft_z_wen = 0x7f100985;
        public static final int business_school_button_fxapp = 0x7f100986;
        public static final int business_school_button_fxbmy = 0x7f100987;
        public static final int business_school_button_fxkw = 0x7f100988;
        public static final int business_school_button_fxly = 0x7f100989;
        public static final int business_school_button_fxnr = 0x7f10098a;
        public static final int business_school_button_fxrw = 0x7f10098b;
        public static final int business_school_button_fxx = 0x7f10098c;
        public static final int business_school_button_fxxbb_enq_s = 0x7f10098d;
        public static final int business_school_button_fxzy = 0x7f10098e;
        public static final int business_school_button_g_bi = 0x7f10098f;
        public static final int business_school_button_g_du = 0x7f100990;
        public static final int business_school_button_g_duo = 0x7f100991;
        public static final int business_school_button_g_huan = 0x7f100992;
        public static final int business_school_button_g_jin = 0x7f100993;
        public static final int business_school_button_g_li = 0x7f100994;
        public static final int business_school_button_g_ming = 0x7f100995;
        public static final int business_school_button_gates_count = 0x7f100996;
        public static final int business_school_button_gates_count_ios = 0x7f100997;
        public static final int business_school_button_gbbb = 0x7f100998;
        public static final int business_school_button_gbcx = 0x7f100999;
        public static final int business_school_button_gbkw = 0x7f10099a;
        public static final int business_school_button_gbmkf = 0x7f10099b;
        public static final int business_school_button_gdkc = 0x7f10099c;
        public static final int business_school_button_gdrw = 0x7f10099d;
        public static final int business_school_button_geo_explain = 0x7f10099e;
        public static final int business_school_button_geo_guide = 0x7f10099f;
        public static final int business_school_button_get_contour = 0x7f1009a0;
        public static final int business_school_button_ghzp = 0x7f1009a1;
        public static final int business_school_button_gjdlfj = 0x7f1009a2;
        public static final int business_school_button_gjr = 0x7f1009a3;
        public static final int business_school_button_gjz = 0x7f1009a4;
        public static final int business_school_button_gkhf = 0x7f1009a5;
        public static final int business_school_button_gkjl = 0x7f1009a6;
        public static final int business_school_button_gkxy = 0x7f1009a7;
        public static final int business_school_button_gljc = 0x7f1009a8;
        public static final int business_school_button_gljck = 0x7f1009a9;
        public static final int business_school_button_glpz = 0x7f1009aa;
        public static final int business_school_button_gly = 0x7f1009ab;
        public static final int business_school_button_gnpz = 0x7f1009ac;
        public static final int business_school_button_go_charge = 0x7f1009ad;
        public static final int business_school_button_go_edit = 0x7f1009ae;
        public static final int business_school_button_go_test = 0x7f1009af;
        public static final int business_school_button_go_to_change = 0x7f1009b0;
        public static final int business_school_button_go_to_comment = 0x7f1009b1;
        public static final int business_school_button_goto_applying_oline_school = 0x7f1009b2;
        public static final int business_school_button_goto_campus = 0x7f1009b3;
        public static final int business_school_button_goto_open_locate_function = 0x7f1009b4;
        public static final int business_school_button_goto_subject = 0x7f1009b5;
        public static final int business_school_button_gotoclass = 0x7f1009b6;
        public static final int business_school_button_gsj = 0x7f1009b7;
        public static final int business_school_button_gyc = 0x7f1009b8;
        public static final int business_school_button_gzsz = 0x7f1009b9;
        public static final int business_school_button_h_ban = 0x7f1009ba;
        public static final int business_school_button_h_pai = 0x7f1009bb;
        public static final int business_school_button_h_you = 0x7f1009bc;
        public static final int business_school_button_h_you_nul = 0x7f1009bd;
        public static final int business_school_button_h_yuan = 0x7f1009be;
        public static final int business_school_button_handle = 0x7f1009bf;
        public static final int business_school_button_has_classes_learn_course_enq_s = 0x7f1009c0;
        public static final int business_school_button_has_classes_learn_course_port_enq_s = 0x7f1009c1;
        public static final int business_school_button_has_playback = 0x7f1009c2;
        public static final int business_school_button_hde = 0x7f1009c3;
        public static final int business_school_button_help = 0x7f1009c4;
        public static final int business_school_button_hhb = 0x7f1009c5;
        public static final int business_school_button_high = 0x7f1009c6;
        public static final int business_school_button_hmkt = 0x7f1009c7;
        public static final int business_school_button_homepage_public_course = 0x7f1009c8;
        public static final int business_school_button_hourclean = 0x7f1009c9;
        public static final int business_school_button_how_to_use = 0x7f1009ca;
        public static final int business_school_button_hsz = 0x7f1009cb;
        public static final int business_school_button_htsc = 0x7f1009cc;
        public static final int business_school_button_htzzjc = 0x7f1009cd;
        public static final int business_school_button_hui_f = 0x7f1009ce;
        public static final int business_school_button_hulala_content = 0x7f1009cf;
        public static final int business_school_button_hyls = 0x7f1009d0;
        public static final int business_school_button_hyqq = 0x7f1009d1;
        public static final int business_school_button_i_am_a_parent_or_student = 0x7f1009d2;
        public static final int business_school_button_i_am_a_schoolmaster_or_teacher = 0x7f1009d3;
        public static final int business_school_button_i_see = 0x7f1009d4;
        public static final int business_school_button_input_record_reason_by_record = 0x7f1009d5;
    public static final int business_school_description_trace_plan_notice=0x7f101688;
    public static final int business_school_description_trace_plan_notice_ios=0x7f101689;
    public static final int business_school_description_trace_today=0x7f10168a;
    public static final int business_school_description_trace_today_ios=0x7f10168b;
    public static final int business_school_description_transform_in_info=0x7f10168c;
    public static final int business_school_description_transform_out_buy_num=0x7f10168d;
    public static final int business_school_description_transform_out_gift_num=0x7f10168e;
    public static final int business_school_description_transform_out_info=0x7f10168f;
    public static final int business_school_description_transform_out_price=0x7f101690;
    public static final int business_school_description_tsgly=0x7f101691;
    public static final int business_school_description_tst_creation_count_reach_the_upper_limit=0x7f101692;
    public static final int business_school_description_tu_a=0x7f101693;
    public static final int business_school_description_tu_and_audion_moshi=0x7f101694;
    public static final int business_school_description_tu_wen_moshi=0x7f101695;
    public static final int business_school_description_tui_j=0x7f101696;
    public static final int business_school_description_txgrwxxx=0x7f101697;
    public static final int business_school_description_txjbxx=0x7f101698;
    public static final int business_school_description_txmlyqxxb=0x7f101699;
    public static final int business_school_description_txnl=0x7f10169a;
    public static final int business_school_description_txsjh=0x7f10169b;
    public static final int business_school_description_txxm=0x7f10169c;
    public static final int business_school_description_txzt=0x7f10169d;
    public static final int business_school_description_tytjhy=0x7f10169e;
    public static final int business_school_description_tyty=0x7f10169f;
    public static final int business_school_description_u_can_only_sign_in_inst_app=0x7f1016a0;
    public static final int business_school_description_u_can_only_sign_in_inst_app_enq_ios=0x7f1016a1;
    public static final int business_school_description_u_can_only_sign_in_yxt_app=0x7f1016a2;
    public static final int business_school_description_ugc_modify_caution=0x7f1016a3;
    public static final int business_school_description_unbudingclasscourse=0x7f1016a4;
    public static final int business_school_description_unbudingclasscourse_ios=0x7f1016a5;
    public static final int business_school_description_unbundlingsuccess=0x7f1016a6;
    public static final int business_school_description_undefined=0x7f1016a7;
    public static final int business_school_description_unknown=0x7f1016a8;
    public static final int business_school_description_untitle_task=0x7f1016a9;
    public static final int business_school_description_update_inst_cover=0x7f1016aa;
    public static final int business_school_description_upload_music_or_course=0x7f1016ab;
    public static final int business_school_description_upload_music_or_course_ios=0x7f1016ac;
    public static final int business_school_description_upload_picture=0x7f1016ad;
    public static final int business_school_description_user_level_tip_enq_2ios=0x7f1016ae;
    public static final int business_school_description_user_level_tip_enq_s=0x7f1016af;
    public static final int business_school_description_user_list=0x7f1016b0;
    public static final int business_school_description_user_name_sub=0x7f1016b1;
    public static final int business_school_description_user_subject_have=0x7f1016b2;
    public static final int business_school_description_user_subject_have_ios=0x7f1016b3;
    public static final int business_school_description_vaild_not_stu_msg=0x7f1016b4;
    public static final int business_school_description_valid_remaining_can_not_pay_enq_2ios=0x7f1016b5;
    public static final int business_school_description_valid_remaining_can_not_pay_enq_s=0x7f1016b6;
    public static final int business_school_description_valid_remaining_enq_2ios=0x7f1016b7;
    public static final int business_school_description_valid_remaining_enq_s=0x7f1016b8;
    public static final int business_school_description_validity_message_remaining_can_not_pay_enq_ios=0x7f1016b9;
    public static final int business_school_description_validity_message_remaining_can_not_pay_enq_s=0x7f1016ba;
    public static final int business_school_description_validity_message_remaining_enq_ios=0x7f1016bb;
    public static final int business_school_description_validity_message_remaining_enq_s=0x7f1016bc;
    public static final int business_school_description_video_play_finish=0x7f1016bd;
    public static final int business_school_description_video_window=0x7f1016be;
    public static final int business_school_description_w_shang=0x7f1016bf;
    public static final int business_school_description_w_shi_enq_ios=0x7f1016c0;
    public static final int business_school_description_w_tx=0x7f1016c1;
    public static final int business_school_description_w_xin=0x7f1016c2;
    public static final int business_school_description_waiting=0x7f1016c3;
    public static final int business_school_description_waiting_order_finish=0x7f1016c4;
    public static final int business_school_description_warn_notes_course=0x7f1016c5;
    public static final int business_school_description_warn_notes_validity=0x7f1016c6;
    public static final int business_school_description_warn_push_content_ph=0x7f1016c7;
    public static final int business_school_description_warn_push_content_ph_ios=0x7f1016c8;
    public static final int business_school_description_warn_push_content_title=0x7f1016c9;
    public static final int business_school_description_warn_push_content_title_ios=0x7f1016ca;
    public static final int business_school_description_warn_push_day_content_ph=0x7f1016cb;
    public static final int business_school_description_warn_push_day_content_ph_ios=0x7f1016cc;
    public static final int business_school_description_warn_push_period_and_day_content_ph=0x7f1016cd;
    public static final int business_school_description_warn_push_period_and_day_content_ph_ios=0x7f1016ce;
    public static final int business_school_description_warn_tips_annotation=0x7f1016cf;
    public static final int business_school_description_warn_tips_title_ph=0x7f1016d0;
    public static final int business_school_description_warn_tips_title_ph_ios=0x7f1016d1;
    public static final int business_school_description_watch=0x7f1016d2;
    public static final int business_school_description_watch_again=0x7f1016d3;
    public static final int business_school_description_watermelon_full_level_activation_code_text=0x7f1016d4;
    public static final int business_school_description_watermelon_programming=0x7f1016d5;
    public static final int business_school_description_wbj=0x7f1016d6;
    public static final int business_school_description_wccs_enq_2ios=0x7f1016d7;
    public static final int business_school_description_wccs_enq_2s_sub=0x7f1016d8;
    public static final int business_school_description_wcd=0x7f1016d9;
    public static final int business_school_description_wcd_end_s=0x7f1016da;
    public static final int business_school_description_wcjd=0x7f1016db;
    public static final int business_school_description_wcl=0x7f1016dc;
    public static final int business_school_description_wcqk=0x7f1016dd;
    public static final int business_school_description_wcsj=0x7f1016de;
    public static final int business_school_description_wcsj_sub=0x7f1016df;
    public static final int business_school_description_wcsl=0x7f1016e0;
    public static final int business_school_description_wczt=0x7f1016e1;
    public static final int business_school_description_wdczrj=0x7f1016e2;
    public static final int business_school_description_wdjf_sub=0x7f1016e3;
    public static final int business_school_description_wdjsbqx=0x7f1016e4;
    public static final int business_school_description_wdkb=0x7f1016e5;
    public static final int business_school_description_wdkc=0x7f1016e6;
    public static final int business_school_description_wdr=0x7f1016e7;
    public static final int business_school_description_wdxsslxz=0x7f1016e8;
    public static final int business_school_description_we_suggest_to_delete_empty_workcell=0x7f1016e9;
    public static final int business_school_description_web_data_fail_text=0x7f1016ea;
    public static final int business_school_description_wechat_number=0x7f1016eb;
    public static final int business_school_description_wfp=0x7f1016ec;
    public static final int business_school_description_wgdnr=0x7f1016ed;
    public static final int business_school_description_wgjcg=0x7f1016ee;
    public static final int business_school_description_wgl=0x7f1016ef;
    public static final int business_school_description_wgy=0x7f1016f0;
    public static final int business_school_description_wh_qsypcdsk=0x7f1016f1;
    public static final int business_school_description_wheel_setting=0x7f1016f2;
    public static final int business_school_description_whos_performance_sub=0x7f1016f3;
    public static final int business_school_description_wjdx=0x7f1016f4;
    public static final int business_school_description_wjdz=0x7f1016f5;
    public static final int business_school_description_wjh=0x7f1016f6;
    public static final int business_school_description_wjhxy_sub_enq_ios=0x7f1016f7;
    public static final int business_school_description_wjhxy_sub_enq_s=0x7f1016f8;
    public static final int business_school_description_wjhyg_sub_enq_ios=0x7f1016f9;
    public static final int business_school_description_wjhyg_sub_enq_s=0x7f1016fa;
    public static final int business_school_description_wjj=0x7f1016fb;
    public static final int business_school_description_wjtgj=0x7f1016fc;
    public static final int business_school_description_wks=0x7f1016fd;
    public static final int business_school_description_wmjwbbdzsl=0x7f1016fe;
    public static final int business_school_description_wmxyzxqx=0x7f1016ff;
    public static final int business_school_description_wo=0x7f101700;
    public static final int business_school_description_wonderful_news=0x7f101701;
    public static final int business_school_description_word_count=0x7f101702;
    public static final int business_school_description_word_count_ios=0x7f101703;
    public static final int business_school_description_wordbook=0x7f101704;
    public static final int business_school_description_work_deleted=0x7f101705;
    public static final int business_school_description_write=0x7f101706;
    public static final int business_school_description_write_mode=0x7f101707;
    public static final int business_school_description_wsk=0x7f101708;
    public static final int business_school_description_wsz=0x7f101709;
    public static final int business_school_description_wtj=0x7f10170a;
    public static final int business_school_description_wtx=0x7f10170b;
    public static final int business_school_description_wu=0x7f10170c;
    public static final int business_school_description_wu_week=0x7f10170d;
    public static final int business_school_description_wwc=0x7f10170e;
    public static final int business_school_description_wxhsjh=0x7f10170f;
    public static final int business_school_description_wxid=0x7f101710;
    public static final int business_school_description_wxid_sub=0x7f101711;
    public static final int business_school_description_wxnc=0x7f101712;
    public static final int business_school_description_wxq=0x7f101713;
    public static final int business_school_description_wxsc=0x7f101714;
    public static final int business_school_description_wxz=0x7f101715;
    public static final int business_school_description_wzf=0x7f101716;
    public static final int business_school_description_wzhcg=0x7f101717;
    public static final int business_school_description_x_bie=0x7f101718;
    public static final int business_school_description_x_bie_nul=0x7f101719;
    public static final int business_school_description_x_bie_sub=0x7f10171a;
    public static final int business_school_description_x_bie_sub_nul=0x7f10171b;
    public static final int business_school_description_x_gai=0x7f10171c;
    public static final int business_school_description_x_hao=0x7f10171d;
    public static final int business_school_description_x_ke=0x7f10171e;
    public static final int business_school_description_x_ming=0x7f10171f;
    public static final int business_school_description_x_ming_sub=0x7f101720;
    public static final int business_school_description_x_qing=0x7f101721;
    public static final int business_school_description_x_shang=0x7f101722;
    public static final int business_school_description_x_shi=0x7f101723;
    public static final int business_school_description_x_shi_ab=0x7f101724;
    public static final int business_school_description_x_shou=0x7f101725;
    public static final int business_school_description_x_suo=0x7f101726;
    public static final int business_school_description_x_ti=0x7f101727;
    public static final int business_school_description_x_wu=0x7f101728;
    public static final int business_school_description_x_xia=0x7f101729;
    public static final int business_school_description_x_xing=0x7f10172a;
    public static final int business_school_description_x_yuan=0x7f10172b;
    public static final int business_school_description_x_ze=0x7f10172c;
    public static final int business_school_description_x_zhuan=0x7f10172d;
    public static final int business_school_description_xcgjsj=0x7f10172e;
    public static final int business_school_description_xcx=0x7f10172f;
    public static final int business_school_description_xcxddbktk=0x7f101730;
    public static final int business_school_description_xcxddbkzk=0x7f101731;
    public static final int business_school_description_xgbcxtk=0x7f101732;
    public static final int business_school_description_xgbj=0x7f101733;
    public static final int business_school_description_xgbzm=0x7f101734;
    public static final int business_school_description_xgbznc=0x7f101735;
    public static final int business_school_description_xgdp=0x7f101736;
    public static final int business_school_description_xgflmc=0x7f101737;
    public static final int business_school_description_xgmm=0x7f101738;
    public static final int business_school_description_xgms=0x7f101739;
    public static final int business_school_description_xgnc=0x7f10173a;
    public static final int business_school_description_xgnchbzm=0x7f10173b;
    public static final int business_school_description_xgw=0x7f10173c;
    public static final int business_school_description_xgw_sub=0x7f10173d;
    public static final int business_school_description_xgxybz=0x7f10173e;
    public static final int business_school_description_xgz=0x7f10173f;
    public static final int business_school_description_xgzy=0x7f101740;
    public static final int business_school_description_xgzybt=0x7f101741;
    public static final int business_school_description_xgzybz=0x7f101742;
    public static final int business_school_description_xgzymc=0x7f101743;
    public static final int business_school_description_xgzysj=0x7f101744;
    public static final int business_school_description_xgzysjw=0x7f101745;
    public static final int business_school_description_xgzysjw_sub=0x7f101746;
    public static final int business_school_description_xhsl=0x7f101747;
    public static final int business_school_description_xjbj=0x7f101748;
    public static final int business_school_description_xjbjw_sub=0x7f101749;
    public static final int business_school_description_xks_sub=0x7f10174a;
    public static final int business_school_description_xkzcsb=0x7f10174b;
    public static final int business_school_description_xkzcsb_ios=0x7f10174c;
    public static final int business_school_description_xlsx=0x7f10174d;
    public static final int business_school_description_xlzy=0x7f10174e;
    public static final int business_school_description_xq_san=0x7f10174f;
    public static final int business_school_description_xq_si=0x7f101750;
    public static final int business_school_description_xqe=0x7f101751;
    public static final int business_school_description_xql=0x7f101752;
    public static final int business_school_description_xqr=0x7f101753;
    public static final int business_school_description_xqw=0x7f101754;
    public static final int business_school_description_xqy=0x7f101755;
    public static final int business_school_description_xsbj=0x7f101756;
    public static final int business_school_description_xsfphztcqwdgjhzhycgjjxzyyhczq=0x7f101757;
    public static final int business_school_description_xsgk=0x7f101758;
    public static final int business_school_description_xshshh=0x7f101759;
    public static final int business_school_description_xsq_enq_s=0x7f10175a;
    public static final int business_school_description_xsq_enq_s_ios=0x7f10175b;
    public static final int business_school_description_xsslbnw0=0x7f10175c;
    public static final int business_school_description_xsxm=0x7f10175d;
    public static final int business_school_description_xsydy=0x7f10175e;
    public static final int business_school_description_xsygjrfphyydgjrjbthhqc=0x7f10175f;
    public static final int business_school_description_xszdfqdxsjr=0x7f101760;
    public static final int business_school_description_xszdslw30000=0x7f101761;
    public static final int business_school_description_xtdfz=0x7f101762;
    public static final int business_school_description_xtdfz_enq_ios=0x7f101763;
    public static final int business_school_description_xtdfz_enq_s=0x7f101764;
    public static final int business_school_description_xthzcrtyjfhtjdxszdhs_s_z=0x7f101765;
    public static final int business_school_description_xtjhm=0x7f101766;
    public static final int business_school_description_xtpcf_sub=0x7f101767;
    public static final int business_school_description_xtpf_sub=0x7f101768;
    public static final int business_school_description_xtzdshxs=0x7f101769;
    public static final int business_school_description_xu_enq_ios=0x7f10176a;
    public static final int business_school_description_xu_enq_s=0x7f10176b;
    public static final int business_school_description_xuantian=0x7f10176c;
    public static final int business_school_description_xx=0x7f10176d;
    public static final int business_school_description_xxdh=0x7f10176e;
    public static final int business_school_description_xxdhygjf=0x7f10176f;
    public static final int business_school_description_xxdz_sub=0x7f101770;
    public static final int business_school_description_xxdzbgnygt=0x7f101771;
    public static final int business_school_description_xxfssb=0x7f101772;
    public static final int business_school_description_xxrq=0x7f101773;
    public static final int business_school_description_xxs=0x7f101774;
    public static final int business_school_description_xxsk=0x7f101775;
    public static final int business_school_description_xxtz=0x7f101776;
    public static final int business_school_description_xxtzzsydsx=0x7f101777;
    public static final int business_school_description_xxydy=0x7f101778;
    public static final int business_school_description_xyccqx=0x7f101779;
    public static final int business_school_description_xydwqx=0x7f10177a;
    public static final int business_school_description_xyfyly=0x7f10177b;
    public static final int business_school_description_xygl=0x7f10177c;
    public static final int business_school_description_xyhbsb_prompt=0x7f10177d;
    public static final int business_school_description_xyhbsb_prompt_ios=0x7f10177e;
    public static final int business_school_description_xyhncwpy_enq_s=0x7f10177f;
    public static final int business_school_description_xyjkc=0x7f101780;
    public static final int business_school_description_xys=0x7f101781;
    public static final int business_school_description_xysrbjyqml=0x7f101782;
    public static final int business_school_description_xyts=0x7f101783;
    public static final int business_school_description_xywfdqtrdz=0x7f101784;
    public static final int business_school_description_xyxm_sub=0x7f101785;
    public static final int business_school_description_xyxshshh=0x7f101786;
    public static final int business_school_description_xyxtfxshh=0x7f101787;
    public static final int business_school_description_xyxxjglykj=0x7f101788;
    public static final int business_school_description_xyzh=0x7f101789;
    public static final int business_school_description_xyzt=0x7f10178a;
    public static final int business_school_description_xyzy=0x7f10178b;
    public static final int business_school_description_xzcpmb=0x7f10178c;
    public static final int business_school_description_xzjc=0x7f10178d;
    public static final int business_school_description_xzjsr=0x7f10178e;
    public static final int business_school_description_xzjssj=0x7f10178f;
    public static final int business_school_description_xzjssj_sub=0x7f101790;
    public static final int business_school_description_xzkclx=0x7f101791;
    public static final int business_school_description_xzkj=0x7f101792;
    public static final int business_school_description_xzkj_sub=0x7f101793;
    public static final int business_school_description_xzkkrq=0x7f101794;
    public static final int business_school_description_xzls=0x7f101795;
    public static final int business_school_description_xzls_sub=0x7f101796;
    public static final int business_school_description_xzlx=0x7f101797;
    public static final int business_school_description_xzms_sub=0x7f101798;
    public static final int business_school_description_xzmslx=0x7f101799;
    public static final int business_school_description_xznrfl=0x7f10179a;
    public static final int business_school_description_xzpfmb=0x7f10179b;
    public static final int business_school_description_xzqssj=0x7f10179c;
    public static final int business_school_description_xzqssj_sub=0x7f10179d;
    public static final int business_school_description_xzri_colon=0x7f10179e;
    public static final int business_school_description_xzsj=0x7f10179f;
    public static final int business_school_description_xzskrq=0x7f1017a0;
    public static final int business_school_description_xzsr=0x7f1017a1;
    public static final int business_school_description_xztjzyms=0x7f1017a2;
    public static final int business_school_description_xzxq_sub=0x7f1017a3;
    public static final int business_school_description_xzyxxkkdx=0x7f1017a4;
    public static final int business_school_description_xzzt_sub=0x7f1017a5;
    public static final int business_school_description_y_du=0x7f1017a6;
    public static final int business_school_description_y_hu=0x7f1017a7;
    public static final int business_school_description_y_kouke=0x7f1017a8;
    public static final int business_school_description_y_lan=0x7f1017a9;
    public static final int business_school_description_y_nian=0x7f1017aa;
    public static final int business_school_description_y_pin=0x7f1017ab;
    public static final int business_school_description_y_qian_enq_s_ios=0x7f1017ac;
    public static final int business_school_description_y_sui=0x7f1017ad;
    public static final int business_school_description_y_tu=0x7f1017ae;
    public static final int business_school_description_y_wen=0x7f1017af;
    public static final int business_school_description_y_yan=0x7f1017b0;
    public static final int business_school_description_y_yin=0x7f1017b1;
    public static final int business_school_description_y_zhong=0x7f1017b2;
    public static final int business_school_description_y_zhou=0x7f1017b3;
    public static final int business_school_description_ybcdxc=0x7f1017b4;
    public static final int business_school_description_ybjy=0x7f1017b5;
    public static final int business_school_description_ybzzy=0x7f1017b6;
    public static final int business_school_description_ycczczsfwq_enq_ios=0x7f1017b7;
    public static final int business_school_description_ycgq=0x7f1017b8;
    public static final int business_school_description_ycj=0x7f1017b9;
    public static final int business_school_description_ycjkh=0x7f1017ba;
    public static final int business_school_description_ycs=0x7f1017bb;
    public static final int business_school_description_ydp=0x7f1017bc;
    public static final int business_school_description_ydp_yi=0x7f1017bd;
    public static final int business_school_description_ydq=0x7f1017be;
    public static final int business_school_description_ydsj=0x7f1017bf;
    public static final int business_school_description_year_month_day=0x7f1017c0;
    public static final int business_school_description_yfxz=0x7f1017c1;
    public static final int business_school_description_yg=0x7f1017c2;
    public static final int business_school_description_ygl=0x7f1017c3;
    public static final int business_school_description_ygq=0x7f1017c4;
    public static final int business_school_description_ygq_dou=0x7f1017c5;
    public static final int business_school_description_ygqqczxf=0x7f1017c6;
    public static final int business_school_description_ygqqlxls=0x7f1017c7;
    public static final int business_school_description_ygqqlxxx=0x7f1017c8;
    public static final int business_school_description_ygy=0x7f1017c9;
    public static final int business_school_description_yhhmyscwxe=0x7f1017ca;
    public static final int business_school_description_yhjhr=0x7f1017cb;
    public static final int business_school_description_yhjs=0x7f1017cc;
    public static final int business_school_description_yhjs_enq_s_sub=0x7f1017cd;
    public static final int business_school_description_yhjsls=0x7f1017ce;
    public static final int business_school_description_yhjsxs=0x7f1017cf;
    public static final int business_school_description_yhjsxy=0x7f1017d0;
    public static final int business_school_description_yhm=0x7f1017d1;
    public static final int business_school_description_yhm_sub=0x7f1017d2;
    public static final int business_school_description_yht_xiang=0x7f1017d3;
    public static final int business_school_description_yi_week=0x7f1017d4;
    public static final int business_school_description_yin_pin=0x7f1017d5;
    public static final int business_school_description_yjc=0x7f1017d6;
    public static final int business_school_description_yjs=0x7f1017d7;
    public static final int business_school_description_yjzjs=0x7f1017d8;
    public static final int business_school_description_ylms=0x7f1017d9;
    public static final int business_school_description_ylms_nul=0x7f1017da;
    public static final int business_school_description_ylx=0x7f1017db;
    public static final int business_school_description_you=0x7f1017dc;
    public static final int business_school_description_yp=0x7f1017dd;
    public static final int business_school_description_ypms=0x7f1017de;
    public static final int business_school_description_ypms_sub=0x7f1017df;
    public static final int business_school_description_yqklxxdhjpb=0x7f1017e0;
    public static final int business_school_description_yqx=0x7f1017e1;
    public static final int business_school_description_yqxjy=0x7f1017e2;
    public static final int business_school_description_yqzfts=0x7f1017e3;
    public static final int business_school_description_ysc=0x7f1017e4;
    public static final int business_school_description_ysjf=0x7f1017e5;
    public static final int business_school_description_ysyzjf=0x7f1017e6;
    public static final int business_school_description_yszxbb=0x7f1017e7;
    public static final int business_school_description_yth=0x7f1017e8;
    public static final int business_school_description_ytx=0x7f1017e9;
    public static final int business_school_description_yue=0x7f1017ea;
    public static final int business_school_description_yue_enq_ios=0x7f1017eb;
    public static final int business_school_description_ywc=0x7f1017ec;
    public static final int business_school_description_ywc_sub=0x7f1017ed;
    public static final int business_school_description_ywj=0x7f1017ee;
    public static final int business_school_description_ywnzdyb=0x7f1017ef;
    public static final int business_school_description_yxappzh=0x7f1017f0;
    public static final int business_school_description_yxbjbzsb=0x7f1017f1;
    public static final int business_school_description_yxbjlt=0x7f1017f2;
    public static final int business_school_description_yxgsp=0x7f1017f3;
    public static final int business_school_description_yxjb=0x7f1017f4;
    public static final int business_school_description_yxjb_sub=0x7f1017f5;
    public static final int business_school_description_yxjhy=0x7f1017f6;
    public static final int business_school_description_yxlslt=0x7f1017f7;
    public static final int business_school_description_yxq=0x7f1017f8;
    public static final int business_school_description_yxq_sub=0x7f1017f9;
		public static final int business_school_message_dig_exchange_code = 0x7f101a6a;
		public static final int business_school_message_dig_exchange_context = 0x7f101a6b;
		public static final int business_school_message_dig_exit_later_next_login_can_not_access_school_confirm = 0x7f101a6c;
		public static final int business_school_message_dig_file_has_download_can_install_now = 0x7f101a6d;
		public static final int business_school_message_dig_friend_help = 0x7f101a6e;
		public static final int business_school_message_dig_fxd = 0x7f101a6f;
		public static final int business_school_message_dig_fxd_enq_s = 0x7f101a70;
		public static final int business_school_message_dig_fxgpy = 0x7f101a71;
		public static final int business_school_message_dig_fxkbg = 0x7f101a72;
		public static final int business_school_message_dig_gei = 0x7f101a73;
		public static final int business_school_message_dig_has_courseshow_confirm_cover = 0x7f101a74;
		public static final int business_school_message_dig_has_no_permission_try_it_to_set = 0x7f101a75;
		public static final int business_school_message_dig_has_not_submit_homework_confirm_submit = 0x7f101a76;
		public static final int business_school_message_dig_homeowrk_unfinish_exit_now = 0x7f101a77;
		public static final int business_school_message_dig_invalid_record_file_confirm_microphone_storage_space = 0x7f101a78;
		public static final int business_school_message_dig_is_finish_record_current_enq_s = 0x7f101a79;
		public static final int business_school_message_dig_is_send_level_test = 0x7f101a7a;
		public static final int business_school_message_dig_jyypjcyzgh_enq_2s = 0x7f101a7b;
		public static final int business_school_message_dig_large_course = 0x7f101a7c;
		public static final int business_school_message_dig_lesson_can_not_please_call_administrator = 0x7f101a7d;
		public static final int business_school_message_dig_level_test_interval_short_days_enq_s = 0x7f101a7e;
		public static final int business_school_message_dig_level_test_interval_short_days_ios = 0x7f101a7f;
		public static final int business_school_message_dig_load_homework_story_failed = 0x7f101a80;
		public static final int business_school_message_dig_load_work_story_failed = 0x7f101a81;
		public static final int business_school_message_dig_low_stock = 0x7f101a82;
		public static final int business_school_message_dig_manager_input_lesson_info = 0x7f101a83;
		public static final int business_school_message_dig_mixflow_error = 0x7f101a84;
		public static final int business_school_message_dig_need_delete = 0x7f101a85;
		public static final int business_school_message_dig_network_not_in_wifi = 0x7f101a86;
		public static final int business_school_message_dig_no_complete_serial_custom = 0x7f101a87;
		public static final int business_school_message_dig_no_complete_serial_custom_share = 0x7f101a88;
		public static final int business_school_message_dig_no_content_category_tip = 0x7f101a89;
		public static final int business_school_message_dig_no_start_microphone_try_get_record_permission = 0x7f101a8a;
		public static final int business_school_message_dig_not_login_confirm_login_now = 0x7f101a8b;
		public static final int business_school_message_dig_not_prompt_auto_learn_level_test = 0x7f101a8c;
		public static final int business_school_message_dig_offline_desc = 0x7f101a8d;
		public static final int business_school_message_dig_one_to_many_course_enq_ios = 0x7f101a8e;
		public static final int business_school_message_dig_one_to_many_course_enq_s = 0x7f101a8f;
		public static final int business_school_message_dig_one_to_one_course = 0x7f101a90;
		public static final int business_school_message_dig_online_course_type_help_note_enq_ios = 0x7f101a91;
		public static final int business_school_message_dig_online_course_type_help_note_enq_s = 0x7f101a92;
		public static final int business_school_message_dig_only_del_current_course = 0x7f101a93;
		public static final int business_school_message_dig_partially_completed_serial_custom_2ios = 0x7f101a94;
		public static final int business_school_message_dig_partially_completed_serial_custom_2s = 0x7f101a95;
		public static final int business_school_message_dig_phone_not_support_record_page_use_continue_record = 0x7f101a96;
		public static final int business_school_message_dig_play_live_video_failed = 0x7f101a97;
		public static final int business_school_message_dig_play_status_error_enq_ios = 0x7f101a98;
		public static final int business_school_message_dig_pls_select_save_course_record = 0x7f101a99;
		public static final int business_school_message_dig_pls_select_sf_after = 0x7f101a9a;
		public static final int business_school_message_dig_point_less_duration = 0x7f101a9b;
		public static final int business_school_message_dig_point_less_duration_ios = 0x7f101a9c;
		public static final int business_school_message_dig_point_more_duration = 0x7f101a9d;
		public static final int business_school_message_dig_point_more_duration_ios = 0x7f101a9e;
		public static final int business_school_message_dig_point_no_exam = 0x7f101a9f;
		public static final int business_school_message_dig_public_content_manage_explain = 0x7f101aa0;
		public static final int business_school_message_dig_put_book_in_collect_enq_ios = 0x7f101aa1;
		public static final int business_school_message_dig_putaway_prize_enq_ios = 0x7f101aa2;
		public static final int business_school_message_dig_putaway_prize_enq_s = 0x7f101aa3;
		public static final int business_school_message_dig_qswcsjwmtr = 0x7f101aa4;
		public static final int business_school_message_dig_qswcsjwygy = 0x7f101aa5;
		public static final int business_school_message_dig_qswcsjwytr = 0x7f101aa6;
		public static final int business_school_message_dig_record_time_short_unfinish = 0x7f101aa7;
		public static final int business_school_message_dig_release_space_record_again = 0x7f101aa8;
		public static final int business_school_message_dig_remove_and_delete_user = 0x7f101aa9;
		public static final int business_school_message_dig_remove_user_from_class = 0x7f101aaa;
		public static final int business_school_message_dig_reset_password_confirm = 0x7f101aab;
		public static final int business_school_message_dig_reset_password_confirm_enq_ios = 0x7f101aac;
		public static final int business_school_message_dig_select_num_student_learn_course = 0x7f101aad;
		public static final int business_school_message_dig_select_num_student_learn_course_enq_ios = 0x7f101aae;
		public static final int business_school_message_dig_select_student_learn_course_enq_ios = 0x7f101aaf;
		public static final int business_school_message_dig_select_student_learn_course_enq_s = 0x7f101ab0;
		public static final int business_school_message_dig_set_star_product_enq_s = 0x7f101ab1;
		public static final int business_school_message_dig_share = 0x7f101ab2;
		public static final int business_school_message_dig_share_agc_to_friend_teacher_limit = 0x7f101ab3;
		public static final int business_school_message_dig_share_agc_to_read_area_limit = 0x7f101ab4;
		public static final int business_school_message_dig_share_book_to_enq_s = 0x7f101ab5;
		public static final int business_school_message_dig_share_book_to_group_enq_3s = 0x7f101ab6;
		public static final int business_school_message_dig_share_lesson_enq_2s = 0x7f101ab7;
		public static final int business_school_message_dig_share_selected_content_to_user_enq_s = 0x7f101ab8;
		public static final int business_school_message_dig_share_to_enq_s = 0x7f101ab9;
		public static final int business_school_message_dig_smart_classroom = 0x7f101aba;
		public static final int business_school_message_dig_sold_out_later_student_can_not_cover_this_prize_sold_out_enq_s = 0x7f101abb;
		public static final int business_school_message_dig_sound_is_shorter_than_the_penultimate_page = 0x7f101abc;
		public static final int business_school_message_dig_splicing_recording_and_sending_for_inspection = 0x7f101abd;
		public static final int business_school_message_dig_start_from_current_page_enq_s = 0x7f101abe;
		public static final int business_school_message_dig_storage_space_lack_releasse_install_again = 0x7f101abf;
		public static final int business_school_message_dig_stu_not_finish_pre_test_can_not_sen = 0x7f101ac0;
		public static final int business_school_message_dig_student_get_max_point_by_flower_start = 0x7f101ac1;
		public static final int business_school_message_dig_student_normal_use_can_get_10_integration_day_person_at_most = 0x7f101ac2;
		public static final int business_school_message_dig_study_clock_note_way = 0x7f101ac3;
		public static final int business_school_message_dig_study_clock_start_time_note = 0x7f101ac4;
		public static final int business_school_message_dig_submit_assignment_have_score_incomplete_page_tip_ios = 0x7f101ac5;
		public static final int business_school_message_dig_submit_assignment_have_score_incomplete_page_tip_s = 0x7f101ac6;
		public static final int business_school_message_dig_submit_assignment_have_score_page_tip_ios = 0x7f101ac7;
		public static final int business_school_message_dig_submit_assignment_have_score_page_tip_s = 0x7f101ac8;
		public static final int business_school_message_dig_submit_assignment_have_score_tip_ios = 0x7f101ac9;
		public static final int business_school_message_dig_submit_assignment_have_score_tip_s = 0x7f101aca;
		public static final int business_school_message_dig_submit_assignment_no_score_incomplete_page_tip = 0x7f101acb;
		public static final int business_school_message_dig_submit_assignment_no_score_page_tip = 0x7f101acc;
		public static final int business_school_message_dig_submit_assignment_no_score_tip = 0x7f101acd;
		public static final int business_school_message_dig_submit_assignment_no_score_tip_s = 0x7f101ace;
		public static final int business_school_message_dig_submit_assignment_page_tip = 0x7f101acf;
		public static final int business_school_message_dig_submit_assignment_tip = 0x7f101ad0;
		public static final int business_school_message_dig_sure_exit_assistant_from_platform = 0x7f101ad1;
		public static final int business_school_message_dig_sure_exit_from_platform = 0x7f101ad2;
		public static final int business_school_message_dig_sure_exit_from_platformenq_ios = 0x7f101ad3;
		public static final int business_school_message_dig_sure_exit_live_room = 0x7f101ad4;
		public static final int business_school_message_dig_sure_exit_live_room_no_speaking = 0x7f101ad5;
		public static final int business_school_message_dig_sure_exit_live_room_stu = 0x7f101ad6;
		public static final int business_school_message_dig_sure_exit_one_or_many_live_room_stu = 0x7f101ad7;
		public static final int business_school_message_dig_sure_exit_stu_from_platform = 0x7f101ad8;
		public static final int business_school_message_dig_sure_invite_assistant_to_platform = 0x7f101ad9;
		public static final int business_school_message_dig_sure_invite_stu_to_platform = 0x7f101ada;
		public static final int business_school_message_dig_sure_invite_to_platform = 0x7f101adb;
		public static final int business_school_message_dig_sure_invite_to_platform_enq_ios = 0x7f101adc;
		public static final int business_school_message_dig_sure_stop_live = 0x7f101add;
		public static final int business_school_message_dig_surplus_course_number_not_0 = 0x7f101ade;
		public static final int business_school_message_dig_tagging_has_not_save = 0x7f101adf;
		public static final int business_school_message_dig_task_no_audio = 0x7f101ae0;
		public static final int business_school_message_dig_task_no_exam = 0x7f101ae1;
		public static final int business_school_message_dig_task_no_phto = 0x7f101ae2;
		public static final int business_school_message_dig_the_deletion_will_return_students_in_this_section_of_the_class_consumption = 0x7f101ae3;
		public static final int business_school_message_dig_title_is_empty = 0x7f101ae4;
		public static final int business_school_message_dig_to = 0x7f101ae5;
		public static final int business_school_message_dig_today = 0x7f101ae6;
		public static final int business_school_message_dig_try_get_record_permission = 0x7f101ae7;
		public static final int business_school_message_dig_upload_record_submit_homeowrk_now = 0x7f101ae8;
		public static final int business_school_message_dig_user_invalid_enq_s = 0x7f101ae9;
		public static final int business_school_message_dig_version_info = 0x7f101aea;
		public static final int business_school_message_dig_version_info_3ios = 0x7f101aeb;
		public static final int business_school_message_dig_watermelon_validity_desc = 0x7f101aec;
		public static final int business_school_message_dig_watermelon_validity_stress_one = 0x7f101aed;
		public static final int business_school_message_dig_watermelon_validity_stress_three = 0x7f101aee;
		public static final int business_school_message_dig_watermelon_validity_stress_two = 0x7f101aef;
		public static final int business_school_message_dig_watermelon_validity_warn = 0x7f101af0;
		public static final int business_school_message_dig_when_close_start_chat_message_send_setting = 0x7f101af1;
		public static final int business_school_message_dig_when_close_start_chat_message_send_setting_off = 0x7f101af2;
		public static final int business_school_message_dig_when_close_start_chat_message_send_setting_on = 0x7f101af3;
		public static final int business_school_message_dig_will_delete_lessons_student_attendance_records_and_lesson_consumption_information_will_remain = 0x7f101af4;
		public static final int business_school_message_dig_x_ze = 0x7f101af5;
		public static final int business_school_message_dig_xzkw = 0x7f101af6;
		public static final int business_school_message_dis_delete_school_cood_enq_s = 0x7f101af7;
		public static final int business_school_message_disconnect_inzb = 0x7f101af8;
		public static final int business_school_message_djbwtzly = 0x7f101af9;
		public static final int business_school_message_donothaveorderrecord = 0x7f101afa;
		public static final int business_school_message_dqbmxhycyhzbm = 0x7f101afb;
		public static final int business_school_message_dqkcmyxy = 0x7f101afc;
		public static final int business_school_message_draw_board_clear = 0x7f101afd;
		public static final int business_school_message_draw_board_disable_change_bg = 0x7f101afe;
		public static final int business_school_message_draw_board_redo_all = 0x7f101aff;
		public static final int business_school_message_draw_board_remove_example = 0x7f101b00;
		public static final int business_school_message_draw_board_remove_item = 0x7f101b01;
		public static final int business_school_message_draw_board_undo_all = 0x7f101b02;
		public static final int business_school_message_edit_task_no_data_plan = 0x7f101b03;
		public static final int business_school_message_edit_task_no_data_serial = 0x7f101b04;
		public static final int business_school_message_edit_task_no_data_serial_ios = 0x7f101b05;
		public static final int business_school_message_edit_task_time = 0x7f101b06;
		public static final int business_school_message_end_date_lesser_alert = 0x7f101b07;
		public static final int business_school_message_enter_continue_read_mode = 0x7f101b08;
		public static final int business_school_message_enter_false_jsrssb_qcxdl = 0x7f101b09;
		public static final int business_school_message_enter_point_read_mode = 0x7f101b0a;
		public static final int business_school_message_equipment_abnormal = 0x7f101b0b;
		public static final int business_school_message_error_evaluate_2short = 0x7f101b0c;
		public static final int business_school_message_error_evaluate_short = 0x7f101b0d;
		public static final int business_school_message_error_generic = 0x7f101b0e;
		public static final int business_school_message_error_instantiating_decoder = 0x7f101b0f;
		public static final int business_school_message_error_no_decoder = 0x7f101b10;
		public static final int business_school_message_error_no_secure_decoder = 0x7f101b11;
		public static final int business_school_message_error_querying_decoders = 0x7f101b12;
		public static final int business_school_message_evaluating_tips_network_unstable = 0x7f101b13;
		public static final int business_school_message_evaluating_tips_time_out = 0x7f101b14;
		public static final int business_school_message_evaluating_tips_too_noisy = 0x7f101b15;
		public static final int business_school_message_evaluating_tips_voice_too_small = 0x7f101b16;
		public static final int business_school_message_exercise_out_time_only_review = 0x7f101b17;
		public static final int business_school_message_explain_not_done_yet = 0x7f101b18;
		public static final int business_school_message_failed_fpgjr = 0x7f101b19;
		public static final int business_school_message_find_offline_confirm_submit_now_enq_s = 0x7f101b1a;
		public static final int business_school_message_finish_check_homework_please_confirm_score = 0x7f101b1b;
		public static final int business_school_message_finish_record = 0x7f101b1c;
		public static final int business_school_message_finish_record_all_finished_enq_2ios = 0x7f101b1d;
		public static final int business_school_message_finish_record_not_all_finished_enq_3ios = 0x7f101b1e;
		public static final int business_school_message_give_up_clue = 0x7f101b1f;
		public static final int business_school_message_gkkcwszdjqlxgly = 0x7f101b20;
		public static final int business_school_message_gkkcwszdjqxqsz = 0x7f101b21;
		public static final int business_school_message_has_some_book_shar_fail_enq_s = 0x7f101b22;
		public static final int business_school_message_has_some_book_shar_fail_ios = 0x7f101b23;
		public static final int business_school_message_has_some_exam_share_fail_enq_s = 0x7f101b24;
		public static final int business_school_message_has_some_exam_share_fail_ios = 0x7f101b25;
		public static final int business_school_message_hbz = 0x7f101b26;
		public static final int business_school_message_help_kouke = 0x7f101b27;
		public static final int business_school_message_help_kxje = 0x7f101b28;
		public static final int business_school_message_how_to_use_exam_paper_content_1 = 0x7f101b29;
		public static final int business_school_message_how_to_use_exam_paper_content_2 = 0x7f101b2a;
		public static final int business_school_message_how_to_use_exam_paper_title_1 = 0x7f101b2b;
		public static final int business_school_message_how_to_use_exam_paper_title_2 = 0x7f101b2c;
		public static final int business_school_message_how_to_use_exam_paper_title_3 = 0x7f101b2d;
		public static final int business_school_message_input_jiao_cheng_collection_name = 0x7f101b2e;
		public static final int business_school_message_input_prize_order_num = 0x7f101b2f;
		public static final int business_school_message_input_subject = 0x7f101b30;
		public static final int business_school_message_invalid_parameter = 0x7f101b31;
		public static final int business_school_message_is_doing_not_repeat = 0x7f101b32;
		public static final int business_school_message_jrbj = 0x7f101b33;
		public static final int business_school_message_kcyjs = 0x7f101b34;
		public static final int business_school_message_ke_jie_desc = 0x7f101b35;
		public static final int business_school_message_ke_shi_desc = 0x7f101b36;
		public static final int business_school_message_layout_tip_show = 0x7f101b37;
		public static final int business_school_message_lesson_unsupport_record = 0x7f101b38;
		public static final int business_school_message_live_err_camera_start_fail = 0x7f101b39;
		public static final int business_school_message_live_err_mic_start_fail = 0x7f101b3a;
		public static final int business_school_message_live_gxywkqmkfqx = 0x7f101b3b;
		public static final int business_school_message_live_not_star = 0x7f101b3c;
		public static final int business_school_message_live_playing_video_tip = 0x7f101b3d;
		public static final int business_school_message_live_record_remind_more = 0x7f101b3e;
		public static final int business_school_message_live_record_remind_one = 0x7f101b3f;
		public static final int business_school_message_live_room_friendly_tips = 0x7f101b40;
		public static final int business_school_message_live_time = 0x7f101b41;
		public static final int business_school_message_live_tip = 0x7f101b42;
		public static final int business_school_message_live_tool_zwzxxy = 0x7f101b43;
		public static final int business_school_message_live_version_incompatibility = 0x7f101b44;
		public static final int business_school_message_living_30_stars = 0x7f101b45;
		public static final int business_school_message_living_5_flowers = 0x7f101b46;
		public static final int business_school_message_living_answer_end = 0x7f101b47;
		public static final int business_school_message_living_answer_right = 0x7f101b48;
		public static final int business_school_message_living_answer_wrong_enq_ios = 0x7f101b49;
		public static final int business_school_message_living_answer_wrong_enq_s = 0x7f101b4a;
		public static final int business_school_message_living_class_over = 0x7f101b4b;
		public static final int business_school_message_living_courseware_default_document = 0x7f101b4c;
		public static final int business_school_message_living_good = 0x7f101b4d;
		public static final int business_school_message_living_got_flowers = 0x7f101b4e;
		public static final int business_school_message_living_got_flowers_enq_ios = 0x7f101b4f;
		public static final int business_school_message_living_got_flowers_enq_s = 0x7f101b50;
		public static final int business_school_message_loading_audio = 0x7f101b51;
		public static final int business_school_message_loading_works = 0x7f101b52;
		public static final int business_school_message_location = 0x7f101b53;
		public static final int business_school_message_look_learning_report = 0x7f101b54;
		public static final int business_school_message_low_battery_tip = 0x7f101b55;
		public static final int business_school_message_main_data_student_help = 0x7f101b56;
		public static final int business_school_message_manage_classmate_remove_user = 0x7f101b57;
		public static final int business_school_message_match_failed_because_of_bad_network = 0x7f101b58;
		public static final int business_school_message_max_day = 0x7f101b59;
		public static final int business_school_message_max_picture_is_nine = 0x7f101b5a;
		public static final int business_school_message_mmbnwk = 0x7f101b5b;
		public static final int business_school_message_mobile_number_can_not_be_null = 0x7f101b5c;
		public static final int business_school_message_modify_keshi_number = 0x7f101b5d;
		public static final int business_school_message_modify_keshi_number_succ = 0x7f101b5e;
		public static final int business_school_message_more_model_alert = 0x7f101b5f;
		public static final int business_school_message_more_model_alert_highlight = 0x7f101b60;
		public static final int business_school_message_more_module_setting = 0x7f101b61;
		public static final int business_school_message_move_music_course_to_collection = 0x7f101b62;
		public static final int business_school_message_msg_information_enq_s = 0x7f101b63;
		public static final int business_school_message_msg_send_me__video = 0x7f101b64;
		public static final int business_school_message_msg_send_me_audio = 0x7f101b65;
		public static final int business_school_message_msg_send_me_image = 0x7f101b66;
		public static final int business_school_message_msg_submit_homework_agagin = 0x7f101b67;
		public static final int business_school_message_msg_submit_record_again = 0x7f101b68;
		public static final int business_school_message_mysxt = 0x7f101b69;
		public static final int business_school_message_network_warning_srceen_recoder = 0x7f101b6a;
		public static final int business_school_message_new_job_has_been_check = 0x7f101b6b;
		public static final int business_school_message_no_day = 0x7f101b6c;
		public static final int business_school_message_no_living_statistics_data_context = 0x7f101b6d;
		public static final int business_school_message_no_one_answer = 0x7f101b6e;
		public static final int business_school_message_no_recommend_school_cause_of_locating_failed = 0x7f101b6f;
		public static final int business_school_message_no_recommend_school_nearby = 0x7f101b70;
		public static final int business_school_message_no_share_mine_living_statistics_context = 0x7f101b71;
		public static final int business_school_message_no_start_can_not_remark = 0x7f101b72;
		public static final int business_school_message_no_subjects = 0x7f101b73;
		public static final int business_school_message_no_zero_day = 0x7f101b74;
		public static final int business_school_message_nocanscreen_one_more = 0x7f101b75;
		public static final int business_school_message_nocanscreen_one_one = 0x7f101b76;
		public static final int business_school_message_nouserinclass_topaike = 0x7f101b77;
		public static final int business_school_message_nybycqz_sub = 0x7f101b78;
		public static final int business_school_message_open_all_stu_mike_already = 0x7f101b79;
		public static final int business_school_message_open_stu_mike_already = 0x7f101b7a;
		public static final int business_school_message_opening_assistant_video_now = 0x7f101b7b;
		public static final int business_school_message_opening_stu_video_now = 0x7f101b7c;
		public static final int business_school_message_order_can_not_invalid_for_lesson_exchange_tip = 0x7f101b7d;
		public static final int business_school_message_order_can_not_invalid_for_lesson_period_tip = 0x7f101b7e;
		public static final int business_school_message_page_commit_no_allfinsh_record_msg = 0x7f101b7f;
		public static final int business_school_message_page_hmlwsyy_msg = 0x7f101b80;
		public static final int business_school_message_password_invalidate = 0x7f101b81;
		public static final int business_school_message_pc_live_download = 0x7f101b82;
		public static final int business_school_message_pc_live_url_copy_suc = 0x7f101b83;
		public static final int business_school_message_permission_always_failed = 0x7f101b84;
		public static final int business_school_message_please_frame_picture = 0x7f101b85;
		public static final int business_school_message_please_select_operation = 0x7f101b86;
		public static final int business_school_message_please_set_the_charging_method = 0x7f101b87;
		public static final int business_school_message_pool_off_alert_admin = 0x7f101b88;
		public static final int business_school_message_pool_off_content = 0x7f101b89;
		public static final int business_school_message_pool_off_content_admin = 0x7f101b8a;
		public static final int business_school_message_pool_turn_off = 0x7f101b8b;
		public static final int business_school_message_poor_cpu = 0x7f101b8c;
		public static final int business_school_message_poor_network = 0x7f101b8d;
		public static final int business_school_message_prize_must_more_0 = 0x7f101b8e;
		public static final int business_school_message_prize_name_can_not_null = 0x7f101b8f;
		public static final int business_school_message_prompt_user_bad_evaluate_result = 0x7f101b90;
		public static final int business_school_message_qbyqhwl = 0x7f101b91;
		public static final int business_school_message_qdscgrzm = 0x7f101b92;
		public static final int business_school_message_qhxk = 0x7f101b93;
		public static final int business_school_message_qrhctjlwfzjxbk = 0x7f101b94;
		public static final int business_school_message_qrhjbzdbccsjxtx = 0x7f101b95;
		public static final int business_school_message_qtjykkdxk = 0x7f101b96;
		public static final int business_school_message_quantity_cannot_be_zero = 0x7f101b97;
		public static final int business_school_message_quit_while_dubbing = 0x7f101b98;
        public static final int business_school_projection_first=0x7f10202f;

		public static final int business_school_projection_first_tips=0x7f102030;

		public static final int business_school_projection_second=0x7f102031;

		public static final int business_school_projection_second_tips=0x7f102032;

		public static final int business_school_pull_down_title_cndf=0x7f102033;

		public static final int business_school_pull_down_title_jllx=0x7f102034;

		public static final int business_school_pull_down_title_qryx=0x7f102035;

		public static final int business_school_pull_down_title_qxgj=0x7f102036;

		public static final int business_school_pull_down_title_scgj=0x7f102037;

		public static final int business_school_pull_down_title_wcgj=0x7f102038;

		public static final int business_school_pull_down_title_wcst=0x7f102039;

		public static final int business_school_pull_down_title_wcxf=0x7f10203a;

		public static final int business_school_pull_down_title_xggj=0x7f10203b;

		public static final int business_school_pull_down_title_yyq=0x7f10203c;

		public static final int business_school_section_title_follow_plan=0x7f10203d;

		public static final int business_school_section_title_follow_record=0x7f10203e;

		public static final int business_school_select_lesson_pages=0x7f10203f;

		public static final int business_school_sort_dqxhqsrgbj_enq=0x7f102040;

		public static final int business_school_sort_dqxhqsrgbj_enq_ios=0x7f102041;

		public static final int business_school_subtitle_alt_course_cxjk=0x7f102042;

		public static final int business_school_subtitle_alt_order_zf=0x7f102043;

		public static final int business_school_text_record_again=0x7f102044;

		public static final int business_school_textinput_qsrgjrxm=0x7f102045;

		public static final int business_school_textinput_qsrgjxx=0x7f102046;

		public static final int business_school_textinput_qsrnl=0x7f102047;

		public static final int business_school_textinput_qsrxyxm=0x7f102048;

		public static final int business_school_title_add_card_practice_serial=0x7f102049;

		public static final int business_school_title_add_department=0x7f10204a;

		public static final int business_school_title_add_formal_subjects=0x7f10204b;

		public static final int business_school_title_add_lesson=0x7f10204c;

		public static final int business_school_title_add_remark_template=0x7f10204d;

		public static final int business_school_title_ai_assistant=0x7f10204e;

		public static final int business_school_title_ai_assistant_help=0x7f10204f;

		public static final int business_school_title_ai_assistant_sub=0x7f102050;

		public static final int business_school_title_ai_read_together=0x7f102051;

		public static final int business_school_title_ai_review_help=0x7f102052;

		public static final int business_school_title_aidl=0x7f102053;

		public static final int business_school_title_aidl_en=0x7f102054;

		public static final int business_school_title_aidlian=0x7f102055;

		public static final int business_school_title_aiduilian=0x7f102056;

		public static final int business_school_title_all_disguise=0x7f102057;

		public static final int business_school_title_all_finished_situation_in_class=0x7f102058;

		public static final int business_school_title_all_school=0x7f102059;

		public static final int business_school_title_all_subject=0x7f10205a;

		public static final int business_school_title_already_added_member=0x7f10205b;

		public static final int business_school_title_amend_card_practice_serial=0x7f10205c;

		public static final int business_school_title_amuse_learn=0x7f10205d;

		public static final int business_school_title_answer_detail=0x7f10205e;

		public static final int business_school_title_are_you_sure_dont_add_single_price=0x7f10205f;

		public static final int business_school_title_arrange_course_select_users=0x7f102060;

		public static final int business_school_title_arrange_one_to_many_select_users_enq_ios=0x7f102061;

		public static final int business_school_title_arrange_one_to_many_select_users_enq_s=0x7f102062;

		public static final int business_school_title_assistant_teacher=0x7f102063;

		public static final int business_school_title_attainment_book=0x7f102064;

		public static final int business_school_title_audio_ppt=0x7f102065;

		public static final int business_school_title_b_ji_ban=0x7f102066;

		public static final int business_school_title_b_yue=0x7f102067;

		public static final int business_school_title_b_zhu=0x7f102068;

		public static final int business_school_title_batch_add_course=0x7f102069;

		public static final int business_school_title_batch_comment_stu=0x7f10206a;

		public static final int business_school_title_bbgx=0x7f10206b;

		public static final int business_school_title_bbls=0x7f10206c;

		public static final int business_school_title_bcmedbfscd=0x7f10206d;

		public static final int business_school_title_bczyqsrqw=0x7f10206e;

		public static final int business_school_title_bdsjh=0x7f10206f;

		public static final int business_school_title_beijing_time=0x7f102070;

		public static final int business_school_title_big_cat=0x7f102071;

		public static final int business_school_title_bjbz=0x7f102072;

		public static final int business_school_title_bjjp=0x7f102073;

		public static final int business_school_title_bjkc=0x7f102074;

		public static final int business_school_title_bjkss=0x7f102075;

		public static final int business_school_title_bjt=0x7f102076;

		public static final int business_school_title_bjyqm=0x7f102077;

		public static final int business_school_title_bkcskc=0x7f102078;

		public static final int business_school_title_bmxygl=0x7f102079;

		public static final int business_school_title_bmyh=0x7f10207a;

		public static final int business_school_title_bmyhzwzsyh=0x7f10207b;

		public static final int business_school_title_bnly=0x7f10207c;

		public static final int business_school_title_buy_course=0x7f10207d;

		public static final int business_school_title_buy_course_finish=0x7f10207e;

		public static final int business_school_title_buy_course_result=0x7f10207f;

		public static final int business_school_title_bx_qxzkkrq=0x7f102080;

		public static final int business_school_title_bx_qxzls=0x7f102081;

		public static final int business_school_title_bzd_enq_2ios=0x7f102082;

		public static final int business_school_title_bzxlzy=0x7f102083;

		public static final int business_school_title_bzxx=0x7f102084;

		public static final int business_school_title_bzxx_sub=0x7f102085;

		public static final int business_school_title_bzzy=0x7f102086;

		public static final int business_school_title_bzzydbj=0x7f102087;

		public static final int business_school_title_c_jiu=0x7f102088;

		public static final int business_school_title_c_xu_dc1=0x7f102089;

		public static final int business_school_title_c_zuo=0x7f10208a;

		public static final int business_school_title_category=0x7f10208b;

		public static final int business_school_title_cckjbz=0x7f10208c;

		public static final int business_school_title_ccl=0x7f10208d;

		public static final int business_school_title_cfts=0x7f10208e;

		public static final int business_school_title_cfts_sub=0x7f10208f;

		public static final int business_school_title_cgljcktj=0x7f102090;

		public static final int business_school_title_cgljcktjnr=0x7f102091;

		public static final int business_school_title_champion_book=0x7f102092;

		public static final int business_school_title_champion_book_dig_exchange_code_tip=0x7f102093;

		public static final int business_school_title_change_group_name=0x7f102094;

		public static final int business_school_title_change_head_disguise=0x7f102095;

		public static final int business_school_title_chaoshang=0x7f102096;

		public static final int business_school_title_chaoshang_remand=0x7f102097;

		public static final int business_school_title_chargecourse=0x7f102098;

		public static final int business_school_title_check_redo_reason=0x7f102099;

		public static final int business_school_title_chinese=0x7f10209a;

		public static final int business_school_title_cjdjjl=0x7f10209b;

		public static final int business_school_title_cjgly=0x7f10209c;

		public static final int business_school_title_cjjl=0x7f10209d;

		public static final int business_school_title_cjkc=0x7f10209e;

		public static final int business_school_title_cjr_sub=0x7f10209f;

		public static final int business_school_title_cjsb=0x7f1020a0;

		public static final int business_school_title_cjsb_enq_s=0x7f1020a1;

		public static final int business_school_title_ckdp=0x7f1020a2;

		public static final int business_school_title_class_circle=0x7f1020a3;

		public static final int business_school_title_class_moment=0x7f1020a4;

		public static final int business_school_title_class_notice=0x7f1020a5;

		public static final int business_school_title_clock_in_desc=0x7f1020a6;

		public static final int business_school_title_cloud_classroom=0x7f1020a7;

		public static final int business_school_title_collect_exam=0x7f1020a8;

		public static final int business_school_title_collect_homework_model=0x7f1020a9;

		public static final int business_school_title_comment_content=0x7f1020aa;

		public static final int business_school_title_comment_stu_name=0x7f1020ab;

		public static final int business_school_title_comment_stu_name_ios=0x7f1020ac;

		public static final int business_school_title_common_use_func_arrang_course=0x7f1020ad;

		public static final int business_school_title_common_use_func_class_review=0x7f1020ae;

		public static final int business_school_title_common_use_func_classesManage=0x7f1020af;

		public static final int business_school_title_common_use_func_cluesManage=0x7f1020b0;

		public static final int business_school_title_common_use_func_course_progress=0x7f1020b1;

		public static final int business_school_title_common_use_func_employeeCount=0x7f1020b2;

		public static final int business_school_title_common_use_func_evaluationCenter=0x7f1020b3;

		public static final int business_school_title_common_use_func_homework=0x7f1020b4;

		public static final int business_school_title_common_use_func_member_period=0x7f1020b5;

		public static final int business_school_title_common_use_func_schedule=0x7f1020b6;

		public static final int business_school_title_common_use_func_school_schedule=0x7f1020b7;

		public static final int business_school_title_common_use_func_studentCount=0x7f1020b8;

		public static final int business_school_title_cong=0x7f1020b9;

		public static final int business_school_title_content_category=0x7f1020ba;

		public static final int business_school_title_corporate_announcements=0x7f1020bb;

		public static final int business_school_title_course_bz_sub=0x7f1020bc;

		public static final int business_school_title_course_count=0x7f1020bd;

		public static final int business_school_title_course_count_ios=0x7f1020be;

		public static final int business_school_title_course_cskc=0x7f1020bf;

		public static final int business_school_title_course_kcdg=0x7f1020c0;

		public static final int business_school_title_course_list_count=0x7f1020c1;

		public static final int business_school_title_course_list_count_ios=0x7f1020c2;

		public static final int business_school_title_course_manage=0x7f1020c3;

		public static final int business_school_title_course_pay_type_ali=0x7f1020c4;

		public static final int business_school_title_course_pay_type_bank=0x7f1020c5;

		public static final int business_school_title_course_pay_type_cash=0x7f1020c6;

		public static final int business_school_title_course_pay_type_pos=0x7f1020c7;

		public static final int business_school_title_course_pay_type_weixin=0x7f1020c8;

		public static final int business_school_title_course_qxzjbrq=0x7f1020c9;

		public static final int business_school_title_course_qxzkcksrq=0x7f1020ca;

		public static final int business_school_title_course_qxzsffs=0x7f1020cb;

		public static final int business_school_title_course_qxztkfs=0x7f1020cc;

		public static final int business_school_title_course_reminder=0x7f1020cd;

		public static final int business_school_title_course_result_gk=0x7f1020ce;

		public static final int business_school_title_course_result_tk=0x7f1020cf;

		public static final int business_school_title_course_result_zk=0x7f1020d0;

		public static final int business_school_title_course_scheduling=0x7f1020d1;

		public static final int business_school_title_course_sffs=0x7f1020d2;

		public static final int business_school_title_course_sk_sub=0x7f1020d3;

		public static final int business_school_title_course_sk_sub_total=0x7f1020d4;

		public static final int business_school_title_course_tk=0x7f1020d5;

		public static final int business_school_title_course_tk_sub=0x7f1020d6;

		public static final int business_school_title_course_tk_y_sub=0x7f1020d7;

		public static final int business_school_title_course_tkfs=0x7f1020d8;

		public static final int business_school_title_course_tool_kcxg=0x7f1020d9;

		public static final int business_school_title_course_tool_qt=0x7f1020da;

		public static final int business_school_title_course_tool_tygj=0x7f1020db;

		public static final int business_school_title_course_type=0x7f1020dc;

		public static final int business_school_title_course_zk=0x7f1020dd;

		public static final int business_school_title_cpnr=0x7f1020de;

		public static final int business_school_title_cqhz=0x7f1020df;

		public static final int business_school_title_cqtj=0x7f1020e0;

		public static final int business_school_title_creat_live=0x7f1020e1;

		public static final int business_school_title_create_book=0x7f1020e2;

		public static final int business_school_title_create_card_practice=0x7f1020e3;

		public static final int business_school_title_create_card_practice_serial=0x7f1020e4;

		public static final int business_school_title_create_class=0x7f1020e5;

		public static final int business_school_title_create_courseware_collection=0x7f1020e6;

		public static final int business_school_title_create_custom_homework=0x7f1020e7;

		public static final int business_school_title_create_fit_collection=0x7f1020e8;

		public static final int business_school_title_create_new_class=0x7f1020e9;

		public static final int business_school_title_create_product=0x7f1020ea;

		public static final int business_school_title_create_video_homework=0x7f1020eb;

		public static final int business_school_title_creation_courseware=0x7f1020ec;

		public static final int business_school_title_creative_zone=0x7f1020ed;

		public static final int business_school_title_creatsucess=0x7f1020ee;

		public static final int business_school_title_ctxjglykj=0x7f1020ef;

		public static final int business_school_title_cules_manage=0x7f1020f0;

		public static final int business_school_title_cxtjjj=0x7f1020f1;

		public static final int business_school_title_cxtjly=0x7f1020f2;

		public static final int business_school_title_cxtjzy=0x7f1020f3;

		public static final int business_school_title_cxyqbnrtj_enq_ios=0x7f1020f4;

		public static final int business_school_title_cxyqbnrtj_enq_s=0x7f1020f5;

		public static final int business_school_title_cyhwjh=0x7f1020f6;

		public static final int business_school_title_cyyy=0x7f1020f7;

		public static final int business_school_title_czmm=0x7f1020f8;

		public static final int business_school_title_czqr=0x7f1020f9;

		public static final int business_school_title_czr_sub=0x7f1020fa;

		public static final int business_school_title_czsb_cao=0x7f1020fb;

		public static final int business_school_title_cztjdnl=0x7f1020fc;

		public static final int business_school_title_cztjdnl_enq_ios=0x7f1020fd;

		public static final int business_school_title_czzjcsppy_enq_ios=0x7f1020fe;

		public static final int business_school_title_czzjcsppy_enq_s=0x7f1020ff;

		public static final int business_school_title_czznrtjd=0x7f102100;

		public static final int business_school_title_czznrtjd_enq_s=0x7f102101;

		public static final int business_school_title_czzp=0x7f102102;

		public static final int business_school_title_czzp_stu=0x7f102103;

		public static final int business_school_title_czzphbcz=0x7f102104;

		public static final int business_school_title_czzphbzp=0x7f102105;

		public static final int business_school_title_czzy=0x7f102106;

		public static final int business_school_title_d_lu=0x7f102107;

		public static final int business_school_title_dbrw=0x7f102108;

		public static final int business_school_title_delete_assistant=0x7f102109;

		public static final int business_school_title_delete_course=0x7f10210a;

		public static final int business_school_title_delete_result=0x7f10210b;

		public static final int business_school_title_delete_stu_fail_num_enq_s=0x7f10210c;

		public static final int business_school_title_delete_stu_fail_num_ios=0x7f10210d;

		public static final int business_school_title_department_user_count=0x7f10210e;

		public static final int business_school_title_department_user_count_ios=0x7f10210f;

		public static final int business_school_title_dfx_enq_4ios=0x7f102110;

		public static final int business_school_title_dfxjj_enq_3ios=0x7f102111;

		public static final int business_school_title_dfxkw_enq_2ios=0x7f102112;

		public static final int business_school_title_dfxkw_enq_3ios=0x7f102113;

		public static final int business_school_title_dhjp=0x7f102114;

		public static final int business_school_title_dialogue_history=0x7f102115;

		public static final int business_school_title_dictate_history=0x7f102116;

		public static final int business_school_title_dig_bzzygxy=0x7f102117;

		public static final int business_school_title_dig_exchange_code_tip=0x7f102118;

		public static final int business_school_title_dig_qsrhbmc=0x7f102119;

		public static final int business_school_title_dig_srkwmc=0x7f10211a;

		public static final int business_school_title_discharge_disguise=0x7f10211b;

		public static final int business_school_title_djbz=0x7f10211c;

		public static final int business_school_title_djj_enq_ios=0x7f10211d;

		public static final int business_school_title_djj_enq_s=0x7f10211e;

		public static final int business_school_title_djjl=0x7f10211f;

		public static final int business_school_title_djtsl_enq_ios=0x7f102120;

		public static final int business_school_title_djtsl_enq_s=0x7f102121;

		public static final int business_school_title_dkyy=0x7f102122;

		public static final int business_school_title_dlsb=0x7f102123;

		public static final int business_school_title_dlsj=0x7f102124;

		public static final int business_school_title_dmy=0x7f102125;

		public static final int business_school_title_do_practice_enq_s=0x7f102126;

		public static final int business_school_title_dqnd=0x7f102127;

		public static final int business_school_title_dual_teacher=0x7f102128;

		public static final int business_school_title_dubbing_work=0x7f102129;

		public static final int business_school_title_dwl=0x7f10212a;

		public static final int business_school_title_dzp=0x7f10212b;

		public static final int business_school_title_dzp_enqs_s=0x7f10212c;

		public static final int business_school_title_edit_comment_stu_name=0x7f10212d;

		public static final int business_school_title_edit_comment_stu_name_ios=0x7f10212e;

		public static final int business_school_title_edit_remark_template=0x7f10212f;

		public static final int business_school_title_edit_task_content_enq=0x7f102130;

		public static final int business_school_title_edit_task_content_enq_ios=0x7f102131;

		public static final int business_school_title_edu_affairs_center=0x7f102132;

		public static final int business_school_title_encounter_problem=0x7f102133;

		public static final int business_school_title_english=0x7f102134;

		public static final int business_school_title_evaluate_center_enq_s=0x7f102135;

		public static final int business_school_title_evaluate_center_enq_s_ios=0x7f102136;

		public static final int business_school_title_exampaper=0x7f102137;

		public static final int business_school_title_exchange_code=0x7f102138;

		public static final int business_school_title_f_lei=0x7f102139;

		public static final int business_school_title_f_mian=0x7f10213a;

		public static final int business_school_title_f_xiang=0x7f10213b;

		public static final int business_school_title_f_xiang_enq_3ios=0x7f10213c;

		public static final int business_school_title_f_xiang_enq_s=0x7f10213d;

		public static final int business_school_title_fail_send_class_notice=0x7f10213e;

		public static final int business_school_title_fail_send_class_notice_2ios=0x7f10213f;

		public static final int business_school_title_fbdqygkk=0x7f102140;

		public static final int business_school_title_fbdxzjc=0x7f102141;

		public static final int business_school_title_fbsj=0x7f102142;

		public static final int business_school_title_fbx=0x7f102143;

		public static final int business_school_title_ffsj=0x7f102144;

		public static final int business_school_title_fgjj=0x7f102145;

		public static final int business_school_title_fhsj_sub=0x7f102146;

		public static final int business_school_title_financial_coursepricing=0x7f102147;

		public static final int business_school_title_financial_creatuser=0x7f102148;

		public static final int business_school_title_financial_qxzkc=0x7f102149;

		public static final int business_school_title_financial_relatedcourse=0x7f10214a;

		public static final int business_school_title_financial_wdmjl=0x7f10214b;

		public static final int business_school_title_financial_ydmjl=0x7f10214c;

		public static final int business_school_title_follow_manage=0x7f10214d;

		public static final int business_school_title_follow_today=0x7f10214e;

		public static final int business_school_title_freecourse=0x7f10214f;

		public static final int business_school_title_fxdlyzp_enq_2ios=0x7f102150;

		public static final int business_school_title_fxdlyzp_enq_3ios=0x7f102151;

		public static final int business_school_title_fxdpyq=0x7f102152;

		public static final int business_school_title_fxdydq=0x7f102153;

		public static final int business_school_title_fxjj_enq_2ios=0x7f102154;

		public static final int business_school_title_fxkb=0x7f102155;

		public static final int business_school_title_fxkw=0x7f102156;

		public static final int business_school_title_fxkw_enq_2ios=0x7f102157;

		public static final int business_school_title_fxkw_enq_ios=0x7f102158;

		public static final int business_school_title_fxnr=0x7f102159;

		public static final int business_school_title_g_gao=0x7f10215a;

		public static final int business_school_title_gdbnbc=0x7f10215b;

		public static final int business_school_title_gdbnbc_enq_s=0x7f10215c;

		public static final int business_school_title_generalhour=0x7f10215d;

		public static final int business_school_title_get_my_homework=0x7f10215e;

		public static final int business_school_title_ghbj=0x7f10215f;

		public static final int business_school_title_givinglive_usetip=0x7f102160;

		public static final int business_school_title_gjdlfj=0x7f102161;

		public static final int business_school_title_gkjl=0x7f102162;

		public static final int business_school_title_gkk=0x7f102163;

		public static final int business_school_title_gljc=0x7f102164;

		public static final int business_school_title_gljck=0x7f102165;

		public static final int business_school_title_glkc=0x7f102166;

		public static final int business_school_title_gmjl=0x7f102167;

		public static final int business_school_title_gnpz=0x7f102168;

		public static final int business_school_title_group_announcements=0x7f102169;

		public static final int business_school_title_group_rank=0x7f10216a;

		public static final int business_school_title_grxx=0x7f10216b;

		public static final int business_school_title_gxycjsb=0x7f10216c;

		public static final int business_school_title_gxycjsb_enq_s=0x7f10216d;

		public static final int business_school_title_gxyycsb_enq_ios=0x7f10216e;

		public static final int business_school_title_gxyycsb_enq_s=0x7f10216f;

		public static final int business_school_title_gzytjsb=0x7f102170;

		public static final int business_school_title_h_lue=0x7f102171;

		public static final int business_school_title_h_you=0x7f102172;

		public static final int business_school_title_haima_class=0x7f102173;

		public static final int business_school_title_has_comment=0x7f102174;

		public static final int business_school_title_help=0x7f102175;

		public static final int business_school_title_hhb=0x7f102176;

		public static final int business_school_title_hhb_enq_2s=0x7f102177;

		public static final int business_school_title_hhbxyjglyk=0x7f102178;

		public static final int business_school_title_hktj=0x7f102179;

		public static final int business_school_title_homepage_cover_setting=0x7f10217a;

		public static final int business_school_title_homewrok_manage=0x7f10217b;

		public static final int business_school_title_howtoadduser_toclass=0x7f10217c;

		public static final int business_school_title_htsc=0x7f10217d;

		public static final int business_school_title_htxx=0x7f10217e;

		public static final int business_school_title_hulala_content=0x7f10217f;

		public static final int business_school_title_hyqq=0x7f102180;

		public static final int business_school_title_j_jie=0x7f102181;

		public static final int business_school_title_j_liu=0x7f102182;

		public static final int business_school_title_j_tian=0x7f102183;

		public static final int business_school_title_jbxx=0x7f102184;

		public static final int business_school_title_jcxxfw=0x7f102185;

		public static final int business_school_title_jczy=0x7f102186;

		public static final int business_school_title_jczzxtlynr=0x7f102187;

		public static final int business_school_title_jfjl=0x7f102188;

		public static final int business_school_title_jfsc=0x7f102189;

		public static final int business_school_title_jgbjzzsdkc=0x7f10218a;

		public static final int business_school_title_jgkb=0x7f10218b;

		public static final int business_school_title_jgkbjglykj=0x7f10218c;

		public static final int business_school_title_jian_jie=0x7f10218d;

		public static final int business_school_title_jjzp=0x7f10218e;

		public static final int business_school_title_jljf=0x7f10218f;

		public static final int business_school_title_jpmylqdhqt=0x7f102190;

		public static final int business_school_title_jpxq=0x7f102191;

		public static final int business_school_title_jrbj=0x7f102192;

		public static final int business_school_title_jrkb=0x7f102193;

		public static final int business_school_title_jrkc=0x7f102194;

		public static final int business_school_title_jrzy=0x7f102195;

		public static final int business_school_title_jtzp=0x7f102196;

		public static final int business_school_title_jzb=0x7f102197;

		public static final int business_school_title_jzb_enq_2s=0x7f102198;

		public static final int business_school_title_jzbxyjglyk=0x7f102199;

		public static final int business_school_title_jzkb=0x7f10219a;

		public static final int business_school_title_jzkw=0x7f10219b;

        public static final int caafl_button_main_listen_audio = 2131765424;
        public static final int caafl_button_med = 2131765425;
        public static final int caafl_button_medzy = 2131765426;
        public static final int caafl_button_metrial_area = 2131765427;
        public static final int caafl_button_ydq = 2131765428;
        public static final int caafl_description_bcmedhd = 2131765429;
        public static final int caafl_description_bcmedhdkxx_enq_ios = 2131765430;
        public static final int caafl_description_content_all_visible = 2131765431;
        public static final int caafl_description_do_create_homework_multi_video_step_desc = 2131765432;
        public static final int caafl_description_do_create_homework_multi_video_step_desc_enq_4ios = 2131765433;
        public static final int caafl_description_do_create_homework_step_desc = 2131765434;
        public static final int caafl_description_do_create_homework_step_desc_enq_2ios = 2131765435;
        public static final int caafl_description_dqmymedzy = 2131765436;
        public static final int caafl_description_fxkbdydq = 2131765437;
        public static final int caafl_description_hbms_sub = 2131765438;
        public static final int caafl_description_manage_sppy = 2131765439;
        public static final int caafl_description_med = 2131765440;
        public static final int caafl_description_mtmedkws_sub = 2131765441;
        public static final int caafl_description_musicplayer_placeholder = 2131765442;
        public static final int caafl_description_qxtjmedyp = 2131765443;
        public static final int caafl_description_ydq = 2131765444;
        public static final int caafl_descritpion_read_area_manager = 2131765445;
        public static final int caafl_enum_etasktype_listen = 2131765446;
        public static final int caafl_message_alt_all_has_no_audio_can_not_added_to_listen_list = 2131765447;
        public static final int caafl_message_alt_clear_listen_list = 2131765448;
        public static final int caafl_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios = 2131765449;
        public static final int caafl_message_alt_not_add_grinding_works = 2131765450;
        public static final int caafl_message_alt_remove_from_listen_list_enq_ios = 2131765451;
        public static final int caafl_message_alt_some_content_can_not_added_to_listen_list = 2131765452;
        public static final int caafl_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 2131765453;
        public static final int caafl_message_bbhypbntjd = 2131765454;
        public static final int caafl_message_dia_clear_listener_list = 2131765455;
        public static final int caafl_message_dia_remove_item_from_listener_list_enq_s = 2131765456;
        public static final int caafl_message_dig_no_content_category_tip = 2131765457;
        public static final int caafl_message_tst_add_content_to_ear_fail_please_later = 2131765458;
        public static final int caafl_message_tst_add_content_to_ear_success = 2131765459;
        public static final int caafl_message_tst_add_ear_list_first = 2131765460;
        public static final int caafl_message_tst_add_to_ear_list_fail_try_it_later = 2131765461;
        public static final int caafl_message_tst_add_to_ear_list_success = 2131765462;
        public static final int caafl_message_tst_audio_can_only_added_for_grinding_ear = 2131765463;
        public static final int caafl_message_tst_ear_will_play_min = 2131765464;
        public static final int caafl_message_tst_earcycle_setcycletimenum_enq_ios = 2131765465;
        public static final int caafl_message_tst_get_read_area = 2131765466;
        public static final int caafl_message_tst_gkwbbhypbntjdm = 2131765467;
        public static final int caafl_message_tst_listen_homework_had_check_out = 2131765468;
        public static final int caafl_message_tst_listen_read_homework_had_check_out = 2131765469;
        public static final int caafl_message_tst_not_contain_audio_not_added_grinding_ears = 2131765470;
        public static final int caafl_message_tst_share_no_dubbing_book = 2131765471;
        public static final int caafl_message_tst_share_nodebbing = 2131765472;
        public static final int caafl_message_tst_the_type_does_not_support_grinding_ears = 2131765473;
        public static final int caafl_message_tst_ypkjzntjwm = 2131765474;
        public static final int caafl_title_bcmedbfscd = 2131765475;
        public static final int caafl_title_fxdydq = 2131765476;
        public static final int caafl_title_med = 2131765477;
        public static final int caafl_title_qkmed = 2131765478;
        public static final int caafl_title_sfjxtjdmedlb = 2131765479;
        public static final int caafl_title_xgmedcfcs = 2131765480;
        public static final int calligraphy_button_bjnr = 2131765482;
        public static final int calligraphy_button_content_category = 2131765483;
        public static final int calligraphy_button_czkw = 2131765484;
        public static final int calligraphy_button_dkkw = 2131765485;
        public static final int calligraphy_button_gbkw = 2131765486;
        public static final int calligraphy_button_k_ben = 2131765487;
        public static final int calligraphy_button_look = 2131765488;
        public static final int calligraphy_button_main_manage_read_area = 2131765489;
        public static final int calligraphy_button_main_read_area_stu = 2131765490;
        public static final int calligraphy_button_main_read_area_tea = 2131765491;
        public static final int calligraphy_button_metrial_area = 2131765492;
        public static final int calligraphy_button_practice = 2131765493;
        public static final int calligraphy_button_qbnr = 2131765494;
        public static final int calligraphy_button_sckb = 2131765495;
        public static final int calligraphy_button_teaching_material = 2131765496;
        public static final int calligraphy_button_textbook = 2131765497;
        public static final int calligraphy_button_xxqk = 2131765498;
        public static final int calligraphy_button_y_du = 2131765499;
        public static final int calligraphy_button_ydq = 2131765500;
        public static final int calligraphy_button_ydsq = 2131765501;
        public static final int calligraphy_button_zzjc = 2131765502;
        public static final int calligraphy_button_zznr = 2131765503;
        public static final int calligraphy_description_agc_content = 2131765504;
        public static final int calligraphy_description_all_metrial_area = 2131765505;
        public static final int calligraphy_description_bczzxxhdss = 2131765506;
        public static final int calligraphy_description_class_metrial_area = 2131765507;
        public static final int calligraphy_description_content_all_visible = 2131765508;
        public static final int calligraphy_description_creation_courseware = 2131765509;
        public static final int calligraphy_description_dkkw = 2131765510;
        public static final int calligraphy_description_dkkwz = 2131765511;
        public static final int calligraphy_description_do_create_homework_multi_video_step_desc = 2131765512;
        public static final int calligraphy_description_do_create_homework_multi_video_step_desc_enq_4ios = 2131765513;
        public static final int calligraphy_description_do_create_homework_step_desc = 2131765514;
        public static final int calligraphy_description_do_create_homework_step_desc_enq_2ios = 2131765515;
        public static final int calligraphy_description_do_practise_step_desc = 2131765516;
        public static final int calligraphy_description_dqxhqsrgkb_enq_ios = 2131765517;
        public static final int calligraphy_description_dybxzkb = 2131765518;
        public static final int calligraphy_description_fxkbdydq = 2131765519;
        public static final int calligraphy_description_gbkw = 2131765520;
        public static final int calligraphy_description_hbms_sub = 2131765521;
        public static final int calligraphy_description_hdkbxsykw = 2131765522;
        public static final int calligraphy_description_hqjc = 2131765523;
        public static final int calligraphy_description_hqkw = 2131765524;
        public static final int calligraphy_description_hqkwxh = 2131765525;
        public static final int calligraphy_description_hqzzjc = 2131765526;
        public static final int calligraphy_description_jcxxtst_enq_ios = 2131765527;
        public static final int calligraphy_description_jcxxtst_enq_s = 2131765528;
        public static final int calligraphy_description_jrxxfz_enq_ios = 2131765529;
        public static final int calligraphy_description_jrxxfz_enq_s = 2131765530;
        public static final int calligraphy_description_k_ben = 2131765531;
        public static final int calligraphy_description_k_wen = 2131765532;
        public static final int calligraphy_description_kbmc = 2131765533;
        public static final int calligraphy_description_kbpx = 2131765534;
        public static final int calligraphy_description_kwmc = 2131765535;
        public static final int calligraphy_description_ljxxkwp_enq_ios = 2131765536;
        public static final int calligraphy_description_ljxxkwp_enq_s = 2131765537;
        public static final int calligraphy_description_mtkws = 2131765538;
        public static final int calligraphy_description_mtlxkws_sub = 2131765539;
        public static final int calligraphy_description_mtlykws_sub = 2131765540;
        public static final int calligraphy_description_mtmedkws_sub = 2131765541;
        public static final int calligraphy_description_mtydkws_sub = 2131765542;
        public static final int calligraphy_description_practice = 2131765543;
        public static final int calligraphy_description_practice_share = 2131765544;
        public static final int calligraphy_description_qsrkbmc = 2131765545;
        public static final int calligraphy_description_qsrkwmc = 2131765546;
        public static final int calligraphy_description_qsrkwmcjxs = 2131765547;
        public static final int calligraphy_description_sckb_shou = 2131765548;
        public static final int calligraphy_description_share_lesson_enq_2s = 2131765549;
        public static final int calligraphy_description_share_lesson_enq_3s = 2131765550;
        public static final int calligraphy_description_share_product_enq_2s_tea = 2131765551;
        public static final int calligraphy_description_share_product_enq_4s_tea = 2131765552;
        public static final int calligraphy_description_srkbmc = 2131765553;
        public static final int calligraphy_description_sskb = 2131765554;
        public static final int calligraphy_description_study = 2131765555;
        public static final int calligraphy_description_study_auto = 2131765556;
        public static final int calligraphy_description_tjkb = 2131765557;
        public static final int calligraphy_description_y_du = 2131765558;
        public static final int calligraphy_description_ydq = 2131765559;
        public static final int calligraphy_description_ydsj = 2131765560;
        public static final int calligraphy_description_zzsckb = 2131765561;
        public static final int calligraphy_descritpion_read_area_manager = 2131765562;
        public static final int calligraphy_message_alt_all_has_no_audio_can_not_added_to_listen_list = 2131765563;
        public static final int calligraphy_message_alt_before_share_book_to_friend_enq_2ios = 2131765564;
        public static final int calligraphy_message_alt_book_sort_please_enter_book_num = 2131765565;
        public static final int calligraphy_message_alt_can_not_get_information_or_none_has_audio = 2131765566;
        public static final int calligraphy_message_alt_catagory_sort_please_enter_book_num = 2131765567;
        public static final int calligraphy_message_alt_clear_cache = 2131765568;
        public static final int calligraphy_message_alt_delete_book_success = 2131765569;
        public static final int calligraphy_message_alt_delete_some_book_failed = 2131765570;
        public static final int calligraphy_message_alt_finish_and_play_first_lesson = 2131765571;
        public static final int calligraphy_message_alt_select_lesson_enq_ios = 2131765572;
        public static final int calligraphy_message_alt_share_selected_content_to_collection_enq_2ios = 2131765573;
        public static final int calligraphy_message_alt_share_selected_content_to_mine_made_enq_2ios = 2131765574;
        public static final int calligraphy_message_alt_share_userInfo_selected_content_to_collection_enq_2ios = 2131765575;
        public static final int calligraphy_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios = 2131765576;
        public static final int calligraphy_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 2131765577;
        public static final int calligraphy_message_alt_story_view_load_story_failed = 2131765578;
        public static final int calligraphy_message_dia_clear_all_bookmark = 2131765579;
        public static final int calligraphy_message_dia_delete_select_book = 2131765580;
        public static final int calligraphy_message_dia_delete_self_book_right = 2131765581;
        public static final int calligraphy_message_dia_share_self_book_to = 2131765582;
        public static final int calligraphy_message_dia_share_self_book_to_enq_s = 2131765583;
        public static final int calligraphy_message_dia_show_current_num_input_book_new_num_enq_d = 2131765584;
        public static final int calligraphy_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 2131765585;
        public static final int calligraphy_message_dia_what_repeat_number = 2131765586;
        public static final int calligraphy_message_dig_book_content = 2131765587;
        public static final int calligraphy_message_dig_cache_clear_all_book_need_download_later_confirm = 2131765588;
        public static final int calligraphy_message_dig_fxkbg = 2131765589;
        public static final int calligraphy_message_dig_no_content_category_tip = 2131765590;
        public static final int calligraphy_message_dig_share_book_to_enq_s = 2131765591;
        public static final int calligraphy_message_dig_share_lesson_enq_2s = 2131765592;
        public static final int calligraphy_message_dig_share_selected_content_to_user_enq_s = 2131765593;
        public static final int calligraphy_message_dig_study_clock_note_way = 2131765594;
        public static final int calligraphy_message_dig_study_clock_start_time_note = 2131765595;
        public static final int calligraphy_message_dig_xzkw = 2131765596;
        public static final int calligraphy_message_lesson_unsupport_record = 2131765597;
        public static final int calligraphy_message_nocanscreen_one_more = 2131765598;
        public static final int calligraphy_message_nocanscreen_one_one = 2131765599;
        public static final int calligraphy_message_sxkwzyxkw = 2131765600;
        public static final int calligraphy_message_tst_Textbook_shared_to_collection_enq_2ios = 2131765601;
        public static final int calligraphy_message_tst_add_textbook = 2131765602;
        public static final int calligraphy_message_tst_book_nonexistence_text_enq_s = 2131765603;
        public static final int calligraphy_message_tst_book_open_fail_try_later = 2131765604;
        public static final int calligraphy_message_tst_book_unsupport_evaluating = 2131765605;
        public static final int calligraphy_message_tst_checklessoncanselected_lessonnoaudiocannotadd = 2131765606;
        public static final int business_school_title_xgmedcfcs = 2131763995;
        public static final int business_school_title_xgmm = 2131763996;
        public static final int business_school_title_xgn = 2131763997;
        public static final int business_school_title_xgrq = 2131763998;
        public static final int business_school_title_xgs = 2131763999;
        public static final int business_school_title_xgsj = 2131764000;
        public static final int business_school_title_xgxb = 2131764001;
        public static final int business_school_title_xgxlzy = 2131764002;
        public static final int business_school_title_xgydcfcs = 2131764003;
        public static final int business_school_title_xgyhbz = 2131764004;
        public static final int business_school_title_xgyxq = 2131764005;
        public static final int business_school_title_xgzt = 2131764006;
        public static final int business_school_title_xgzysj = 2131764007;
        public static final int business_school_title_xgzyxx = 2131764008;
        public static final int business_school_title_xkgly = 2131764009;
        public static final int business_school_title_xlzy = 2131764010;
        public static final int business_school_title_xpy = 2131764011;
        public static final int business_school_title_xqgly = 2131764012;
        public static final int business_school_title_xscp = 2131764013;
        public static final int business_school_title_xskc = 2131764014;
        public static final int business_school_title_xstx = 2131764015;
        public static final int business_school_title_xtbbyd = 2131764016;
        public static final int business_school_title_xtsz = 2131764017;
        public static final int business_school_title_xtxx = 2131764018;
        public static final int business_school_title_xxb = 2131764019;
        public static final int business_school_title_xxb_enq_2s = 2131764020;
        public static final int business_school_title_xxbxyjglyk = 2131764021;
        public static final int business_school_title_xxdk = 2131764022;
        public static final int business_school_title_xxk = 2131764023;
        public static final int business_school_title_xxk_template = 2131764024;
        public static final int business_school_title_xxqbnr = 2131764025;
        public static final int business_school_title_xxqbnrjgly = 2131764026;
        public static final int business_school_title_xxqkxq = 2131764027;
        public static final int business_school_title_xxsc = 2131764028;
        public static final int business_school_title_xxsj = 2131764029;
        public static final int business_school_title_xxtz = 2131764030;
        public static final int business_school_title_xxtzxx = 2131764031;
        public static final int business_school_title_xxzcm = 2131764032;
        public static final int business_school_title_xycqjl = 2131764033;
        public static final int business_school_title_xyda = 2131764034;
        public static final int business_school_title_xygl = 2131764035;
        public static final int business_school_title_xyjf = 2131764036;
        public static final int business_school_title_xyjglykj = 2131764037;
        public static final int business_school_title_xykc = 2131764038;
        public static final int business_school_title_xyzp = 2131764039;
        public static final int business_school_title_xzbj = 2131764040;
        public static final int business_school_title_xzbj_sub = 2131764041;
        public static final int business_school_title_xzbz = 2131764042;
        public static final int business_school_title_xzgjr = 2131764043;
        public static final int business_school_title_xzhy = 2131764044;
        public static final int business_school_title_xzkb = 2131764045;
        public static final int business_school_title_xzkbsb = 2131764046;
        public static final int business_school_title_xzkj = 2131764047;
        public static final int business_school_title_xzkkrq = 2131764048;
        public static final int business_school_title_xzkw = 2131764049;
        public static final int business_school_title_xzls = 2131764050;
        public static final int business_school_title_xzlx = 2131764051;
        public static final int business_school_title_xzmslx = 2131764052;
        public static final int business_school_title_xznr = 2131764053;
        public static final int business_school_title_xzrq = 2131764054;
        public static final int business_school_title_xzsj = 2131764055;
        public static final int business_school_title_xzsksj = 2131764056;
        public static final int business_school_title_xzsygkkfl = 2131764057;
        public static final int business_school_title_xztbjc = 2131764058;
        public static final int business_school_title_xztjzyms = 2131764059;
        public static final int business_school_title_xztp = 2131764060;
        public static final int business_school_title_xztx = 2131764061;
        public static final int business_school_title_xzxc = 2131764062;
        public static final int business_school_title_xzxk = 2131764063;
        public static final int business_school_title_xzxq_sub = 2131764064;
        public static final int business_school_title_xzxy = 2131764065;
        public static final int business_school_title_xzzp = 2131764066;
        public static final int business_school_title_xzzt = 2131764067;
        public static final int business_school_title_y_age = 2131764068;
        public static final int business_school_title_y_du = 2131764069;
        public static final int business_school_title_y_du_yue = 2131764070;
        public static final int business_school_title_y_pin = 2131764071;
        public static final int business_school_title_y_wen = 2131764072;
        public static final int business_school_title_ybf = 2131764073;
        public static final int business_school_title_ybzdzywcjd = 2131764074;
        public static final int business_school_title_ybzzy = 2131764075;
        public static final int business_school_title_ycyp = 2131764076;
        public static final int business_school_title_ydjf = 2131764077;
        public static final int business_school_title_ydjp = 2131764078;
        public static final int business_school_title_ydsq = 2131764079;
        public static final int business_school_title_yfxzp = 2131764080;
        public static final int business_school_title_yggl = 2131764081;
        public static final int business_school_title_yhdl = 2131764082;
        public static final int business_school_title_yhgl = 2131764083;
        public static final int business_school_title_yhnc_sub = 2131764084;
        public static final int business_school_title_yhtj = 2131764085;
        public static final int business_school_title_yhtjbjsb = 2131764086;
        public static final int business_school_title_yhzc = 2131764087;
        public static final int business_school_title_yjjcyxtpfdzy = 2131764088;
        public static final int business_school_title_ykhz = 2131764089;
        public static final int business_school_title_ylmsxbnfx = 2131764090;
        public static final int business_school_title_ylmsxbnsch = 2131764091;
        public static final int business_school_title_ypkdbjdkc = 2131764092;
        public static final int business_school_title_ysjf = 2131764093;
        public static final int business_school_title_ytpwzsyryz = 2131764094;
        public static final int business_school_title_ytpwzsyryz_0 = 2131764095;
        public static final int business_school_title_ytzlx = 2131764096;
        public static final int business_school_title_yxdjr = 2131764097;
        public static final int business_school_title_yxxd = 2131764098;
        public static final int business_school_title_yxxy = 2131764099;
        public static final int business_school_title_yxznr = 2131764100;
        public static final int business_school_title_yybycdqbj = 2131764101;
        public static final int business_school_title_yyms = 2131764102;
        public static final int business_school_title_yyms_sub = 2131764103;
        public static final int business_school_title_z_dan = 2131764104;
        public static final int business_school_title_z_ji = 2131764105;
        public static final int business_school_title_z_shu = 2131764106;
        public static final int business_school_title_z_tai = 2131764107;
        public static final int business_school_title_z_wen = 2131764108;
        public static final int business_school_title_z_ye = 2131764109;
        public static final int business_school_title_zbk = 2131764110;
        public static final int business_school_title_zbk_template = 2131764111;
        public static final int business_school_title_zczh = 2131764112;
        public static final int business_school_title_zdy = 2131764113;
        public static final int business_school_title_zdysj = 2131764114;
        public static final int business_school_title_zdyzy = 2131764115;
        public static final int business_school_title_zhi_2ios = 2131764116;
        public static final int business_school_title_zhi_3ios = 2131764117;
        public static final int business_school_title_zhzy = 2131764118;
        public static final int business_school_title_zjlb = 2131764119;
        public static final int business_school_title_zjsy = 2131764120;
        public static final int business_school_title_zjxx = 2131764121;
        public static final int business_school_title_zkss_sub = 2131764122;
        public static final int business_school_title_zpmc = 2131764123;
        public static final int business_school_title_zpph = 2131764124;
        public static final int business_school_title_zsfm = 2131764125;
        public static final int business_school_title_zsjfxq = 2131764126;
        public static final int business_school_title_zsyh = 2131764127;
        public static final int business_school_title_ztjl = 2131764128;
        public static final int business_school_title_zwgxzy = 2131764129;
        public static final int business_school_title_zybt_sub = 2131764130;
        public static final int business_school_title_zybzz = 2131764131;
        public static final int business_school_title_zyksddjl = 2131764132;
        public static final int business_school_title_zymc = 2131764133;
        public static final int business_school_title_zymc_sub = 2131764134;
        public static final int business_school_title_zysc = 2131764135;
        public static final int business_school_title_zysz = 2131764136;
        public static final int business_school_title_zyt = 2131764137;
        public static final int business_school_title_zytx = 2131764138;
        public static final int business_school_title_zywcqk = 2131764139;
        public static final int business_school_title_zyx = 2131764140;
        public static final int business_school_title_zyxq = 2131764141;
        public static final int business_school_title_zyzt = 2131764142;
        public static final int business_school_title_zzy = 2131764143;
        public static final int business_school_tst_c_jian = 2131764144;
        public static final int business_school_tst_msg_myhqdbfpz = 2131764145;
        public static final int business_school_tst_q_qiu = 2131764146;
        public static final int business_school_tst_reminder_text_when_select_no_way = 2131764147;
        public static final int business_school_tst_s_chu = 2131764148;
        public static final int business_school_tst_x_gai = 2131764149;
        public static final int business_school_video_debbing_select_title = 2131764150;
        public static final int business_school_video_debbing_select_ts = 2131764151;
        public static final int german_message_tst_earcycle_setcycletimenum_enq_ios = 0x7f10412c;
        public static final int german_message_tst_get_read_area = 0x7f10412d;
        public static final int german_message_tst_listen_homework_had_check_out = 0x7f10412e;
        public static final int german_message_tst_listen_read_homework_had_check_out = 0x7f10412f;
        public static final int german_nodata_message_content_no_homework_to_comment = 0x7f104130;
        public static final int german_title_bcmedbfscd = 0x7f104131;
        public static final int german_title_fxdydq = 0x7f104132;
        public static final int german_title_qkmed = 0x7f104133;
        public static final int german_title_sfjxtjdmedlb = 0x7f104134;
        public static final int greek_language_button_main_listen_audio = 0x7f10413b;
        public static final int greek_language_button_med = 0x7f10413c;
        public static final int greek_language_button_metrial_area = 0x7f10413d;
        public static final int greek_language_button_ydq = 0x7f10413e;
        public static final int greek_language_description_content_all_visible = 0x7f10413f;
        public static final int greek_language_description_do_create_homework_multi_video_step_desc = 0x7f104140;
        public static final int greek_language_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f104141;
        public static final int greek_language_description_do_create_homework_step_desc = 0x7f104142;
        public static final int greek_language_description_do_create_homework_step_desc_enq_2ios = 0x7f104143;
        public static final int greek_language_description_fxkbdydq = 0x7f104144;
        public static final int greek_language_description_hbms_sub = 0x7f104145;
        public static final int greek_language_description_manage_sppy = 0x7f104146;
        public static final int greek_language_description_mtmedkws_sub = 0x7f104147;
        public static final int greek_language_description_musicplayer_placeholder = 0x7f104148;
        public static final int greek_language_description_ydq = 0x7f104149;
        public static final int greek_language_descritpion_read_area_manager = 0x7f10414a;
        public static final int greek_language_message_alt_all_has_no_audio_can_not_added_to_listen_list = 0x7f10414b;
        public static final int greek_language_message_alt_clear_listen_list = 0x7f10414c;
        public static final int greek_language_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios = 0x7f10414d;
        public static final int greek_language_message_alt_remove_from_listen_list_enq_ios = 0x7f10414e;
        public static final int greek_language_message_alt_some_content_can_not_added_to_listen_list = 0x7f10414f;
        public static final int greek_language_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 0x7f104150;
        public static final int greek_language_message_dia_clear_listener_list = 0x7f104151;
        public static final int greek_language_message_dia_remove_item_from_listener_list_enq_s = 0x7f104152;
        public static final int greek_language_message_dig_no_content_category_tip = 0x7f104153;
        public static final int greek_language_message_tst_add_content_to_ear_fail_please_later = 0x7f104154;
        public static final int greek_language_message_tst_add_content_to_ear_success = 0x7f104155;
        public static final int greek_language_message_tst_add_ear_list_first = 0x7f104156;
        public static final int greek_language_message_tst_add_to_ear_list_fail_try_it_later = 0x7f104157;
        public static final int greek_language_message_tst_add_to_ear_list_success = 0x7f104158;
        public static final int greek_language_message_tst_ear_will_play_min = 0x7f104159;
        public static final int greek_language_message_tst_earcycle_setcycletimenum_enq_ios = 0x7f10415a;
        public static final int greek_language_message_tst_get_read_area = 0x7f10415b;
        public static final int greek_language_message_tst_listen_homework_had_check_out = 0x7f10415c;
        public static final int greek_language_message_tst_listen_read_homework_had_check_out = 0x7f10415d;
        public static final int greek_language_nodata_message_content_no_homework_to_comment = 0x7f10415e;
        public static final int greek_language_title_bcmedbfscd = 0x7f10415f;
        public static final int greek_language_title_fxdydq = 0x7f104160;
        public static final int greek_language_title_qkmed = 0x7f104161;
        public static final int greek_language_title_sfjxtjdmedlb = 0x7f104162;
        public static final int guitar_button_bjnr = 0x7f104168;
        public static final int guitar_button_content_category = 0x7f104169;
        public static final int guitar_button_czkw = 0x7f10416a;
        public static final int guitar_button_dkkw = 0x7f10416b;
        public static final int guitar_button_fxkw = 0x7f10416c;
        public static final int guitar_button_gbkw = 0x7f10416d;
        public static final int guitar_button_htzzjc = 0x7f10416e;
        public static final int guitar_button_k_ben = 0x7f10416f;
        public static final int guitar_button_look = 0x7f104170;
        public static final int guitar_button_main_listen_audio = 0x7f104171;
        public static final int guitar_button_main_manage_read_area = 0x7f104172;
        public static final int guitar_button_main_read_area_stu = 0x7f104173;
        public static final int guitar_button_main_read_area_tea = 0x7f104174;
        public static final int guitar_button_med = 0x7f104175;
        public static final int guitar_button_medzy = 0x7f104176;
        public static final int guitar_button_metrial_area = 0x7f104177;
        public static final int guitar_button_qbnr = 0x7f104178;
        public static final int guitar_button_sckb = 0x7f104179;
        public static final int guitar_button_sskw = 0x7f10417a;
        public static final int guitar_button_teaching_material = 0x7f10417b;
        public static final int guitar_button_textbook = 0x7f10417c;
        public static final int guitar_button_xxqk = 0x7f10417d;
        public static final int guitar_button_y_du = 0x7f10417e;
        public static final int guitar_button_ydq = 0x7f10417f;
        public static final int guitar_button_ydsq = 0x7f104180;
        public static final int guitar_button_zzjc = 0x7f104181;
        public static final int guitar_button_zznr = 0x7f104182;
        public static final int guitar_description_agc_content = 0x7f104183;
        public static final int guitar_description_all_metrial_area = 0x7f104184;
        public static final int guitar_description_bcmedhd = 0x7f104185;
        public static final int guitar_description_bcmedhdkxx_enq_ios = 0x7f104186;
        public static final int guitar_description_c_zuo_chuang = 0x7f104187;
        public static final int guitar_description_c_zuo_chuang_share = 0x7f104188;
        public static final int guitar_description_can_only_finish_once_in_a_homework_cycle = 0x7f104189;
        public static final int guitar_description_class_metrial_area = 0x7f10418a;
        public static final int guitar_description_content_all_visible = 0x7f10418b;
        public static final int guitar_description_create = 0x7f10418c;
        public static final int guitar_description_create_share = 0x7f10418d;
        public static final int guitar_description_creation_courseware = 0x7f10418e;
        public static final int guitar_description_czzy = 0x7f10418f;
        public static final int guitar_description_dkkw = 0x7f104190;
        public static final int guitar_description_dkkwz = 0x7f104191;
        public static final int guitar_description_do_create_homework_multi_video_step_desc = 0x7f104192;
        public static final int guitar_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f104193;
        public static final int guitar_description_do_create_homework_step_desc = 0x7f104194;
        public static final int guitar_description_do_create_homework_step_desc_enq_2ios = 0x7f104195;
        public static final int guitar_description_do_practise_step_desc = 0x7f104196;
        public static final int guitar_description_do_video_homework_multi_video_step_desc_enq_4ios = 0x7f104197;
        public static final int guitar_description_do_video_homework_step_desc = 0x7f104198;
        public static final int guitar_description_do_video_homework_step_desc_enq_2ios = 0x7f104199;
        public static final int guitar_description_dqmymedzy = 0x7f10419a;
        public static final int guitar_description_dqxhqsrgkb_enq_ios = 0x7f10419b;
        public static final int guitar_description_dybxzkb = 0x7f10419c;
        public static final int guitar_description_fxkbdydq = 0x7f10419d;
        public static final int guitar_description_gbkw = 0x7f10419e;
        public static final int guitar_description_hbms_sub = 0x7f10419f;
        public static final int guitar_description_hdkbxsykw = 0x7f1041a0;
        public static final int guitar_description_hqjc = 0x7f1041a1;
        public static final int guitar_description_hqkw = 0x7f1041a2;
        public static final int guitar_description_hqkwxh = 0x7f1041a3;
        public static final int guitar_description_hqzzjc = 0x7f1041a4;
        public static final int guitar_description_jcxxtst_enq_ios = 0x7f1041a5;
        public static final int guitar_description_jcxxtst_enq_s = 0x7f1041a6;
        public static final int guitar_description_jrxxfz_enq_ios = 0x7f1041a7;
        public static final int guitar_description_jrxxfz_enq_s = 0x7f1041a8;
        public static final int guitar_description_k_ben = 0x7f1041a9;
        public static final int guitar_description_k_wen = 0x7f1041aa;
        public static final int guitar_description_kbmc = 0x7f1041ab;
        public static final int guitar_description_kbpx = 0x7f1041ac;
        public static final int guitar_description_kwmc = 0x7f1041ad;
        public static final int guitar_description_ljxxkwp_enq_ios = 0x7f1041ae;
        public static final int guitar_description_ljxxkwp_enq_s = 0x7f1041af;
        public static final int guitar_description_manage_sppy = 0x7f1041b0;
        public static final int guitar_description_med = 0x7f1041b1;
        public static final int guitar_description_mtkws = 0x7f1041b2;
        public static final int guitar_description_mtlxkws_sub = 0x7f1041b3;
        public static final int guitar_description_mtlykws_sub = 0x7f1041b4;
        public static final int guitar_description_mtmedkws_sub = 0x7f1041b5;
        public static final int guitar_description_mtydkws_sub = 0x7f1041b6;
        public static final int guitar_description_musicplayer_placeholder = 0x7f1041b7;
        public static final int guitar_description_myself_creation = 0x7f1041b8;
        public static final int guitar_description_practice = 0x7f1041b9;
        public static final int guitar_description_practice_share = 0x7f1041ba;
        public static final int guitar_description_qsrkbmc = 0x7f1041bb;
        public static final int guitar_description_qsrkwmc = 0x7f1041bc;
        public static final int guitar_description_qsrkwmcjxs = 0x7f1041bd;
        public static final int guitar_description_qsrzdyzymc = 0x7f1041be;
        public static final int guitar_description_qsrzdyzyms = 0x7f1041bf;
        public static final int guitar_description_qxtjmedyp = 0x7f1041c0;
        public static final int guitar_description_s_pin_share = 0x7f1041c1;
        public static final int guitar_description_sckb_shou = 0x7f1041c2;
        public static final int guitar_description_share_lesson_enq_2s = 0x7f1041c3;
        public static final int guitar_description_share_lesson_enq_3s = 0x7f1041c4;
        public static final int guitar_description_share_product_enq_2s_tea = 0x7f1041c5;
        public static final int guitar_description_share_product_enq_4s_tea = 0x7f1041c6;
        public static final int guitar_description_srkbmc = 0x7f1041c7;
        public static final int guitar_description_sskb = 0x7f1041c8;
        public static final int guitar_description_study = 0x7f1041c9;
        public static final int guitar_description_tjkb = 0x7f1041ca;
        public static final int guitar_description_y_du = 0x7f1041cb;
        public static final int guitar_description_ydq = 0x7f1041cc;
        public static final int guitar_description_ydsj = 0x7f1041cd;
        public static final int guitar_description_zdylx = 0x7f1041ce;
        public static final int guitar_description_zzsckb = 0x7f1041cf;
        public static final int guitar_descritpion_read_area_manager = 0x7f1041d0;
        public static final int guitar_do_video_homework_multi_video_step_desc = 0x7f1041d1;
        public static final int guitar_enum_etasktype_custom = 0x7f1041d2;
        public static final int guitar_enum_etasktype_read = 0x7f1041d3;
        public static final int guitar_message_alt_all_has_no_audio_can_not_added_to_listen_list = 0x7f1041d4;
        public static final int guitar_message_alt_before_share_book_to_friend_enq_2ios = 0x7f1041d5;
        public static final int guitar_message_alt_book_sort_please_enter_book_num = 0x7f1041d6;
        public static final int guitar_message_alt_can_not_get_information_or_none_has_audio = 0x7f1041d7;
        public static final int guitar_message_alt_catagory_sort_please_enter_book_num = 0x7f1041d8;
        public static final int guitar_message_alt_clear_cache = 0x7f1041d9;
        public static final int guitar_message_alt_clear_listen_list = 0x7f1041da;
        public static final int guitar_message_alt_delete_book_success = 0x7f1041db;
        public static final int guitar_message_alt_delete_some_book_failed = 0x7f1041dc;
        public static final int guitar_message_alt_finish_and_play_first_lesson = 0x7f1041dd;
        public static final int guitar_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios = 0x7f1041de;
        public static final int guitar_message_alt_not_add_grinding_works = 0x7f1041df;
        public static final int guitar_message_alt_remove_from_listen_list_enq_ios = 0x7f1041e0;
        public static final int guitar_message_alt_select_lesson_enq_ios = 0x7f1041e1;
        public static final int guitar_message_alt_share_selected_content_to_collection_enq_2ios = 0x7f1041e2;
        public static final int guitar_message_alt_share_selected_content_to_mine_made_enq_2ios = 0x7f1041e3;
        public static final int guitar_message_alt_share_userInfo_selected_content_to_collection_enq_2ios = 0x7f1041e4;
        public static final int guitar_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios = 0x7f1041e5;
        public static final int guitar_message_alt_some_content_can_not_added_to_listen_list = 0x7f1041e6;
        public static final int guitar_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 0x7f1041e7;
        public static final int guitar_message_alt_story_view_load_story_failed = 0x7f1041e8;
        public static final int guitar_message_bbhypbntjd = 0x7f1041e9;
        public static final int guitar_message_dia_clear_all_bookmark = 0x7f1041ea;
        public static final int guitar_message_dia_clear_listener_list = 0x7f1041eb;
        public static final int guitar_message_dia_delete_select_book = 0x7f1041ec;
        public static final int guitar_message_dia_delete_self_book_right = 0x7f1041ed;
        public static final int guitar_message_dia_remove_item_from_listener_list_enq_s = 0x7f1041ee;
        public static final int guitar_message_dia_share_self_book_to = 0x7f1041ef;
        public static final int guitar_message_dia_share_self_book_to_enq_s = 0x7f1041f0;
        public static final int guitar_message_dia_show_current_num_input_book_new_num_enq_d = 0x7f1041f1;
        public static final int guitar_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 0x7f1041f2;
        public static final int guitar_message_dia_what_repeat_number = 0x7f1041f3;
        public static final int guitar_message_dig_book_content = 0x7f1041f4;
        public static final int guitar_message_dig_cache_clear_all_book_need_download_later_confirm = 0x7f1041f5;
        public static final int guitar_message_dig_fxkbg = 0x7f1041f6;
        public static final int guitar_message_dig_no_content_category_tip = 0x7f1041f7;
        public static final int guitar_message_dig_share_book_to_enq_s = 0x7f1041f8;
        public static final int guitar_message_dig_share_lesson_enq_2s = 0x7f1041f9;
        public static final int guitar_message_dig_share_selected_content_to_user_enq_s = 0x7f1041fa;
        public static final int guitar_message_dig_xzkw = 0x7f1041fb;
        public static final int guitar_message_lesson_unsupport_record = 0x7f1041fc;
        public static final int guitar_message_nocanscreen_one_more = 0x7f1041fd;
        public static final int guitar_message_nocanscreen_one_one = 0x7f1041fe;
        public static final int guitar_message_sxkwzyxkw = 0x7f1041ff;
        public static final int guitar_message_tst_Textbook_shared_to_collection_enq_2ios = 0x7f104200;
        public static final int guitar_message_tst_add_content_to_ear_fail_please_later = 0x7f104201;
        public static final int guitar_message_tst_add_content_to_ear_success = 0x7f104202;
        public static final int guitar_message_tst_add_ear_list_first = 0x7f104203;
        public static final int guitar_message_tst_add_textbook = 0x7f104204;
        public static final int guitar_message_tst_add_to_ear_list_fail_try_it_later = 0x7f104205;
        public static final int guitar_message_tst_add_to_ear_list_success = 0x7f104206;
        public static final int guitar_message_tst_audio_can_only_added_for_grinding_ear = 0x7f104207;
        public static final int guitar_message_tst_book_nonexistence_text_enq_s = 0x7f104208;
        public static final int guitar_message_tst_book_open_fail_try_later = 0x7f104209;
        public static final int guitar_message_tst_book_unsupport_evaluating = 0x7f10420a;
        public static final int guitar_message_tst_checklessoncanselected_lessonnoaudiocannotadd = 0x7f10420b;
        public static final int guitar_message_tst_choose_textbook_failed = 0x7f10420c;
        public static final int guitar_message_tst_download_book_fail = 0x7f10420d;
        public static final int guitar_message_tst_download_book_fail_again = 0x7f10420e;
        public static final int guitar_message_tst_ear_will_play_min = 0x7f10420f;
        public static final int guitar_message_tst_earcycle_setcycletimenum_enq_ios = 0x7f104210;
        public static final int guitar_message_tst_end_text_must_be_after_the_starting_text = 0x7f104211;
        public static final int guitar_message_tst_exam_deleted_warning = 0x7f104212;
        public static final int guitar_message_tst_get_book = 0x7f104213;
        public static final int guitar_message_tst_get_read_area = 0x7f104214;
        public static final int guitar_message_tst_gkwbbhypbntjdb = 0x7f104215;
        public static final int guitar_message_tst_hqkbxsykw = 0x7f104216;
        public static final int guitar_message_tst_hqkwxx = 0x7f104217;
        public static final int guitar_message_tst_hqzpszkb = 0x7f104218;
        public static final int guitar_message_tst_hqzznr = 0x7f104219;
        public static final int guitar_message_tst_input_bookName = 0x7f10421a;
        public static final int guitar_message_tst_input_right_book_num = 0x7f10421b;
        public static final int guitar_message_tst_lesson_has_not_exam = 0x7f10421c;
        public static final int guitar_message_tst_not_contain_images_not_added_recording_job = 0x7f10421d;
        public static final int guitar_message_tst_not_selecte_lesson = 0x7f10421e;
        public static final int guitar_message_tst_please_choose_textbook = 0x7f10421f;
        public static final int guitar_message_tst_please_choose_textbook_first = 0x7f104220;
        public static final int guitar_message_tst_record_screen_device_invalid = 0x7f104221;
        public static final int guitar_message_tst_record_screen_device_not_support = 0x7f104222;
        public static final int guitar_message_tst_record_screen_device_not_support_one = 0x7f104223;
        public static final int guitar_message_tst_record_screen_device_not_support_one_ios = 0x7f104224;
        public static final int guitar_message_tst_record_screen_sys_not_support = 0x7f104225;
        public static final int guitar_message_tst_record_screen_version_low = 0x7f104226;
        public static final int guitar_message_tst_record_screen_version_low_one = 0x7f104227;
        public static final int guitar_message_tst_select_at_least_one_lesson = 0x7f104228;
        public static final int guitar_message_tst_select_end_book = 0x7f104229;
        public static final int guitar_message_tst_select_start_book = 0x7f10422a;
        public static final int guitar_message_tst_share_book = 0x7f10422b;
        public static final int guitar_message_tst_share_lesson = 0x7f10422c;
        public static final int guitar_message_tst_share_no_dubbing_book = 0x7f10422d;
        public static final int guitar_message_tst_share_no_read_book = 0x7f10422e;
        public static final int guitar_message_tst_share_nodebbing = 0x7f10422f;
        public static final int guitar_message_tst_share_onlydebbing = 0x7f104230;
        public static final int guitar_message_tst_share_to_user_create_content_enq_s = 0x7f104231;
        public static final int guitar_message_tst_share_to_user_create_content_ios = 0x7f104232;
        public static final int guitar_message_tst_starting_text_must_be_before_the_end_text = 0x7f104233;
        public static final int guitar_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text = 0x7f104234;
        public static final int guitar_message_tst_there_is_no_text_in_this_textbook_enq_ios = 0x7f104235;
        public static final int guitar_message_zwgxzydkw = 0x7f104236;
        public static final int guitar_nodata_message_content_class_content_stx = 0x7f104237;
        public static final int guitar_nodata_message_content_content_manage_admin_stx = 0x7f104238;
        public static final int guitar_nodata_message_content_content_manage_stx = 0x7f104239;
        public static final int guitar_nodata_message_content_content_manage_tea_stx = 0x7f10423a;
        public static final int guitar_nodata_message_content_mine_creation_work_stx = 0x7f10423b;
        public static final int guitar_nodata_message_content_mine_no_creation_work_span_yet_admin = 0x7f10423c;
        public static final int guitar_nodata_message_content_mine_no_creation_work_span_yet_tea = 0x7f10423d;
        public static final int guitar_nodata_message_content_mine_no_creation_work_yet_admin = 0x7f10423e;
        public static final int guitar_nodata_message_content_mine_no_creation_work_yet_stu = 0x7f10423f;
        public static final int guitar_nodata_message_content_mine_no_creation_work_yet_tea = 0x7f104240;
        public static final int guitar_nodata_message_content_no_explanation_work_yet = 0x7f104241;
        public static final int guitar_nodata_message_content_no_explanation_work_yet_admin = 0x7f104242;
        public static final int guitar_nodata_message_content_no_explanation_work_yet_tea = 0x7f104243;
        public static final int guitar_nodata_message_content_no_favorite_content_yet_admin = 0x7f104244;
        public static final int guitar_nodata_message_content_no_favorite_content_yet_tea = 0x7f104245;
        public static final int guitar_nodata_message_content_no_homework_to_comment = 0x7f104246;
        public static final int guitar_nodata_message_content_no_own_made_textbook_yet = 0x7f104247;
        public static final int guitar_nodata_message_content_no_read_history_yet_admin = 0x7f104248;
        public static final int guitar_nodata_message_content_no_read_history_yet_tea = 0x7f104249;
        public static final int guitar_nodata_message_content_no_record_work_yet = 0x7f10424a;
        public static final int guitar_nodata_message_content_no_your_creation_work_in_show_yet_tea = 0x7f10424b;
        public static final int guitar_nodata_message_content_online_no_creat_record_yet = 0x7f10424c;
        public static final int guitar_nodata_message_content_tea_no_creation_work_yet = 0x7f10424d;
        public static final int guitar_nodata_message_header_no_creation_work_yet = 0x7f10424e;
        public static final int guitar_nodata_message_header_no_creation_work_yet_tea = 0x7f10424f;
        public static final int guitar_nodata_message_header_no_own_made_textbook_yet = 0x7f104250;
        public static final int guitar_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet = 0x7f104251;
        public static final int guitar_nodata_message_header_no_teaching_book_in_class_yet = 0x7f104252;
        public static final int guitar_nodata_message_header_no_your_creation_work_in_show_yet_tea = 0x7f104253;
        public static final int guitar_nodata_message_header_tea_no_creation_work_yet = 0x7f104254;
        public static final int guitar_nodata_message_header_teacher_has_not_uploaded_creation_work_yet = 0x7f104255;
        public static final int guitar_title_assign_to_enq_ios = 0x7f104256;
        public static final int guitar_title_bcmedbfscd = 0x7f104257;
        public static final int guitar_title_content_category = 0x7f104258;
        public static final int guitar_title_create_book = 0x7f104259;
        public static final int guitar_title_create_product = 0x7f10425a;
        public static final int guitar_title_creation_courseware = 0x7f10425b;
        public static final int guitar_title_creative_zone = 0x7f10425c;
        public static final int guitar_title_cxyqbnrtj_enq_ios = 0x7f10425d;
        public static final int guitar_title_cxyqbnrtj_enq_s = 0x7f10425e;
        public static final int guitar_title_czznrtjd = 0x7f10425f;
        public static final int guitar_title_czznrtjd_enq_s = 0x7f104260;
        public static final int guitar_title_czzp = 0x7f104261;
        public static final int guitar_title_czzp_stu = 0x7f104262;
        public static final int guitar_title_dfxkw_enq_2ios = 0x7f104263;
        public static final int guitar_title_dfxkw_enq_3ios = 0x7f104264;
        public static final int guitar_title_dig_srkwmc = 0x7f104265;
        public static final int guitar_title_fxdydq = 0x7f104266;
        public static final int guitar_title_fxkb = 0x7f104267;
        public static final int guitar_title_fxkw = 0x7f104268;
        public static final int kongfu_message_tst_not_contain_images_not_added_recording_job = 0x7f1044f1;
        public static final int kongfu_message_tst_not_selecte_lesson = 0x7f1044f2;
        public static final int kongfu_message_tst_please_choose_textbook = 0x7f1044f3;
        public static final int kongfu_message_tst_please_choose_textbook_first = 0x7f1044f4;
        public static final int kongfu_message_tst_record_screen_device_invalid = 0x7f1044f5;
        public static final int kongfu_message_tst_record_screen_device_not_support = 0x7f1044f6;
        public static final int kongfu_message_tst_record_screen_device_not_support_one = 0x7f1044f7;
        public static final int kongfu_message_tst_record_screen_device_not_support_one_ios = 0x7f1044f8;
        public static final int kongfu_message_tst_record_screen_sys_not_support = 0x7f1044f9;
        public static final int kongfu_message_tst_record_screen_version_low = 0x7f1044fa;
        public static final int kongfu_message_tst_record_screen_version_low_one = 0x7f1044fb;
        public static final int kongfu_message_tst_select_at_least_one_lesson = 0x7f1044fc;
        public static final int kongfu_message_tst_select_end_book = 0x7f1044fd;
        public static final int kongfu_message_tst_select_start_book = 0x7f1044fe;
        public static final int kongfu_message_tst_share_book = 0x7f1044ff;
        public static final int kongfu_message_tst_share_lesson = 0x7f104500;
        public static final int kongfu_message_tst_share_no_read_book = 0x7f104501;
        public static final int kongfu_message_tst_share_to_user_create_content_enq_s = 0x7f104502;
        public static final int kongfu_message_tst_share_to_user_create_content_ios = 0x7f104503;
        public static final int kongfu_message_tst_starting_text_must_be_before_the_end_text = 0x7f104504;
        public static final int kongfu_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text = 0x7f104505;
        public static final int kongfu_message_tst_there_is_no_text_in_this_textbook_enq_ios = 0x7f104506;
        public static final int kongfu_message_zwgxzydkw = 0x7f104507;
        public static final int kongfu_nodata_message_book_list = 0x7f104508;
        public static final int kongfu_nodata_message_content_class_content_stx = 0x7f104509;
        public static final int kongfu_nodata_message_content_content_manage_admin_stx = 0x7f10450a;
        public static final int kongfu_nodata_message_content_content_manage_stx = 0x7f10450b;
        public static final int kongfu_nodata_message_content_content_manage_tea_stx = 0x7f10450c;
        public static final int kongfu_nodata_message_content_mine_creation_work_stx = 0x7f10450d;
        public static final int kongfu_nodata_message_content_mine_no_creation_work_span_yet_admin = 0x7f10450e;
        public static final int kongfu_nodata_message_content_mine_no_creation_work_span_yet_stu = 0x7f10450f;
        public static final int kongfu_nodata_message_content_mine_no_creation_work_span_yet_tea = 0x7f104510;
        public static final int kongfu_nodata_message_content_mine_no_creation_work_yet_admin = 0x7f104511;
        public static final int kongfu_nodata_message_content_mine_no_creation_work_yet_stu = 0x7f104512;
        public static final int kongfu_nodata_message_content_mine_no_creation_work_yet_tea = 0x7f104513;
        public static final int kongfu_nodata_message_content_no_explanation_work_yet = 0x7f104514;
        public static final int kongfu_nodata_message_content_no_explanation_work_yet_admin = 0x7f104515;
        public static final int kongfu_nodata_message_content_no_explanation_work_yet_tea = 0x7f104516;
        public static final int kongfu_nodata_message_content_no_favorite_content_yet_admin = 0x7f104517;
        public static final int kongfu_nodata_message_content_no_favorite_content_yet_stu = 0x7f104518;
        public static final int kongfu_nodata_message_content_no_favorite_content_yet_tea = 0x7f104519;
        public static final int kongfu_nodata_message_content_no_homework_to_comment = 0x7f10451a;
        public static final int kongfu_nodata_message_content_no_own_made_textbook_yet = 0x7f10451b;
        public static final int kongfu_nodata_message_content_no_read_history_yet_admin = 0x7f10451c;
        public static final int kongfu_nodata_message_content_no_read_history_yet_stu = 0x7f10451d;
        public static final int kongfu_nodata_message_content_no_read_history_yet_tea = 0x7f10451e;
        public static final int kongfu_nodata_message_content_no_record_work_yet = 0x7f10451f;
        public static final int kongfu_nodata_message_content_no_your_creation_work_in_show_yet_tea = 0x7f104520;
        public static final int kongfu_nodata_message_content_online_no_creat_record_yet = 0x7f104521;
        public static final int kongfu_nodata_message_content_read_record_stx = 0x7f104522;
        public static final int kongfu_nodata_message_content_tea_no_creation_work_yet = 0x7f104523;
        public static final int kongfu_nodata_message_header_no_creation_work_yet = 0x7f104524;
        public static final int kongfu_nodata_message_header_no_creation_work_yet_tea = 0x7f104525;
        public static final int kongfu_nodata_message_header_no_own_made_textbook_yet = 0x7f104526;
        public static final int kongfu_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet = 0x7f104527;
        public static final int kongfu_nodata_message_header_no_teaching_book_in_class_yet = 0x7f104528;
        public static final int kongfu_nodata_message_header_no_your_creation_work_in_show_yet_tea = 0x7f104529;
        public static final int kongfu_nodata_message_header_tea_no_creation_work_yet = 0x7f10452a;
        public static final int kongfu_nodata_message_header_teacher_has_not_uploaded_creation_work_yet = 0x7f10452b;
        public static final int kongfu_title_content_category = 0x7f10452c;
        public static final int kongfu_title_create_book = 0x7f10452d;
        public static final int kongfu_title_creation_courseware = 0x7f10452e;
        public static final int kongfu_title_cxyqbnrtj_enq_ios = 0x7f10452f;
        public static final int kongfu_title_cxyqbnrtj_enq_s = 0x7f104530;
        public static final int kongfu_title_czznrtjd = 0x7f104531;
        public static final int kongfu_title_czznrtjd_enq_s = 0x7f104532;
        public static final int kongfu_title_czzp = 0x7f104533;
        public static final int kongfu_title_czzp_stu = 0x7f104534;
        public static final int kongfu_title_dfxkw_enq_2ios = 0x7f104535;
        public static final int kongfu_title_dfxkw_enq_3ios = 0x7f104536;
        public static final int kongfu_title_dig_srkwmc = 0x7f104537;
        public static final int kongfu_title_do_practice_enq_s = 0x7f104538;
        public static final int kongfu_title_do_practice_ios = 0x7f104539;
        public static final int kongfu_title_fxdydq = 0x7f10453a;
        public static final int kongfu_title_fxkb = 0x7f10453b;
        public static final int kongfu_title_fxkw = 0x7f10453c;
        public static final int kongfu_title_fxkw_enq_2ios = 0x7f10453d;
        public static final int kongfu_title_fxkw_enq_ios = 0x7f10453e;
        public static final int kongfu_title_jczzxtlynr = 0x7f10453f;
        public static final int kongfu_title_jzkb = 0x7f104540;
        public static final int kongfu_title_jzkw = 0x7f104541;
        public static final int kongfu_title_k_ben = 0x7f104542;
        public static final int kongfu_title_learning_situation_enq_ios = 0x7f104543;
        public static final int kongfu_title_manager_metrial = 0x7f104544;
        public static final int kongfu_title_qbnr = 0x7f104545;
        public static final int kongfu_title_qbnrjglykj = 0x7f104546;
        public static final int kongfu_title_qkydsq = 0x7f104547;
        public static final int kongfu_title_qskw = 0x7f104548;
        public static final int kongfu_title_sckb_shou = 0x7f104549;
        public static final int kongfu_title_select_creation_work_mode_tea = 0x7f10454a;
        public static final int kongfu_title_self_learning = 0x7f10454b;
        public static final int kongfu_title_teaching = 0x7f10454c;
        public static final int kongfu_title_type_xxqk_enq_s = 0x7f10454d;
        public static final int kongfu_title_wypqdikwjz = 0x7f10454e;
        public static final int kongfu_title_xxqbnr = 0x7f10454f;
        public static final int kongfu_title_xxqbnrjgly = 0x7f104550;
        public static final int kongfu_title_xzkb = 0x7f104551;
        public static final int kongfu_title_xzkbsb = 0x7f104552;
        public static final int kongfu_title_xzkw = 0x7f104553;
        public static final int kongfu_title_ydsq = 0x7f104554;
        public static final int korean_button_main_listen_audio = 0x7f104555;
        public static final int korean_button_med = 0x7f104556;
        public static final int korean_button_metrial_area = 0x7f104557;
        public static final int korean_button_ydq = 0x7f104558;
        public static final int korean_description_content_all_visible = 0x7f104559;
        public static final int korean_description_do_create_homework_multi_video_step_desc = 0x7f10455a;
        public static final int korean_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f10455b;
        public static final int korean_description_do_create_homework_step_desc = 0x7f10455c;
        public static final int korean_description_do_create_homework_step_desc_enq_2ios = 0x7f10455d;
        public static final int korean_description_fxkbdydq = 0x7f10455e;
        public static final int korean_description_hbms_sub = 0x7f10455f;
        public static final int korean_description_manage_sppy = 0x7f104560;
        public static final int korean_description_mtmedkws_sub = 0x7f104561;
        public static final int korean_description_musicplayer_placeholder = 0x7f104562;
        public static final int korean_description_ydq = 0x7f104563;
        public static final int korean_descritpion_read_area_manager = 0x7f104564;
        public static final int korean_message_alt_all_has_no_audio_can_not_added_to_listen_list = 0x7f104565;
        public static final int korean_message_alt_clear_listen_list = 0x7f104566;
        public static final int korean_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios = 0x7f104567;
        public static final int korean_message_alt_remove_from_listen_list_enq_ios = 0x7f104568;
        public static final int korean_message_alt_some_content_can_not_added_to_listen_list = 0x7f104569;
        public static final int korean_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 0x7f10456a;
        public static final int korean_message_dia_clear_listener_list = 0x7f10456b;
        public static final int korean_message_dia_remove_item_from_listener_list_enq_s = 0x7f10456c;
        public static final int korean_message_dig_no_content_category_tip = 0x7f10456d;
        public static final int korean_message_tst_add_content_to_ear_fail_please_later = 0x7f10456e;
        public static final int korean_message_tst_add_content_to_ear_success = 0x7f10456f;
        public static final int korean_message_tst_add_ear_list_first = 0x7f104570;
        public static final int korean_message_tst_add_to_ear_list_fail_try_it_later = 0x7f104571;
        public static final int korean_message_tst_add_to_ear_list_success = 0x7f104572;
        public static final int korean_message_tst_ear_will_play_min = 0x7f104573;
        public static final int korean_message_tst_earcycle_setcycletimenum_enq_ios = 0x7f104574;
        public static final int korean_message_tst_get_read_area = 0x7f104575;
        public static final int korean_message_tst_listen_homework_had_check_out = 0x7f104576;
        public static final int korean_message_tst_listen_read_homework_had_check_out = 0x7f104577;
        public static final int korean_nodata_message_content_no_homework_to_comment = 0x7f104578;
        public static final int korean_title_bcmedbfscd = 0x7f104579;
        public static final int korean_title_fxdydq = 0x7f10457a;
        public static final int korean_title_qkmed = 0x7f10457b;
        public static final int korean_title_sfjxtjdmedlb = 0x7f10457c;
        public static final int lego_button_bjnr = 0x7f10457e;
        public static final int lego_button_content_category = 0x7f10457f;
        public static final int lego_button_czkw = 0x7f104580;
        public static final int lego_button_dkkw = 0x7f104581;
        public static final int lego_button_gbkw = 0x7f104582;
        public static final int lego_button_htzzjc = 0x7f104583;
        public static final int lego_button_k_ben = 0x7f104584;
        public static final int lego_button_look = 0x7f104585;
        public static final int lego_button_main_manage_read_area = 0x7f104586;
        public static final int lego_button_main_read_area_stu = 0x7f104587;
        public static final int lego_button_main_read_area_tea = 0x7f104588;
        public static final int lego_button_metrial_area = 0x7f104589;
        public static final int lego_button_practice = 0x7f10458a;
        public static final int lego_button_qbnr = 0x7f10458b;
        public static final int lego_button_sckb = 0x7f10458c;
        public static final int lego_button_teaching_material = 0x7f10458d;
        public static final int lego_button_textbook = 0x7f10458e;
        public static final int lego_button_xxqk = 0x7f10458f;
        public static final int lego_button_y_du = 0x7f104590;
        public static final int lego_button_ydq = 0x7f104591;
        public static final int lego_button_ydsq = 0x7f104592;
        public static final int lego_button_zzjc = 0x7f104593;
        public static final int lego_button_zznr = 0x7f104594;
        public static final int lego_description_agc_content = 0x7f104595;
        public static final int lego_description_all_metrial_area = 0x7f104596;
        public static final int lego_description_bczzxxhdss = 0x7f104597;
        public static final int lego_description_c_zuo_chuang = 0x7f104598;
        public static final int lego_description_class_metrial_area = 0x7f104599;
        public static final int lego_description_content_all_visible = 0x7f10459a;
        public static final int lego_description_creation_courseware = 0x7f10459b;
        public static final int lego_description_czzy = 0x7f10459c;
        public static final int lego_description_dkkw = 0x7f10459d;
        public static final int lego_description_dkkwz = 0x7f10459e;
        public static final int lego_description_do_create_homework_multi_video_step_desc = 0x7f10459f;
        public static final int lego_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f1045a0;
        public static final int lego_description_do_create_homework_step_desc = 0x7f1045a1;
        public static final int lego_description_do_create_homework_step_desc_enq_2ios = 0x7f1045a2;
        public static final int lego_description_do_practise_step_desc = 0x7f1045a3;
        public static final int lego_description_dqxhqsrgkb_enq_ios = 0x7f1045a4;
        public static final int lego_description_dybxzkb = 0x7f1045a5;
        public static final int lego_description_fxkbdydq = 0x7f1045a6;
        public static final int lego_description_gbkw = 0x7f1045a7;
        public static final int lego_description_hbms_sub = 0x7f1045a8;
        public static final int lego_description_hdkbxsykw = 0x7f1045a9;
        public static final int lego_description_hqjc = 0x7f1045aa;
        public static final int lego_description_hqkw = 0x7f1045ab;
        public static final int lego_description_hqkwxh = 0x7f1045ac;
        public static final int lego_description_hqzzjc = 0x7f1045ad;
        public static final int lego_description_jcxxtst_enq_ios = 0x7f1045ae;
        public static final int lego_description_jcxxtst_enq_s = 0x7f1045af;
        public static final int lego_description_jrxxfz_enq_ios = 0x7f1045b0;
        public static final int lego_description_jrxxfz_enq_s = 0x7f1045b1;
        public static final int lego_description_k_ben = 0x7f1045b2;
        public static final int lego_description_k_wen = 0x7f1045b3;
        public static final int lego_description_kbmc = 0x7f1045b4;
        public static final int lego_description_kbpx = 0x7f1045b5;
        public static final int lego_description_kwmc = 0x7f1045b6;
        public static final int lego_description_ljxxkwp_enq_ios = 0x7f1045b7;
        public static final int lego_description_ljxxkwp_enq_s = 0x7f1045b8;
        public static final int lego_description_mtkws = 0x7f1045b9;
        public static final int lego_description_mtlxkws_sub = 0x7f1045ba;
        public static final int lego_description_mtlykws_sub = 0x7f1045bb;
        public static final int lego_description_mtmedkws_sub = 0x7f1045bc;
        public static final int lego_description_mtydkws_sub = 0x7f1045bd;
        public static final int lego_description_practice = 0x7f1045be;
        public static final int lego_description_practice_share = 0x7f1045bf;
        public static final int lego_description_qsrkbmc = 0x7f1045c0;
        public static final int lego_description_qsrkwmc = 0x7f1045c1;
        public static final int lego_description_qsrkwmcjxs = 0x7f1045c2;
        public static final int lego_description_qsrzdyzymc = 0x7f1045c3;
        public static final int lego_description_sckb_shou = 0x7f1045c4;
        public static final int lego_description_share_lesson_enq_2s = 0x7f1045c5;
        public static final int lego_description_share_lesson_enq_3s = 0x7f1045c6;
        public static final int lego_description_share_product_enq_2s_tea = 0x7f1045c7;
        public static final int lego_description_share_product_enq_4s_tea = 0x7f1045c8;
        public static final int lego_description_srkbmc = 0x7f1045c9;
        public static final int lego_description_sskb = 0x7f1045ca;
        public static final int lego_description_study = 0x7f1045cb;
        public static final int lego_description_study_auto = 0x7f1045cc;
        public static final int lego_description_tjkb = 0x7f1045cd;
        public static final int lego_description_y_du = 0x7f1045ce;
        public static final int lego_description_ydq = 0x7f1045cf;
        public static final int lego_description_ydsj = 0x7f1045d0;
        public static final int lego_description_zzsckb = 0x7f1045d1;
        public static final int lego_descritpion_read_area_manager = 0x7f1045d2;
        public static final int lego_enum_etasktype_custom = 0x7f1045d3;
        public static final int lego_enum_etasktype_read = 0x7f1045d4;
        public static final int lego_message_alt_all_has_no_audio_can_not_added_to_listen_list = 0x7f1045d5;
        public static final int lego_message_alt_before_share_book_to_friend_enq_2ios = 0x7f1045d6;
        public static final int lego_message_alt_book_sort_please_enter_book_num = 0x7f1045d7;
        public static final int lego_message_alt_can_not_get_information_or_none_has_audio = 0x7f1045d8;
        public static final int lego_message_alt_catagory_sort_please_enter_book_num = 0x7f1045d9;
        public static final int lego_message_alt_clear_cache = 0x7f1045da;
        public static final int lego_message_alt_delete_book_success = 0x7f1045db;
        public static final int lego_message_alt_delete_some_book_failed = 0x7f1045dc;
        public static final int lego_message_alt_finish_and_play_first_lesson = 0x7f1045dd;
        public static final int lego_message_alt_select_lesson_enq_ios = 0x7f1045de;
        public static final int lego_message_alt_share_selected_content_to_collection_enq_2ios = 0x7f1045df;
        public static final int lego_message_alt_share_selected_content_to_mine_made_enq_2ios = 0x7f1045e0;
        public static final int lego_message_alt_share_userInfo_selected_content_to_collection_enq_2ios = 0x7f1045e1;
        public static final int lego_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios = 0x7f1045e2;
        public static final int lego_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 0x7f1045e3;
        public static final int lego_message_alt_story_view_load_story_failed = 0x7f1045e4;
        public static final int lego_message_dia_clear_all_bookmark = 0x7f1045e5;
        public static final int lego_message_dia_delete_select_book = 0x7f1045e6;
        public static final int lego_message_dia_delete_self_book_right = 0x7f1045e7;
        public static final int lego_message_dia_share_self_book_to = 0x7f1045e8;
        public static final int lego_message_dia_share_self_book_to_enq_s = 0x7f1045e9;
        public static final int lego_message_dia_show_current_num_input_book_new_num_enq_d = 0x7f1045ea;
        public static final int lego_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 0x7f1045eb;
        public static final int lego_message_dia_what_repeat_number = 0x7f1045ec;
        public static final int lego_message_dig_book_content = 0x7f1045ed;
        public static final int lego_message_dig_cache_clear_all_book_need_download_later_confirm = 0x7f1045ee;
        public static final int lego_message_dig_fxkbg = 0x7f1045ef;
        public static final int lego_message_dig_no_content_category_tip = 0x7f1045f0;
        public static final int lego_message_dig_share_book_to_enq_s = 0x7f1045f1;
        public static final int lego_message_dig_share_lesson_enq_2s = 0x7f1045f2;
        public static final int lego_message_dig_share_selected_content_to_user_enq_s = 0x7f1045f3;
        public static final int lego_message_dig_study_clock_note_way = 0x7f1045f4;
        public static final int lego_message_dig_study_clock_start_time_note = 0x7f1045f5;
        public static final int lego_message_dig_xzkw = 0x7f1045f6;
        public static final int lego_message_lesson_unsupport_record = 0x7f1045f7;
        public static final int lego_message_nocanscreen_one_more = 0x7f1045f8;
        public static final int lego_message_nocanscreen_one_one = 0x7f1045f9;
        public static final int lego_message_sxkwzyxkw = 0x7f1045fa;
        public static final int lego_message_tst_Textbook_shared_to_collection_enq_2ios = 0x7f1045fb;
        public static final int lego_message_tst_add_textbook = 0x7f1045fc;
        public static final int lego_message_tst_book_nonexistence_text_enq_s = 0x7f1045fd;
        public static final int lego_message_tst_book_open_fail_try_later = 0x7f1045fe;
        public static final int lego_message_tst_book_unsupport_evaluating = 0x7f1045ff;
        public static final int lego_message_tst_checklessoncanselected_lessonnoaudiocannotadd = 0x7f104600;
        public static final int lego_message_tst_choose_textbook_failed = 0x7f104601;
        public static final int lego_message_tst_download_book_fail = 0x7f104602;
        public static final int lego_message_tst_download_book_fail_again = 0x7f104603;
        public static final int lego_message_tst_end_text_must_be_after_the_starting_text = 0x7f104604;
        public static final int lego_message_tst_exam_deleted_warning = 0x7f104605;
        public static final int lego_message_tst_get_book = 0x7f104606;
        public static final int lego_message_tst_get_read_area = 0x7f104607;
        public static final int lego_message_tst_gkwbbhypbntjdb = 0x7f104608;
        public static final int lego_message_tst_gkwbbhypbntjdm = 0x7f104609;
        public static final int lego_message_tst_hqkbxsykw = 0x7f10460a;
        public static final int lego_message_tst_hqkwxx = 0x7f10460b;
        public static final int lego_message_tst_hqzpszkb = 0x7f10460c;
        public static final int lego_message_tst_hqzznr = 0x7f10460d;
        public static final int lego_message_tst_input_bookName = 0x7f10460e;
        public static final int lego_message_tst_input_right_book_num = 0x7f10460f;
        public static final int lego_message_tst_lesson_has_not_exam = 0x7f104610;
        public static final int lego_message_tst_not_contain_audio_not_added_grinding_ears = 0x7f104611;
        public static final int lego_message_tst_not_contain_images_not_added_recording_job = 0x7f104612;
        public static final int lego_message_tst_not_selecte_lesson = 0x7f104613;
        public static final int lego_message_tst_please_choose_textbook = 0x7f104614;
        public static final int lego_message_tst_please_choose_textbook_first = 0x7f104615;
        public static final int lego_message_tst_record_screen_device_invalid = 0x7f104616;
        public static final int lego_message_tst_record_screen_device_not_support = 0x7f104617;
        public static final int lego_message_tst_record_screen_device_not_support_one = 0x7f104618;
        public static final int lego_message_tst_record_screen_device_not_support_one_ios = 0x7f104619;
        public static final int lego_message_tst_record_screen_sys_not_support = 0x7f10461a;
        public static final int lego_message_tst_record_screen_version_low = 0x7f10461b;
        public static final int lego_message_tst_record_screen_version_low_one = 0x7f10461c;
        public static final int lego_message_tst_select_at_least_one_lesson = 0x7f10461d;
        public static final int lego_message_tst_select_end_book = 0x7f10461e;
        public static final int lego_message_tst_select_start_book = 0x7f10461f;
        public static final int lego_message_tst_share_book = 0x7f104620;
        public static final int lego_message_tst_share_lesson = 0x7f104621;
        public static final int lego_message_tst_share_no_read_book = 0x7f104622;
        public static final int lego_message_tst_share_to_user_create_content_enq_s = 0x7f104623;
        public static final int lego_message_tst_share_to_user_create_content_ios = 0x7f104624;
        public static final int lego_message_tst_starting_text_must_be_before_the_end_text = 0x7f104625;
        public static final int lego_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text = 0x7f104626;
        public static final int lego_message_tst_there_is_no_text_in_this_textbook_enq_ios = 0x7f104627;
        public static final int lego_message_zwgxzydkw = 0x7f104628;
        public static final int model_message_dig_share_book_to_enq_s=2131775089;
        public static final int model_message_dig_share_lesson_enq_2s=2131775090;
        public static final int model_message_dig_share_selected_content_to_user_enq_s=2131775091;
        public static final int model_message_dig_study_clock_note_way=2131775092;
        public static final int model_message_dig_study_clock_start_time_note=2131775093;
        public static final int model_message_dig_xzkw=2131775094;
        public static final int model_message_lesson_unsupport_record=2131775095;
        public static final int model_message_nocanscreen_one_more=2131775096;
        public static final int model_message_nocanscreen_one_one=2131775097;
        public static final int model_message_sxkwzyxkw=2131775098;
        public static final int model_message_tst_Textbook_shared_to_collection_enq_2ios=2131775099;
        public static final int model_message_tst_add_textbook=2131775100;
        public static final int model_message_tst_book_nonexistence_text_enq_s=2131775101;
        public static final int model_message_tst_book_open_fail_try_later=2131775102;
        public static final int model_message_tst_book_unsupport_evaluating=2131775103;
        public static final int model_message_tst_checklessoncanselected_lessonnoaudiocannotadd=2131775104;
        public static final int model_message_tst_choose_textbook_failed=2131775105;
        public static final int model_message_tst_download_book_fail=2131775106;
        public static final int model_message_tst_download_book_fail_again=2131775107;
        public static final int model_message_tst_end_text_must_be_after_the_starting_text=2131775108;
        public static final int model_message_tst_exam_deleted_warning=2131775109;
        public static final int model_message_tst_get_book=2131775110;
        public static final int model_message_tst_get_read_area=2131775111;
        public static final int model_message_tst_gkwbbhypbntjdb=2131775112;
        public static final int model_message_tst_gkwbbhypbntjdm=2131775113;
        public static final int model_message_tst_hqkbxsykw=2131775114;
        public static final int model_message_tst_hqkwxx=2131775115;
        public static final int model_message_tst_hqzpszkb=2131775116;
        public static final int model_message_tst_hqzznr=2131775117;
        public static final int model_message_tst_input_bookName=2131775118;
        public static final int model_message_tst_input_right_book_num=2131775119;
        public static final int model_message_tst_lesson_has_not_exam=2131775120;
        public static final int model_message_tst_not_contain_audio_not_added_grinding_ears=2131775121;
        public static final int model_message_tst_not_contain_images_not_added_recording_job=2131775122;
        public static final int model_message_tst_not_selecte_lesson=2131775123;
        public static final int model_message_tst_please_choose_textbook=2131775124;
        public static final int model_message_tst_please_choose_textbook_first=2131775125;
        public static final int model_message_tst_record_screen_device_invalid=2131775126;
        public static final int model_message_tst_record_screen_device_not_support=2131775127;
        public static final int model_message_tst_record_screen_device_not_support_one=2131775128;
        public static final int model_message_tst_record_screen_device_not_support_one_ios=2131775129;
        public static final int model_message_tst_record_screen_sys_not_support=2131775130;
        public static final int model_message_tst_record_screen_version_low=2131775131;
        public static final int model_message_tst_record_screen_version_low_one=2131775132;
        public static final int model_message_tst_select_at_least_one_lesson=2131775133;
        public static final int model_message_tst_select_end_book=2131775134;
        public static final int model_message_tst_select_start_book=2131775135;
        public static final int model_message_tst_share_book=2131775136;
        public static final int model_message_tst_share_lesson=2131775137;
        public static final int model_message_tst_share_no_read_book=2131775138;
        public static final int model_message_tst_share_to_user_create_content_enq_s=2131775139;
        public static final int model_message_tst_share_to_user_create_content_ios=2131775140;
        public static final int model_message_tst_starting_text_must_be_before_the_end_text=2131775141;
        public static final int model_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text=2131775142;
        public static final int model_message_tst_there_is_no_text_in_this_textbook_enq_ios=2131775143;
        public static final int model_message_zwgxzydkw=2131775144;
        public static final int model_nodata_message_book_list=2131775145;
        public static final int model_nodata_message_content_class_content_stx=2131775146;
        public static final int model_nodata_message_content_content_manage_admin_stx=2131775147;
        public static final int model_nodata_message_content_content_manage_stx=2131775148;
        public static final int model_nodata_message_content_content_manage_tea_stx=2131775149;
        public static final int model_nodata_message_content_mine_creation_work_stx=2131775150;
        public static final int model_nodata_message_content_mine_no_creation_work_span_yet_admin=2131775151;
        public static final int model_nodata_message_content_mine_no_creation_work_span_yet_stu=2131775152;
        public static final int model_nodata_message_content_mine_no_creation_work_span_yet_tea=2131775153;
        public static final int model_nodata_message_content_mine_no_creation_work_yet_admin=2131775154;
        public static final int model_nodata_message_content_mine_no_creation_work_yet_stu=2131775155;
        public static final int model_nodata_message_content_mine_no_creation_work_yet_tea=2131775156;
        public static final int model_nodata_message_content_no_explanation_work_yet=2131775157;
        public static final int model_nodata_message_content_no_explanation_work_yet_admin=2131775158;
        public static final int model_nodata_message_content_no_explanation_work_yet_tea=2131775159;
        public static final int model_nodata_message_content_no_favorite_content_yet_admin=2131775160;
        public static final int model_nodata_message_content_no_favorite_content_yet_stu=2131775161;
        public static final int model_nodata_message_content_no_favorite_content_yet_tea=2131775162;
        public static final int model_nodata_message_content_no_homework_to_comment=2131775163;
        public static final int model_nodata_message_content_no_own_made_textbook_yet=2131775164;
        public static final int model_nodata_message_content_no_read_history_yet_admin=2131775165;
        public static final int model_nodata_message_content_no_read_history_yet_stu=2131775166;
        public static final int model_nodata_message_content_no_read_history_yet_tea=2131775167;
        public static final int model_nodata_message_content_no_record_work_yet=2131775168;
        public static final int model_nodata_message_content_no_your_creation_work_in_show_yet_tea=2131775169;
        public static final int model_nodata_message_content_online_no_creat_record_yet=2131775170;
        public static final int model_nodata_message_content_read_record_stx=2131775171;
        public static final int model_nodata_message_content_tea_no_creation_work_yet=2131775172;
        public static final int model_nodata_message_header_no_creation_work_yet=2131775173;
        public static final int model_nodata_message_header_no_creation_work_yet_tea=2131775174;
        public static final int model_nodata_message_header_no_own_made_textbook_yet=2131775175;
        public static final int model_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet=2131775176;
        public static final int model_nodata_message_header_no_teaching_book_in_class_yet=2131775177;
        public static final int model_nodata_message_header_no_your_creation_work_in_show_yet_tea=2131775178;
        public static final int model_nodata_message_header_tea_no_creation_work_yet=2131775179;
        public static final int model_nodata_message_header_teacher_has_not_uploaded_creation_work_yet=2131775180;
        public static final int model_title_content_category=2131775181;
        public static final int model_title_create_book=2131775182;
        public static final int model_title_creation_courseware=2131775183;
        public static final int model_title_cxyqbnrtj_enq_ios=2131775184;
        public static final int model_title_cxyqbnrtj_enq_s=2131775185;
        public static final int model_title_czznrtjd=2131775186;
        public static final int model_title_czznrtjd_enq_s=2131775187;
        public static final int model_title_czzp=2131775188;
        public static final int model_title_czzp_stu=2131775189;
        public static final int model_title_dfxkw_enq_2ios=2131775190;
        public static final int model_title_dfxkw_enq_3ios=2131775191;
        public static final int model_title_dig_srkwmc=2131775192;
        public static final int model_title_do_practice_enq_s=2131775193;
        public static final int model_title_do_practice_ios=2131775194;
        public static final int model_title_fxdydq=2131775195;
        public static final int model_title_fxkb=2131775196;
        public static final int model_title_fxkw=2131775197;
        public static final int model_title_fxkw_enq_2ios=2131775198;
        public static final int model_title_fxkw_enq_ios=2131775199;
        public static final int model_title_jczzxtlynr=2131775200;
        public static final int model_title_jzkb=2131775201;
        public static final int model_title_jzkw=2131775202;
        public static final int model_title_k_ben=2131775203;
        public static final int model_title_learning_situation_enq_ios=2131775204;
        public static final int model_title_manager_metrial=2131775205;
        public static final int model_title_qbnr=2131775206;
        public static final int model_title_qbnrjglykj=2131775207;
        public static final int model_title_qkydsq=2131775208;
        public static final int model_title_qskw=2131775209;
        public static final int model_title_self_learning=2131775212;
        public static final int model_title_sckb_shou=2131775210;
        public static final int model_title_select_creation_work_mode_tea=2131775211;
        public static final int model_title_teaching=2131775213;
        public static final int model_title_type_xxqk_enq_s=2131775214;
        public static final int model_title_wypqdikwjz=2131775215;
        public static final int model_title_xxqbnr=2131775216;
        public static final int model_title_xxqbnrjgly=2131775217;
        public static final int model_title_xzkb=2131775218;
        public static final int model_title_xzkbsb=2131775219;
        public static final int model_title_xzkw=2131775220;
        public static final int model_title_ydsq=2131775221;
        public static final int moral_education_button_look=2131775222;
        public static final int moral_education_button_metrial_area=2131775223;
        public static final int moral_education_button_practice=2131775224;
        public static final int moral_education_button_y_du=2131775225;
        public static final int moral_education_button_ydq=2131775226;
        public static final int moral_education_button_ydsq=2131775227;
        public static final int moral_education_description_c_zuo_chuang=2131775228;
        public static final int moral_education_description_content_all_visible=2131775229;
        public static final int moral_education_description_czzy=2131775230;
        public static final int moral_education_description_do_create_homework_multi_video_step_desc=2131775231;
        public static final int moral_education_description_do_create_homework_multi_video_step_desc_enq_4ios=2131775232;
        public static final int moral_education_description_do_create_homework_step_desc=2131775233;
        public static final int moral_education_description_do_create_homework_step_desc_enq_2ios=2131775234;
        public static final int moral_education_description_fxkbdydq=2131775235;
        public static final int moral_education_description_hbms_sub=2131775236;
        public static final int moral_education_description_practice=2131775237;
        public static final int moral_education_description_practice_share=2131775238;
        public static final int moral_education_description_qsrzdyzymc=2131775239;
        public static final int moral_education_description_qsrzdyzyms=2131775240;
        public static final int moral_education_description_study=2131775241;
        public static final int moral_education_description_y_du=2131775242;
        public static final int moral_education_description_ydq=2131775243;
        public static final int moral_education_description_zdylx=2131775244;
        public static final int moral_education_descritpion_read_area_manager=2131775245;
        public static final int moral_education_enum_etasktype_custom=2131775246;
        public static final int moral_education_enum_etasktype_read=2131775247;
        public static final int moral_education_message_dia_clear_all_bookmark=2131775248;
        public static final int moral_education_message_dig_no_content_category_tip=2131775249;
        public static final int moral_education_message_tst_get_read_area=2131775250;
        public static final int moral_education_nodata_message_content_no_homework_to_comment=2131775251;
        public static final int moral_education_title_do_practice_enq_s=2131775252;
        public static final int moral_education_title_do_practice_ios=2131775253;
        public static final int moral_education_title_fxdydq=2131775254;
        public static final int moral_education_title_qkydsq=2131775255;
        public static final int moral_education_title_ydsq=2131775256;

        public static final int music_button_bjnr=2131775298;
        public static final int music_button_content_category=2131775299;
        public static final int music_button_czkw=2131775300;
        public static final int music_button_dkkw=2131775301;
        public static final int music_button_fxkw=2131775302;
        public static final int music_button_gbkw=2131775303;
        public static final int music_button_k_ben=2131775304;
        public static final int music_button_listen_original=2131775305;
        public static final int music_button_look=2131775306;
        public static final int music_button_main_listen_audio=2131775307;
        public static final int music_button_main_manage_read_area=2131775308;
        public static final int music_button_main_read_area_tea=2131775309;
        public static final int music_button_med=2131775310;
        public static final int music_button_metrial_area=2131775311;
        public static final int music_button_practice=2131775312;
        public static final int music_button_qbnr=2131775313;
        public static final int music_button_school_material=2131775314;
        public static final int music_button_sckb=2131775315;
        public static final int music_button_sskw=2131775316;
        public static final int music_button_stu_wdzp_work=2131775317;
        public static final int music_button_task_answer=2131775318;
        public static final int music_button_teaching_material=2131775319;
        public static final int music_button_textbook=2131775320;
        public static final int music_button_wdzp_work=2131775321;
        public static final int music_button_xxqk=2131775322;
        public static final int music_button_y_du=2131775323;
        public static final int music_button_y_zou=2131775324;
        public static final int music_button_ydq=2131775325;
        public static final int music_button_ydsq=2131775326;
        public static final int music_button_ypjc=2131775327;
        public static final int music_button_zzjc=2131775328;
        public static final int music_button_zznr=2131775329;
        public static final int music_description_agc_content=2131775330;
        public static final int music_description_all_metrial_area=2131775331;
        public static final int music_description_bcmedhd=2131775332;
        public static final int music_description_bcmedhdkxx_enq_ios=2131775333;
        public static final int music_description_bczzxxhdss=2131775334;
        public static final int music_description_c_zuo_chuang_share=2131775335;
        public static final int music_description_can_only_finish_once_in_a_homework_cycle=2131775336;
        public static final int music_description_class_metrial_area=2131775337;
        public static final int music_description_content_all_visible=2131775338;
        public static final int music_description_create=2131775339;
        public static final int music_description_create_share=2131775340;
        public static final int music_description_creation_courseware=2131775341;
        public static final int music_description_dkkw=2131775342;
        public static final int music_description_dkkwz=2131775343;
        public static final int music_description_do_create_homework_multi_video_step_desc=2131775344;
        public static final int music_description_do_create_homework_multi_video_step_desc_enq_4ios=2131775345;
        public static final int music_description_do_create_homework_step_desc=2131775346;
        public static final int music_description_do_create_homework_step_desc_enq_2ios=2131775347;
        public static final int music_description_do_create_solution_teacher_step_desc=2131775348;
        public static final int music_description_do_create_solution_teacher_step_desc_enq_2ios=2131775349;
        public static final int music_description_do_music_score_step_desc=2131775350;
        public static final int music_description_do_practise_step_desc=2131775351;
        public static final int music_description_do_video_homework_multi_video_step_desc_enq_4ios=2131775352;
        public static final int music_description_do_video_homework_step_desc=2131775353;
        public static final int music_description_do_video_homework_step_desc_enq_2ios=2131775354;
        public static final int music_description_dqxhqsrgkb_enq_ios=2131775355;
        public static final int music_description_dybxzkb=2131775356;
        public static final int music_description_fbtlskxzylxygdzsdhbdtpscgxssycaksc=2131775357;
        public static final int music_description_fxkbdydq=2131775358;
        public static final int music_description_gbkw=2131775359;
        public static final int music_description_hbms_sub=2131775360;
        public static final int music_description_hdkbxsykw=2131775361;
        public static final int music_description_hqjc=2131775362;
        public static final int music_description_hqkw=2131775363;
        public static final int music_description_hqkwxh=2131775364;
        public static final int music_description_hqzzjc=2131775365;
        public static final int music_description_input_courseware_collection_name=2131775366;
        public static final int music_description_input_courseware_collection_name_ios=2131775367;
        public static final int music_description_input_music_score_collection_name=2131775368;
        public static final int music_description_input_music_score_collection_name_ios=2131775369;
        public static final int music_description_jcxxtst_enq_ios=2131775370;
        public static final int music_description_jcxxtst_enq_s=2131775371;
        public static final int music_description_jrxxfz_enq_ios=2131775372;
        public static final int music_description_jrxxfz_enq_s=2131775373;
        public static final int music_description_k_ben=2131775374;
        public static final int music_description_k_wen=2131775375;
        public static final int music_description_kbmc=2131775376;
        public static final int music_description_kbpx=2131775377;
        public static final int music_description_kwmc=2131775378;
        public static final int music_description_listen=2131775379;
        public static final int music_description_ljxxkwp_enq_ios=2131775380;
        public static final int music_description_ljxxkwp_enq_s=2131775381;
        public static final int music_description_med=2131775382;
        public static final int music_description_mtkws=2131775383;
        public static final int music_description_mtlxkws_sub=2131775384;
        public static final int music_description_mtlykws_sub=2131775385;
        public static final int music_description_mtmedkws_sub=2131775386;
        public static final int music_description_mtydkws_sub=2131775387;
        public static final int music_description_musicplayer_placeholder=2131775388;
        public static final int music_description_myself_creation=2131775389;
        public static final int music_description_practice=2131775390;
        public static final int music_description_practice_share=2131775391;
        public static final int music_description_qsrkbmc=2131775392;
        public static final int music_description_qsrkwmc=2131775393;
        public static final int music_description_qsrkwmcjxs=2131775394;
        public static final int music_description_qxtjmedyp=2131775395;
        public static final int music_description_s_pin_share=2131775396;
        public static final int music_description_sckb_shou=2131775397;
        public static final int music_description_set_music_score_name_num_limit=2131775398;
        public static final int music_description_set_tutorial_name_num_limit=2131775399;
        public static final int music_description_share_lesson_enq_2s=2131775400;
        public static final int music_description_share_lesson_enq_3s=2131775401;
        public static final int music_description_share_product_enq_2s_tea=2131775402;
        public static final int music_description_share_product_enq_4s_tea=2131775403;
        public static final int music_description_srkbmc=2131775404;
        public static final int music_description_sskb=2131775405;
        public static final int music_description_study=2131775406;
        public static final int music_description_study_auto=2131775407;
        public static final int music_description_tbdyw=2131775408;
        public static final int music_description_ting=2131775409;
        public static final int music_description_tjkb=2131775410;
        public static final int music_description_watch=2131775411;
        public static final int music_description_y_du=2131775412;
        public static final int music_description_ydq=2131775413;
        public static final int music_description_ydsj=2131775414;
        public static final int music_description_zdy=2131775415;
        public static final int music_description_zdylx=2131775416;
        public static final int music_description_zou=2131775417;
        public static final int music_description_zpmcgcqkzz=2131775418;
        public static final int music_description_zzsckb=2131775419;
        public static final int music_descritpion_read_area_manager=2131775420;
        public static final int music_do_video_homework_multi_video_step_desc=2131775421;
        public static final int music_enum_etasktype_listen=2131775422;
        public static final int music_how_edit_tip_msg=2131775423;
        public static final int music_left_title_music_score_and_course=2131775424;
        public static final int music_menu_text_all_course=2131775425;
        public static final int music_menu_text_all_music_score=2131775426;
        public static final int music_menu_text_create_course_collection=2131775427;
        public static final int music_menu_text_create_mscore_collection=2131775428;
        public static final int music_menu_text_delete=2131775429;
        public static final int music_menu_text_modify_course_collection=2131775430;
        public static final int music_menu_text_modify_mscore_collection=2131775431;
        public static final int music_menu_text_move=2131775432;
        public static final int music_menu_text_my_upload=2131775433;
        public static final int music_menu_text_p_xu=2131775434;
        public static final int music_menu_text_share=2131775435;
        public static final int music_message_alt_all_has_no_audio_can_not_added_to_listen_list=2131775436;
        public static final int music_message_alt_before_share_book_to_friend_enq_2ios=2131775437;
        public static final int music_message_alt_book_sort_please_enter_book_num=2131775438;
        public static final int music_message_alt_can_not_get_information_or_none_has_audio=2131775439;
        public static final int music_message_alt_catagory_sort_please_enter_book_num=2131775440;
        public static final int music_message_alt_clear_cache=2131775441;
        public static final int music_message_alt_clear_listen_list=2131775442;
        public static final int music_message_alt_delete_book_success=2131775443;
        public static final int music_message_alt_delete_some_book_failed=2131775444;
        public static final int music_message_alt_finish_and_play_first_lesson=2131775445;
        public static final int music_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=2131775446;
        public static final int music_message_alt_not_add_grinding_works=2131775447;
        public static final int music_message_alt_only_android_can_select_audio_to_upload=2131775448;
        public static final int music_message_alt_remove_from_listen_list_enq_ios=2131775449;
        public static final int music_message_alt_select_lesson_enq_ios=2131775450;
        public static final int music_message_alt_share_selected_content_to_collection_enq_2ios=2131775451;
        public static final int music_message_alt_share_selected_content_to_mine_made_enq_2ios=2131775452;
        public static final int music_message_alt_share_userInfo_selected_content_to_collection_enq=2131775453;
        public static final int music_message_alt_share_userInfo_selected_content_to_collection_enq_2ios=2131775454;
        public static final int music_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=2131775455;
        public static final int music_message_alt_some_content_can_not_added_to_listen_list=2131775456;
        public static final int music_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=2131775457;
        public static final int music_message_alt_story_view_load_story_failed=2131775458;
        public static final int music_message_bbhypbntjd=2131775459;
        public static final int music_message_dia_clear_all_bookmark=2131775460;
        public static final int music_message_dia_clear_listener_list=2131775461;
        public static final int music_message_dia_delete_select_book=2131775462;
        public static final int music_message_dia_delete_self_book_right=2131775463;
        public static final int music_message_dia_remove_item_from_listener_list_enq_s=2131775464;
        public static final int music_message_dia_share_self_book_to=2131775465;
        public static final int music_message_dia_share_self_book_to_enq_s=2131775466;
        public static final int music_message_dia_show_current_num_input_book_new_num_enq_d=2131775467;
        public static final int sale_description_live_hd=0x7f1061d2;
        public static final int sale_description_live_hd_jswbjsphz=0x7f1061d3;
        public static final int sale_description_live_hd_szfw=0x7f1061d4;
        public static final int sale_description_live_hd_zwckcsphz=0x7f1061d5;
        public static final int sale_description_live_immediately_remind=0x7f1061d6;
        public static final int sale_description_live_message_system=0x7f1061d7;
        public static final int sale_description_live_mic=0x7f1061d8;
        public static final int sale_description_live_mic_mickebdsfzy_tip=0x7f1061d9;
        public static final int sale_description_live_microphone_close=0x7f1061da;
        public static final int sale_description_live_microphone_open=0x7f1061db;
        public static final int sale_description_live_on_line=0x7f1061dc;
        public static final int sale_description_live_quick_problem_1=0x7f1061dd;
        public static final int sale_description_live_quick_problem_2=0x7f1061de;
        public static final int sale_description_live_quick_problem_3=0x7f1061df;
        public static final int sale_description_live_quick_problem_4=0x7f1061e0;
        public static final int sale_description_live_rank=0x7f1061e1;
        public static final int sale_description_live_say_times=0x7f1061e2;
        public static final int sale_description_live_sd=0x7f1061e3;
        public static final int sale_description_live_send_msg=0x7f1061e4;
        public static final int sale_description_live_share_statistics_class_time=0x7f1061e5;
        public static final int sale_description_live_share_statistics_class_time_ios=0x7f1061e6;
        public static final int sale_description_live_share_statistics_speak_count=0x7f1061e7;
        public static final int sale_description_live_share_statistics_speak_count_ios=0x7f1061e8;
        public static final int sale_description_live_should_to=0x7f1061e9;
        public static final int sale_description_live_spe_ysqkebdsfzy_tip=0x7f1061ea;
        public static final int sale_description_live_statistics_kknskdcgb=0x7f1061eb;
        public static final int sale_description_live_statistics_min=0x7f1061ec;
        public static final int sale_description_live_statistics_time=0x7f1061ed;
        public static final int sale_description_live_student=0x7f1061ee;
        public static final int sale_description_live_time_warning=0x7f1061ef;
        public static final int sale_description_live_true_to=0x7f1061f0;
        public static final int sale_description_live_up_platform=0x7f1061f1;
        public static final int sale_description_living_statistics_class_over_ios=0x7f1061f2;
        public static final int sale_description_living_statistics_class_over_s=0x7f1061f3;
        public static final int sale_description_living_statistics_empty=0x7f1061f4;
        public static final int sale_description_living_statistics_share_bjpjzql=0x7f1061f5;
        public static final int sale_description_living_statistics_share_dhh_ios=0x7f1061f6;
        public static final int sale_description_living_statistics_share_dhh_s=0x7f1061f7;
        public static final int sale_description_living_statistics_share_dttj=0x7f1061f8;
        public static final int sale_description_living_statistics_share_kxx_ios=0x7f1061f9;
        public static final int sale_description_living_statistics_share_kxx_s=0x7f1061fa;
        public static final int sale_description_living_statistics_share_namecontain=0x7f1061fb;
        public static final int sale_description_living_statistics_share_smewmbmsh=0x7f1061fc;
        public static final int sale_description_living_statistics_share_wddtzql=0x7f1061fd;
        public static final int sale_description_lj_gouke=0x7f1061fe;
        public static final int sale_description_ljjf_sub=0x7f1061ff;
        public static final int sale_description_ljxxkwp_enq_ios=0x7f106200;
        public static final int sale_description_ljxxkwp_enq_s=0x7f106201;
        public static final int sale_description_ljxxts=0x7f106202;
        public static final int sale_description_lkjs=0x7f106203;
        public static final int sale_description_llz=0x7f106204;
        public static final int sale_description_load_finish=0x7f106205;
        public static final int sale_description_local_not_has_audio=0x7f106206;
        public static final int sale_description_log_upload=0x7f106207;
        public static final int sale_description_look_for_lecture=0x7f106208;
        public static final int sale_description_look_list=0x7f106209;
        public static final int sale_description_loop=0x7f10620a;
        public static final int sale_description_love_with_word=0x7f10620b;
        public static final int sale_description_ls_live_charge_help=0x7f10620c;
        public static final int sale_description_ls_live_charge_help_no=0x7f10620d;
        public static final int sale_description_lsdjsz=0x7f10620e;
        public static final int sale_description_lsgl=0x7f10620f;
        public static final int sale_description_lslt=0x7f106210;
        public static final int sale_description_lspy_sub=0x7f106211;
        public static final int sale_description_lsxsdrwcdp=0x7f106212;
        public static final int sale_description_lsxx=0x7f106213;
        public static final int sale_description_ltid_enq_ios=0x7f106214;
        public static final int sale_description_ltxxmdr=0x7f106215;
        public static final int sale_description_lxdh_sub=0x7f106216;
        public static final int sale_description_lxms=0x7f106217;
        public static final int sale_description_lxwm=0x7f106218;
        public static final int sale_description_lxwm_ios=0x7f106219;
        public static final int sale_description_lxyks=0x7f10621a;
        public static final int sale_description_lzhf=0x7f10621b;
        public static final int sale_description_lzhf_sub=0x7f10621c;
        public static final int sale_description_m_cheng=0x7f10621d;
        public static final int sale_description_m_ma=0x7f10621e;
        public static final int sale_description_m_ma_nul=0x7f10621f;
        public static final int sale_description_m_ma_sub=0x7f106220;
        public static final int sale_description_m_tian=0x7f106221;
        public static final int sale_description_main_campus=0x7f106222;
        public static final int sale_description_main_campus_short_title=0x7f106223;
        public static final int sale_description_main_common_function_msg=0x7f106224;
        public static final int sale_description_main_common_function_msg_port=0x7f106225;
        public static final int sale_description_main_data_error_text=0x7f106226;
        public static final int sale_description_main_school_news=0x7f106227;
        public static final int sale_description_manage_sppy=0x7f106228;
        public static final int sale_description_manager_web=0x7f106229;
        public static final int sale_description_mandatory_pleaseselectclass=0x7f10622a;
        public static final int sale_description_med=0x7f10622b;
        public static final int sale_description_medal_num=0x7f10622c;
        public static final int sale_description_media_volume=0x7f10622d;
        public static final int sale_description_member_nickname=0x7f10622e;
        public static final int sale_description_metrial_dubbing=0x7f10622f;
        public static final int sale_description_metrial_manager_dubbing=0x7f106230;
        public static final int sale_description_mhcxhq=0x7f106231;
        public static final int sale_description_mhcxhq_enq_ios=0x7f106232;
        public static final int sale_description_mhcxhq_enq_s=0x7f106233;
        public static final int sale_description_miao=0x7f106234;
        public static final int sale_description_miao_ab=0x7f106235;
        public static final int sale_description_microphone_not_enabled_is_continue_video=0x7f106236;
        public static final int sale_description_microphone_permissions=0x7f106237;
        public static final int sale_description_microphone_stop_record=0x7f106238;
        public static final int sale_description_microphone_use_for_app=0x7f106239;
        public static final int sale_description_mini_program=0x7f10623a;
        public static final int sale_description_minute=0x7f10623b;
        public static final int sale_description_mjhk=0x7f10623c;
        public static final int sale_description_mjhk_sub=0x7f10623d;
        public static final int sale_description_mkfygbmkfykq=0x7f10623e;
        public static final int sale_description_mksc=0x7f10623f;
        public static final int sale_description_mmbyz=0x7f106240;
        public static final int sale_description_modify_workcell_desc_sub=0x7f106241;
        public static final int sale_description_modify_workcell_description_hint=0x7f106242;
        public static final int sale_description_month=0x7f106243;
        public static final int sale_description_month_new_sub=0x7f106244;
        public static final int sale_description_move_out_fit_map=0x7f106245;
        public static final int sale_description_move_out_fit_map_ios=0x7f106246;
        public static final int sale_description_mrrw=0x7f106247;
        public static final int sale_description_msyxndjprd=0x7f106248;
        public static final int sale_description_mt_tian=0x7f106249;
        public static final int sale_description_mtks_sub=0x7f10624a;
        public static final int sale_description_mtkws=0x7f10624b;
        public static final int sale_description_mtkws_tv=0x7f10624c;
        public static final int sale_description_mtkws_tv_sub=0x7f10624d;
        public static final int sale_description_mtlxkws_sub=0x7f10624e;
        public static final int sale_description_mtlykws_sub=0x7f10624f;
        public static final int sale_description_mtmedkws_sub=0x7f106250;
        public static final int sale_description_mtydkws_sub=0x7f106251;
        public static final int sale_description_multi_question=0x7f106252;
        public static final int sale_description_music=0x7f106253;
        public static final int sale_description_music_teach=0x7f106254;
        public static final int sale_description_music_teach_sub=0x7f106255;
        public static final int sale_description_musicplayer_placeholder=0x7f106256;
        public static final int sale_description_mwxsyydzdxs=0x7f106257;
        public static final int sale_description_myself_creation=0x7f106258;
        public static final int sale_description_myself_record=0x7f106259;
        public static final int sale_description_myzynr=0x7f10625a;
        public static final int sale_description_mz_san=0x7f10625b;
        public static final int sale_description_mz_si=0x7f10625c;
        public static final int sale_description_mze=0x7f10625d;
        public static final int sale_description_mzl=0x7f10625e;
        public static final int sale_description_mzr=0x7f10625f;
        public static final int sale_description_mzw=0x7f106260;
        public static final int sale_description_mzy=0x7f106261;
        public static final int sale_description_n_cheng=0x7f106262;
        public static final int sale_description_n_cheng_nul=0x7f106263;
        public static final int sale_description_n_cheng_sub=0x7f106264;
        public static final int sale_description_n_cheng_sub_nul=0x7f106265;
        public static final int sale_description_n_ling=0x7f106266;
        public static final int sale_description_n_ling_mh=0x7f106267;
        public static final int sale_description_n_qian_enq_s_ios=0x7f106268;
        public static final int sale_description_name_sub=0x7f106269;
        public static final int sale_description_nan=0x7f10626a;
        public static final int sale_description_national_geographic_activate_again=0x7f10626b;
        public static final int sale_description_ncgcqkzzzy=0x7f10626c;
        public static final int sale_description_ndqmyzy=0x7f10626d;
        public static final int sale_description_ndzhydqjslxlscl=0x7f10626e;
        public static final int sale_description_need_buy_stu_tip=0x7f10626f;
        public static final int sale_description_need_buy_stu_too_more_tip=0x7f106270;
        public static final int sale_description_need_comment_stu_nodata=0x7f106271;
        public static final int sale_description_need_course_small_height_span=0x7f106272;
        public static final int sale_description_need_course_small_tip=0x7f106273;
        public static final int sale_description_need_course_tip=0x7f106274;
        public static final int sale_description_need_redo=0x7f106275;
        public static final int sale_description_new_point_fit=0x7f106276;
        public static final int sale_description_new_point_fit_ios=0x7f106277;
        public static final int sale_description_new_pointread_tip=0x7f106278;
        public static final int sale_description_new_pointread_tip_set=0x7f106279;
        public static final int sale_description_ng_book_end_date=0x7f10627a;
        public static final int sale_description_ng_book_end_date_ios=0x7f10627b;
        public static final int sale_description_ng_book_essential_end_date=0x7f10627c;
        public static final int sale_description_ng_book_essential_end_date_ios=0x7f10627d;
        public static final int sale_description_ng_dqhbdcs=0x7f10627e;
        public static final int sale_description_ng_dqhbdcs_ios=0x7f10627f;
        public static final int sale_description_ng_hb=0x7f106280;
        public static final int sale_description_ng_hb_jjk=0x7f106281;
        public static final int sale_description_ng_jjk=0x7f106282;
        public static final int sale_description_ni=0x7f106283;
        public static final int sale_description_nian=0x7f106284;
        public static final int sale_description_nian_enq_ios=0x7f106285;
        public static final int sale_description_nian_yue_enq_2ios=0x7f106286;
        public static final int sale_description_nian_yue_enq_2s=0x7f106287;
        public static final int sale_description_ninth_grade=0x7f106288;
        public static final int sale_description_nkydjsfewm=0x7f106289;
        public static final int sale_description_nlfw=0x7f10628a;
        public static final int sale_description_nmkh=0x7f10628b;
        public static final int sale_description_no_data_glkc=0x7f10628c;
        public static final int sale_description_no_share=0x7f10628d;
        public static final int sale_description_no_task_content_edit_confirm=0x7f10628e;
        public static final int sale_description_no_task_title_confirm=0x7f10628f;
        public static final int sale_description_nopricing_notbuy=0x7f106290;
        public static final int sale_description_nopricing_notbuy_tip=0x7f106291;
        public static final int sale_description_nopricing_notbuy_tip_ios=0x7f106292;
        public static final int sale_description_not_class=0x7f106293;
        public static final int sale_description_not_comment_stu_nodata=0x7f106294;
        public static final int sale_description_not_day_conversion_ios=0x7f106295;
        public static final int sale_description_not_day_traced_ios=0x7f106296;
        public static final int sale_description_not_have_peirod_temporary=0x7f106297;
        public static final int sale_description_not_measure_stu_data=0x7f106298;
        public static final int sale_description_not_select_subject_del_stu=0x7f106299;
        public static final int sale_description_not_traced=0x7f10629a;
        public static final int sale_description_not_traced_ios=0x7f10629b;
        public static final int sale_description_notadmin_currentcoursenotprice=0x7f10629c;
        public static final int sale_description_notassociated_prompt=0x7f10629d;
        public static final int sale_description_notassociated_prompt_ios=0x7f10629e;
        public static final int sale_description_notdata_message_weike=0x7f10629f;
        public static final int sale_description_notdata_message_zzjc=0x7f1062a0;
        public static final int sale_description_nothavebuycourse_students=0x7f1062a1;
        public static final int sale_description_notice_content_rule_1=0x7f1062a2;
        public static final int sale_description_notice_content_rule_2=0x7f1062a3;
        public static final int sale_description_notice_content_rule_3=0x7f1062a4;
        public static final int sale_description_notice_content_rule_4=0x7f1062a5;
        public static final int sale_description_notice_content_sensitive_words=0x7f1062a6;
        public static final int sale_description_notice_content_warning_tip=0x7f1062a7;
        public static final int sale_description_notice_create_tip=0x7f1062a8;
        public static final int sale_description_notification_content=0x7f1062a9;
        public static final int sale_description_notification_content_mh=0x7f1062aa;
        public static final int sale_description_notification_title=0x7f1062ab;
        public static final int sale_description_notification_title_mh=0x7f1062ac;
        public static final int sale_description_notleave_list=0x7f1062ad;
        public static final int sale_description_nrgc=0x7f1062ae;
        public static final int sale_description_nrmc=0x7f1062af;
        public static final int sale_description_nrybsc=0x7f1062b0;
        public static final int sale_description_num_day=0x7f1062b1;
        public static final int sale_description_num_month=0x7f1062b2;
        public static final int sale_description_num_ordinary=0x7f1062b3;
        public static final int sale_description_number_of_get_star_enq_ios=0x7f1062b4;
        public static final int sale_description_number_of_get_star_enq_s=0x7f1062b5;
        public static final int sale_description_nv=0x7f1062b6;
        public static final int sale_description_nyr=0x7f1062b7;
        public static final int sale_description_nyr_enq_3s=0x7f1062b8;
        public static final int sale_description_nysghh=0x7f1062b9;
        public static final int sale_description_on_class_member_sub=0x7f1062ba;
        public static final int sale_description_online_count_ios=0x7f1062bb;
        public static final int sale_description_online_count_s=0x7f1062bc;
        public static final int sale_description_online_one_to_many=0x7f1062bd;
        public static final int sale_description_online_one_to_one=0x7f1062be;
        public static final int sale_description_online_person_num_ios=0x7f1062bf;
        public static final int sale_description_online_person_num_s=0x7f1062c0;
        public static final int sale_description_online_readrecord_view_limit=0x7f1062c1;
        public static final int sale_description_only_teacher_see=0x7f1062c2;
        public static final int sale_description_opened=0x7f1062c3;
        public static final int sale_description_operation_type_addClass_text=0x7f1062c4;
        public static final int sale_description_operation_type_addUser_text=0x7f1062c5;
        public static final int sale_description_operation_type_buyCourse_text=0x7f1062c6;
        public static final int sale_description_operation_type_dropCourse_text=0x7f1062c7;
        public static final int sale_description_operation_type_removeClass_text=0x7f1062c8;
        public static final int sale_description_operation_type_updatePeriod_text=0x7f1062c9;
        public static final int sale_description_operationuser=0x7f1062ca;
        public static final int sale_description_operator_sub=0x7f1062cb;
        public static final int sale_description_option_input=0x7f1062cc;
        public static final int sale_description_or=0x7f1062cd;
        public static final int sale_description_order_achieve_belong=0x7f1062ce;
        public static final int sale_description_order_achieve_belong_ios=0x7f1062cf;
        public static final int sale_description_order_belong_sub=0x7f1062d0;
        public static final int sale_description_order_buy_num=0x7f1062d1;
        public static final int sale_description_order_buy_num_tip=0x7f1062d2;
        public static final int sale_description_order_buy_num_tip_ios=0x7f1062d3;
        public static final int sale_description_order_close=0x7f1062d4;
        public static final int sale_description_order_create_time=0x7f1062d5;
        public static final int sale_description_order_create_time_ios=0x7f1062d6;
        public static final int sale_description_order_detail_receipt=0x7f1062d7;
        public static final int sale_description_order_discount=0x7f1062d8;
        public static final int sale_description_order_drawback=0x7f1062d9;
        public static final int sale_description_order_drawback_ios=0x7f1062da;
        public static final int sale_description_order_drop_buy_num=0x7f1062db;
        public static final int sale_description_order_drop_gift_num=0x7f1062dc;
        public static final int sale_description_order_drop_info=0x7f1062dd;
        public static final int sale_description_order_drop_out_price=0x7f1062de;
        public static final int sale_description_order_drop_price=0x7f1062df;
        public static final int sale_description_order_drop_type=0x7f1062e0;
        public static final int sale_description_order_gift_num=0x7f1062e1;
        public static final int sale_description_order_gift_num_tip=0x7f1062e2;
        public static final int sale_description_order_gift_num_tip_ios=0x7f1062e3;
        public static final int sale_description_order_listen=0x7f1062e4;
        public static final int sale_description_order_listen_sub=0x7f1062e5;
        public static final int sale_description_order_loss_expense=0x7f1062e6;
        public static final int sale_description_order_no=0x7f1062e7;
        public static final int sale_description_order_no_bought_info=0x7f1062e8;
        public static final int sale_description_order_no_info=0x7f1062e9;
        public static final int sale_description_order_no_ios=0x7f1062ea;
        public static final int sale_description_order_no_quit_info=0x7f1062eb;
        public static final int sale_description_order_no_transform_info=0x7f1062ec;
        public static final int sale_description_order_pay_price=0x7f1062ed;
        public static final int sale_description_order_pay_time=0x7f1062ee;
        public static final int sale_description_order_pay_type=0x7f1062ef;
        public static final int sale_description_order_project=0x7f1062f0;
        public static final int sale_description_order_rec_date=0x7f1062f1;
        public static final int sale_description_order_rec_date_ios=0x7f1062f2;
        public static final int sale_description_order_receipts=0x7f1062f3;
        public static final int sale_description_order_receipts_ios=0x7f1062f4;
        public static final int sale_description_order_receipts_price=0x7f1062f5;
        public static final int sale_description_order_set_price_standard=0x7f1062f6;
        public static final int sale_description_order_subtotal=0x7f1062f7;
        public static final int sale_description_order_total_price=0x7f1062f8;
        public static final int sale_description_order_transform=0x7f1062f9;
        public static final int sale_description_order_type=0x7f1062fa;
        public static final int sale_description_order_type_ios=0x7f1062fb;
        public static final int sale_description_origin_speed=0x7f1062fc;
        public static final int sale_description_own_course_enq_s=0x7f1062fd;
        public static final int sale_description_p_hang=0x7f1062fe;
        public static final int sale_description_p_hao=0x7f1062ff;
        public static final int sale_description_p_ke=0x7f106300;
        public static final int sale_description_p_ming=0x7f106301;
        public static final int sale_description_p_she=0x7f106302;
        public static final int sale_description_p_su=0x7f106303;
        public static final int sale_description_p_xu=0x7f106304;
        public static final int sale_description_p_zhao=0x7f106305;
        public static final int sale_description_past_trace=0x7f106306;
        public static final int sale_description_pay_rec=0x7f106307;
        public static final int sale_description_pencil_carbon=0x7f106308;
        public static final int sale_description_pencil_color=0x7f106309;
        public static final int sale_description_pencil_doubleline=0x7f10630a;
        public static final int sale_description_pencil_original=0x7f10630b;
        public static final int sale_description_pencil_pen=0x7f10630c;
        public static final int sale_description_pencil_pencil=0x7f10630d;
        public static final int sale_description_pencil_spray_gun=0x7f10630e;
        public static final int sale_description_pencil_sub=0x7f10630f;
        public static final int sale_description_period_sort_asc=0x7f106310;
        public static final int sale_description_period_sort_desc=0x7f106311;
        public static final int sale_description_personal_center=0x7f106312;
        public static final int sale_description_pfmb=0x7f106313;
        public static final int sale_description_pfwd=0x7f106314;
        public static final int sale_description_pfxz=0x7f106315;
        public static final int sale_description_phone_number=0x7f106316;
        public static final int sale_description_pian=0x7f106317;
        public static final int sale_description_picture_sub=0x7f106318;
        public static final int sale_description_pkdbj=0x7f106319;
        public static final int sale_description_pkggr=0x7f10631a;
        public static final int sale_description_pkgqx=0x7f10631b;
        public static final int sale_description_pkhsc_sub=0x7f10631c;
        public static final int sale_description_pkyjzbsc_sub=0x7f10631d;
        public static final int sale_description_place_select_move_group=0x7f10631e;
        public static final int sale_description_place_select_remark_group=0x7f10631f;
        public static final int sale_description_placeholder_order_listen=0x7f106320;
        public static final int sale_description_ple_enterstunicknameouphonenumtosearch=0x7f106321;
        public static final int sale_description_please_change_the_password_for_safe=0x7f106322;
        public static final int sale_description_please_choose_city=0x7f106323;
        public static final int sale_description_please_choose_student_age=0x7f106324;
        public static final int sale_description_please_describe_problems_in_detail=0x7f106325;
        public static final int sale_description_please_do_not_wear_headphones=0x7f106326;
        public static final int sale_description_please_enter_num=0x7f106327;
        public static final int sale_description_please_enter_the_name=0x7f106328;
        public static final int sale_description_please_enter_totalprice=0x7f106329;
        public static final int sale_description_please_input_content_name=0x7f10632a;
        public static final int sale_description_please_input_correct_info_to_match_your_school=0x7f10632b;
        public static final int sale_description_please_input_student_name=0x7f10632c;
        public static final int sale_description_please_input_your_phone_number=0x7f10632d;
        public static final int sale_description_please_select_content=0x7f10632e;
        public static final int sale_description_please_select_or_input_code=0x7f10632f;
        public static final int sale_description_plfp=0x7f106330;
        public static final int sale_description_plhy=0x7f106331;
        public static final int sale_description_plrl=0x7f106332;
        public static final int sale_description_pls_input_exampaper_name=0x7f106333;
        public static final int sale_description_pls_input_name=0x7f106334;
        public static final int sale_description_pls_input_name_ios=0x7f106335;
        public static final int sale_description_pls_select_campus=0x7f106336;
        public static final int sale_description_pls_select_test_teacher=0x7f106337;
        public static final int sale_description_plsc=0x7f106338;
        public static final int sale_description_plsh=0x7f106339;
        public static final int sale_description_poster_author=0x7f10633a;
        public static final int sale_description_poster_author_ios=0x7f10633b;
        public static final int sale_description_poster_cumulative_practice=0x7f10633c;
        public static final int sale_description_poster_cumulative_practice_ios=0x7f10633d;
        public static final int sale_description_poster_preview=0x7f10633e;
        public static final int sale_description_poster_qcode_detail=0x7f10633f;
        public static final int sale_description_poster_watermelon=0x7f106340;
        public static final int sale_description_ppt=0x7f106341;
        public static final int sale_description_practice=0x7f106342;
        public static final int sale_description_practise_desc_2ios_sub=0x7f106343;

        public static final int sale_message_alt_share_content_to_group_enq_3ios = 0x7f106900;
        public static final int sale_message_alt_share_selected_content_to_collection_enq_2ios = 0x7f106901;
        public static final int sale_message_alt_share_selected_content_to_mine_made_enq = 0x7f106902;
        public static final int sale_message_alt_share_selected_content_to_mine_made_enq_2ios = 0x7f106903;
        public static final int sale_message_alt_share_selected_content_to_mine_made_enq_ios = 0x7f106904;
        public static final int sale_message_alt_share_subview_has_no_agc = 0x7f106905;
        public static final int sale_message_alt_share_subview_has_no_custom_homework = 0x7f106906;
        public static final int sale_message_alt_share_subview_has_no_record = 0x7f106907;
        public static final int sale_message_alt_share_subview_has_no_record_homework = 0x7f106908;
        public static final int sale_message_alt_share_subview_has_no_share_agc = 0x7f106909;
        public static final int sale_message_alt_share_subview_has_no_share_record = 0x7f10690a;
        public static final int sale_message_alt_share_subview_has_no_show = 0x7f10690b;
        public static final int sale_message_alt_share_userInfo_selected_content_to_collection_enq = 0x7f10690c;
        public static final int sale_message_alt_share_userInfo_selected_content_to_collection_enq_2ios = 0x7f10690d;
        public static final int sale_message_alt_share_userInfo_selected_content_to_mine_made_enq = 0x7f10690e;
        public static final int sale_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios = 0x7f10690f;
        public static final int sale_message_alt_some_content_can_not_added_to_listen_list = 0x7f106910;
        public static final int sale_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 0x7f106911;
        public static final int sale_message_alt_start_up_error_can_not_offline_enq_ios = 0x7f106912;
        public static final int sale_message_alt_start_up_error_can_offline_enq_ios = 0x7f106913;
        public static final int sale_message_alt_start_up_network_not_reachable = 0x7f106914;
        public static final int sale_message_alt_start_up_server_not_reachable_enq_ios = 0x7f106915;
        public static final int sale_message_alt_story_view_load_story_failed = 0x7f106916;
        public static final int sale_message_alt_subject_tip = 0x7f106917;
        public static final int sale_message_alt_sure_delete_friend_enq_ios = 0x7f106918;
        public static final int sale_message_alt_task_set_data_change = 0x7f106919;
        public static final int sale_message_alt_teacher_share_all_avaliable_enq = 0x7f10691a;
        public static final int sale_message_alt_teacher_share_all_avaliable_enq_2ios = 0x7f10691b;
        public static final int sale_message_alt_teacher_share_some_unavaliable_enq = 0x7f10691c;
        public static final int sale_message_alt_teacher_share_some_unavaliable_enq_4ios = 0x7f10691d;
        public static final int sale_message_alt_the_number_ofdaystorepeatreferstohowmanydaysthesameoperationisrepeated = 0x7f10691e;
        public static final int sale_message_alt_this_series_of_tasks_is_starting_from_enq_ios5 = 0x7f10691f;
        public static final int sale_message_alt_thisseriesoftasksisstartingatofofthetextperday_enq_11ios = 0x7f106920;
        public static final int sale_message_alt_title_order_zfyy = 0x7f106921;
        public static final int sale_message_alt_today_has_no_homework = 0x7f106922;
        public static final int sale_message_alt_upload_record_offline_enq_ios = 0x7f106923;
        public static final int sale_message_alt_username_nickname_enq_2ios = 0x7f106924;
        public static final int sale_message_alt_warning_recording_enq = 0x7f106925;
        public static final int sale_message_alt_warning_recording_enq_ios = 0x7f106926;
        public static final int sale_message_alt_warning_unsubmit_record_enq_ios = 0x7f106927;
        public static final int sale_message_alt_whether_selected_user_removed_from_class = 0x7f106928;
        public static final int sale_message_alt_whether_to_change_selected_tearcher_to_class_enq = 0x7f106929;
        public static final int sale_message_alt_whether_to_change_selected_tearcher_to_class_enq_ios = 0x7f10692a;
        public static final int sale_message_alt_whether_to_change_selected_user_to_class_enq_android = 0x7f10692b;
        public static final int sale_message_alt_whether_to_change_selected_user_to_class_enq_ios = 0x7f10692c;
        public static final int sale_message_answer_card_end_sure = 0x7f10692d;
        public static final int sale_message_answer_card_recover_sure = 0x7f10692e;
        public static final int sale_message_answered = 0x7f10692f;
        public static final int sale_message_answered_successfully = 0x7f106930;
        public static final int sale_message_answering = 0x7f106931;
        public static final int sale_message_append_course = 0x7f106932;
        public static final int sale_message_append_course_sub = 0x7f106933;
        public static final int sale_message_assist_teacher_help_desc = 0x7f106934;
        public static final int sale_message_assistant_end_answer = 0x7f106935;
        public static final int sale_message_associate_course = 0x7f106936;
        public static final int sale_message_attendance_status_help = 0x7f106937;
        public static final int sale_message_attendance_status_help_online = 0x7f106938;
        public static final int sale_message_autolean_notdiscipline = 0x7f106939;
        public static final int sale_message_bbhtpbnrj = 0x7f10693a;
        public static final int sale_message_bbhypbntjd = 0x7f10693b;
        public static final int sale_message_best_result = 0x7f10693c;
        public static final int sale_message_bjyqmbnwk = 0x7f10693d;
        public static final int sale_message_can_not_add_to_class = 0x7f10693e;
        public static final int sale_message_cancel_reason_empty = 0x7f10693f;
        public static final int sale_message_champion_book_dig_exchange_context = 0x7f106940;
        public static final int sale_message_change_style = 0x7f106941;
        public static final int sale_message_chaoshang = 0x7f106942;
        public static final int sale_message_chaoshang_ios = 0x7f106943;
        public static final int sale_message_chat_enclosure_large = 0x7f106944;
        public static final int sale_message_chat_image = 0x7f106945;
        public static final int sale_message_chat_location = 0x7f106946;
        public static final int sale_message_chat_sound = 0x7f106947;
        public static final int sale_message_chat_unknow = 0x7f106948;
        public static final int sale_message_chat_video = 0x7f106949;
        public static final int sale_message_claim_success = 0x7f10694a;
        public static final int sale_message_click_fast = 0x7f10694b;
        public static final int sale_message_close_all_stu_mike_already = 0x7f10694c;
        public static final int sale_message_close_stu_mike_already = 0x7f10694d;
        public static final int sale_message_close_wb_doc_first = 0x7f10694e;
        public static final int sale_message_clue_no_follow_person_tips = 0x7f10694f;
        public static final int sale_message_confirm_favo_to_homework_find_to_setting_work_enq_ios = 0x7f106950;
        public static final int sale_message_confirm_favo_to_homework_find_to_setting_work_enq_s = 0x7f106951;
        public static final int sale_message_confirm_favo_to_mine_homework_enq_ios = 0x7f106952;
        public static final int sale_message_confirm_share_to_school_homework_enq_ios = 0x7f106953;
        public static final int sale_message_confirm_the_mobile_number_is_right = 0x7f106954;
        public static final int sale_message_course_bkcg = 0x7f106955;
        public static final int sale_message_course_czcg = 0x7f106956;
        public static final int sale_message_course_in_activity = 0x7f106957;
        public static final int sale_message_course_zwccxl_tips = 0x7f106958;
        public static final int sale_message_cqtj_excel_enq_ios = 0x7f106959;
        public static final int sale_message_creation_share_to_member_forbidden = 0x7f10695a;
        public static final int sale_message_crop_failed = 0x7f10695b;
        public static final int sale_message_current_support_main_teacher_operation = 0x7f10695c;
        public static final int sale_message_del_all_course = 0x7f10695d;
        public static final int sale_message_del_unfinished_course_and_save_finished_course = 0x7f10695e;
        public static final int sale_message_delete_collect_book = 0x7f10695f;
        public static final int sale_message_delete_sample_user_failed = 0x7f106960;
        public static final int sale_message_department_select_disenable_tip = 0x7f106961;
        public static final int sale_message_device_err_for_screen_recorder = 0x7f106962;
        public static final int sale_message_device_not_support_recording_video = 0x7f106963;
        public static final int sale_message_dia_activated_stu_unactivated_stu_enq_2d = 0x7f106964;
        public static final int sale_message_dia_activated_teacher_unactivated_stu_enq_2d = 0x7f106965;
        public static final int sale_message_dia_add_member_enq_s = 0x7f106966;
        public static final int sale_message_dia_add_member_enqs_yin_enq_s = 0x7f106967;
        public static final int sale_message_dia_add_student_enq_s = 0x7f106968;
        public static final int sale_message_dia_add_student_enq_s_ios = 0x7f106969;
        public static final int sale_message_dia_add_user_phonenum = 0x7f10696a;
        public static final int sale_message_dia_already_remark_make_sure_commit = 0x7f10696b;
        public static final int sale_message_dia_cannot_recover_when_delete_enq_s = 0x7f10696c;
        public static final int sale_message_dia_check_network_submit_again = 0x7f10696d;
        public static final int sale_message_dia_clear_all_bookmark = 0x7f10696e;
        public static final int sale_message_dia_clear_listener_list = 0x7f10696f;
        public static final int sale_message_dia_contact_teacher = 0x7f106970;
        public static final int sale_message_dia_contact_teacher_to_join_again = 0x7f106971;
        public static final int sale_message_dia_deleta_explained_work_tip = 0x7f106972;
        public static final int sale_message_dia_delete = 0x7f106973;
        public static final int sale_message_dia_delete_classify_enq_s = 0x7f106974;
        public static final int sale_message_dia_delete_friend_enq_s = 0x7f106975;
        public static final int sale_message_dia_delete_pic = 0x7f106976;
        public static final int sale_message_dia_delete_record = 0x7f106977;
        public static final int sale_message_dia_delete_record_enq_s = 0x7f106978;
        public static final int sale_message_dia_delete_select_book = 0x7f106979;
        public static final int sale_message_dia_delete_select_content = 0x7f10697a;
        public static final int sale_message_dia_delete_select_user = 0x7f10697b;
        public static final int sale_message_dia_delete_self_book_right = 0x7f10697c;
        public static final int sale_message_dia_delete_task_enq_s = 0x7f10697d;
        public static final int sale_message_dia_input_account = 0x7f10697e;
        public static final int sale_message_dia_input_campus = 0x7f10697f;
        public static final int sale_message_dia_input_group_name = 0x7f106980;
        public static final int sale_message_dia_input_subject = 0x7f106981;
        public static final int sale_message_dia_input_task_name = 0x7f106982;
        public static final int sale_message_dia_input_username = 0x7f106983;
        public static final int sale_message_dia_input_wechatnum_phonenum = 0x7f106984;
        public static final int sale_message_dia_is_share_book = 0x7f106985;
        public static final int sale_message_dia_is_share_book_enq_s = 0x7f106986;
        public static final int sale_message_dia_is_share_book_to_class_enq_2s = 0x7f106987;
        public static final int sale_message_dia_is_share_book_to_class_enq_2s_ios = 0x7f106988;
        public static final int sale_message_dia_login_overtime_again = 0x7f106989;
        public static final int sale_message_dia_logining = 0x7f10698a;
        public static final int sale_message_dia_network_conn_fail_try_it_again = 0x7f10698b;
        public static final int sale_message_dia_no_organization = 0x7f10698c;
        public static final int sale_message_dia_no_record_permission_try_open_permission_enq_s = 0x7f10698d;
        public static final int sale_message_dia_oldname_new_name_enq_2s = 0x7f10698e;
        public static final int sale_message_dia_optional_fill_long_click_delete = 0x7f10698f;
        public static final int sale_message_dia_phonenum_s_nickname_enq_2s = 0x7f106990;
        public static final int sale_message_dia_put_book_in_collect = 0x7f106991;
        public static final int sale_message_dia_put_book_in_collect_enq_s = 0x7f106992;
        public static final int sale_message_dia_registing = 0x7f106993;
        public static final int sale_message_dia_remove_item_from_listener_list_enq_s = 0x7f106994;
        public static final int sale_message_dia_setting_user_in_class_role = 0x7f106995;
        public static final int sale_message_dia_share_self_book_to = 0x7f106996;
        public static final int sale_message_dia_share_self_book_to_enq_s = 0x7f106997;
        public static final int sale_message_dia_share_to_friend = 0x7f106998;
        public static final int sale_message_dia_show_current_num_input_book_new_num_enq_d = 0x7f106999;
        public static final int sale_message_dia_show_current_num_input_new_class_num_enq_d = 0x7f10699a;
        public static final int sale_message_dia_show_current_num_input_new_num_enq_d = 0x7f10699b;
        public static final int sale_message_dia_show_now_serialNum_enq_s = 0x7f10699c;
        public static final int sale_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 0x7f10699d;
        public static final int sale_message_dia_show_right_paisu_num_input_new_num_enq_d = 0x7f10699e;
        public static final int sale_message_dia_show_right_paisu_num_input_new_num_enq_ios = 0x7f10699f;
        public static final int sale_message_dia_some_class_assign_failed = 0x7f1069a0;
        public static final int sale_message_dia_the_class_assign_failed = 0x7f1069a1;
        public static final int sale_message_dia_the_class_assign_failed_enq_s = 0x7f1069a2;
        public static final int sale_message_dia_total_learn_duration = 0x7f1069a3;
        public static final int sale_message_dia_user_expired_tip = 0x7f1069a4;
        public static final int sale_message_dia_username_and_nickname_enq_2s = 0x7f1069a5;
        public static final int sale_message_dia_what_repeat_number = 0x7f1069a6;
        public static final int sale_message_dialogue_get_history = 0x7f1069a7;
        public static final int sale_message_dialogue_no_history_date = 0x7f1069a8;
        public static final int sale_message_dig_add_member_enq_ios = 0x7f1069a9;
        public static final int sale_message_dig_add_teacher_enq_s = 0x7f1069aa;
        public static final int sale_message_dig_after_course_total_not_change = 0x7f1069ab;
        public static final int sale_message_dig_after_regeneration_system_create_class_code_old_will_expire = 0x7f1069ac;
        public static final int sale_message_dig_after_regeneration_system_create_department_code_old_will_expire = 0x7f1069ad;
        public static final int sale_message_dig_ai_review = 0x7f1069ae;
        public static final int sale_message_dig_ai_review_days = 0x7f1069af;
        public static final int sale_message_dig_ai_review_enq_ios = 0x7f1069b0;
        public static final int sale_message_dig_ai_review_enq_s = 0x7f1069b1;
        public static final int sale_message_dig_already_beyond_normal_range_confirm_send_integration = 0x7f1069b2;
        public static final int sale_message_dig_already_has_tea_send_can_not_send = 0x7f1069b3;
        public static final int sale_message_dig_already_to_video_length_limit = 0x7f1069b4;
        public static final int sale_message_dig_arrange_course_unfinish_confrim_quit = 0x7f1069b5;
        public static final int sale_message_dig_arrive_class_sub = 0x7f1069b6;
        public static final int sale_message_dig_ask_level_test_for_you_please_go = 0x7f1069b7;
        public static final int sale_message_dig_ask_level_test_info_enq_s = 0x7f1069b8;
        public static final int sale_message_dig_ask_level_test_info_ios = 0x7f1069b9;
        public static final int sale_message_dig_book_content = 0x7f1069ba;
        public static final int sale_message_dig_cache_clear_all_book_need_download_later_confirm = 0x7f1069bb;
        public static final int sale_message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove = 0x7f1069bc;
        public static final int sale_message_dig_cancel_cover = 0x7f1069bd;
        public static final int sale_message_dig_cancel_cover_delete_history = 0x7f1069be;
        public static final int sale_message_dig_chat_help = 0x7f1069bf;
        public static final int sale_message_dig_check_storage_lack_release_space_restart = 0x7f1069c0;
        public static final int sale_message_dig_confirm_already_joint_save_turn_continue = 0x7f1069c1;
        public static final int sale_message_dig_confirm_award_already_send_enq_s = 0x7f1069c2;
        public static final int sale_message_dig_confirm_detele_enq_s = 0x7f1069c3;
        public static final int sale_message_dig_confirm_discharge_disguise = 0x7f1069c4;
        public static final int sale_message_dig_confirm_discharge_disguise_ios = 0x7f1069c5;
        public static final int sale_message_dig_confirm_exit_current_login = 0x7f1069c6;
        public static final int sale_message_dig_confirm_exit_follow_read = 0x7f1069c7;
        public static final int sale_message_dig_confirm_record_duration_enq_3s = 0x7f1069c8;
        public static final int sale_message_dig_confirm_submit_record_again = 0x7f1069c9;
        public static final int sale_message_dig_content_over_length_limit_enq_d = 0x7f1069ca;
        public static final int sale_message_dig_course_lesson_desc = 0x7f1069cb;
        public static final int sale_message_dig_course_playback_is_generate_or_delete_canot_play = 0x7f1069cc;
        public static final int sale_message_dig_course_type_help_note_enq_ios = 0x7f1069cd;
        public static final int sale_message_dig_course_type_help_note_enq_s = 0x7f1069ce;
        public static final int sale_message_dig_create_back_finish = 0x7f1069cf;
        public static final int sale_message_dig_create_class_success_schedule_fail = 0x7f1069d0;
        public static final int sale_message_dig_dbj = 0x7f1069d1;
        public static final int sale_message_dig_delete_course_lesson_deduct_course_hour = 0x7f1069d2;
        public static final int sale_message_dig_delete_course_lesson_not_deduct_course_hour = 0x7f1069d3;
        public static final int sale_message_dig_delete_enq_ios = 0x7f1069d4;
        public static final int sale_message_dig_delete_enq_s = 0x7f1069d5;
        public static final int sale_message_dig_delete_homework_enq_ios = 0x7f1069d6;
        public static final int sale_message_dig_delete_homework_enq_s = 0x7f1069d7;
        public static final int sale_message_dig_delete_new_create_class = 0x7f1069d8;
        public static final int sale_message_dig_delete_prize_later_not_prompt = 0x7f1069d9;
        public static final int sale_message_dig_delete_someth_2ios = 0x7f1069da;
        public static final int sale_message_dig_delete_someth_enq_s = 0x7f1069db;
        public static final int sale_message_dig_delete_something_2ios = 0x7f1069dc;
        public static final int sale_message_dig_delete_something_enq_s = 0x7f1069dd;
        public static final int sale_message_dig_delete_task_enq_ios = 0x7f1069de;
        public static final int sale_message_dig_delete_task_stx_enq_ios = 0x7f1069df;
        public static final int sale_message_dig_delete_user = 0x7f1069e0;
        public static final int sale_message_dig_detele_star_product_enq_s = 0x7f1069e1;
        public static final int sale_message_dig_dialogue_comfirm = 0x7f1069e2;
        public static final int sale_message_dig_dialogue_conflict = 0x7f1069e3;
        public static final int sale_message_dig_dialogue_disconnect = 0x7f1069e4;
        public static final int sale_message_dig_dialogue_message_send_fail = 0x7f1069e5;
        public static final int sale_message_dig_dialogue_quit = 0x7f1069e6;
        public static final int sale_message_dig_dialogue_socket_disconnect = 0x7f1069e7;
        public static final int sale_message_dig_dialogue_timeout = 0x7f1069e8;
        public static final int sale_message_dig_dialogue_tip = 0x7f1069e9;
        public static final int sale_message_dig_doing_confirm_exit_enq_s = 0x7f1069ea;
        public static final int sale_message_dig_english_test_msg = 0x7f1069eb;
        public static final int sale_message_dig_examtion_editor_hint = 0x7f1069ec;
        public static final int sale_message_dig_exchange_code = 0x7f1069ed;
        public static final int sale_message_dig_exchange_context = 0x7f1069ee;
        public static final int sale_message_dig_exit_later_next_login_can_not_access_school_confirm = 0x7f1069ef;
        public static final int sale_message_dig_file_has_download_can_install_now = 0x7f1069f0;
        public static final int sale_message_dig_friend_help = 0x7f1069f1;
        public static final int sale_message_dig_fxd = 0x7f1069f2;
        public static final int sale_message_dig_fxd_enq_s = 0x7f1069f3;
        public static final int sale_message_dig_fxgpy = 0x7f1069f4;
        public static final int sale_message_dig_fxkbg = 0x7f1069f5;
        public static final int sale_message_dig_gei = 0x7f1069f6;
        public static final int sale_message_dig_has_courseshow_confirm_cover = 0x7f1069f7;
        public static final int sale_message_dig_has_no_permission_try_it_to_set = 0x7f1069f8;
        public static final int sale_message_dig_has_not_submit_homework_confirm_submit = 0x7f1069f9;
        public static final int sale_message_dig_homeowrk_unfinish_exit_now = 0x7f1069fa;
        public static final int sale_message_dig_invalid_record_file_confirm_microphone_storage_space = 0x7f1069fb;
        public static final int sale_message_dig_is_finish_record_current_enq_s = 0x7f1069fc;
        public static final int sale_message_dig_is_send_level_test = 0x7f1069fd;
        public static final int sale_message_dig_jyypjcyzgh_enq_2s = 0x7f1069fe;
        public static final int sale_message_dig_large_course = 0x7f1069ff;
        public static final int sale_message_dig_lesson_can_not_please_call_administrator = 0x7f106a00;
        public static final int sale_message_dig_level_test_interval_short_days_enq_s = 0x7f106a01;
        public static final int sale_message_dig_level_test_interval_short_days_ios = 0x7f106a02;
        public static final int sale_message_dig_load_homework_story_failed = 0x7f106a03;
        public static final int sale_message_dig_load_work_story_failed = 0x7f106a04;
        public static final int sale_message_dig_low_stock = 0x7f106a05;
        public static final int sale_message_dig_manager_input_lesson_info = 0x7f106a06;
        public static final int sale_message_dig_mixflow_error = 0x7f106a07;
        public static final int sale_message_dig_need_delete = 0x7f106a08;
        public static final int sale_message_dig_network_not_in_wifi = 0x7f106a09;
        public static final int sale_message_dig_no_complete_serial_custom = 0x7f106a0a;
        public static final int sale_message_dig_no_complete_serial_custom_share = 0x7f106a0b;
        public static final int sale_message_dig_no_content_category_tip = 0x7f106a0c;
        public static final int sale_message_dig_no_start_microphone_try_get_record_permission = 0x7f106a0d;
        public static final int sale_message_dig_not_login_confirm_login_now = 0x7f106a0e;
        public static final int sale_message_dig_not_prompt_auto_learn_level_test = 0x7f106a0f;
        public static final int sale_message_dig_offline_desc = 0x7f106a10;
        public static final int sale_message_dig_one_to_many_course_enq_ios = 0x7f106a11;
        public static final int sale_message_dig_one_to_many_course_enq_s = 0x7f106a12;
        public static final int sale_message_dig_one_to_one_course = 0x7f106a13;
        public static final int sale_message_dig_online_course_type_help_note_enq_ios = 0x7f106a14;
        public static final int sale_message_dig_online_course_type_help_note_enq_s = 0x7f106a15;
        public static final int sale_message_dig_only_del_current_course = 0x7f106a16;
        public static final int sale_message_dig_partially_completed_serial_custom_2ios = 0x7f106a17;
        public static final int sale_message_dig_partially_completed_serial_custom_2s = 0x7f106a18;
        public static final int sale_message_dig_phone_not_support_record_page_use_continue_record = 0x7f106a19;
        public static final int sale_message_dig_play_live_video_failed = 0x7f106a1a;
        public static final int sale_message_dig_play_status_error_enq_ios = 0x7f106a1b;
        public static final int sale_message_dig_pls_select_save_course_record = 0x7f106a1c;
        public static final int sale_message_dig_pls_select_sf_after = 0x7f106a1d;
        public static final int sale_message_dig_point_less_duration = 0x7f106a1e;
        public static final int sale_message_dig_point_less_duration_ios = 0x7f106a1f;
        public static final int sale_message_dig_point_more_duration = 0x7f106a20;
        public static final int sale_message_dig_point_more_duration_ios = 0x7f106a21;
        public static final int sale_message_dig_point_no_exam = 0x7f106a22;
        public static final int sale_message_dig_public_content_manage_explain = 0x7f106a23;
        public static final int sale_message_dig_put_book_in_collect_enq_ios = 0x7f106a24;
        public static final int sale_message_dig_putaway_prize_enq_ios = 0x7f106a25;
        public static final int sale_message_dig_putaway_prize_enq_s = 0x7f106a26;
        public static final int sale_message_dig_qswcsjwmtr = 0x7f106a27;
        public static final int sale_message_tst_select_video_at_most_suggest_use_shoot_enq_s=0x7f106dd6;
        public static final int sale_message_tst_select_video_at_most_suggest_use_shoot_ios=0x7f106dd7;
        public static final int sale_message_tst_select_video_can_not_100m_suggest_use_shoot=0x7f106dd8;
        public static final int sale_message_tst_select_word_max=0x7f106dd9;
        public static final int sale_message_tst_selection_fails_reselect=0x7f106dda;
        public static final int sale_message_tst_send_audio_need_sdcard_support=0x7f106ddb;
        public static final int sale_message_tst_send_back_redo=0x7f106ddc;
        public static final int sale_message_tst_send_friend_ask_success=0x7f106ddd;
        public static final int sale_message_tst_send_integration=0x7f106dde;
        public static final int sale_message_tst_send_integration_success=0x7f106ddf;
        public static final int sale_message_tst_send_verify_code=0x7f106de0;
        public static final int sale_message_tst_serial_update_time=0x7f106de1;
        public static final int sale_message_tst_server_busy_try_it_later=0x7f106de2;
        public static final int sale_message_tst_set_eye_care_mode_enq_s=0x7f106de3;
        public static final int sale_message_tst_set_homework=0x7f106de4;
        public static final int sale_message_tst_set_recommand_work=0x7f106de5;
        public static final int sale_message_tst_set_score_first=0x7f106de6;
        public static final int sale_message_tst_set_the_job_successfully=0x7f106de7;
        public static final int sale_message_tst_set_the_validity_period_to_be_successful=0x7f106de8;
        public static final int sale_message_tst_set_user=0x7f106de9;
        public static final int sale_message_tst_set_user_fail=0x7f106dea;
        public static final int sale_message_tst_set_user_success=0x7f106deb;
        public static final int sale_message_tst_set_validity_date=0x7f106dec;
        public static final int sale_message_tst_setting=0x7f106ded;
        public static final int sale_message_tst_setting_failed=0x7f106dee;
        public static final int sale_message_tst_setting_location_failed=0x7f106def;
        public static final int sale_message_tst_setting_success=0x7f106df0;
        public static final int sale_message_tst_setting_user_role_failed=0x7f106df1;
        public static final int sale_message_tst_setworkfail=0x7f106df2;
        public static final int sale_message_tst_setworksuccess=0x7f106df3;
        public static final int sale_message_tst_seven_day_of_homework_overdue=0x7f106df4;
        public static final int sale_message_tst_share=0x7f106df5;
        public static final int sale_message_tst_share_book=0x7f106df6;
        public static final int sale_message_tst_share_content=0x7f106df7;
        public static final int sale_message_tst_share_fail=0x7f106df8;
        public static final int sale_message_tst_share_fail_again=0x7f106df9;
        public static final int sale_message_tst_share_fail_platform_detail=0x7f106dfa;
        public static final int sale_message_tst_share_homework_success=0x7f106dfb;
        public static final int sale_message_tst_share_lesson=0x7f106dfc;
        public static final int sale_message_tst_share_no_dubbing_book=0x7f106dfd;
        public static final int sale_message_tst_share_no_read_book=0x7f106dfe;
        public static final int sale_message_tst_share_nodebbing=0x7f106dff;
        public static final int sale_message_tst_share_onlydebbing=0x7f106e00;
        public static final int sale_message_tst_share_success=0x7f106e01;
        public static final int sale_message_tst_share_to_class=0x7f106e02;
        public static final int sale_message_tst_share_to_user_collection_enq_s=0x7f106e03;
        public static final int sale_message_tst_share_to_user_collection_ios=0x7f106e04;
        public static final int sale_message_tst_share_to_user_create_content_enq_s=0x7f106e05;
        public static final int sale_message_tst_share_to_user_create_content_ios=0x7f106e06;
        public static final int sale_message_tst_shoot_video_2_minute_at_most=0x7f106e07;
        public static final int sale_message_tst_shoot_video_minute_at_most_enq_s=0x7f106e08;
        public static final int sale_message_tst_shoot_video_minute_at_most_ios=0x7f106e09;
        public static final int sale_message_tst_single_cycle=0x7f106e0a;
        public static final int sale_message_tst_sold_out_success=0x7f106e0b;
        public static final int sale_message_tst_sort_fail_again=0x7f106e0c;
        public static final int sale_message_tst_sort_is_complete=0x7f106e0d;
        public static final int sale_message_tst_speech_over=0x7f106e0e;
        public static final int sale_message_tst_spkjzntjwy=0x7f106e0f;
        public static final int sale_message_tst_ssxy=0x7f106e10;
        public static final int sale_message_tst_start_must_greater_than_today_again=0x7f106e11;
        public static final int sale_message_tst_starting_text_must_be_before_the_end_text=0x7f106e12;
        public static final int sale_message_tst_stock_must_more__1=0x7f106e13;
        public static final int sale_message_tst_storage_lack_release_install_again=0x7f106e14;
        public static final int sale_message_tst_student_not_activate=0x7f106e15;
        public static final int sale_message_tst_students_are_not_active_yet=0x7f106e16;
        public static final int sale_message_tst_sub_push_leave=0x7f106e17;
        public static final int sale_message_tst_submission_failed=0x7f106e18;
        public static final int sale_message_tst_submit_homework_later_share=0x7f106e19;
        public static final int sale_message_tst_submit_the_job_successfully=0x7f106e1a;
        public static final int sale_message_tst_succecc_ban_mic=0x7f106e1b;
        public static final int sale_message_tst_succecc_remove_ban_mic=0x7f106e1c;
        public static final int sale_message_tst_success=0x7f106e1d;
        public static final int sale_message_tst_success_en_enq_ios=0x7f106e1e;
        public static final int sale_message_tst_success_enq_ios=0x7f106e1f;
        public static final int sale_message_tst_success_sub=0x7f106e20;
        public static final int sale_message_tst_successful_shift_class=0x7f106e21;
        public static final int sale_message_tst_successfully_cxjk=0x7f106e22;
        public static final int sale_message_tst_successfully_ddzf=0x7f106e23;
        public static final int sale_message_tst_successfully_deleted=0x7f106e24;
        public static final int sale_message_tst_successfully_jk=0x7f106e25;
        public static final int sale_message_tst_successfully_modified=0x7f106e26;
        public static final int sale_message_tst_successfully_recovery=0x7f106e27;
        public static final int sale_message_tst_successfully_saved_to_album=0x7f106e28;
        public static final int sale_message_tst_support_page_turn_remark=0x7f106e29;
        public static final int sale_message_tst_switch_subject=0x7f106e2a;
        public static final int sale_message_tst_synchronization_course=0x7f106e2b;
        public static final int sale_message_tst_task_can_only_redo_once=0x7f106e2c;
        public static final int sale_message_tst_task_expired_can_not_send_redo=0x7f106e2d;
        public static final int sale_message_tst_teacher_allow_speak=0x7f106e2e;
        public static final int sale_message_tst_teacher_not_activate=0x7f106e2f;
        public static final int sale_message_tst_teacher_set_hands_ban=0x7f106e30;
        public static final int sale_message_tst_teacher_set_speak_ban=0x7f106e31;
        public static final int sale_message_tst_temporarily_does_not_support_opening_recordings=0x7f106e32;
        public static final int sale_message_tst_text_description_can_not_be_empty=0x7f106e33;
        public static final int sale_message_tst_textviewdidchange_cannotenteremoticons=0x7f106e34;
        public static final int sale_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text=0x7f106e35;
        public static final int sale_message_tst_the_school_registration_code_can_only_contain_letters_numbers_and_underscores=0x7f106e36;
        public static final int sale_message_tst_the_starting_time_can_not_be_later_than_the_deadline=0x7f106e37;
        public static final int sale_message_tst_the_student_is_already_in_the_body=0x7f106e38;
        public static final int sale_message_tst_the_type_does_not_support_grinding_ears=0x7f106e39;
        public static final int sale_message_tst_the_user_has_been_set_to_enq_2ios=0x7f106e3a;
        public static final int sale_message_tst_the_user_is_already_in_the_school=0x7f106e3b;
        public static final int sale_message_tst_the_user_is_not_active=0x7f106e3c;
        public static final int sale_message_tst_the_user_name_must_be_greater_than_or_equal_to_6=0x7f106e3d;
        public static final int sale_message_tst_there_is_no_text_in_this_textbook_enq_ios=0x7f106e3e;
        public static final int sale_message_tst_this_device_not_support_video_play=0x7f106e3f;
        public static final int sale_message_tst_this_type_does_not_support_read=0x7f106e40;
        public static final int sale_message_tst_this_type_does_not_support_recording=0x7f106e41;
        public static final int sale_message_tst_this_user_does_not_exist=0x7f106e42;
        public static final int sale_message_tst_tim_msg_send_error=0x7f106e43;
        public static final int sale_message_tst_title_can_not_be_blank=0x7f106e44;
        public static final int sale_message_tst_total_lessons_limit=0x7f106e45;
        public static final int sale_message_tst_transfer=0x7f106e46;
        public static final int sale_message_tst_transfer_success=0x7f106e47;
        public static final int sale_message_tst_typename_empty_input_again_enq_2s=0x7f106e48;
        public static final int sale_message_tst_unknow_type=0x7f106e49;
        public static final int sale_message_tst_unsupport_func=0x7f106e4a;
        public static final int sale_message_tst_update_area_fail_try_later=0x7f106e4b;
        public static final int sale_message_tst_update_avatar_success=0x7f106e4c;
        public static final int sale_message_tst_update_completed=0x7f106e4d;
        public static final int sale_message_tst_update_cover=0x7f106e4e;
        public static final int sale_message_tst_update_data=0x7f106e4f;
        public static final int sale_message_tst_update_prize_info=0x7f106e50;
        public static final int sale_message_tst_update_prize_integration=0x7f106e51;
        public static final int sale_message_tst_update_prize_stock=0x7f106e52;
        public static final int sale_message_tst_update_prize_success=0x7f106e53;
        public static final int sale_message_tst_update_remark=0x7f106e54;
        public static final int sale_message_tst_update_user_info=0x7f106e55;
        public static final int sale_message_tst_upload_audio_fail=0x7f106e56;
        public static final int sale_message_tst_upload_explained_success=0x7f106e57;
        public static final int sale_message_tst_upload_fail=0x7f106e58;
        public static final int sale_message_tst_upload_fail_enq_ios=0x7f106e59;
        public static final int sale_message_tst_upload_pic_already_cancel=0x7f106e5a;
        public static final int sale_message_tst_upload_picture=0x7f106e5b;
        public static final int sale_message_tst_upload_prize_cover=0x7f106e5c;
        public static final int sale_message_tst_upload_success=0x7f106e5d;
        public static final int sale_message_tst_upload_voice_comment_failed=0x7f106e5e;
        public static final int sale_message_tst_use_disgiuse_enq_s=0x7f106e5f;
        public static final int sale_message_tst_use_disgiuse_ios=0x7f106e60;
        public static final int sale_message_tst_use_old_logining_enq_s=0x7f106e61;
        public static final int sale_message_tst_user_already_exit_inst=0x7f106e62;
        public static final int sale_message_tst_user_is_null=0x7f106e63;
        public static final int sale_message_tst_username_can_not_be_empty=0x7f106e64;
        public static final int sale_message_tst_username_input_limit=0x7f106e65;
        public static final int sale_message_tst_username_must_be_greater_than_or_equal_to_6=0x7f106e66;
        public static final int sale_message_tst_username_password_input_can_not_null=0x7f106e67;
        public static final int sale_message_tst_verification_code_must_filled=0x7f106e68;
        public static final int sale_message_tst_video_address_does_not_exist=0x7f106e69;
        public static final int sale_message_tst_video_can_only_added_reading_job=0x7f106e6a;
        public static final int sale_message_tst_video_can_only_choose_one=0x7f106e6b;
        public static final int sale_message_tst_video_is_too_large=0x7f106e6c;
        public static final int sale_message_tst_video_resource_error=0x7f106e6d;
        public static final int sale_message_tst_video_too_large_to_share_enq=0x7f106e6e;
        public static final int sale_message_tst_video_too_large_to_share_enq_ios=0x7f106e6f;
        public static final int sale_message_tst_visitors_without_permission=0x7f106e70;
        public static final int sale_message_tst_w_xiao=0x7f106e71;
        public static final int sale_message_tst_wechat_scan_upload_success=0x7f106e72;
        public static final int sale_message_tst_whqdc=0x7f106e73;
        public static final int sale_message_tst_word_deleted_warning=0x7f106e74;
        public static final int sale_message_tst_wrong_password=0x7f106e75;
        public static final int sale_message_tst_you_have_not_yet_joined_the_class=0x7f106e76;
        public static final int sale_message_tst_you_not_have_permission_to_modify_your_avatar=0x7f106e77;
        public static final int sale_message_tst_your_device_not_support_this_function=0x7f106e78;
        public static final int sale_message_tst_your_phone_not_support_this_fuction=0x7f106e79;
        public static final int sale_message_tst_ypkjzntjwm=0x7f106e7a;
        public static final int sale_message_two_pasword_diff=0x7f106e7b;
        public static final int sale_message_tykssxt=0x7f106e7c;
        public static final int sale_message_unable_to_enter_the_classroom_please_reopen_app_and_class_in=0x7f106e7d;
        public static final int sale_message_unable_to_open_temporarily=0x7f106e7e;
        public static final int sale_message_unsupport_function=0x7f106e7f;
        public static final int sale_message_user_cancle_lecture_record=0x7f106e80;
        public static final int sale_message_user_declined_app_recording=0x7f106e81;
        public static final int sale_message_user_permission_describe_cjgly=0x7f106e82;
        public static final int sale_message_user_permission_describe_fgly=0x7f106e83;
        public static final int sale_message_user_permission_describe_gly=0x7f106e84;
        public static final int sale_message_user_permission_describe_j_wu=0x7f106e85;
        public static final int sale_message_user_permission_describe_l_shi=0x7f106e86;
        public static final int sale_message_user_permission_describe_x_yuan=0x7f106e87;
        public static final int sale_message_user_permission_describe_xgs=0x7f106e88;
        public static final int sale_message_user_permission_describe_xkgly=0x7f106e89;
        public static final int sale_message_user_permission_describe_xkzg=0x7f106e8a;
        public static final int sale_message_user_permission_describe_xqgly=0x7f106e8b;
        public static final int sale_message_usernotbuy_course=0x7f106e8c;
        public static final int sale_message_usernotbuy_course_ios=0x7f106e8d;
        public static final int sale_message_video_save_failed=0x7f106e8e;
        public static final int sale_message_waiting_for_results=0x7f106e8f;
        public static final int sale_message_warning_video_play_lag=0x7f106e90;
        public static final int sale_message_wb_open_outime=0x7f106e91;
        public static final int sale_message_wb_opening=0x7f106e92;
        public static final int sale_message_wb_reconnecting=0x7f106e93;
        public static final int sale_message_wb_retrying=0x7f106e94;
        public static final int sale_message_wfscgzf=0x7f106e95;
        public static final int sale_message_wh_pc_live_download=0x7f106e96;
        public static final int sale_message_wh_pc_live_url_copy_suc=0x7f106e97;
        public static final int sale_message_wh_web_load_fail=0x7f106e98;
        public static final int sale_message_word_limit_twenty=0x7f106e99;
        public static final int sale_message_xmbnwk=0x7f106e9a;
        public static final int sale_message_xyksczjbkcsdks=0x7f106e9b;
        public static final int sale_message_xyksczjbkcsdks_day=0x7f106e9c;
        public static final int sale_message_xyksczjbkcsdks_day_ios=0x7f106e9d;
        public static final int sale_message_xyksczjbkcsdks_ios=0x7f106e9e;
        public static final int sale_message_yxbjybdgkcwfsc=0x7f106e9f;
        public static final int sale_message_yzmbnwk=0x7f106ea0;
        public static final int sale_message_yzxzn=0x7f106ea1;
        public static final int sale_message_zdkpsygzp=0x7f106ea2;
        public static final int sale_message_zhujgsyxy=0x7f106ea3;
        public static final int sale_message_znwjtjjtyqdkdm=0x7f106ea4;
        public static final int sale_message_zsxzygbm=0x7f106ea5;
        public static final int sale_message_zsxzygcy=0x7f106ea6;
        public static final int sale_message_zwfhtjdwysmjl=0x7f106ea7;
        public static final int sale_message_zwfhtjdxy=0x7f106ea8;
        public static final int sale_message_zwfhtjdysmjl=0x7f106ea9;
        public static final int sale_message_zwgxzydkw=0x7f106eaa;
        public static final int sale_message_zwhf=0x7f106eab;
        public static final int sale_message_zwmztjdbj=0x7f106eac;
        public static final int sale_message_zwmztjdkx=0x7f106ead;
        public static final int sale_message_zwmztjdla=0x7f106eae;
        public static final int sale_message_zwwsmjl=0x7f106eaf;
        public static final int sale_message_zwysmjl=0x7f106eb0;
        public static final int sale_message_zygx=0x7f106eb1;
        public static final int sale_message_zzcg=0x7f106eb2;
        public static final int sale_messages_tst_limit_chars_num_enq_s=0x7f106eb3;
        public static final int sale_messgae_teacher_wordShare_toast=0x7f106eb4;
        public static final int sale_messgae_tst_already_save_image=0x7f106eb5;
        public static final int sale_messgae_tst_explained_uploaded=0x7f106eb6;
        public static final int sale_messgae_tst_set_whiteboard_status=0x7f106eb7;
        public static final int sale_messgae_tst_task_end_cannot_operation=0x7f106eb8;
        public static final int sale_messsage_aitask_finishcount=0x7f106eb9;
        public static final int sale_messsage_aitask_pass_score=0x7f106eba;
        public static final int sale_messsage_not_required=0x7f106ebb;
        public static final int sale_messsage_task_conditions_instructions_content=0x7f106ebc;
        public static final int sale_messsage_task_conditions_instructions_title=0x7f106ebd;
        public static final int sale_messsage_task_duration_time=0x7f106ebe;
        public static final int sale_messsage_task_duration_time_ios=0x7f106ebf;
        public static final int sale_messsage_task_duration_time_not=0x7f106ec0;
        public static final int sale_messsage_task_start_time=0x7f106ec1;
        public static final int sale_messsage_task_start_time_ios=0x7f106ec2;
        public static final int sale_messsage_task_start_time_not=0x7f106ec3;
        public static final int sale_messsage_task_start_time_today=0x7f106ec4;
        public static final int sale_messsage_task_user_sample=0x7f106ec5;
        public static final int sale_messsage_taskfinished_conditions=0x7f106ec6;
        public static final int sale_messsage_taskname_placeholder=0x7f106ec7;
        public static final int sale_messsage_tasktype=0x7f106ec8;
        public static final int sale_msg_sure_share_select_of_musiccourse_to_class=0x7f106ec9;
        public static final int sale_msg_sure_share_select_of_musicscore_to_class=0x7f106eca;
        public static final int sale_musicplayer_delete=0x7f106ecb;
        public static final int sale_musicplayer_delete_cancel=0x7f106ecc;
        public static final int sale_musicplayer_loop_list=0x7f106ecd;
        public static final int sale_musicplayer_remove_all=0x7f106ece;
        public static final int sale_musicplayer_single_circle=0x7f106ecf;
        public static final int sale_musicplayer_timer=0x7f106ed0;
        public static final int sale_no_data_message_header_no_trace=0x7f106ed1;
        public static final int sale_nodata_message_book_list=0x7f106ed2;
        public static final int sale_nodata_message_class_announcement=0x7f106ed3;
        public static final int sale_nodata_message_company_announcement=0x7f106ed4;
        public static final int sale_nodata_message_conetnt_no_application_user_yet=0x7f106ed5;
        public static final int sale_nodata_message_content_add_stx=0x7f106ed6;
        public static final int sale_nodata_message_content_arrange_stx=0x7f106ed7;
        public static final int sale_nodata_message_content_available_prize_stx=0x7f106ed8;
        public static final int sale_nodata_message_content_class_content_stx=0x7f106ed9;
        public static final int sale_nodata_message_content_content_manage_admin_stx=0x7f106eda;
        public static final int sale_nodata_message_content_content_manage_stu_stx=0x7f106edb;
        public static final int sale_nodata_message_content_content_manage_stx=0x7f106edc;
        public static final int sale_nodata_message_content_content_manage_tea_stx=0x7f106edd;
        public static final int sale_nodata_message_content_create_stx=0x7f106ede;
        public static final int sale_nodata_message_content_favorite_stx=0x7f106edf;
        public static final int sale_nodata_message_content_has_no_stu_lesson_cost_info=0x7f106ee0;
        public static final int sale_nodata_message_content_have_not_sent_points_to_member=0x7f106ee1;
        public static final int sale_nodata_message_content_mine_creation_work_stx=0x7f106ee2;
        public static final int sale_nodata_message_content_mine_no_creation_work_span_yet_admin=0x7f106ee3;
        public static final int sale_nodata_message_content_mine_no_creation_work_span_yet_stu=0x7f106ee4;
        public static final int sale_nodata_message_content_mine_no_creation_work_span_yet_student=0x7f106ee5;
        public static final int sale_nodata_message_content_mine_no_creation_work_span_yet_tea=0x7f106ee6;
        public static final int sale_nodata_message_content_mine_no_creation_work_yet=0x7f106ee7;
        public static final int sale_nodata_message_content_mine_no_creation_work_yet_admin=0x7f106ee8;
        public static final int sale_nodata_message_content_mine_no_creation_work_yet_stu=0x7f106ee9;
        public static final int sale_nodata_message_content_mine_no_creation_work_yet_stu_for_palette=0x7f106eea;
        public static final int sale_nodata_message_content_mine_no_creation_work_yet_student=0x7f106eeb;
        public static final int sale_nodata_message_content_mine_no_creation_work_yet_tea=0x7f106eec;
        public static final int sale_nodata_message_content_no_chat_message_yet=0x7f106eed;
        public static final int sale_nodata_message_content_no_class_notification_recently=0x7f106eee;
        public static final int sale_nodata_message_content_no_course_infomation_yet=0x7f106eef;
        public static final int sale_nodata_message_content_no_course_process_infomation_yet=0x7f106ef0;
        public static final int sale_nodata_message_content_no_custome_homework_to_comment=0x7f106ef1;
        public static final int sale_nodata_message_content_no_dubbing_work_yet=0x7f106ef2;
        public static final int sale_nodata_message_content_no_dubbing_work_yet_admin=0x7f106ef3;
        public static final int sale_nodata_message_content_no_dubbing_work_yet_tea=0x7f106ef4;
        public static final int sale_nodata_message_content_no_explanation_work_yet=0x7f106ef5;
        public static final int sale_nodata_message_content_no_explanation_work_yet_admin=0x7f106ef6;
        public static final int sale_nodata_message_content_no_explanation_work_yet_tea=0x7f106ef7;
        public static final int sale_nodata_message_content_no_favorite_content_yet=0x7f106ef8;
        public static final int sale_nodata_message_content_no_favorite_content_yet_admin=0x7f106ef9;
        public static final int sale_nodata_message_content_no_favorite_content_yet_stu=0x7f106efa;
        public static final int sale_nodata_message_content_no_favorite_content_yet_tea=0x7f106efb;
        public static final int sale_nodata_message_content_no_friend_rank=0x7f106efc;
        public static final int sale_nodata_message_content_no_friend_yet=0x7f106efd;
        public static final int sale_nodata_message_content_no_group_yet=0x7f106efe;
        public static final int sale_nodata_message_content_no_homework_in_class_yet=0x7f106eff;
        public static final int sale_nodata_message_content_no_homework_module_yet=0x7f106f00;
        public static final int sale_nodata_message_content_no_homework_to_check_out=0x7f106f01;
        public static final int sale_nodata_message_content_no_homework_to_comment=0x7f106f02;
        public static final int sale_nodata_message_content_no_intention_student_yet=0x7f106f03;
        public static final int sale_nodata_message_content_no_member_applying_for_prize_yet=0x7f106f04;
        public static final int sale_nodata_message_content_no_member_course_cost_infomation_yet=0x7f106f05;
        public static final int sale_nodata_message_content_no_member_course_infomation_yet=0x7f106f06;
        public static final int sale_nodata_message_content_no_member_yet=0x7f106f07;
        public static final int sale_nodata_message_content_no_music_course_tips=0x7f106f08;
        public static final int sale_nodata_message_content_no_music_score_tips=0x7f106f09;
        public static final int sale_title_qsrxlzymc = 0x7f1071bd;
        public static final int sale_title_qsrzymc = 0x7f1071be;
        public static final int sale_title_qtxx = 0x7f1071bf;
        public static final int sale_title_quick_commit_students_works = 0x7f1071c0;
        public static final int sale_title_quick_commit_students_works_student = 0x7f1071c1;
        public static final int sale_title_quickpublish = 0x7f1071c2;
        public static final int sale_title_qxdj = 0x7f1071c3;
        public static final int sale_title_qxzlxsclx = 0x7f1071c4;
        public static final int sale_title_qxzp = 0x7f1071c5;
        public static final int sale_title_qxzyzxdcz = 0x7f1071c6;
        public static final int sale_title_qygkke = 0x7f1071c7;
        public static final int sale_title_qywzyytphspdyclx = 0x7f1071c8;
        public static final int sale_title_qzcy = 0x7f1071c9;
        public static final int sale_title_r_wu = 0x7f1071ca;
        public static final int sale_title_random_question = 0x7f1071cb;
        public static final int sale_title_raz = 0x7f1071cc;
        public static final int sale_title_receipt = 0x7f1071cd;
        public static final int sale_title_recommend_school_nearby = 0x7f1071ce;
        public static final int sale_title_record_paused = 0x7f1071cf;
        public static final int sale_title_refresh_cover_image = 0x7f1071d0;
        public static final int sale_title_refund = 0x7f1071d1;
        public static final int sale_title_remark_record = 0x7f1071d2;
        public static final int sale_title_report_bjktbg = 0x7f1071d3;
        public static final int sale_title_report_dp = 0x7f1071d4;
        public static final int sale_title_report_dpxy = 0x7f1071d5;
        public static final int sale_title_report_kttj = 0x7f1071d6;
        public static final int sale_title_report_lsdt = 0x7f1071d7;
        public static final int sale_title_report_wdktbg = 0x7f1071d8;
        public static final int sale_title_rhbjsjgw = 0x7f1071d9;
        public static final int sale_title_rush_to_answer = 0x7f1071da;
        public static final int sale_title_rwtj = 0x7f1071db;
        public static final int sale_title_rwxq = 0x7f1071dc;
        public static final int sale_title_s_bai_en_enq_ios = 0x7f1071dd;
        public static final int sale_title_s_bai_enq_ios = 0x7f1071de;
        public static final int sale_title_s_ming = 0x7f1071df;
        public static final int sale_title_s_pin = 0x7f1071e0;
        public static final int sale_title_s_zhi = 0x7f1071e1;
        public static final int sale_title_sale_info = 0x7f1071e2;
        public static final int sale_title_school = 0x7f1071e3;
        public static final int sale_title_school_common_course = 0x7f1071e4;
        public static final int sale_title_school_common_music = 0x7f1071e5;
        public static final int sale_title_school_courseware_store = 0x7f1071e6;
        public static final int sale_title_school_moment = 0x7f1071e7;
        public static final int sale_title_sckb_shou = 0x7f1071e8;
        public static final int sale_title_sclycg = 0x7f1071e9;
        public static final int sale_title_scnr_shou = 0x7f1071ea;
        public static final int sale_title_sczwdzyk = 0x7f1071eb;
        public static final int sale_title_search_more = 0x7f1071ec;
        public static final int sale_title_select_app_share = 0x7f1071ed;
        public static final int sale_title_select_belonger = 0x7f1071ee;
        public static final int sale_title_select_champion_book = 0x7f1071ef;
        public static final int sale_title_select_classes_which_im_in = 0x7f1071f0;
        public static final int sale_title_select_course = 0x7f1071f1;
        public static final int sale_title_select_course_mode = 0x7f1071f2;
        public static final int sale_title_select_course_tip = 0x7f1071f3;
        public static final int sale_title_select_creation_work_mode = 0x7f1071f4;
        public static final int sale_title_select_creation_work_mode_tea = 0x7f1071f5;
        public static final int sale_title_select_exampaper = 0x7f1071f6;
        public static final int sale_title_select_explain_mode = 0x7f1071f7;
        public static final int sale_title_select_inst = 0x7f1071f8;
        public static final int sale_title_select_local_music = 0x7f1071f9;
        public static final int sale_title_select_mode = 0x7f1071fa;
        public static final int sale_title_select_music_image = 0x7f1071fb;
        public static final int sale_title_select_mywordbook = 0x7f1071fc;
        public static final int sale_title_select_role = 0x7f1071fd;
        public static final int sale_title_select_stu = 0x7f1071fe;
        public static final int sale_title_select_the_type_of_school_below = 0x7f1071ff;
        public static final int sale_title_select_word = 0x7f107200;
        public static final int sale_title_select_word_ios = 0x7f107201;
        public static final int sale_title_select_wordbook = 0x7f107202;
        public static final int sale_title_select_wordbook_p = 0x7f107203;
        public static final int sale_title_selectroom = 0x7f107204;
        public static final int sale_title_self_learning = 0x7f107205;
        public static final int sale_title_sell_center = 0x7f107206;
        public static final int sale_title_send_back_redo = 0x7f107207;
        public static final int sale_title_series_zhkt = 0x7f107208;
        public static final int sale_title_set_default_remark_template = 0x7f107209;
        public static final int sale_title_sffs = 0x7f10720a;
        public static final int sale_title_sffssz = 0x7f10720b;
        public static final int sale_title_sfjxtjdmedlb = 0x7f10720c;
        public static final int sale_title_sfjzwzsxy_enq_ios = 0x7f10720d;
        public static final int sale_title_sfxgyh = 0x7f10720e;
        public static final int sale_title_shaixuan = 0x7f10720f;
        public static final int sale_title_share_class_report = 0x7f107210;
        public static final int sale_title_share_class_report_ios = 0x7f107211;
        public static final int sale_title_share_dubbing_enq_2ios = 0x7f107212;
        public static final int sale_title_share_dubbing_enq_3ios = 0x7f107213;
        public static final int sale_title_share_dubbing_product = 0x7f107214;
        public static final int sale_title_share_evaluate = 0x7f107215;
        public static final int sale_title_share_evaluate_ios = 0x7f107216;
        public static final int sale_title_share_exampaper = 0x7f107217;
        public static final int sale_title_share_to_school_homework_enq = 0x7f107218;
        public static final int sale_title_shdz = 0x7f107219;
        public static final int sale_title_shjg = 0x7f10721a;
        public static final int sale_title_show_lecturebooks_skjc = 0x7f10721b;
        public static final int sale_title_show_lecturebooks_skjc_sub = 0x7f10721c;
        public static final int sale_title_sjhm_sub = 0x7f10721d;
        public static final int sale_title_sjjp = 0x7f10721e;
        public static final int sale_title_skjd = 0x7f10721f;
        public static final int sale_title_source_class = 0x7f107220;
        public static final int sale_title_sppy = 0x7f107221;
        public static final int sale_title_ssjg = 0x7f107222;
        public static final int sale_title_ssyh = 0x7f107223;
        public static final int sale_title_stage_level_test_report = 0x7f107224;
        public static final int sale_title_star_description = 0x7f107225;
        public static final int sale_title_star_help = 0x7f107226;
        public static final int sale_title_star_rhhd = 0x7f107227;
        public static final int sale_title_star_smm = 0x7f107228;
        public static final int sale_title_stu_attendence = 0x7f107229;
        public static final int sale_title_stu_bycdxy = 0x7f10722a;
        public static final int sale_title_stu_list = 0x7f10722b;
        public static final int sale_title_student_product = 0x7f10722c;
        public static final int sale_title_style_change = 0x7f10722d;
        public static final int sale_title_stzy = 0x7f10722e;
        public static final int sale_title_sub_dqkcyxq = 0x7f10722f;
        public static final int sale_title_sub_dqkcyxqz = 0x7f107230;
        public static final int sale_title_subject_info_enq_2ios = 0x7f107231;
        public static final int sale_title_subject_info_enq_2s = 0x7f107232;
        public static final int sale_title_sybj = 0x7f107233;
        public static final int sale_title_sybz = 0x7f107234;
        public static final int sale_title_syjs_sub = 0x7f107235;
        public static final int sale_title_syks_sub = 0x7f107236;
        public static final int sale_title_sykwjbbhyp = 0x7f107237;
        public static final int sale_title_syls = 0x7f107238;
        public static final int sale_title_syxy = 0x7f107239;
        public static final int sale_title_syyxq_sub = 0x7f10723a;
        public static final int sale_title_szhymstxsc = 0x7f10723b;
        public static final int sale_title_szrw = 0x7f10723c;
        public static final int sale_title_szxlzy = 0x7f10723d;
        public static final int sale_title_szyhw = 0x7f10723e;
        public static final int sale_title_szyjz = 0x7f10723f;
        public static final int sale_title_szyxq = 0x7f107240;
        public static final int sale_title_szzy = 0x7f107241;
        public static final int sale_title_szzyx_enq_ios = 0x7f107242;
        public static final int sale_title_szzyx_enq_s = 0x7f107243;
        public static final int sale_title_t_chu = 0x7f107244;
        public static final int sale_title_t_chu_enq_s = 0x7f107245;
        public static final int sale_title_t_jia = 0x7f107246;
        public static final int sale_title_t_shi = 0x7f107247;
        public static final int sale_title_t_xiang = 0x7f107248;
        public static final int sale_title_t_xing = 0x7f107249;
        public static final int sale_title_tcdl = 0x7f10724a;
        public static final int sale_title_tczy = 0x7f10724b;
        public static final int sale_title_teacher_share = 0x7f10724c;
        public static final int sale_title_teaching = 0x7f10724d;
        public static final int sale_title_test_report = 0x7f10724e;
        public static final int sale_title_tjcy = 0x7f10724f;
        public static final int sale_title_tjd = 0x7f107250;
        public static final int sale_title_tjhy = 0x7f107251;
        public static final int sale_title_tjjp = 0x7f107252;
        public static final int sale_title_tjkj = 0x7f107253;
        public static final int sale_title_tjls = 0x7f107254;
        public static final int sale_title_tjmxzp = 0x7f107255;
        public static final int sale_title_tjsb_enq_s = 0x7f107256;
        public static final int sale_title_tjxlzy = 0x7f107257;
        public static final int sale_title_tjxy = 0x7f107258;
        public static final int sale_title_tjyh = 0x7f107259;
        public static final int sale_title_tjz = 0x7f10725a;
        public static final int sale_title_tjzysb = 0x7f10725b;
        public static final int sale_title_tmxq = 0x7f10725c;
        public static final int sale_title_to_my_exercises = 0x7f10725d;
        public static final int sale_title_tpcj = 0x7f10725e;
        public static final int sale_title_training = 0x7f10725f;
        public static final int sale_title_training_task = 0x7f107260;
        public static final int sale_title_tst_select_member = 0x7f107261;
        public static final int sale_title_txzp = 0x7f107262;
        public static final int sale_title_tyksgmjl = 0x7f107263;
        public static final int sale_title_tykshz = 0x7f107264;
        public static final int sale_title_type_xxqk_enq_s = 0x7f107265;
        public static final int sale_title_upload_audio = 0x7f107266;
        public static final int sale_title_upload_course = 0x7f107267;
        public static final int sale_title_upload_music = 0x7f107268;
        public static final int sale_title_upload_picture = 0x7f107269;
        public static final int sale_title_upload_video = 0x7f10726a;
        public static final int sale_title_use_head_disguise = 0x7f10726b;
        public static final int sale_title_user_detail = 0x7f10726c;
        public static final int sale_title_user_regsit = 0x7f10726d;
        public static final int sale_title_view_comment_stu_name = 0x7f10726e;
        public static final int sale_title_view_comment_stu_name_ios = 0x7f10726f;
        public static final int sale_title_w_cheng = 0x7f107270;
        public static final int sale_title_waiting = 0x7f107271;
        public static final int sale_title_wbt = 0x7f107272;
        public static final int sale_title_wcd = 0x7f107273;
        public static final int sale_title_wcd_enq_2s = 0x7f107274;
        public static final int sale_title_wctmjkjchy = 0x7f107275;
        public static final int sale_title_wczt = 0x7f107276;
        public static final int sale_title_wdbj = 0x7f107277;
        public static final int sale_title_wdcqjl = 0x7f107278;
        public static final int sale_title_wdkb = 0x7f107279;
        public static final int sale_title_wdkc = 0x7f10727a;
        public static final int sale_title_wdly = 0x7f10727b;
        public static final int sale_title_wdpy = 0x7f10727c;
        public static final int sale_title_wdshdz = 0x7f10727d;
        public static final int sale_title_wdtx = 0x7f10727e;
        public static final int sale_title_wdtz = 0x7f10727f;
        public static final int sale_title_wdxsslxz = 0x7f107280;
        public static final int sale_title_wdxx = 0x7f107281;
        public static final int sale_title_wdzp = 0x7f107282;
        public static final int sale_title_wdzy = 0x7f107283;
        public static final int sale_title_wffwwl = 0x7f107284;
        public static final int sale_title_wkcz = 0x7f107285;
        public static final int sale_title_word_learning = 0x7f107286;
        public static final int sale_title_word_list = 0x7f107287;
        public static final int sale_title_work_category = 0x7f107288;
        public static final int sale_title_wqbnsjzqxh = 0x7f107289;
        public static final int sale_title_wqkj = 0x7f10728a;
        public static final int sale_title_wsjjp = 0x7f10728b;
        public static final int sale_title_wxlx = 0x7f10728c;
        public static final int sale_title_wxts = 0x7f10728d;
        public static final int sale_title_wypqdikwjz = 0x7f10728e;
        public static final int sale_title_wzdp = 0x7f10728f;
        public static final int sale_title_wzms = 0x7f107290;
        public static final int sale_title_wzms_sub = 0x7f107291;
        public static final int sale_title_x_ke = 0x7f107292;
        public static final int sale_title_x_ti = 0x7f107293;
        public static final int sale_title_x_xi = 0x7f107294;
        public static final int sale_title_x_you = 0x7f107295;
        public static final int sale_title_x_yuan = 0x7f107296;
        public static final int sale_title_xfyj = 0x7f107297;
        public static final int sale_title_xgbzxx = 0x7f107298;
        public static final int sale_title_xgcgts = 0x7f107299;
        public static final int sale_title_xgcqzt = 0x7f10729a;
        public static final int sale_title_xgkc = 0x7f10729b;
        public static final int sale_title_xgkj = 0x7f10729c;
        public static final int sale_title_xgkss = 0x7f10729d;
        public static final int sale_title_xgmedcfcs = 0x7f10729e;
        public static final int sale_title_xgmm = 0x7f10729f;
        public static final int sale_title_xgn = 0x7f1072a0;
        public static final int sale_title_xgrq = 0x7f1072a1;
        public static final int sale_title_xgs = 0x7f1072a2;
        public static final int sale_title_xgsj = 0x7f1072a3;
        public static final int sale_title_xgxb = 0x7f1072a4;
        public static final int sale_title_xgxlzy = 0x7f1072a5;
        public static final int sale_title_xgydcfcs = 0x7f1072a6;
        public static final int sale_title_xgyhbz = 0x7f1072a7;
        public static final int sale_title_xgyxq = 0x7f1072a8;
        public static final int sale_title_xgzt = 0x7f1072a9;
        public static final int sale_title_xgzysj = 0x7f1072aa;
        public static final int sale_title_xgzyxx = 0x7f1072ab;
        public static final int sale_title_xkgly = 0x7f1072ac;
        public static final int sale_title_xlzy = 0x7f1072ad;
        public static final int sale_title_xpy = 0x7f1072ae;
        public static final int sale_title_xqgly = 0x7f1072af;
        public static final int sale_title_xscp = 0x7f1072b0;
        public static final int sale_title_xskc = 0x7f1072b1;
        public static final int sale_title_xstx = 0x7f1072b2;
        public static final int sale_title_xtbbyd = 0x7f1072b3;
        public static final int sale_title_xtsz = 0x7f1072b4;
        public static final int sale_title_xtxx = 0x7f1072b5;
        public static final int sale_title_xxb = 0x7f1072b6;
        public static final int sale_title_xxb_enq_2s = 0x7f1072b7;
        public static final int sale_title_xxbxyjglyk = 0x7f1072b8;
        public static final int sale_title_xxdk = 0x7f1072b9;
        public static final int sale_title_xxk = 0x7f1072ba;
        public static final int sale_title_xxk_template = 0x7f1072bb;
        public static final int sale_title_xxqbnr = 0x7f1072bc;
        public static final int sale_title_xxqbnrjgly = 0x7f1072bd;
        public static final int sale_title_xxqkxq = 0x7f1072be;
        public static final int sale_title_xxsc = 0x7f1072bf;
        public static final int sale_title_xxsj = 0x7f1072c0;
        public static final int sale_title_xxtz = 0x7f1072c1;
        public static final int sale_title_xxtzxx = 0x7f1072c2;
        public static final int sale_title_xxzcm = 0x7f1072c3;
        public static final int sale_title_xycqjl = 0x7f1072c4;
        public static final int sale_title_xyda = 0x7f1072c5;
        public static final int sale_title_xygl = 0x7f1072c6;
        public static final int sale_title_xyjf = 0x7f1072c7;
        public static final int sale_title_xyjglykj = 0x7f1072c8;
        public static final int sale_title_xykc = 0x7f1072c9;
        public static final int sale_title_xyzp = 0x7f1072ca;
        public static final int sale_title_xzbj = 0x7f1072cb;
        public static final int sale_title_xzbj_sub = 0x7f1072cc;
        public static final int sale_title_xzbz = 0x7f1072cd;
        public static final int sale_title_xzgjr = 0x7f1072ce;
        public static final int sale_title_xzhy = 0x7f1072cf;
        public static final int sale_title_xzkb = 0x7f1072d0;
        public static final int sale_title_xzkbsb = 0x7f1072d1;
        public static final int sale_title_xzkj = 0x7f1072d2;
        public static final int sale_title_xzkkrq = 0x7f1072d3;
        public static final int sale_title_xzkw = 0x7f1072d4;
        public static final int sale_title_xzls = 0x7f1072d5;
        public static final int sale_title_xzlx = 0x7f1072d6;
        public static final int sale_title_xzmslx = 0x7f1072d7;
        public static final int sale_title_xznr = 0x7f1072d8;
        public static final int sale_title_xzrq = 0x7f1072d9;
        public static final int sale_title_xzsj = 0x7f1072da;
        public static final int sale_title_xzsksj = 0x7f1072db;
        public static final int sale_title_xztbjc = 0x7f1072dc;
        public static final int sale_title_xztjzyms = 0x7f1072dd;
        public static final int sale_title_xztp = 0x7f1072de;
        public static final int sale_title_xztx = 0x7f1072df;
        public static final int sale_title_xzxc = 0x7f1072e0;
        public static final int sale_title_xzxk = 0x7f1072e1;
        public static final int sale_title_xzxq_sub = 0x7f1072e2;
        public static final int sale_title_xzxy = 0x7f1072e3;
        public static final int sale_title_xzzp = 0x7f1072e4;
        public static final int sale_title_xzzt = 0x7f1072e5;
        public static final int sale_title_y_age = 0x7f1072e6;
        public static final int sale_title_y_du = 0x7f1072e7;
        public static final int sale_title_y_du_yue = 0x7f1072e8;
        public static final int sale_title_y_pin = 0x7f1072e9;
        public static final int sale_title_y_wen = 0x7f1072ea;
        public static final int sale_title_ybf = 0x7f1072eb;
        public static final int sale_title_ybzdzywcjd = 0x7f1072ec;
        public static final int sale_title_ybzzy = 0x7f1072ed;
        public static final int sale_title_ycyp = 0x7f1072ee;
        public static final int sale_title_ydjf = 0x7f1072ef;
        public static final int sale_title_ydjp = 0x7f1072f0;
        public static final int sale_title_ydsq = 0x7f1072f1;
        public static final int sale_title_yfxzp = 0x7f1072f2;
        public static final int sale_title_yggl = 0x7f1072f3;
        public static final int sale_title_yhdl = 0x7f1072f4;
        public static final int sale_title_yhgl = 0x7f1072f5;
        public static final int sale_title_yhnc_sub = 0x7f1072f6;
        public static final int sale_title_yhtj = 0x7f1072f7;
        public static final int sale_title_yhtjbjsb = 0x7f1072f8;
        public static final int sale_title_yhzc = 0x7f1072f9;
        public static final int sale_title_yjjcyxtpfdzy = 0x7f1072fa;
        public static final int sale_title_ykhz = 0x7f1072fb;
        public static final int sale_title_ylmsxbnfx = 0x7f1072fc;
        public static final int sale_title_ylmsxbnsch = 0x7f1072fd;
        public static final int sale_title_ypkdbjdkc = 0x7f1072fe;
        public static final int sale_title_ysjf = 0x7f1072ff;
        public static final int sale_title_ytpwzsyryz = 0x7f107300;
        public static final int sale_title_ytpwzsyryz_0 = 0x7f107301;
        public static final int sale_title_ytzlx = 0x7f107302;
        public static final int sale_title_yxdjr = 0x7f107303;
        public static final int sale_title_yxxd = 0x7f107304;
        public static final int sale_title_yxxy = 0x7f107305;
        public static final int sale_title_yxznr = 0x7f107306;
        public static final int sale_title_yybycdqbj = 0x7f107307;
        public static final int sale_title_yyms = 0x7f107308;
        public static final int sale_title_yyms_sub = 0x7f107309;
        public static final int sale_title_z_dan = 0x7f10730a;
        public static final int sale_title_z_ji = 0x7f10730b;
        public static final int sale_title_z_shu = 0x7f10730c;
        public static final int sale_title_z_tai = 0x7f10730d;
        public static final int sale_title_z_wen = 0x7f10730e;
        public static final int sale_title_z_ye = 0x7f10730f;
        public static final int sale_title_zbk = 0x7f107310;
        public static final int sale_title_zbk_template = 0x7f107311;
        public static final int sale_title_zczh = 0x7f107312;
        public static final int sale_title_zdy = 0x7f107313;
        public static final int sale_title_zdysj = 0x7f107314;
        public static final int sale_title_zdyzy = 0x7f107315;
        public static final int sale_title_zhi_2ios = 0x7f107316;
        public static final int sale_title_zhi_3ios = 0x7f107317;
        public static final int sale_title_zhzy = 0x7f107318;
        public static final int sale_title_zjlb = 0x7f107319;
        public static final int sale_title_zjsy = 0x7f10731a;
        public static final int sale_title_zjxx = 0x7f10731b;
        public static final int sale_title_zkss_sub = 0x7f10731c;
        public static final int sale_title_zpmc = 0x7f10731d;
        public static final int sale_title_zpph = 0x7f10731e;
        public static final int sale_title_zsfm = 0x7f10731f;
        public static final int sale_title_zsjfxq = 0x7f107320;
        public static final int sale_title_zsyh = 0x7f107321;
        public static final int sale_title_ztjl = 0x7f107322;
        public static final int sale_title_zwgxzy = 0x7f107323;
        public static final int sale_title_zybt_sub = 0x7f107324;
        public static final int sale_title_zybzz = 0x7f107325;
        public static final int sale_title_zyksddjl = 0x7f107326;
        public static final int sale_title_zymc = 0x7f107327;
        public static final int sale_title_zymc_sub = 0x7f107328;
        public static final int sale_title_zysc = 0x7f107329;
        public static final int sale_title_zysz = 0x7f10732a;
        public static final int sale_title_zyt = 0x7f10732b;
        public static final int sale_title_zytx = 0x7f10732c;
        public static final int sale_title_zywcqk = 0x7f10732d;
        public static final int sale_title_zyx = 0x7f10732e;
        public static final int sale_title_zyxq = 0x7f10732f;
        public static final int sale_title_zyzt = 0x7f107330;
        public static final int sale_title_zzy = 0x7f107331;
        public static final int sale_tst_c_jian = 0x7f107332;
        public static final int sale_tst_msg_myhqdbfpz = 0x7f107333;
        public static final int sale_tst_q_qiu = 0x7f107334;
        public static final int sale_tst_reminder_text_when_select_no_way = 0x7f107335;
        public static final int sale_tst_s_chu = 0x7f107336;
        public static final int sale_tst_x_gai = 0x7f107337;
        public static final int sale_video_debbing_select_title = 0x7f107338;
        public static final int sale_video_debbing_select_ts = 0x7f107339;
        public static final int science_button_look = 0x7f10733b;
        public static final int science_button_metrial_area = 0x7f10733c;
        public static final int science_button_practice = 0x7f10733d;
        public static final int science_button_y_du = 0x7f10733e;
        public static final int science_button_ydq = 0x7f10733f;
        public static final int science_button_ydsq = 0x7f107340;
        public static final int science_description_all_exchange_ng_code_success = 0x7f107341;
        public static final int science_description_all_exchange_ng_code_success_ios = 0x7f107342;
        public static final int science_description_all_level_has_no_active_message = 0x7f107343;
        public static final int science_description_all_level_has_no_active_message_ios = 0x7f107344;
        public static final int science_description_all_level_has_something_active_message = 0x7f107345;
        public static final int science_description_all_level_has_something_active_message_ios = 0x7f107346;
        public static final int science_description_content_all_visible = 0x7f107347;
        public static final int science_description_czzy = 0x7f107348;
        public static final int science_description_do_create_homework_multi_video_step_desc = 0x7f107349;
        public static final int science_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f10734a;
        public static final int science_description_do_create_homework_step_desc = 0x7f10734b;
        public static final int science_description_do_create_homework_step_desc_enq_2ios = 0x7f10734c;
        public static final int
                science_description_exchange_ng_code_success = 2131784525,
                science_description_exchange_ng_code_success_ios = 2131784526,
                science_description_fxkbdydq = 2131784527,
                science_description_have_all_level_ng_code = 2131784528,
                science_description_have_been_exchange_code_ask_for_manager_please = 2131784529,
                science_description_have_been_exchange_code_ask_for_manager_please_ios = 2131784530,
                science_description_have_been_exchange_code_ask_for_via_code_please = 2131784531,
                science_description_have_been_exchange_code_ask_for_via_code_please_ios = 2131784532,
                science_description_have_ng_code_please_select_input = 2131784533,
                science_description_have_ng_code_please_select_input_ios = 2131784534,
                science_description_have_no_exchange_ng_code = 2131784535,
                science_description_have_one_ng_code_please_input = 2131784536,
                science_description_have_one_ng_code_please_input_ios = 2131784537,
                science_description_hbms_sub = 2131784538,
                science_description_practice = 2131784539,
                science_description_practice_share = 2131784540,
                science_description_qsrzdyzymc = 2131784541,
                science_description_qsrzdyzyms = 2131784542,
                science_description_single_exchange_ng_code_success = 2131784543,
                science_description_single_exchange_ng_code_success_ios = 2131784544,
                science_description_single_level_has_active_message = 2131784545,
                science_description_single_level_has_active_message_ios = 2131784546,
                science_description_single_level_has_no_active_message = 2131784547,
                science_description_single_level_has_no_active_message_ios = 2131784548,
                science_description_study = 2131784549,
                science_description_y_du = 2131784550,
                science_description_ydq = 2131784551,
                science_description_zdylx = 2131784552,
                science_descritpion_read_area_manager = 2131784553,
                science_enum_etasktype_custom = 2131784554,
                science_enum_etasktype_read = 2131784555,
                science_message_dia_clear_all_bookmark = 2131784556,
                science_message_dig_no_content_category_tip = 2131784557,
                science_message_tst_get_read_area = 2131784558,
                science_nodata_message_content_no_homework_to_comment = 2131784559,
                science_title_do_practice_enq_s = 2131784560,
                science_title_do_practice_ios = 2131784561,
                science_title_fxdydq = 2131784562,
                science_title_qkydsq = 2131784563,
                science_title_ydsq = 2131784564,
                scientific_button_look = 2131784565,
                scientific_button_metrial_area = 2131784566,
                scientific_button_practice = 2131784567,
                scientific_button_y_du = 2131784568,
                scientific_button_ydq = 2131784569,
                scientific_button_ydsq = 2131784570,
                scientific_description_content_all_visible = 2131784571,
                scientific_description_czzy = 2131784572,
                scientific_description_do_create_homework_multi_video_step_desc = 2131784573,
                scientific_description_do_create_homework_multi_video_step_desc_enq_4ios = 2131784574,
                scientific_description_do_create_homework_step_desc = 2131784575,
                scientific_description_do_create_homework_step_desc_enq_2ios = 2131784576,
                scientific_description_fxkbdydq = 2131784577,
                scientific_description_hbms_sub = 2131784578,
                scientific_description_practice = 2131784579,
                scientific_description_practice_share = 2131784580,
                scientific_description_qsrzdyzymc = 2131784581,
                scientific_description_qsrzdyzyms = 2131784582,
                scientific_description_study = 2131784583,
                scientific_description_y_du = 2131784584,
                scientific_description_ydq = 2131784585,
                scientific_description_zdylx = 2131784586,
                scientific_descritpion_read_area_manager = 2131784587,
                scientific_enum_etasktype_custom = 2131784588,
                scientific_enum_etasktype_read = 2131784589,
                scientific_message_dia_clear_all_bookmark = 2131784590,
                scientific_message_dig_no_content_category_tip = 2131784591,
                scientific_message_tst_get_read_area = 2131784592,
                scientific_nodata_message_content_no_homework_to_comment = 2131784593,
                scientific_title_do_practice_enq_s = 2131784594,
                scientific_title_do_practice_ios = 2131784595,
                scientific_title_fxdydq = 2131784596,
                scientific_title_qkydsq = 2131784597,
                scientific_title_ydsq = 2131784598,
                sinology_button_main_listen_audio = 2131784633,
                sinology_button_med = 2131784634,
                sinology_button_medzy = 2131784635,
                sinology_button_metrial_area = 2131784636,
                sinology_button_ydq = 2131784637,
                sinology_description_bcmedhd = 2131784638,
                sinology_description_bcmedhdkxx_enq_ios = 2131784639,
                sinology_description_content_all_visible = 2131784640,
                sinology_description_do_create_homework_multi_video_step_desc = 2131784641,
                sinology_description_do_create_homework_multi_video_step_desc_enq_4ios = 2131784642,
                sinology_description_do_create_homework_step_desc = 2131784643,
                sinology_description_do_create_homework_step_desc_enq_2ios = 2131784644,
                sinology_description_dqmymedzy = 2131784645,
                sinology_description_fxkbdydq = 2131784646,
                sinology_description_hbms_sub = 2131784647,
                sinology_description_manage_sppy = 2131784648,
                sinology_description_med = 2131784649,
                sinology_description_mtmedkws_sub = 2131784650,
                sinology_description_musicplayer_placeholder = 2131784651,
                sinology_description_qxtjmedyp = 2131784652,
                sinology_description_ydq = 2131784653,
                sinology_descritpion_read_area_manager = 2131784654,
                sinology_enum_etasktype_listen = 2131784655,
                sinology_message_alt_all_has_no_audio_can_not_added_to_listen_list = 2131784656,
                sinology_message_alt_clear_listen_list = 2131784657,
                sinology_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios = 2131784658,
                sinology_message_alt_not_add_grinding_works = 2131784659,
                sinology_message_alt_remove_from_listen_list_enq_ios = 2131784660,
                sinology_message_alt_some_content_can_not_added_to_listen_list = 2131784661,
                sinology_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 2131784662,
                sinology_message_bbhypbntjd = 2131784663,
                sinology_message_dia_clear_listener_list = 2131784664,
                sinology_message_dia_remove_item_from_listener_list_enq_s = 2131784665,
                sinology_message_dig_no_content_category_tip = 2131784666,
                sinology_message_tst_add_content_to_ear_fail_please_later = 2131784667,
                sinology_message_tst_add_content_to_ear_success = 2131784668,
                sinology_message_tst_add_ear_list_first = 2131784669,
                sinology_message_tst_add_to_ear_list_fail_try_it_later = 2131784670,
                sinology_message_tst_add_to_ear_list_success = 2131784671,
                sinology_message_tst_audio_can_only_added_for_grinding_ear = 2131784672,
                sinology_message_tst_ear_will_play_min = 2131784673,
                sinology_message_tst_earcycle_setcycletimenum_enq_ios = 2131784674,
                sinology_message_tst_get_read_area = 2131784675,
                sinology_message_tst_gkwbbhypbntjdm = 2131784676,
                sinology_message_tst_listen_homework_had_check_out = 2131784677,
                sinology_message_tst_listen_read_homework_had_check_out = 2131784678,
                sinology_message_tst_not_contain_audio_not_added_grinding_ears = 2131784679,
                sinology_message_tst_share_no_dubbing_book = 2131784680,
                sinology_message_tst_share_nodebbing = 2131784681,
                sinology_message_tst_the_type_does_not_support_grinding_ears = 2131784682,
                sinology_message_tst_ypkjzntjwm = 2131784683,
                sinology_title_bcmedbfscd = 2131784684,
                sinology_title_fxdydq = 2131784685,
                sinology_title_med = 2131784686,
                sinology_title_qkmed = 2131784687,
                sinology_title_sfjxtjdmedlb = 2131784688,
                sinology_title_xgmedcfcs = 2131784689,
                skill_button_bjnr = 2131784690,
                skill_button_content_category = 2131784691,
                skill_button_czkw = 2131784692,
                skill_button_dkkw = 2131784693,
                skill_button_fxkw = 2131784694,
                skill_button_gbkw = 2131784695,
                skill_button_htzzjc = 2131784696,
                skill_button_k_ben = 2131784697,
                skill_button_main_manage_read_area = 2131784698,
                skill_button_main_read_area_stu = 2131784699,
                skill_button_main_read_area_tea = 2131784700,
                skill_button_med = 2131784701,
                skill_button_medzy = 2131784702,
                skill_button_metrial_area = 2131784703,
                skill_button_practice = 2131784704,
                skill_button_qbnr = 2131784705,
                skill_button_sckb = 2131784706,
                skill_button_sskw = 2131784707,
                skill_button_teaching_material = 2131784708,
                skill_button_textbook = 2131784709,
                skill_button_xxqk = 2131784710,
                skill_button_y_du = 2131784711,
                skill_button_ydq = 2131784712,
                skill_button_ydsq = 2131784713,
                skill_button_zzjc = 2131784714,
                skill_button_zznr = 2131784715,
                skill_description_agc_content = 2131784716,
                skill_description_all_metrial_area = 2131784717,
                skill_description_bcmedhd = 2131784718,
                skill_description_bcmedhdkxx_enq_ios = 2131784719,
                skill_description_bczzxxhdss = 2131784720,
                skill_description_c_zuo_chuang_share = 2131784721,
                skill_description_can_only_finish_once_in_a_homework_cycle = 2131784722,
                skill_description_class_metrial_area = 2131784723,
                skill_description_content_all_visible = 2131784724,
                skill_description_create = 2131784725,
                skill_description_create_share = 2131784726,
                skill_description_creation_courseware = 2131784727,
                skill_description_dkkw = 2131784728,
                skill_description_dkkwz = 2131784729,
                skill_description_do_create_homework_multi_video_step_desc = 2131784730,
                skill_description_do_create_homework_multi_video_step_desc_enq_4ios = 2131784731,
                skill_description_do_create_homework_step_desc = 2131784732,
                skill_description_do_create_homework_step_desc_enq_2ios = 2131784733,
                skill_description_do_practise_step_desc = 2131784734,
                skill_description_do_video_homework_multi_video_step_desc_enq_4ios = 2131784735,
                skill_description_do_video_homework_step_desc = 2131784736,
                skill_description_do_video_homework_step_desc_enq_2ios = 2131784737,
                skill_description_dqmymedzy = 2131784738,
                skill_description_dqxhqsrgkb_enq_ios = 2131784739,
                skill_description_dybxzkb = 2131784740,
                skill_description_fxkbdydq = 2131784741,
                skill_description_gbkw = 2131784742,
                skill_description_hbms_sub = 2131784743,
                skill_description_hdkbxsykw = 2131784744,
                skill_description_hqjc = 2131784745,
                skill_description_hqkw = 2131784746,
                skill_description_hqkwxh = 2131784747,
                skill_description_hqzzjc = 2131784748,
                skill_description_jcxxtst_enq_ios = 2131784749,
                skill_description_jcxxtst_enq_s = 2131784750,
                skill_description_jrxxfz_enq_ios = 2131784751,
                skill_description_jrxxfz_enq_s = 2131784752,
                skill_description_k_ben = 2131784753,
                skill_description_k_wen = 2131784754,
                skill_description_kbmc = 2131784755,
                skill_description_kbpx = 2131784756,
                skill_description_kwmc = 2131784757,
                skill_description_ljxxkwp_enq_ios = 2131784758,
                skill_description_ljxxkwp_enq_s = 2131784759,
                skill_description_manage_sppy = 2131784760,
                skill_description_med = 2131784761,
                skill_description_mtkws = 2131784762,
                skill_description_mtlxkws_sub = 2131784763,
                skill_description_mtlykws_sub = 2131784764,
                skill_description_mtmedkws_sub = 2131784765,
                skill_description_mtydkws_sub = 2131784766,
                skill_description_myself_creation = 2131784767,
                skill_description_practice = 2131784768,
                skill_description_practice_share = 2131784769,
                skill_description_qsrkbmc = 2131784770,
                skill_description_qsrkwmc = 2131784771,
                skill_description_qsrkwmcjxs = 2131784772,
                skill_description_qxtjmedyp = 2131784773,
                skill_description_s_pin_share = 2131784774,
                skill_description_sckb_shou = 2131784775,
                skill_description_share_lesson_enq_2s = 2131784776,
                skill_description_share_lesson_enq_3s = 2131784777,
                skill_description_share_product_enq_2s_tea = 2131784778,
                skill_description_share_product_enq_4s_tea = 2131784779,
                skill_description_srkbmc = 2131784780,
                skill_description_sskb = 2131784781,
                skill_description_study_auto = 2131784782,
                skill_description_tjkb = 2131784783,
                skill_description_y_du = 2131784784,
                skill_description_ydq = 2131784785,
                skill_description_ydsj = 2131784786,
                skill_description_zzsckb = 2131784787,
                skill_descritpion_read_area_manager = 2131784788,
                skill_do_video_homework_multi_video_step_desc = 2131784789,
                skill_enum_etasktype_listen = 2131784790,
                skill_enum_etasktype_practice = 2131784791,
                skill_enum_etasktype_read = 2131784792,
                skill_message_alt_before_share_book_to_friend_enq_2ios = 2131784793,
                skill_message_alt_book_sort_please_enter_book_num = 2131784794,
                skill_message_alt_can_not_get_information_or_none_has_audio = 2131784795,
                skill_message_alt_catagory_sort_please_enter_book_num = 2131784796,
                skill_message_alt_clear_cache = 2131784797,
                skill_message_alt_delete_book_success = 2131784798,
                skill_message_alt_delete_some_book_failed = 2131784799,
                skill_message_alt_finish_and_play_first_lesson = 2131784800,
                skill_message_alt_not_add_grinding_works = 2131784801,
                skill_message_alt_select_lesson_enq_ios = 2131784802,
                skill_message_alt_share_selected_content_to_collection_enq_2ios = 2131784803,
                skill_message_alt_share_selected_content_to_mine_made_enq_2ios = 2131784804,
                skill_message_alt_share_userInfo_selected_content_to_collection_enq_2ios = 2131784805,
                skill_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios = 2131784806,
                skill_message_alt_story_view_load_story_failed = 2131784807,
                skill_message_bbhypbntjd = 2131784808,
                skill_message_dia_clear_all_bookmark = 2131784809,
                skill_message_dia_delete_select_book = 2131784810,
                skill_message_dia_delete_self_book_right = 2131784811,
                skill_message_dia_share_self_book_to = 2131784812,
                skill_message_dia_share_self_book_to_enq_s = 2131784813,
                skill_message_dia_show_current_num_input_book_new_num_enq_d = 2131784814,
                skill_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 2131784815,
                skill_message_dia_what_repeat_number = 2131784816,
                skill_message_dig_book_content = 2131784817,
                skill_message_dig_cache_clear_all_book_need_download_later_confirm = 2131784818,
                skill_message_dig_fxkbg = 2131784819,
                skill_message_dig_no_content_category_tip = 2131784820,
                skill_message_dig_share_book_to_enq_s = 2131784821,
                skill_message_dig_share_lesson_enq_2s = 2131784822,
                skill_message_dig_share_selected_content_to_user_enq_s = 2131784823,
                skill_message_dig_study_clock_note_way = 2131784824,
                skill_message_dig_study_clock_start_time_note = 2131784825,
                skill_message_dig_xzkw = 2131784826,
                skill_message_lesson_unsupport_record = 2131784827,
                skill_message_nocanscreen_one_more = 2131784828,
                skill_message_nocanscreen_one_one = 2131784829,
                skill_message_sxkwzyxkw = 2131784830,
                skill_message_tst_Textbook_shared_to_collection_enq_2ios = 2131784831,
                skill_message_tst_add_textbook = 2131784832,
                skill_message_tst_audio_can_only_added_for_grinding_ear = 2131784833,
                skill_message_tst_book_nonexistence_text_enq_s = 2131784834,
                skill_message_tst_book_open_fail_try_later = 2131784835,
                skill_message_tst_book_unsupport_evaluating = 2131784836,
                skill_message_tst_checklessoncanselected_lessonnoaudiocannotadd = 2131784837,
                skill_message_tst_choose_textbook_failed = 2131784838,
                skill_message_tst_download_book_fail = 2131784839,
                skill_message_tst_download_book_fail_again = 2131784840,
                skill_message_tst_end_text_must_be_after_the_starting_text = 2131784841,
                skill_message_tst_exam_deleted_warning = 2131784842,
                skill_message_tst_get_book = 2131784843,
                skill_message_tst_get_read_area = 2131784844,
                skill_message_tst_gkwbbhypbntjdb = 2131784845,
                skill_message_tst_gkwbbhypbntjdm = 2131784846,
                skill_message_tst_hqkbxsykw = 2131784847,
                skill_message_tst_hqkwxx = 2131784848,
                skill_message_tst_hqzpszkb = 2131784849,
                skill_message_tst_hqzznr = 2131784850,
                skill_message_tst_input_bookName = 2131784851,
                skill_message_tst_input_right_book_num = 2131784852,
                skill_message_tst_lesson_has_not_exam = 2131784853,
                skill_message_tst_listen_homework_had_check_out = 2131784854,
                skill_message_tst_listen_read_homework_had_check_out = 2131784855,
                skill_message_tst_not_contain_audio_not_added_grinding_ears = 2131784856,
                skill_message_tst_not_contain_images_not_added_recording_job = 2131784857,
                skill_message_tst_not_selecte_lesson = 2131784858,
                skill_message_tst_please_choose_textbook = 2131784859,
                skill_message_tst_please_choose_textbook_first = 2131784860,
                skill_message_tst_record_screen_device_invalid = 2131784861,
                skill_message_tst_record_screen_device_not_support = 2131784862,
                skill_message_tst_record_screen_device_not_support_one = 2131784863,
                skill_message_tst_record_screen_device_not_support_one_ios = 2131784864,
                skill_message_tst_record_screen_sys_not_support = 2131784865,
                skill_message_tst_record_screen_version_low = 2131784866,
                skill_message_tst_record_screen_version_low_one = 2131784867,
                skill_message_tst_select_at_least_one_lesson = 2131784868,
                skill_message_tst_select_end_book = 2131784869,
                skill_message_tst_select_start_book = 2131784870,
                skill_message_tst_share_book = 2131784871,
                skill_message_tst_share_lesson = 2131784872,
                skill_message_tst_share_no_dubbing_book = 2131784873,
                skill_message_tst_share_no_read_book = 2131784874,
                skill_message_tst_share_nodebbing = 2131784875,
                skill_message_tst_share_onlydebbing = 2131784876,
                skill_message_tst_share_to_user_create_content_enq_s = 2131784877,
                skill_message_tst_share_to_user_create_content_ios = 2131784878,
                skill_message_tst_starting_text_must_be_before_the_end_text = 2131784879,
                skill_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text = 2131784880,
                skill_message_tst_the_type_does_not_support_grinding_ears = 2131784881,
                skill_message_tst_there_is_no_text_in_this_textbook_enq_ios = 2131784882,
                skill_message_tst_ypkjzntjwm = 2131784883,
                skill_message_zwgxzydkw = 2131784884,
                skill_nodata_message_content_class_content_stx = 2131784885,
                skill_nodata_message_content_content_manage_admin_stx = 2131784886,
                skill_nodata_message_content_content_manage_stx = 2131784887;
		public static final int skill_nodata_message_content_content_manage_tea_stx=0x7f1074b8;
		public static final int skill_nodata_message_content_mine_creation_work_stx=0x7f1074b9;
		public static final int skill_nodata_message_content_mine_no_creation_work_span_yet_admin=0x7f1074ba;
		public static final int skill_nodata_message_content_mine_no_creation_work_span_yet_stu=0x7f1074bb;
		public static final int skill_nodata_message_content_mine_no_creation_work_span_yet_tea=0x7f1074bc;
		public static final int skill_nodata_message_content_mine_no_creation_work_yet_admin=0x7f1074bd;
		public static final int skill_nodata_message_content_mine_no_creation_work_yet_stu=0x7f1074be;
		public static final int skill_nodata_message_content_mine_no_creation_work_yet_tea=0x7f1074bf;
		public static final int skill_nodata_message_content_no_explanation_work_yet=0x7f1074c0;
		public static final int skill_nodata_message_content_no_explanation_work_yet_admin=0x7f1074c1;
		public static final int skill_nodata_message_content_no_explanation_work_yet_tea=0x7f1074c2;
		public static final int skill_nodata_message_content_no_favorite_content_yet_admin=0x7f1074c3;
		public static final int skill_nodata_message_content_no_favorite_content_yet_stu=0x7f1074c4;
		public static final int skill_nodata_message_content_no_favorite_content_yet_tea=0x7f1074c5;
		public static final int skill_nodata_message_content_no_homework_to_comment=0x7f1074c6;
		public static final int skill_nodata_message_content_no_own_made_textbook_yet=0x7f1074c7;
		public static final int skill_nodata_message_content_no_read_history_yet_admin=0x7f1074c8;
		public static final int skill_nodata_message_content_no_read_history_yet_stu=0x7f1074c9;
		public static final int skill_nodata_message_content_no_read_history_yet_tea=0x7f1074ca;
		public static final int skill_nodata_message_content_no_record_work_yet=0x7f1074cb;
		public static final int skill_nodata_message_content_no_your_creation_work_in_show_yet_tea=0x7f1074cc;
		public static final int skill_nodata_message_content_online_no_creat_record_yet=0x7f1074cd;
		public static final int skill_nodata_message_content_read_record_stx=0x7f1074ce;
		public static final int skill_nodata_message_content_tea_no_creation_work_yet=0x7f1074cf;
		public static final int skill_nodata_message_header_no_creation_work_yet=0x7f1074d0;
		public static final int skill_nodata_message_header_no_creation_work_yet_tea=0x7f1074d1;
		public static final int skill_nodata_message_header_no_own_made_textbook_yet=0x7f1074d2;
		public static final int skill_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet=0x7f1074d3;
		public static final int skill_nodata_message_header_no_teaching_book_in_class_yet=0x7f1074d4;
		public static final int skill_nodata_message_header_no_your_creation_work_in_show_yet_tea=0x7f1074d5;
		public static final int skill_nodata_message_header_tea_no_creation_work_yet=0x7f1074d6;
		public static final int skill_nodata_message_header_teacher_has_not_uploaded_creation_work_yet=0x7f1074d7;
		public static final int skill_title_assign_to_enq_ios=0x7f1074d8;
		public static final int skill_title_content_category=0x7f1074d9;
		public static final int skill_title_create_book=0x7f1074da;
		public static final int skill_title_create_product=0x7f1074db;
		public static final int skill_title_creation_courseware=0x7f1074dc;
		public static final int skill_title_creative_zone=0x7f1074dd;
		public static final int skill_title_cxyqbnrtj_enq_ios=0x7f1074de;
		public static final int skill_title_cxyqbnrtj_enq_s=0x7f1074df;
		public static final int skill_title_czznrtjd=0x7f1074e0;
		public static final int skill_title_czznrtjd_enq_s=0x7f1074e1;
		public static final int skill_title_czzp=0x7f1074e2;
		public static final int skill_title_czzp_stu=0x7f1074e3;
		public static final int skill_title_dfxkw_enq_2ios=0x7f1074e4;
		public static final int skill_title_dfxkw_enq_3ios=0x7f1074e5;
		public static final int skill_title_dig_srkwmc=0x7f1074e6;
		public static final int skill_title_do_practice_enq_s=0x7f1074e7;
		public static final int skill_title_do_practice_ios=0x7f1074e8;
		public static final int skill_title_fxdydq=0x7f1074e9;
		public static final int skill_title_fxkb=0x7f1074ea;
		public static final int skill_title_fxkw=0x7f1074eb;
		public static final int skill_title_fxkw_enq_2ios=0x7f1074ec;
		public static final int skill_title_fxkw_enq_ios=0x7f1074ed;
		public static final int skill_title_jczzxtlynr=0x7f1074ee;
		public static final int skill_title_jzkb=0x7f1074ef;
		public static final int skill_title_jzkw=0x7f1074f0;
		public static final int skill_title_k_ben=0x7f1074f1;
		public static final int skill_title_l_xi=0x7f1074f2;
		public static final int skill_title_learning_situation_enq_ios=0x7f1074f3;
		public static final int skill_title_manager_metrial=0x7f1074f4;
		public static final int skill_title_med=0x7f1074f5;
		public static final int skill_title_myself_creation=0x7f1074f6;
		public static final int skill_title_qbnr=0x7f1074f7;
		public static final int skill_title_qbnrjglykj=0x7f1074f8;
		public static final int skill_title_qkmed=0x7f1074f9;
		public static final int skill_title_qkydsq=0x7f1074fa;
		public static final int skill_title_qskw=0x7f1074fb;
		public static final int skill_title_sckb_shou=0x7f1074fc;
		public static final int skill_title_select_creation_work_mode_tea=0x7f1074fd;
		public static final int skill_title_self_learning=0x7f1074fe;
		public static final int skill_title_student_product=0x7f1074ff;
		public static final int skill_title_teaching=0x7f107500;
		public static final int skill_title_type_xxqk_enq_s=0x7f107501;
		public static final int skill_title_wypqdikwjz=0x7f107502;
		public static final int skill_title_xgmedcfcs=0x7f107503;
		public static final int skill_title_xxqbnr=0x7f107504;
		public static final int skill_title_xxqbnrjgly=0x7f107505;
		public static final int skill_title_xzkb=0x7f107506;
		public static final int skill_title_xzkbsb=0x7f107507;
		public static final int skill_title_xzkw=0x7f107508;
		public static final int skill_title_ydsq=0x7f107509;
		public static final int spanish_button_main_listen_audio=0x7f10750e;
		public static final int spanish_button_med=0x7f10750f;
		public static final int spanish_button_metrial_area=0x7f107510;
		public static final int spanish_button_ydq=0x7f107511;
		public static final int spanish_description_content_all_visible=0x7f107512;
		public static final int spanish_description_do_create_homework_multi_video_step_desc=0x7f107513;
		public static final int spanish_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f107514;
		public static final int spanish_description_do_create_homework_step_desc=0x7f107515;
		public static final int spanish_description_do_create_homework_step_desc_enq_2ios=0x7f107516;
		public static final int spanish_description_fxkbdydq=0x7f107517;
		public static final int spanish_description_hbms_sub=0x7f107518;
		public static final int spanish_description_manage_sppy=0x7f107519;
		public static final int spanish_description_mtmedkws_sub=0x7f10751a;
		public static final int spanish_description_musicplayer_placeholder=0x7f10751b;
		public static final int spanish_description_ydq=0x7f10751c;
		public static final int spanish_descritpion_read_area_manager=0x7f10751d;
		public static final int spanish_message_alt_all_has_no_audio_can_not_added_to_listen_list=0x7f10751e;
		public static final int spanish_message_alt_clear_listen_list=0x7f10751f;
		public static final int spanish_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=0x7f107520;
		public static final int spanish_message_alt_remove_from_listen_list_enq_ios=0x7f107521;
		public static final int spanish_message_alt_some_content_can_not_added_to_listen_list=0x7f107522;
		public static final int spanish_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f107523;
		public static final int spanish_message_dia_clear_listener_list=0x7f107524;
		public static final int spanish_message_dia_remove_item_from_listener_list_enq_s=0x7f107525;
		public static final int spanish_message_dig_no_content_category_tip=0x7f107526;
		public static final int spanish_message_tst_add_content_to_ear_fail_please_later=0x7f107527;
		public static final int spanish_message_tst_add_content_to_ear_success=0x7f107528;
		public static final int spanish_message_tst_add_ear_list_first=0x7f107529;
		public static final int spanish_message_tst_add_to_ear_list_fail_try_it_later=0x7f10752a;
		public static final int spanish_message_tst_add_to_ear_list_success=0x7f10752b;
		public static final int spanish_message_tst_ear_will_play_min=0x7f10752c;
		public static final int spanish_message_tst_earcycle_setcycletimenum_enq_ios=0x7f10752d;
		public static final int spanish_message_tst_get_read_area=0x7f10752e;
		public static final int spanish_message_tst_listen_homework_had_check_out=0x7f10752f;
		public static final int spanish_message_tst_listen_read_homework_had_check_out=0x7f107530;
		public static final int spanish_nodata_message_content_no_homework_to_comment=0x7f107531;
		public static final int spanish_title_bcmedbfscd=0x7f107532;
		public static final int spanish_title_fxdydq=0x7f107533;
		public static final int spanish_title_qkmed=0x7f107534;
		public static final int spanish_title_sfjxtjdmedlb=0x7f107535;
		public static final int special_education_button_main_listen_audio=0x7f107536;
		public static final int special_education_button_med=0x7f107537;
		public static final int special_education_button_medzy=0x7f107538;
		public static final int special_education_button_metrial_area=0x7f107539;
		public static final int special_education_button_ydq=0x7f10753a;
		public static final int special_education_description_bcmedhd=0x7f10753b;
		public static final int special_education_description_bcmedhdkxx_enq_ios=0x7f10753c;
		public static final int special_education_description_content_all_visible=0x7f10753d;
		public static final int special_education_description_do_create_homework_multi_video_step_desc=0x7f10753e;
		public static final int special_education_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f10753f;
		public static final int special_education_description_do_create_homework_step_desc=0x7f107540;
		public static final int special_education_description_do_create_homework_step_desc_enq_2ios=0x7f107541;
		public static final int special_education_description_dqmymedzy=0x7f107542;
		public static final int special_education_description_fxkbdydq=0x7f107543;
		public static final int special_education_description_hbms_sub=0x7f107544;
		public static final int special_education_description_ljxxkwp_enq_ios=0x7f107545;
		public static final int special_education_description_ljxxkwp_enq_s=0x7f107546;
		public static final int special_education_description_manage_sppy=0x7f107547;
		public static final int special_education_description_med=0x7f107548;
		public static final int special_education_description_mtmedkws_sub=0x7f107549;
		public static final int special_education_description_musicplayer_placeholder=0x7f10754a;
		public static final int special_education_description_qxtjmedyp=0x7f10754b;
		public static final int special_education_description_ydq=0x7f10754c;
		public static final int special_education_descritpion_read_area_manager=0x7f10754d;
		public static final int special_education_enum_etasktype_listen=0x7f10754e;
		public static final int special_education_message_alt_all_has_no_audio_can_not_added_to_listen_list=0x7f10754f;
		public static final int special_education_message_alt_clear_listen_list=0x7f107550;
		public static final int special_education_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=0x7f107551;
		public static final int special_education_message_alt_not_add_grinding_works=0x7f107552;
		public static final int special_education_message_alt_remove_from_listen_list_enq_ios=0x7f107553;
		public static final int special_education_message_alt_some_content_can_not_added_to_listen_list=0x7f107554;
		public static final int special_education_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f107555;
		public static final int special_education_message_bbhypbntjd=0x7f107556;
		public static final int special_education_message_dia_clear_listener_list=0x7f107557;
		public static final int special_education_message_dia_remove_item_from_listener_list_enq_s=0x7f107558;
		public static final int special_education_message_dig_no_content_category_tip=0x7f107559;
		public static final int special_education_message_tst_add_content_to_ear_fail_please_later=0x7f10755a;
		public static final int special_education_message_tst_add_content_to_ear_success=0x7f10755b;
		public static final int special_education_message_tst_add_ear_list_first=0x7f10755c;
		public static final int special_education_message_tst_add_to_ear_list_fail_try_it_later=0x7f10755d;
		public static final int special_education_message_tst_add_to_ear_list_success=0x7f10755e;
		public static final int special_education_message_tst_audio_can_only_added_for_grinding_ear=0x7f10755f;
		public static final int special_education_message_tst_ear_will_play_min=0x7f107560;
		public static final int special_education_message_tst_earcycle_setcycletimenum_enq_ios=0x7f107561;
		public static final int special_education_message_tst_get_read_area=0x7f107562;
		public static final int special_education_message_tst_gkwbbhypbntjdm=0x7f107563;
		public static final int special_education_message_tst_listen_homework_had_check_out=0x7f107564;
		public static final int special_education_message_tst_listen_read_homework_had_check_out=0x7f107565;
		public static final int special_education_message_tst_not_contain_audio_not_added_grinding_ears=0x7f107566;
		public static final int special_education_message_tst_share_no_dubbing_book=0x7f107567;
		public static final int special_education_message_tst_share_nodebbing=0x7f107568;
		public static final int special_education_message_tst_the_type_does_not_support_grinding_ears=0x7f107569;
		public static final int special_education_message_tst_ypkjzntjwm=0x7f10756a;
		public static final int special_education_title_bcmedbfscd=0x7f10756b;
		public static final int special_education_title_fxdydq=0x7f10756c;
		public static final int special_education_title_med=0x7f10756d;
		public static final int special_education_title_qkmed=0x7f10756e;
		public static final int special_education_title_sfjxtjdmedlb=0x7f10756f;
		public static final int special_education_title_xgmedcfcs=0x7f107570;
		public static final int speech_button_bjnr=0x7f107571;
		public static final int speech_button_content_category=0x7f107572;
		public static final int speech_button_czkw=0x7f107573;
		public static final int speech_button_dkkw=0x7f107574;
		public static final int speech_button_fxkw=0x7f107575;
		public static final int speech_button_gbkw=0x7f107576;
		public static final int speech_button_k_ben=0x7f107577;
		public static final int speech_button_main_listen_audio=0x7f107578;
		public static final int speech_button_main_manage_read_area=0x7f107579;
		public static final int speech_button_main_read_area_stu=0x7f10757a;
		public static final int speech_button_main_read_area_tea=0x7f10757b;
		public static final int speech_button_med=0x7f10757c;
		public static final int speech_button_medzy=0x7f10757d;
		public static final int speech_button_metrial_area=0x7f10757e;
		public static final int speech_button_practice=0x7f10757f;
		public static final int speech_button_qbnr=0x7f107580;
		public static final int speech_button_sckb=0x7f107581;
		public static final int speech_button_sskw=0x7f107582;
		public static final int speech_button_teaching_material=0x7f107583;
		public static final int speech_button_textbook=0x7f107584;
		public static final int speech_button_xxqk=0x7f107585;
		public static final int speech_button_y_du=0x7f107586;
		public static final int speech_button_ydq=0x7f107587;
		public static final int speech_button_ydsq=0x7f107588;
		public static final int speech_button_zzjc=0x7f107589;
		public static final int speech_button_zznr=0x7f10758a;
		public static final int speech_description_agc_content=0x7f10758b;
		public static final int speech_description_all_metrial_area=0x7f10758c;
		public static final int speech_description_bcmedhd=0x7f10758d;
		public static final int speech_description_bcmedhdkxx_enq_ios=0x7f10758e;
		public static final int speech_description_bczzxxhdss=0x7f10758f;
		public static final int speech_description_c_zuo_chuang_share=0x7f107590;
		public static final int speech_description_can_only_finish_once_in_a_homework_cycle=0x7f107591;
		public static final int speech_description_class_metrial_area=0x7f107592;
		public static final int speech_description_content_all_visible=0x7f107593;
		public static final int speech_description_create=0x7f107594;
		public static final int speech_description_create_share=0x7f107595;
		public static final int speech_description_creation_courseware=0x7f107596;
		public static final int speech_description_dkkw=0x7f107597;
		public static final int speech_description_dkkwz=0x7f107598;
		public static final int speech_description_do_create_homework_multi_video_step_desc=0x7f107599;
		public static final int speech_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f10759a;
		public static final int speech_description_do_create_homework_step_desc=0x7f10759b;
		public static final int speech_description_do_create_homework_step_desc_enq_2ios=0x7f10759c;
		public static final int speech_description_do_practise_step_desc=0x7f10759d;
		public static final int speech_description_do_video_homework_multi_video_step_desc_enq_4ios=0x7f10759e;
		public static final int speech_description_do_video_homework_step_desc=0x7f10759f;
		public static final int speech_description_do_video_homework_step_desc_enq_2ios=0x7f1075a0;
		public static final int speech_description_dqmymedzy=0x7f1075a1;
		public static final int speech_description_dqxhqsrgkb_enq_ios=0x7f1075a2;
		public static final int speech_description_dybxzkb=0x7f1075a3;
		public static final int speech_description_fxkbdydq=0x7f1075a4;
		public static final int speech_description_gbkw=0x7f1075a5;
		public static final int speech_description_hbms_sub=0x7f1075a6;
		public static final int speech_description_hdkbxsykw=0x7f1075a7;
		public static final int speech_description_hqjc=0x7f1075a8;
		public static final int speech_description_hqkw=0x7f1075a9;
		public static final int speech_description_hqkwxh=0x7f1075aa;
		public static final int speech_description_hqzzjc=0x7f1075ab;
		public static final int speech_description_jcxxtst_enq_ios=0x7f1075ac;
		public static final int speech_description_jcxxtst_enq_s=0x7f1075ad;
		public static final int speech_description_jrxxfz_enq_ios=0x7f1075ae;
		public static final int speech_description_jrxxfz_enq_s=0x7f1075af;
		public static final int speech_description_k_ben=0x7f1075b0;
		public static final int speech_description_k_wen=0x7f1075b1;
		public static final int speech_description_kbmc=0x7f1075b2;
		public static final int speech_description_kbpx=0x7f1075b3;
		public static final int speech_description_kwmc=0x7f1075b4;
		public static final int speech_description_ljxxkwp_enq_ios=0x7f1075b5;
		public static final int speech_description_ljxxkwp_enq_s=0x7f1075b6;
		public static final int speech_description_manage_sppy=0x7f1075b7;
		public static final int speech_description_med=0x7f1075b8;
		public static final int speech_description_mtkws=0x7f1075b9;
		public static final int speech_description_mtlxkws_sub=0x7f1075ba;
		public static final int speech_description_mtlykws_sub=0x7f1075bb;
		public static final int speech_description_mtmedkws_sub=0x7f1075bc;
		public static final int speech_description_mtydkws_sub=0x7f1075bd;
		public static final int speech_description_musicplayer_placeholder=0x7f1075be;
		public static final int speech_description_myself_creation=0x7f1075bf;
		public static final int speech_description_practice=0x7f1075c0;
		public static final int speech_description_practice_share=0x7f1075c1;
		public static final int speech_description_qsrkbmc=0x7f1075c2;
		public static final int speech_description_qsrkwmc=0x7f1075c3;
		public static final int speech_description_qsrkwmcjxs=0x7f1075c4;
		public static final int speech_description_qxtjmedyp=0x7f1075c5;
		public static final int speech_description_s_pin_share=0x7f1075c6;
		public static final int speech_description_sckb_shou=0x7f1075c7;
		public static final int speech_description_share_lesson_enq_2s=0x7f1075c8;
		public static final int speech_description_share_lesson_enq_3s=0x7f1075c9;
		public static final int speech_description_share_product_enq_2s_tea=0x7f1075ca;
		public static final int speech_description_share_product_enq_4s_tea=0x7f1075cb;
		public static final int speech_description_srkbmc=0x7f1075cc;
		public static final int speech_description_sskb=0x7f1075cd;
		public static final int speech_description_study_auto=0x7f1075ce;
		public static final int speech_description_tjkb=0x7f1075cf;
		public static final int speech_description_ydq=0x7f1075d0;
		public static final int speech_description_ydsj=0x7f1075d1;
		public static final int speech_description_zzsckb=0x7f1075d2;
		public static final int speech_descritpion_read_area_manager=0x7f1075d3;
		public static final int speech_do_video_homework_multi_video_step_desc=0x7f1075d4;
		public static final int speech_enum_etasktype_listen=0x7f1075d5;
		public static final int speech_enum_etasktype_practice=0x7f1075d6;
		public static final int speech_message_alt_all_has_no_audio_can_not_added_to_listen_list=0x7f1075d7;
		public static final int speech_message_alt_before_share_book_to_friend_enq_2ios=0x7f1075d8;
		public static final int speech_message_alt_book_sort_please_enter_book_num=0x7f1075d9;
		public static final int speech_message_alt_can_not_get_information_or_none_has_audio=0x7f1075da;
		public static final int speech_message_alt_catagory_sort_please_enter_book_num=0x7f1075db;
		public static final int speech_message_alt_clear_cache=0x7f1075dc;
		public static final int speech_message_alt_clear_listen_list=0x7f1075dd;
		public static final int speech_message_alt_delete_book_success=0x7f1075de;
		public static final int speech_message_alt_delete_some_book_failed=0x7f1075df;
		public static final int speech_message_alt_finish_and_play_first_lesson=0x7f1075e0;
		public static final int speech_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=0x7f1075e1;
		public static final int speech_message_alt_not_add_grinding_works=0x7f1075e2;
		public static final int speech_message_alt_remove_from_listen_list_enq_ios=0x7f1075e3;
		public static final int speech_message_alt_select_lesson_enq_ios=0x7f1075e4;
		public static final int speech_message_alt_share_selected_content_to_collection_enq_2ios=0x7f1075e5;
		public static final int speech_message_alt_share_selected_content_to_mine_made_enq_2ios=0x7f1075e6;
		public static final int speech_message_alt_share_userInfo_selected_content_to_collection_enq_2ios=0x7f1075e7;
		public static final int speech_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=0x7f1075e8;
		public static final int speech_message_alt_some_content_can_not_added_to_listen_list=0x7f1075e9;
		public static final int speech_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f1075ea;
		public static final int speech_message_alt_story_view_load_story_failed=0x7f1075eb;
		public static final int speech_message_bbhypbntjd=0x7f1075ec;
		public static final int speech_message_dia_clear_all_bookmark=0x7f1075ed;
		public static final int speech_message_dia_clear_listener_list=0x7f1075ee;
		public static final int speech_message_dia_delete_select_book=0x7f1075ef;
		public static final int speech_message_dia_delete_self_book_right=0x7f1075f0;
		public static final int speech_message_dia_remove_item_from_listener_list_enq_s=0x7f1075f1;
		public static final int speech_message_dia_share_self_book_to=0x7f1075f2;
		public static final int speech_message_dia_share_self_book_to_enq_s=0x7f1075f3;
		public static final int speech_message_dia_show_current_num_input_book_new_num_enq_d=0x7f1075f4;
		public static final int speech_message_dia_show_now_serialNum_input_new_textbook_num_enq_s=0x7f1075f5;
		public static final int speech_message_dia_what_repeat_number=0x7f1075f6;
		public static final int speech_message_dig_book_content=0x7f1075f7;
		public static final int speech_message_dig_cache_clear_all_book_need_download_later_confirm=0x7f1075f8;
		public static final int speech_message_dig_fxkbg=0x7f1075f9;
		public static final int speech_message_dig_no_content_category_tip=0x7f1075fa;
		public static final int speech_message_dig_share_book_to_enq_s=0x7f1075fb;
        public static final int usa_chinese_button_gljc=2131787409;
        public static final int usa_chinese_description_hqgljc=2131787410;
        public static final int usa_chinese_description_public_metrial_area=2131787411;
        public static final int usa_chinese_message_dig_public_content_manage_explain=2131787412;
        public static final int usa_chinese_title_cgljcktj=2131787413;
        public static final int usa_chinese_title_cgljcktjnr=2131787414;
        public static final int usa_chinese_title_gljc=2131787415;
        public static final int thai_language_descritpion_read_area_manager=2131786348;
        public static final int thai_language_message_alt_all_has_no_audio_can_not_added_to_listen_list=2131786349;
        public static final int thai_language_message_alt_clear_listen_list=2131786350;
        public static final int thai_language_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=2131786351;
        public static final int thai_language_message_alt_remove_from_listen_list_enq_ios=2131786352;
        public static final int thai_language_message_alt_some_content_can_not_added_to_listen_list=2131786353;
        public static final int thai_language_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=2131786354;
        public static final int thai_language_message_dia_clear_listener_list=2131786355;
        public static final int thai_language_message_dia_remove_item_from_listener_list_enq_s=2131786356;
        public static final int thai_language_message_dig_no_content_category_tip=2131786357;
        public static final int thai_language_message_tst_add_content_to_ear_fail_please_later=2131786358;
        public static final int thai_language_message_tst_add_content_to_ear_success=2131786359;
        public static final int thai_language_message_tst_add_ear_list_first=2131786360;
        public static final int thai_language_message_tst_add_to_ear_list_fail_try_it_later=2131786361;
        public static final int thai_language_message_tst_add_to_ear_list_success=2131786362;
        public static final int thai_language_message_tst_ear_will_play_min=2131786363;
        public static final int thai_language_message_tst_earcycle_setcycletimenum_enq_ios=2131786364;
        public static final int thai_language_message_tst_get_read_area=2131786365;
        public static final int thai_language_message_tst_listen_homework_had_check_out=2131786366;
        public static final int thai_language_message_tst_listen_read_homework_had_check_out=2131786367;
        public static final int thai_language_nodata_message_content_no_homework_to_comment=2131786368;
        public static final int thai_language_title_bcmedbfscd=2131786369;
        public static final int thai_language_title_fxdydq=2131786370;
        public static final int thai_language_title_qkmed=2131786371;
        public static final int thai_language_title_sfjxtjdmedlb=2131786372;
        public static final int wdirector_button_bjnr=2131787424;
        public static final int wdirector_button_content_category=2131787425;
        public static final int wdirector_button_czkw=2131787426;
        public static final int wdirector_button_dkkw=2131787427;
        public static final int wdirector_button_gbkw=2131787428;
        public static final int wdirector_button_htzzjc=2131787429;
        public static final int wdirector_button_k_ben=2131787430;
        public static final int wdirector_button_look=2131787431;
        public static final int wdirector_button_main_manage_read_area=2131787432;
        public static final int wdirector_button_main_read_area_stu=2131787433;
        public static final int wdirector_button_main_read_area_tea=2131787434;
        public static final int wdirector_button_metrial_area=2131787435;
        public static final int wdirector_button_practice=2131787436;
        public static final int wdirector_button_qbnr=2131787437;
        public static final int wdirector_button_sckb=2131787438;
        public static final int wdirector_button_teaching_material=2131787439;
        public static final int wdirector_button_textbook=2131787440;
        public static final int wdirector_button_xxqk=2131787441;
        public static final int wdirector_button_y_du=2131787442;
        public static final int wdirector_button_ydq=2131787443;
        public static final int wdirector_button_ydsq=2131787444;
        public static final int wdirector_button_zzjc=2131787445;
        public static final int wdirector_button_zznr=2131787446;
        public static final int wdirector_description_agc_content=2131787447;
        public static final int wdirector_description_all_metrial_area=2131787448;
        public static final int wdirector_description_bczzxxhdss=2131787449;
        public static final int wdirector_description_c_zuo_chuang=2131787450;
        public static final int wdirector_description_class_metrial_area=2131787451;
        public static final int wdirector_description_content_all_visible=2131787452;
        public static final int wdirector_description_creation_courseware=2131787453;
        public static final int wdirector_description_czzy=2131787454;
        public static final int wdirector_description_dkkw=2131787455;
        public static final int wdirector_description_dkkwz=2131787456;
        public static final int wdirector_description_do_create_homework_multi_video_step_desc=2131787457;
        public static final int wdirector_description_do_create_homework_multi_video_step_desc_enq_4ios=2131787458;
        public static final int wdirector_description_do_create_homework_step_desc=2131787459;
        public static final int wdirector_description_do_create_homework_step_desc_enq_2ios=2131787460;
        public static final int wdirector_description_do_practise_step_desc=2131787461;
        public static final int wdirector_description_dqxhqsrgkb_enq_ios=2131787462;
        public static final int wdirector_description_dybxzkb=2131787463;
        public static final int wdirector_description_fxkbdydq=2131787464;
        public static final int wdirector_description_gbkw=2131787465;
        public static final int wdirector_description_hbms_sub=2131787466;
        public static final int wdirector_description_hdkbxsykw=2131787467;
        public static final int wdirector_description_hqjc=2131787468;
        public static final int wdirector_description_hqkw=2131787469;
        public static final int wdirector_description_hqkwxh=2131787470;
        public static final int wdirector_description_hqzzjc=2131787471;
        public static final int wdirector_description_jcxxtst_enq_ios=2131787472;
        public static final int wdirector_description_jcxxtst_enq_s=2131787473;
        public static final int wdirector_description_jrxxfz_enq_ios=2131787474;
        public static final int wdirector_description_jrxxfz_enq_s=2131787475;
        public static final int wdirector_description_k_ben=2131787476;
        public static final int wdirector_description_k_wen=2131787477;
        public static final int wdirector_description_kbmc=2131787478;
        public static final int wdirector_description_kbpx=2131787479;
        public static final int wdirector_description_kwmc=2131787480;
        public static final int wdirector_description_ljxxkwp_enq_ios=2131787481;
        public static final int wdirector_description_ljxxkwp_enq_s=2131787482;
        public static final int wdirector_description_mtkws=2131787483;
        public static final int wdirector_description_mtlxkws_sub=2131787484;
        public static final int wdirector_description_mtlykws_sub=2131787485;
        public static final int wdirector_description_mtmedkws_sub=2131787486;
        public static final int wdirector_description_mtydkws_sub=2131787487;
        public static final int wdirector_description_practice=2131787488;
        public static final int wdirector_description_practice_share=2131787489;
        public static final int wdirector_description_qsrkbmc=2131787490;
        public static final int wdirector_description_qsrkwmc=2131787491;
        public static final int wdirector_description_qsrkwmcjxs=2131787492;
        public static final int wdirector_description_qsrzdyzymc=2131787493;
        public static final int wdirector_description_sckb_shou=2131787494;
        public static final int wdirector_description_share_lesson_enq_2s=2131787495;
        public static final int wdirector_description_share_lesson_enq_3s=2131787496;
        public static final int wdirector_description_share_product_enq_2s_tea=2131787497;
        public static final int wdirector_description_share_product_enq_4s_tea=2131787498;
        public static final int wdirector_description_srkbmc=2131787499;
        public static final int wdirector_description_sskb=2131787500;
        public static final int wdirector_description_study=2131787501;
        public static final int wdirector_description_study_auto=2131787502;
        public static final int wdirector_description_tjkb=2131787503;
        public static final int wdirector_description_y_du=2131787504;
        public static final int wdirector_description_ydq=2131787505;
        public static final int wdirector_description_ydsj=2131787506;
        public static final int wdirector_description_zzsckb=2131787507;
        public static final int wdirector_descritpion_read_area_manager=2131787508;
        public static final int wdirector_enum_etasktype_custom=2131787509;
        public static final int wdirector_enum_etasktype_read=2131787510;
        public static final int wdirector_message_alt_all_has_no_audio_can_not_added_to_listen_list=2131787511;
        public static final int wdirector_message_alt_before_share_book_to_friend_enq_2ios=2131787512;
        public static final int wdirector_message_alt_book_sort_please_enter_book_num=2131787513;
        public static final int wdirector_message_alt_can_not_get_information_or_none_has_audio=2131787514;
        public static final int wdirector_message_alt_catagory_sort_please_enter_book_num=2131787515;
        public static final int wdirector_message_alt_clear_cache=2131787516;
        public static final int wdirector_message_alt_delete_book_success=2131787517;
        public static final int wdirector_message_alt_delete_some_book_failed=2131787518;
        public static final int wdirector_message_alt_finish_and_play_first_lesson=2131787519;
        public static final int wdirector_message_alt_select_lesson_enq_ios=2131787520;
        public static final int wdirector_message_alt_share_selected_content_to_collection_enq_2ios=2131787521;
        public static final int wdirector_message_alt_share_selected_content_to_mine_made_enq_2ios=2131787522;
        public static final int wdirector_message_alt_share_userInfo_selected_content_to_collection_enq_2ios=2131787523;
        public static final int wdirector_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=2131787524;
        public static final int wdirector_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=2131787525;
        public static final int wdirector_message_alt_story_view_load_story_failed=2131787526;
        public static final int wdirector_message_dia_clear_all_bookmark=2131787527;
        public static final int wdirector_message_dia_delete_select_book=2131787528;
        public static final int wdirector_message_dia_delete_self_book_right=2131787529;
        public static final int wdirector_message_dia_share_self_book_to=2131787530;
        public static final int wdirector_message_dia_share_self_book_to_enq_s=2131787531;
        public static final int wdirector_message_dia_show_current_num_input_book_new_num_enq_d=2131787532;
        public static final int wdirector_message_dia_show_now_serialNum_input_new_textbook_num_enq_s=2131787533;
        public static final int wdirector_message_dia_what_repeat_number=2131787534;
        public static final int wdirector_message_dig_book_content=2131787535;
        public static final int wdirector_message_dig_cache_clear_all_book_need_download_later_confirm=2131787536;
        public static final int wdirector_message_dig_fxkbg=2131787537;
        public static final int wdirector_message_dig_no_content_category_tip=2131787538;
        public static final int wdirector_message_dig_share_book_to_enq_s=2131787539;
        public static final int wdirector_message_dig_share_lesson_enq_2s=2131787540;
        public static final int wdirector_message_dig_share_selected_content_to_user_enq_s=2131787541;
        public static final int wdirector_message_dig_study_clock_note_way=2131787542;
        public static final int wdirector_message_dig_study_clock_start_time_note=2131787543;
        public static final int wdirector_message_dig_xzkw=2131787544;
        public static final int wdirector_message_lesson_unsupport_record=2131787545;
        public static final int wdirector_message_nocanscreen_one_more=2131787546;
        public static final int wdirector_message_nocanscreen_one_one=2131787547;
        public static final int wdirector_message_sxkwzyxkw=2131787548;
        public static final int wdirector_message_tst_Textbook_shared_to_collection_enq_2ios=2131787549;
        public static final int wdirector_message_tst_add_textbook=2131787550;
        public static final int wdirector_message_tst_book_nonexistence_text_enq_s=2131787551;
        public static final int wdirector_message_tst_book_open_fail_try_later=2131787552;
        public static final int wdirector_message_tst_book_unsupport_evaluating=2131787553;
        public static final int wdirector_message_tst_checklessoncanselected_lessonnoaudiocannotadd=2131787554;
        public static final int wdirector_message_tst_choose_textbook_failed=2131787555;
        public static final int wdirector_message_tst_download_book_fail=2131787556;
        public static final int wdirector_message_tst_download_book_fail_again=2131787557;
        public static final int wdirector_message_tst_end_text_must_be_after_the_starting_text=2131787558;
        public static final int wdirector_message_tst_exam_deleted_warning=2131787559;
        public static final int wdirector_message_tst_get_book=2131787560;
        public static final int wdirector_message_tst_get_read_area=2131787561;
        public static final int wdirector_message_tst_gkwbbhypbntjdb=2131787562;
        public static final int wdirector_message_tst_gkwbbhypbntjdm=2131787563;
        public static final int wdirector_message_tst_hqkbxsykw=2131787564;
        public static final int wdirector_message_tst_hqkwxx=2131787565;
        public static final int wdirector_message_tst_hqzpszkb=2131787566;
        public static final int wdirector_message_tst_hqzznr=2131787567;
        public static final int wdirector_message_tst_input_bookName=2131787568;
        public static final int wdirector_message_tst_input_right_book_num=2131787569;
        public static final int wdirector_message_tst_lesson_has_not_exam=2131787570;
        public static final int wdirector_message_tst_not_contain_audio_not_added_grinding_ears=2131787571;
        public static final int wdirector_message_tst_not_contain_images_not_added_recording_job=2131787572;
        public static final int wdirector_message_tst_not_selecte_lesson=2131787573;
        public static final int wdirector_message_tst_please_choose_textbook=2131787574;
        public static final int wdirector_message_tst_please_choose_textbook_first=2131787575;
        public static final int wdirector_message_tst_record_screen_device_invalid=2131787576;
        public static final int wdirector_message_tst_record_screen_device_not_support=2131787577;
        public static final int wdirector_message_tst_record_screen_device_not_support_one=2131787578;
        public static final int wdirector_message_tst_record_screen_device_not_support_one_ios=2131787579;
        public static final int wdirector_message_tst_record_screen_sys_not_support=2131787580;
        public static final int wdirector_message_tst_record_screen_version_low=2131787581;
        public static final int wdirector_message_tst_record_screen_version_low_one=2131787582;
        public static final int wdirector_message_tst_select_at_least_one_lesson=2131787583;
        public static final int wdirector_message_tst_select_end_book=2131787584;
        public static final int wdirector_message_tst_select_start_book=2131787585;
        public static final int wdirector_message_tst_share_book=2131787586;
        public static final int wdirector_message_tst_share_lesson=2131787587;
        public static final int wdirector_message_tst_share_no_read_book=2131787588;
        public static final int wdirector_message_tst_share_to_user_create_content_enq_s=2131787589;
        public static final int wdirector_message_tst_share_to_user_create_content_ios=2131787590;
        public static final int wdirector_message_tst_starting_text_must_be_before_the_end_text=2131787591;
        public static final int wdirector_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text=2131787592;
        public static final int wdirector_message_tst_there_is_no_text_in_this_textbook_enq_ios=2131787593;
        public static final int wdirector_message_zwgxzydkw=2131787594;
        public static final int wdirector_nodata_message_book_list=2131787595;
        public static final int wdirector_nodata_message_content_class_content_stx=2131787596;
        public static final int wdirector_nodata_message_content_content_manage_admin_stx=2131787597;
        public static final int wdirector_nodata_message_content_content_manage_stx=2131787598;
        public static final int wdirector_nodata_message_content_content_manage_tea_stx=2131787599;
        public static final int wdirector_nodata_message_content_mine_creation_work_stx=2131787600;
        public static final int wdirector_nodata_message_content_mine_no_creation_work_span_yet_admin=2131787601;
        public static final int wdirector_nodata_message_content_mine_no_creation_work_span_yet_stu=2131787602;
        public static final int wdirector_nodata_message_content_mine_no_creation_work_span_yet_tea=2131787603;
        public static final int wdirector_nodata_message_content_mine_no_creation_work_yet_admin=2131787604;
        public static final int wdirector_nodata_message_content_mine_no_creation_work_yet_stu=2131787605;
        public static final int wdirector_nodata_message_content_mine_no_creation_work_yet_tea=2131787606;
        public static final int wdirector_nodata_message_content_no_explanation_work_yet=2131787607;
        public static final int wdirector_nodata_message_content_no_explanation_work_yet_admin=2131787608;
        public static final int wdirector_nodata_message_content_no_explanation_work_yet_tea=2131787609;
        public static final int wdirector_nodata_message_content_no_favorite_content_yet_admin=2131787610;
        public static final int wdirector_nodata_message_content_no_favorite_content_yet_stu=2131787611;
        public static final int wdirector_nodata_message_content_no_favorite_content_yet_tea=2131787612;
        public static final int wdirector_nodata_message_content_no_homework_to_comment=2131787613;
        public static final int wdirector_nodata_message_content_no_own_made_textbook_yet=2131787614;
        public static final int wdirector_nodata_message_content_no_read_history_yet_admin=2131787615;
        public static final int wdirector_nodata_message_content_no_read_history_yet_stu=2131787616;
        public static final int wdirector_nodata_message_content_no_read_history_yet_tea=2131787617;
        public static final int wdirector_nodata_message_content_no_record_work_yet=2131787618;
        public static final int wdirector_nodata_message_content_no_your_creation_work_in_show_yet_tea=2131787619;
        public static final int wdirector_nodata_message_content_online_no_creat_record_yet=2131787620;
        public static final int wdirector_nodata_message_content_read_record_stx=2131787621;
        public static final int wdirector_nodata_message_content_tea_no_creation_work_yet=2131787622;
        public static final int wdirector_nodata_message_header_no_creation_work_yet=2131787623;
        public static final int wdirector_nodata_message_header_no_creation_work_yet_tea=2131787624;
        public static final int wdirector_nodata_message_header_no_own_made_textbook_yet=2131787625;
        public static final int wdirector_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet=2131787626;
        public static final int wdirector_nodata_message_header_no_teaching_book_in_class_yet=2131787627;
        public static final int wdirector_nodata_message_header_no_your_creation_work_in_show_yet_tea=2131787628;
        public static final int wdirector_nodata_message_header_tea_no_creation_work_yet=2131787629;
        public static final int wdirector_nodata_message_header_teacher_has_not_uploaded_creation_work_yet=2131787630;
        public static final int wdirector_title_content_category=2131787631;
        public static final int wdirector_title_create_book=2131787632;
        public static final int wdirector_title_creation_courseware=2131787633;
        public static final int wdirector_title_cxyqbnrtj_enq_ios=2131787634;
        public static final int wdirector_title_cxyqbnrtj_enq_s=2131787635;
        public static final int wdirector_title_czznrtjd=2131787636;
        public static final int wdirector_title_czznrtjd_enq_s=2131787637;
        public static final int wdirector_title_czzp=2131787638;
        public static final int wdirector_title_czzp_stu=2131787639;
        public static final int wdirector_title_dfxkw_enq_2ios=2131787640;
        public static final int wdirector_title_dfxkw_enq_3ios=2131787641;
        public static final int wdirector_title_dig_srkwmc=2131787642;
        public static final int wdirector_title_do_practice_enq_s=2131787643;
        public static final int wdirector_title_do_practice_ios=2131787644;
        public static final int wdirector_title_fxdydq=2131787645;
        public static final int wdirector_title_fxkb=2131787646;
        public static final int wdirector_title_fxkw=2131787647;
        public static final int wdirector_title_fxkw_enq_2ios=2131787648;
        public static final int wdirector_title_fxkw_enq_ios=2131787649;
        public static final int wdirector_title_jczzxtlynr=2131787650;
        public static final int wdirector_title_jzkb=2131787651;
        public static final int wdirector_title_jzkw=2131787652;
        public static final int wdirector_title_k_ben=2131787653;
        public static final int wdirector_title_learning_situation_enq_ios=2131787654;
        public static final int wdirector_title_manager_metrial=2131787655;
        public static final int wdirector_title_qbnr=2131787656;
        public static final int wdirector_title_qbnrjglykj=2131787657;
        public static final int wdirector_title_qkydsq=2131787658;
        public static final int wdirector_title_qskw=2131787659;
        public static final int wdirector_title_sckb_shou=2131787660;
        public static final int wdirector_title_select_creation_work_mode_tea=2131787661;
        public static final int wdirector_title_self_learning=2131787662;
        public static final int wdirector_title_teaching=2131787663;
        public static final int wdirector_title_type_xxqk_enq_s=2131787664;
        public static final int wdirector_title_wypqdikwjz=2131787665;
        public static final int wdirector_title_xxqbnr=2131787666;
        public static final int wdirector_title_xxqbnrjgly=2131787667;
        public static final int wdirector_title_xzkb=2131787668;
        public static final int wdirector_title_xzkbsb=2131787669;
        public static final int wdirector_title_xzkw=2131787670;
        public static final int wdirector_title_ydsq=2131787671;

        private string() {}
    }

    public static final class styleable {
        public static final int[] SlidingMenu={
                2130968689,
                2130968690,
                2130968691,
                2130969022,
                2130969023,
                2130969449,
                2130969680,
                2130969681,
                2130969696,
                2130969697,
                2130970011,
                2130970012,
                2130970076,
                2130970077
        };
        public static final int SlidingMenu_behindOffset=0;
        public static final int SlidingMenu_behindScrollScale=1;
        public static final int SlidingMenu_behindWidth=2;
        public static final int SlidingMenu_fadeDegree=3;
        public static final int SlidingMenu_fadeEnabled=4;
        public static final int SlidingMenu_mode=5;
        public static final int SlidingMenu_selectorDrawable=6;
        public static final int SlidingMenu_selectorEnabled=7;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=10;
        public static final int SlidingMenu_touchModeBehind=11;
        public static final int SlidingMenu_viewAbove=12;
        public static final int SlidingMenu_viewBehind=13;

        private styleable() {}
    }

}
