package com.example.lsresource;

public final class R {

    public static final class string {
        public static final int model_button_sckb = 0x7f104e0c;

        public static final int model_button_teaching_material = 0x7f104e0d;

        public static final int model_button_textbook = 0x7f104e0e;

        public static final int model_button_xxqk = 0x7f104e0f;

        public static final int model_button_y_du = 0x7f104e10;

        public static final int model_button_ydq = 0x7f104e11;

        public static final int model_button_ydsq = 0x7f104e12;

        public static final int model_button_zzjc = 0x7f104e13;

        public static final int model_button_zznr = 0x7f104e14;

        public static final int model_description_agc_content = 0x7f104e15;

        public static final int model_description_all_metrial_area = 0x7f104e16;

        public static final int model_description_bczzxxhdss = 0x7f104e17;

        public static final int model_description_c_zuo_chuang = 0x7f104e18;

        public static final int model_description_class_metrial_area = 0x7f104e19;

        public static final int model_description_content_all_visible = 0x7f104e1a;

        public static final int model_description_creation_courseware = 0x7f104e1b;

        public static final int model_description_czzy = 0x7f104e1c;

        public static final int model_description_dkkw = 0x7f104e1d;

        public static final int model_description_dkkwz = 0x7f104e1e;

        public static final int model_description_do_create_homework_multi_video_step_desc = 0x7f104e1f;

        public static final int model_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f104e20;

        public static final int model_description_do_create_homework_step_desc = 0x7f104e21;

        public static final int model_description_do_create_homework_step_desc_enq_2ios = 0x7f104e22;

        public static final int model_description_do_practise_step_desc = 0x7f104e23;

        public static final int model_description_dqxhqsrgkb_enq_ios = 0x7f104e24;

        public static final int model_description_dybxzkb = 0x7f104e25;

        public static final int model_description_fxkbdydq = 0x7f104e26;

        public static final int model_description_gbkw = 0x7f104e27;

        public static final int model_description_hbms_sub = 0x7f104e28;

        public static final int model_description_hdkbxsykw = 0x7f104e29;

        public static final int model_description_hqjc = 0x7f104e2a;

        public static final int model_description_hqkw = 0x7f104e2b;

        public static final int model_description_hqkwxh = 0x7f104e2c;

        public static final int model_description_hqzzjc = 0x7f104e2d;

        public static final int model_description_jcxxtst_enq_ios = 0x7f104e2e;

        public static final int model_description_jcxxtst_enq_s = 0x7f104e2f;

        public static final int model_description_jrxxfz_enq_ios = 0x7f104e30;

        public static final int model_description_jrxxfz_enq_s = 0x7f104e31;

        public static final int model_description_k_ben = 0x7f104e32;

        public static final int model_description_k_wen = 0x7f104e33;

        public static final int model_description_kbmc = 0x7f104e34;

        public static final int model_description_kbpx = 0x7f104e35;

        public static final int model_description_kwmc = 0x7f104e36;

        public static final int model_description_ljxxkwp_enq_ios = 0x7f104e37;

        public static final int model_description_ljxxkwp_enq_s = 0x7f104e38;

        public static final int model_description_mtkws = 0x7f104e39;

        public static final int model_description_mtlxkws_sub = 0x7f104e3a;

        public static final int model_description_mtlykws_sub = 0x7f104e3b;

        public static final int model_description_mtmedkws_sub = 0x7f104e3c;

        public static final int model_description_mtydkws_sub = 0x7f104e3d;

        public static final int model_description_practice = 0x7f104e3e;

        public static final int model_description_practice_share = 0x7f104e3f;

        public static final int model_description_qsrkbmc = 0x7f104e40;

        public static final int model_description_qsrkwmc = 0x7f104e41;

        public static final int model_description_qsrkwmcjxs = 0x7f104e42;

        public static final int model_description_qsrzdyzymc = 0x7f104e43;

        public static final int model_description_sckb_shou = 0x7f104e44;

        public static final int model_description_share_lesson_enq_2s = 0x7f104e45;

        public static final int model_description_share_lesson_enq_3s = 0x7f104e46;

        public static final int model_description_share_product_enq_2s_tea = 0x7f104e47;

        public static final int model_description_share_product_enq_4s_tea = 0x7f104e48;

        public static final int model_description_srkbmc = 0x7f104e49;

        public static final int model_description_sskb = 0x7f104e4a;

