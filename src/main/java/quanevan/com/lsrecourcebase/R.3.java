package quanevan.com.lsrecourcebase;

public final class R {
    public static final class drawable {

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
    }
}
