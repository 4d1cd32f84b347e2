package quanevan.com.lsrecourcebase;

public final class R {

    public static final class color {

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
    }

}