        public static final int model_description_study = 0x7f104e4b;

        public static final int model_description_study_auto = 0x7f104e4c;

        public static final int model_description_tjkb = 0x7f104e4d;

        public static final int model_description_y_du = 0x7f104e4e;

        public static final int model_description_ydq = 0x7f104e4f;

        public static final int model_description_ydsj = 0x7f104e50;

        public static final int model_description_zzsckb = 0x7f104e51;

        public static final int model_descritpion_read_area_manager = 0x7f104e52;

        public static final int model_enum_etasktype_custom = 0x7f104e53;

        public static final int model_enum_etasktype_read = 0x7f104e54;

        public static final int model_message_alt_all_has_no_audio_can_not_added_to_listen_list = 0x7f104e55;

        public static final int model_message_alt_before_share_book_to_friend_enq_2ios = 0x7f104e56;

        public static final int model_message_alt_book_sort_please_enter_book_num = 0x7f104e57;

        public static final int model_message_alt_can_not_get_information_or_none_has_audio = 0x7f104e58;

        public static final int model_message_alt_catagory_sort_please_enter_book_num = 0x7f104e59;

        public static final int model_message_alt_clear_cache = 0x7f104e5a;

        public static final int model_message_alt_delete_book_success = 0x7f104e5b;

        public static final int model_message_alt_delete_some_book_failed = 0x7f104e5c;

        public static final int model_message_alt_finish_and_play_first_lesson = 0x7f104e5d;

        public static final int model_message_alt_select_lesson_enq_ios = 0x7f104e5e;

        public static final int model_message_alt_share_selected_content_to_collection_enq_2ios = 0x7f104e5f;

        public static final int model_message_alt_share_selected_content_to_mine_made_enq_2ios = 0x7f104e60;

        public static final int model_message_alt_share_userInfo_selected_content_to_collection_enq_2ios = 0x7f104e61;

        public static final int model_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios = 0x7f104e62;

        public static final int model_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios = 0x7f104e63;

        public static final int model_message_alt_story_view_load_story_failed = 0x7f104e64;

        public static final int model_message_dia_clear_all_bookmark = 0x7f104e65;

        public static final int model_message_dia_delete_select_book = 0x7f104e66;

        public static final int model_message_dia_delete_self_book_right = 0x7f104e67;

        public static final int model_message_dia_share_self_book_to = 0x7f104e68;

        public static final int model_message_dia_share_self_book_to_enq_s = 0x7f104e69;

        public static final int model_message_dia_show_current_num_input_book_new_num_enq_d = 0x7f104e6a;

        public static final int model_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 0x7f104e6b;

        public static final int model_message_dia_what_repeat_number = 0x7f104e6c;

        public static final int model_message_dig_book_content = 0x7f104e6d;

        public static final int model_message_dig_cache_clear_all_book_need_download_later_confirm = 0x7f104e6e;

        public static final int model_message_dig_fxkbg = 0x7f104e6f;

        public static final int model_message_dig_no_content_category_tip = 0x7f104e70;

        public static final int model_message_dig_share_book_to_enq_s = 0x7f104e71;

        public static final int model_message_dig_share_lesson_enq_2s = 0x7f104e72;

        public static final int model_message_dig_share_selected_content_to_user_enq_s = 0x7f104e73;

        public static final int model_message_dig_study_clock_note_way = 0x7f104e74;

        public static final int model_message_dig_study_clock_start_time_note = 0x7f104e75;

        public static final int model_message_dig_xzkw = 0x7f104e76;

        public static final int model_message_lesson_unsupport_record = 0x7f104e77;

        public static final int model_message_nocanscreen_one_more = 0x7f104e78;

        public static final int model_message_nocanscreen_one_one = 0x7f104e79;

        public static final int model_message_sxkwzyxkw = 0x7f104e7a;

        public static final int model_message_tst_Textbook_shared_to_collection_enq_2ios = 0x7f104e7b;

        public static final int model_message_tst_add_textbook = 0x7f104e7c;

        public static final int model_message_tst_book_nonexistence_text_enq_s = 0x7f104e7d;

        public static final int model_message_tst_book_open_fail_try_later = 0x7f104e7e;

        public static final int model_message_tst_book_unsupport_evaluating = 0x7f104e7f;

        public static final int model_message_tst_checklessoncanselected_lessonnoaudiocannotadd = 0x7f104e80;

        public static final int model_message_tst_choose_textbook_failed = 0x7f104e81;

        public static final int model_message_tst_download_book_fail = 0x7f104e82;

        public static final int model_message_tst_download_book_fail_again = 0x7f104e83;

        public static final int model_message_tst_end_text_must_be_after_the_starting_text = 0x7f104e84;

        public static final int model_message_tst_exam_deleted_warning = 0x7f104e85;

        public static final int model_message_tst_get_book = 0x7f104e86;

        public static final int model_message_tst_get_read_area = 0x7f104e87;

        public static final int model_message_tst_gkwbbhypbntjdb = 0x7f104e88;

        public static final int model_message_tst_gkwbbhypbntjdm = 0x7f104e89;

        public static final int model_message_tst_hqkbxsykw = 0x7f104e8a;

        public static final int model_message_tst_hqkwxx = 0x7f104e8b;

        public static final int model_message_tst_hqzpszkb = 0x7f104e8c;

        public static final int model_message_tst_hqzznr = 0x7f104e8d;

        public static final int model_message_tst_input_bookName = 0x7f104e8e;

        public static final int model_message_tst_input_right_book_num = 0x7f104e8f;

        public static final int model_message_tst_lesson_has_not_exam = 0x7f104e90;

        public static final int model_message_tst_not_contain_audio_not_added_grinding_ears = 0x7f104e91;

        public static final int model_message_tst_not_contain_images_not_added_recording_job = 0x7f104e92;

        public static final int model_message_tst_not_selecte_lesson = 0x7f104e93;

        public static final int model_message_tst_please_choose_textbook = 0x7f104e94;

        public static final int model_message_tst_please_choose_textbook_first = 0x7f104e95;

        public static final int model_message_tst_record_screen_device_invalid = 0x7f104e96;

        public static final int model_message_tst_record_screen_device_not_support = 0x7f104e97;

        public static final int model_message_tst_record_screen_device_not_support_one = 0x7f104e98;

        public static final int model_message_tst_record_screen_device_not_support_one_ios = 0x7f104e99;

        public static final int model_message_tst_record_screen_sys_not_support = 0x7f104e9a;

        public static final int model_message_tst_record_screen_version_low = 0x7f104e9b;

        public static final int model_message_tst_record_screen_version_low_one = 0x7f104e9c;

        public static final int model_message_tst_select_at_least_one_lesson = 0x7f104e9d;

        public static final int model_message_tst_select_end_book = 0x7f104e9e;

        public static final int model_message_tst_select_start_book = 0x7f104e9f;

        public static final int model_message_tst_share_book = 0x7f104ea0;

        public static final int model_message_tst_share_lesson = 0x7f104ea1;

        public static final int model_message_tst_share_no_read_book = 0x7f104ea2;

        public static final int model_message_tst_share_to_user_create_content_enq_s = 0x7f104ea3;

        public static final int model_message_tst_share_to_user_create_content_ios = 0x7f104ea4;

        public static final int model_message_tst_starting_text_must_be_before_the_end_text = 0x7f104ea5;

        public static final int model_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text = 0x7f104ea6;

        public static final int model_message_tst_there_is_no_text_in_this_textbook_enq_ios = 0x7f104ea7;

        public static final int model_message_zwgxzydkw = 0x7f104ea8;

        public static final int model_nodata_message_book_list = 0x7f104ea9;

        public static final int model_nodata_message_content_class_content_stx = 0x7f104eaa;

        public static final int model_nodata_message_content_content_manage_admin_stx = 0x7f104eab;

        public static final int model_nodata_message_content_content_manage_stx = 0x7f104eac;

        public static final int model_nodata_message_content_content_manage_tea_stx = 0x7f104ead;

        public static final int model_nodata_message_content_mine_creation_work_stx = 0x7f104eae;

        public static final int model_nodata_message_content_mine_no_creation_work_span_yet_admin = 0x7f104eaf;

        public static final int model_nodata_message_content_mine_no_creation_work_span_yet_stu = 0x7f104eb0;

        public static final int model_nodata_message_content_mine_no_creation_work_span_yet_tea = 0x7f104eb1;

        public static final int model_nodata_message_content_mine_no_creation_work_yet_admin = 0x7f104eb2;

        public static final int model_nodata_message_content_mine_no_creation_work_yet_stu = 0x7f104eb3;

        public static final int model_nodata_message_content_mine_no_creation_work_yet_tea = 0x7f104eb4;

        public static final int model_nodata_message_content_no_explanation_work_yet = 0x7f104eb5;

        public static final int model_nodata_message_content_no_explanation_work_yet_admin = 0x7f104eb6;

        public static final int model_nodata_message_content_no_explanation_work_yet_tea = 0x7f104eb7;

        public static final int model_nodata_message_content_no_favorite_content_yet_admin = 0x7f104eb8;

        public static final int model_nodata_message_content_no_favorite_content_yet_stu = 0x7f104eb9;

        public static final int model_nodata_message_content_no_favorite_content_yet_tea = 0x7f104eba;

        public static final int model_nodata_message_content_no_homework_to_comment = 0x7f104ebb;

        public static final int model_nodata_message_content_no_own_made_textbook_yet = 0x7f104ebc;

        public static final int model_nodata_message_content_no_read_history_yet_admin = 0x7f104ebd;

        public static final int model_nodata_message_content_no_read_history_yet_stu = 0x7f104ebe;

        public static final int model_nodata_message_content_no_read_history_yet_tea = 0x7f104ebf;

        public static final int model_nodata_message_content_no_record_work_yet = 0x7f104ec0;

        public static final int model_nodata_message_content_no_your_creation_work_in_show_yet_tea = 0x7f104ec1;

        public static final int model_nodata_message_content_online_no_creat_record_yet = 0x7f104ec2;

        public static final int model_nodata_message_content_read_record_stx = 0x7f104ec3;

        public static final int model_nodata_message_content_tea_no_creation_work_yet = 0x7f104ec4;

        public static final int model_nodata_message_header_no_creation_work_yet = 0x7f104ec5;

        public static final int model_nodata_message_header_no_creation_work_yet_tea = 0x7f104ec6;

        public static final int model_nodata_message_header_no_own_made_textbook_yet = 0x7f104ec7;

        public static final int model_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet = 0x7f104ec8;

        public static final int model_nodata_message_header_no_teaching_book_in_class_yet = 0x7f104ec9;

        public static final int model_nodata_message_header_no_your_creation_work_in_show_yet_tea = 0x7f104eca;

        public static final int model_nodata_message_header_tea_no_creation_work_yet = 0x7f104ecb;

        public static final int model_nodata_message_header_teacher_has_not_uploaded_creation_work_yet = 0x7f104ecc;

        public static final int model_title_content_category = 0x7f104ecd;

        public static final int model_title_create_book = 0x7f104ece;

        public static final int model_title_creation_courseware = 0x7f104ecf;

        public static final int model_title_cxyqbnrtj_enq_ios = 0x7f104ed0;

        public static final int model_title_cxyqbnrtj_enq_s = 0x7f104ed1;

        public static final int model_title_czznrtjd = 0x7f104ed2;

        public static final int model_title_czznrtjd_enq_s = 0x7f104ed3;

        public static final int model_title_czzp = 0x7f104ed4;

        public static final int model_title_czzp_stu = 0x7f104ed5;

        public static final int model_title_dfxkw_enq_2ios = 0x7f104ed6;

        public static final int model_title_dfxkw_enq_3ios = 0x7f104ed7;

        public static final int model_title_dig_srkwmc = 0x7f104ed8;

        public static final int model_title_do_practice_enq_s = 0x7f104ed9;

        public static final int model_title_do_practice_ios = 0x7f104eda;

        public static final int model_title_fxdydq = 0x7f104edb;

        public static final int model_title_fxkb = 0x7f104edc;

        public static final int model_title_fxkw = 0x7f104edd;

        public static final int model_title_fxkw_enq_2ios = 0x7f104ede;

        public static final int model_title_fxkw_enq_ios = 0x7f104edf;

        public static final int model_title_jczzxtlynr = 0x7f104ee0;

        public static final int model_title_jzkb = 0x7f104ee1;

        public static final int model_title_jzkw = 0x7f104ee2;

        public static final int model_title_k_ben = 0x7f104ee3;

        public static final int model_title_learning_situation_enq_ios = 0x7f104ee4;

        public static final int model_title_manager_metrial = 0x7f104ee5;

        public static final int model_title_qbnr = 0x7f104ee6;

        public static final int model_title_qbnrjglykj = 0x7f104ee7;

        public static final int model_title_qkydsq = 0x7f104ee8;

        public static final int model_title_qskw = 0x7f104ee9;

        public static final int model_title_sckb_shou = 0x7f104eea;

        public static final int model_title_select_creation_work_mode_tea = 0x7f104eeb;

        public static final int model_title_self_learning = 0x7f104eec;

        public static final int model_title_teaching = 0x7f104eed;

        public static final int model_title_type_xxqk_enq_s = 0x7f104eee;

        public static final int model_title_wypqdikwjz = 0x7f104eef;

        public static final int model_title_xxqbnr = 0x7f104ef0;

        public static final int model_title_xxqbnrjgly = 0x7f104ef1;

        public static final int model_title_xzkb = 0x7f104ef2;

        public static final int model_title_xzkbsb = 0x7f104ef3;

        public static final int model_title_xzkw = 0x7f104ef4;

        public static final int model_title_ydsq = 0x7f104ef5;

        public static final int moral_education_button_look = 0x7f104ef6;

        public static final int moral_education_button_metrial_area = 0x7f104ef7;

        public static final int moral_education_button_practice = 0x7f104ef8;

        public static final int moral_education_button_y_du = 0x7f104ef9;

        public static final int moral_education_button_ydq = 0x7f104efa;

        public static final int moral_education_button_ydsq = 0x7f104efb;

        public static final int moral_education_description_c_zuo_chuang = 0x7f104efc;

        public static final int moral_education_description_content_all_visible = 0x7f104efd;

        public static final int moral_education_description_czzy = 0x7f104efe;

        public static final int moral_education_description_do_create_homework_multi_video_step_desc = 0x7f104eff;

        public static final int moral_education_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f104f00;

        public static final int moral_education_description_do_create_homework_step_desc = 0x7f104f01;

        public static final int moral_education_description_do_create_homework_step_desc_enq_2ios = 0x7f104f02;

        public static final int moral_education_description_fxkbdydq = 0x7f104f03;

        public static final int moral_education_description_hbms_sub = 0x7f104f04;

        public static final int moral_education_description_practice = 0x7f104f05;

        public static final int moral_education_description_practice_share = 0x7f104f06;

        public static final int moral_education_description_qsrzdyzymc = 0x7f104f07;

        public static final int moral_education_description_qsrzdyzyms = 0x7f104f08;

        public static final int moral_education_description_study = 0x7f104f09;

        public static final int moral_education_description_y_du = 0x7f104f0a;

        public static final int moral_education_description_ydq = 0x7f104f0b;

        public static final int moral_education_description_zdylx = 0x7f104f0c;

        public static final int moral_education_descritpion_read_area_manager = 0x7f104f0d;

        public static final int moral_education_enum_etasktype_custom = 0x7f104f0e;

        public static final int moral_education_enum_etasktype_read = 0x7f104f0f;

        public static final int moral_education_message_dia_clear_all_bookmark = 0x7f104f10;

        public static final int moral_education_message_dig_no_content_category_tip = 0x7f104f11;

        public static final int moral_education_message_tst_get_read_area = 0x7f104f12;

        public static final int moral_education_nodata_message_content_no_homework_to_comment = 0x7f104f13;

        public static final int moral_education_title_do_practice_enq_s = 0x7f104f14;

        public static final int moral_education_title_do_practice_ios = 0x7f104f15;

        public static final int moral_education_title_fxdydq = 0x7f104f16;

        public static final int moral_education_title_qkydsq = 0x7f104f17;

        public static final int moral_education_title_ydsq = 0x7f104f18;

        public static final int msg_sure_share_select_of_musiccourse_to_class = 0x7f104f1a;

        public static final int msg_sure_share_select_of_musiccourse_to_multiple_class = 0x7f104f1b;

        public static final int msg_sure_share_select_of_musicscore_to_class = 0x7f104f1c;

        public static final int msg_sure_share_select_of_musicscore_to_multiple_class = 0x7f104f1d;

        public static final int music_button_bjnr = 0x7f104f42;

        public static final int music_button_content_category = 0x7f104f43;

        public static final int music_button_czkw = 0x7f104f44;

        public static final int music_button_dkkw = 0x7f104f45;

        public static final int music_button_fxkw = 0x7f104f46;

        public static final int music_button_gbkw = 0x7f104f47;

        public static final int music_button_k_ben = 0x7f104f48;

        public static final int music_button_listen_original = 0x7f104f49;

        public static final int music_button_look = 0x7f104f4a;

        public static final int music_button_main_listen_audio = 0x7f104f4b;

        public static final int music_button_main_manage_read_area = 0x7f104f4c;

        public static final int music_button_main_read_area_tea = 0x7f104f4d;

        public static final int music_button_med = 0x7f104f4e;

        public static final int music_button_metrial_area = 0x7f104f4f;

        public static final int music_button_practice = 0x7f104f50;

        public static final int music_button_qbnr = 0x7f104f51;

        public static final int music_button_school_material = 0x7f104f52;

        public static final int music_button_sckb = 0x7f104f53;

        public static final int music_button_sskw = 0x7f104f54;

        public static final int music_button_stu_wdzp_work = 0x7f104f55;

        public static final int music_button_task_answer = 0x7f104f56;

        public static final int music_button_teaching_material = 0x7f104f57;

        public static final int music_button_textbook = 0x7f104f58;

        public static final int music_button_wdzp_work = 0x7f104f59;

        public static final int music_button_xxqk = 0x7f104f5a;

        public static final int music_button_y_du = 0x7f104f5b;

        public static final int music_button_y_zou = 0x7f104f5c;

        public static final int music_button_ydq = 0x7f104f5d;

        public static final int music_button_ydsq = 0x7f104f5e;

        public static final int music_button_ypjc = 0x7f104f5f;

        public static final int music_button_zzjc = 0x7f104f60;

        public static final int music_button_zznr = 0x7f104f61;

        public static final int music_description_agc_content = 0x7f104f62;

        public static final int music_description_all_metrial_area = 0x7f104f63;

        public static final int music_description_bcmedhd = 0x7f104f64;

        public static final int music_description_bcmedhdkxx_enq_ios = 0x7f104f65;

        public static final int music_description_bczzxxhdss = 0x7f104f66;

        public static final int music_description_c_zuo_chuang_share = 0x7f104f67;

        public static final int music_description_can_only_finish_once_in_a_homework_cycle = 0x7f104f68;

        public static final int music_description_class_metrial_area = 0x7f104f69;

        public static final int music_description_content_all_visible = 0x7f104f6a;

        public static final int music_description_create = 0x7f104f6b;

        public static final int music_description_create_share = 0x7f104f6c;

        public static final int music_description_creation_courseware = 0x7f104f6d;

        public static final int music_description_dkkw = 0x7f104f6e;

        public static final int music_description_dkkwz = 0x7f104f6f;

        public static final int music_description_do_create_homework_multi_video_step_desc = 0x7f104f70;

        public static final int music_description_do_create_homework_multi_video_step_desc_enq_4ios = 0x7f104f71;

        public static final int music_description_do_create_homework_step_desc = 0x7f104f72;

        public static final int music_description_do_create_homework_step_desc_enq_2ios = 0x7f104f73;

        public static final int music_description_do_create_solution_teacher_step_desc = 0x7f104f74;

        public static final int music_description_do_create_solution_teacher_step_desc_enq_2ios = 0x7f104f75;

        public static final int music_description_do_music_score_step_desc = 0x7f104f76;

        public static final int music_description_do_practise_step_desc = 0x7f104f77;

        public static final int music_description_do_video_homework_multi_video_step_desc_enq_4ios = 0x7f104f78;

        public static final int music_description_do_video_homework_step_desc = 0x7f104f79;

        public static final int music_description_do_video_homework_step_desc_enq_2ios = 0x7f104f7a;

        public static final int music_description_dqxhqsrgkb_enq_ios = 0x7f104f7b;

        public static final int music_description_dybxzkb = 0x7f104f7c;

        public static final int music_description_fbtlskxzylxygdzsdhbdtpscgxssycaksc = 0x7f104f7d;

        public static final int music_description_fxkbdydq = 0x7f104f7e;

        public static final int music_description_gbkw = 0x7f104f7f;

        public static final int music_description_hbms_sub = 0x7f104f80;

        public static final int music_description_hdkbxsykw = 0x7f104f81;

        public static final int music_description_hqjc = 0x7f104f82;

        public static final int music_description_hqkw = 0x7f104f83;

        public static final int music_description_hqkwxh = 0x7f104f84;

        public static final int music_description_hqzzjc = 0x7f104f85;
    }
}
