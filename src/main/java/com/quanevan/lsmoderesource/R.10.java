package com.quanevan.lsmoderesource;

public final class R {

  public static final class string {
    public static final int drumset_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=0x7f103c70;

    public static final int drumset_message_alt_some_content_can_not_added_to_listen_list=0x7f103c71;

    public static final int drumset_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f103c72;

    public static final int drumset_message_alt_story_view_load_story_failed=0x7f103c73;

    public static final int drumset_message_bbhypbntjd=0x7f103c74;

    public static final int drumset_message_dia_clear_all_bookmark=0x7f103c75;

    public static final int drumset_message_dia_clear_listener_list=0x7f103c76;

    public static final int drumset_message_dia_delete_select_book=0x7f103c77;

    public static final int drumset_message_dia_delete_self_book_right=0x7f103c78;

    public static final int drumset_message_dia_remove_item_from_listener_list_enq_s=0x7f103c79;

    public static final int drumset_message_dia_share_self_book_to=0x7f103c7a;

    public static final int drumset_message_dia_share_self_book_to_enq_s=0x7f103c7b;

    public static final int drumset_message_dia_show_current_num_input_book_new_num_enq_d=0x7f103c7c;

    public static final int drumset_message_dia_show_now_serialNum_input_new_textbook_num_enq_s=0x7f103c7d;

    public static final int drumset_message_dia_what_repeat_number=0x7f103c7e;

    public static final int drumset_message_dig_book_content=0x7f103c7f;

    public static final int drumset_message_dig_cache_clear_all_book_need_download_later_confirm=0x7f103c80;

    public static final int drumset_message_dig_fxkbg=0x7f103c81;

    public static final int drumset_message_dig_no_content_category_tip=0x7f103c82;

    public static final int drumset_message_dig_share_book_to_enq_s=0x7f103c83;

    public static final int drumset_message_dig_share_lesson_enq_2s=0x7f103c84;

    public static final int drumset_message_dig_share_selected_content_to_user_enq_s=0x7f103c85;

    public static final int drumset_message_dig_xzkw=0x7f103c86;

    public static final int drumset_message_lesson_unsupport_record=0x7f103c87;

    public static final int drumset_message_nocanscreen_one_more=0x7f103c88;

    public static final int drumset_message_nocanscreen_one_one=0x7f103c89;

    public static final int drumset_message_sxkwzyxkw=0x7f103c8a;

    public static final int drumset_message_tst_Textbook_shared_to_collection_enq_2ios=0x7f103c8b;

    public static final int drumset_message_tst_add_content_to_ear_fail_please_later=0x7f103c8c;

    public static final int drumset_message_tst_add_content_to_ear_success=0x7f103c8d;

    public static final int drumset_message_tst_add_ear_list_first=0x7f103c8e;

    public static final int drumset_message_tst_add_textbook=0x7f103c8f;

    public static final int drumset_message_tst_add_to_ear_list_fail_try_it_later=0x7f103c90;

    public static final int drumset_message_tst_add_to_ear_list_success=0x7f103c91;

    public static final int drumset_message_tst_audio_can_only_added_for_grinding_ear=0x7f103c92;

    public static final int drumset_message_tst_book_nonexistence_text_enq_s=0x7f103c93;

    public static final int drumset_message_tst_book_open_fail_try_later=0x7f103c94;

    public static final int drumset_message_tst_book_unsupport_evaluating=0x7f103c95;

    public static final int drumset_message_tst_checklessoncanselected_lessonnoaudiocannotadd=0x7f103c96;

    public static final int drumset_message_tst_choose_textbook_failed=0x7f103c97;

    public static final int drumset_message_tst_download_book_fail=0x7f103c98;

    public static final int drumset_message_tst_download_book_fail_again=0x7f103c99;

    public static final int drumset_message_tst_ear_will_play_min=0x7f103c9a;

    public static final int drumset_message_tst_earcycle_setcycletimenum_enq_ios=0x7f103c9b;

    public static final int drumset_message_tst_end_text_must_be_after_the_starting_text=0x7f103c9c;

    public static final int drumset_message_tst_exam_deleted_warning=0x7f103c9d;

    public static final int drumset_message_tst_get_book=0x7f103c9e;

    public static final int drumset_message_tst_get_read_area=0x7f103c9f;

    public static final int drumset_message_tst_gkwbbhypbntjdb=0x7f103ca0;

    public static final int drumset_message_tst_hqkbxsykw=0x7f103ca1;

    public static final int drumset_message_tst_hqkwxx=0x7f103ca2;

    public static final int drumset_message_tst_hqzpszkb=0x7f103ca3;

    public static final int drumset_message_tst_hqzznr=0x7f103ca4;

    public static final int drumset_message_tst_input_bookName=0x7f103ca5;

    public static final int drumset_message_tst_input_right_book_num=0x7f103ca6;

    public static final int drumset_message_tst_lesson_has_not_exam=0x7f103ca7;

    public static final int drumset_message_tst_not_contain_images_not_added_recording_job=0x7f103ca8;

    public static final int drumset_message_tst_not_selecte_lesson=0x7f103ca9;

    public static final int drumset_message_tst_please_choose_textbook=0x7f103caa;

    public static final int drumset_message_tst_please_choose_textbook_first=0x7f103cab;

    public static final int drumset_message_tst_record_screen_device_invalid=0x7f103cac;

    public static final int drumset_message_tst_record_screen_device_not_support=0x7f103cad;

    public static final int drumset_message_tst_record_screen_device_not_support_one=0x7f103cae;

    public static final int drumset_message_tst_record_screen_device_not_support_one_ios=0x7f103caf;

    public static final int drumset_message_tst_record_screen_sys_not_support=0x7f103cb0;

    public static final int drumset_message_tst_record_screen_version_low=0x7f103cb1;

    public static final int drumset_message_tst_record_screen_version_low_one=0x7f103cb2;

    public static final int drumset_message_tst_select_at_least_one_lesson=0x7f103cb3;

    public static final int drumset_message_tst_select_end_book=0x7f103cb4;

    public static final int drumset_message_tst_select_start_book=0x7f103cb5;

    public static final int drumset_message_tst_share_book=0x7f103cb6;

    public static final int drumset_message_tst_share_lesson=0x7f103cb7;

    public static final int drumset_message_tst_share_no_dubbing_book=0x7f103cb8;

    public static final int drumset_message_tst_share_no_read_book=0x7f103cb9;

    public static final int drumset_message_tst_share_nodebbing=0x7f103cba;

    public static final int drumset_message_tst_share_onlydebbing=0x7f103cbb;

    public static final int drumset_message_tst_share_to_user_create_content_enq_s=0x7f103cbc;

    public static final int drumset_message_tst_share_to_user_create_content_ios=0x7f103cbd;

    public static final int drumset_message_tst_starting_text_must_be_before_the_end_text=0x7f103cbe;

    public static final int drumset_message_tst_the_number_of_lessons_per_day_can_not_be_greater_than_the_total_number_of_selected_text=0x7f103cbf;

    public static final int drumset_message_tst_there_is_no_text_in_this_textbook_enq_ios=0x7f103cc0;

    public static final int drumset_message_zwgxzydkw=0x7f103cc1;

    public static final int drumset_nodata_message_content_class_content_stx=0x7f103cc2;

    public static final int drumset_nodata_message_content_content_manage_admin_stx=0x7f103cc3;

    public static final int drumset_nodata_message_content_content_manage_stx=0x7f103cc4;

    public static final int drumset_nodata_message_content_content_manage_tea_stx=0x7f103cc5;

    public static final int drumset_nodata_message_content_mine_creation_work_stx=0x7f103cc6;

    public static final int drumset_nodata_message_content_mine_no_creation_work_span_yet_admin=0x7f103cc7;

    public static final int drumset_nodata_message_content_mine_no_creation_work_span_yet_tea=0x7f103cc8;

    public static final int drumset_nodata_message_content_mine_no_creation_work_yet_admin=0x7f103cc9;

    public static final int drumset_nodata_message_content_mine_no_creation_work_yet_stu=0x7f103cca;

    public static final int drumset_nodata_message_content_mine_no_creation_work_yet_tea=0x7f103ccb;

    public static final int drumset_nodata_message_content_no_explanation_work_yet=0x7f103ccc;

    public static final int drumset_nodata_message_content_no_explanation_work_yet_admin=0x7f103ccd;

    public static final int drumset_nodata_message_content_no_explanation_work_yet_tea=0x7f103cce;

    public static final int drumset_nodata_message_content_no_favorite_content_yet_admin=0x7f103ccf;

    public static final int drumset_nodata_message_content_no_favorite_content_yet_tea=0x7f103cd0;

    public static final int drumset_nodata_message_content_no_homework_to_comment=0x7f103cd1;

    public static final int drumset_nodata_message_content_no_own_made_textbook_yet=0x7f103cd2;

    public static final int drumset_nodata_message_content_no_read_history_yet_admin=0x7f103cd3;

    public static final int drumset_nodata_message_content_no_read_history_yet_tea=0x7f103cd4;

    public static final int drumset_nodata_message_content_no_record_work_yet=0x7f103cd5;

    public static final int drumset_nodata_message_content_no_your_creation_work_in_show_yet_tea=0x7f103cd6;

    public static final int drumset_nodata_message_content_online_no_creat_record_yet=0x7f103cd7;

    public static final int drumset_nodata_message_content_tea_no_creation_work_yet=0x7f103cd8;

    public static final int drumset_nodata_message_header_no_creation_work_yet=0x7f103cd9;

    public static final int drumset_nodata_message_header_no_creation_work_yet_tea=0x7f103cda;

    public static final int drumset_nodata_message_header_no_own_made_textbook_yet=0x7f103cdb;

    public static final int drumset_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet=0x7f103cdc;

    public static final int drumset_nodata_message_header_no_teaching_book_in_class_yet=0x7f103cdd;

    public static final int drumset_nodata_message_header_no_your_creation_work_in_show_yet_tea=0x7f103cde;

    public static final int drumset_nodata_message_header_tea_no_creation_work_yet=0x7f103cdf;

    public static final int drumset_nodata_message_header_teacher_has_not_uploaded_creation_work_yet=0x7f103ce0;

    public static final int drumset_title_assign_to_enq_ios=0x7f103ce1;

    public static final int drumset_title_bcmedbfscd=0x7f103ce2;

    public static final int drumset_title_content_category=0x7f103ce3;

    public static final int drumset_title_create_book=0x7f103ce4;

    public static final int drumset_title_create_product=0x7f103ce5;

    public static final int drumset_title_creation_courseware=0x7f103ce6;

    public static final int drumset_title_creative_zone=0x7f103ce7;

    public static final int drumset_title_cxyqbnrtj_enq_ios=0x7f103ce8;

    public static final int drumset_title_cxyqbnrtj_enq_s=0x7f103ce9;

    public static final int drumset_title_czznrtjd=0x7f103cea;

    public static final int drumset_title_czznrtjd_enq_s=0x7f103ceb;

    public static final int drumset_title_czzp=0x7f103cec;

    public static final int drumset_title_czzp_stu=0x7f103ced;

    public static final int drumset_title_dfxkw_enq_2ios=0x7f103cee;

    public static final int drumset_title_dfxkw_enq_3ios=0x7f103cef;

    public static final int drumset_title_dig_srkwmc=0x7f103cf0;

    public static final int drumset_title_fxdydq=0x7f103cf1;

    public static final int drumset_title_fxkb=0x7f103cf2;

    public static final int drumset_title_fxkw=0x7f103cf3;

    public static final int drumset_title_fxkw_enq_2ios=0x7f103cf4;

    public static final int drumset_title_fxkw_enq_ios=0x7f103cf5;

    public static final int drumset_title_jczzxtlynr=0x7f103cf6;

    public static final int drumset_title_jzkb=0x7f103cf7;

    public static final int drumset_title_jzkw=0x7f103cf8;

    public static final int drumset_title_k_ben=0x7f103cf9;

    public static final int drumset_title_l_xi=0x7f103cfa;

    public static final int drumset_title_learning_situation_enq_ios=0x7f103cfb;

    public static final int drumset_title_manager_metrial=0x7f103cfc;

    public static final int drumset_title_myself_creation=0x7f103cfd;

    public static final int drumset_title_qbnr=0x7f103cfe;

    public static final int drumset_title_qbnrjglykj=0x7f103cff;

    public static final int drumset_title_qkmed=0x7f103d00;

    public static final int drumset_title_qkydsq=0x7f103d01;

    public static final int drumset_title_qskw=0x7f103d02;

    public static final int drumset_title_sckb_shou=0x7f103d03;

    public static final int drumset_title_select_creation_work_mode_tea=0x7f103d04;

    public static final int drumset_title_sfjxtjdmedlb=0x7f103d05;

    public static final int drumset_title_student_product=0x7f103d06;

    public static final int drumset_title_teaching=0x7f103d07;

    public static final int drumset_title_type_xxqk_enq_s=0x7f103d08;

    public static final int drumset_title_wypqdikwjz=0x7f103d09;

    public static final int drumset_title_xxqbnr=0x7f103d0a;

    public static final int drumset_title_xxqbnrjgly=0x7f103d0b;

    public static final int drumset_title_xzkb=0x7f103d0c;

    public static final int drumset_title_xzkbsb=0x7f103d0d;

    public static final int drumset_title_xzkw=0x7f103d0e;

    public static final int drumset_title_ydsq=0x7f103d0f;

    public static final int eloquence_button_bjnr=0x7f103d10;

    public static final int eloquence_button_content_category=0x7f103d11;

    public static final int eloquence_button_czkw=0x7f103d12;

    public static final int eloquence_button_dkkw=0x7f103d13;

    public static final int eloquence_button_fxkw=0x7f103d14;

    public static final int eloquence_button_gbkw=0x7f103d15;

    public static final int eloquence_button_k_ben=0x7f103d16;

    public static final int eloquence_button_main_listen_audio=0x7f103d17;

    public static final int eloquence_button_main_manage_read_area=0x7f103d18;

    public static final int eloquence_button_main_read_area_stu=0x7f103d19;

    public static final int eloquence_button_main_read_area_tea=0x7f103d1a;

    public static final int eloquence_button_med=0x7f103d1b;

    public static final int eloquence_button_medzy=0x7f103d1c;

    public static final int eloquence_button_metrial_area=0x7f103d1d;

    public static final int eloquence_button_practice=0x7f103d1e;

    public static final int eloquence_button_qbnr=0x7f103d1f;

    public static final int eloquence_button_sckb=0x7f103d20;

    public static final int eloquence_button_sskw=0x7f103d21;

    public static final int eloquence_button_teaching_material=0x7f103d22;

    public static final int eloquence_button_textbook=0x7f103d23;

    public static final int eloquence_button_xxqk=0x7f103d24;

    public static final int eloquence_button_y_du=0x7f103d25;

    public static final int eloquence_button_ydq=0x7f103d26;

    public static final int eloquence_button_ydsq=0x7f103d27;

    public static final int eloquence_button_zzjc=0x7f103d28;

    public static final int eloquence_button_zznr=0x7f103d29;

    public static final int eloquence_description_agc_content=0x7f103d2a;

    public static final int eloquence_description_all_metrial_area=0x7f103d2b;

    public static final int eloquence_description_bcmedhd=0x7f103d2c;

    public static final int eloquence_description_bcmedhdkxx_enq_ios=0x7f103d2d;

    public static final int eloquence_description_bczzxxhdss=0x7f103d2e;

    public static final int eloquence_description_c_zuo_chuang_share=0x7f103d2f;

    public static final int eloquence_description_can_only_finish_once_in_a_homework_cycle=0x7f103d30;

    public static final int eloquence_description_class_metrial_area=0x7f103d31;

    public static final int eloquence_description_content_all_visible=0x7f103d32;

    public static final int eloquence_description_create=0x7f103d33;

    public static final int eloquence_description_create_share=0x7f103d34;

    public static final int eloquence_description_creation_courseware=0x7f103d35;

    public static final int eloquence_description_dkkw=0x7f103d36;

    public static final int eloquence_description_dkkwz=0x7f103d37;

    public static final int eloquence_description_do_create_homework_multi_video_step_desc=0x7f103d38;

    public static final int eloquence_description_do_create_homework_multi_video_step_desc_enq_4ios=0x7f103d39;

    public static final int eloquence_description_do_create_homework_step_desc=0x7f103d3a;

    public static final int eloquence_description_do_create_homework_step_desc_enq_2ios=0x7f103d3b;

    public static final int eloquence_description_do_practise_step_desc=0x7f103d3c;

    public static final int eloquence_description_do_video_homework_multi_video_step_desc_enq_4ios=0x7f103d3d;

    public static final int eloquence_description_do_video_homework_step_desc=0x7f103d3e;

    public static final int eloquence_description_do_video_homework_step_desc_enq_2ios=0x7f103d3f;

    public static final int eloquence_description_dqmymedzy=0x7f103d40;

    public static final int eloquence_description_dqxhqsrgkb_enq_ios=0x7f103d41;

    public static final int eloquence_description_dybxzkb=0x7f103d42;

    public static final int eloquence_description_fxkbdydq=0x7f103d43;

    public static final int eloquence_description_gbkw=0x7f103d44;

    public static final int eloquence_description_hbms_sub=0x7f103d45;

    public static final int eloquence_description_hdkbxsykw=0x7f103d46;

    public static final int eloquence_description_hqjc=0x7f103d47;

    public static final int eloquence_description_hqkw=0x7f103d48;

    public static final int eloquence_description_hqkwxh=0x7f103d49;

    public static final int eloquence_description_hqzzjc=0x7f103d4a;

    public static final int eloquence_description_jcxxtst_enq_ios=0x7f103d4b;

    public static final int eloquence_description_jcxxtst_enq_s=0x7f103d4c;

    public static final int eloquence_description_jrxxfz_enq_ios=0x7f103d4d;

    public static final int eloquence_description_jrxxfz_enq_s=0x7f103d4e;

    public static final int eloquence_description_k_ben=0x7f103d4f;

    public static final int eloquence_description_k_wen=0x7f103d50;

    public static final int eloquence_description_kbmc=0x7f103d51;

    public static final int eloquence_description_kbpx=0x7f103d52;

    public static final int eloquence_description_kwmc=0x7f103d53;

    public static final int eloquence_description_ljxxkwp_enq_ios=0x7f103d54;

    public static final int eloquence_description_ljxxkwp_enq_s=0x7f103d55;

    public static final int eloquence_description_manage_sppy=0x7f103d56;

    public static final int eloquence_description_med=0x7f103d57;

    public static final int eloquence_description_mtkws=0x7f103d58;

    public static final int eloquence_description_mtlxkws_sub=0x7f103d59;

    public static final int eloquence_description_mtlykws_sub=0x7f103d5a;

    public static final int eloquence_description_mtmedkws_sub=0x7f103d5b;

    public static final int eloquence_description_mtydkws_sub=0x7f103d5c;

    public static final int eloquence_description_musicplayer_placeholder=0x7f103d5d;

    public static final int eloquence_description_myself_creation=0x7f103d5e;

    public static final int eloquence_description_practice=0x7f103d5f;

    public static final int eloquence_description_practice_share=0x7f103d60;

    public static final int eloquence_description_qsrkbmc=0x7f103d61;

    public static final int eloquence_description_qsrkwmc=0x7f103d62;

    public static final int eloquence_description_qsrkwmcjxs=0x7f103d63;

    public static final int eloquence_description_qxtjmedyp=0x7f103d64;

    public static final int eloquence_description_s_pin_share=0x7f103d65;

    public static final int eloquence_description_sckb_shou=0x7f103d66;

    public static final int eloquence_description_share_lesson_enq_2s=0x7f103d67;

    public static final int eloquence_description_share_lesson_enq_3s=0x7f103d68;

    public static final int eloquence_description_share_product_enq_2s_tea=0x7f103d69;

    public static final int eloquence_description_share_product_enq_4s_tea=0x7f103d6a;

    public static final int eloquence_description_srkbmc=0x7f103d6b;

    public static final int eloquence_description_sskb=0x7f103d6c;

    public static final int eloquence_description_study_auto=0x7f103d6d;

    public static final int eloquence_description_tjkb=0x7f103d6e;

    public static final int eloquence_description_ydq=0x7f103d6f;

    public static final int eloquence_description_ydsj=0x7f103d70;

    public static final int eloquence_description_zzsckb=0x7f103d71;

    public static final int eloquence_descritpion_read_area_manager=0x7f103d72;

    public static final int eloquence_do_video_homework_multi_video_step_desc=0x7f103d73;

    public static final int eloquence_enum_etasktype_listen=0x7f103d74;

    public static final int eloquence_enum_etasktype_practice=0x7f103d75;

    public static final int eloquence_message_alt_all_has_no_audio_can_not_added_to_listen_list=0x7f103d76;

    public static final int eloquence_message_alt_before_share_book_to_friend_enq_2ios=0x7f103d77;

    public static final int eloquence_message_alt_book_sort_please_enter_book_num=0x7f103d78;

    public static final int eloquence_message_alt_can_not_get_information_or_none_has_audio=0x7f103d79;

    public static final int eloquence_message_alt_catagory_sort_please_enter_book_num=0x7f103d7a;

    public static final int eloquence_message_alt_clear_cache=0x7f103d7b;

    public static final int eloquence_message_alt_clear_listen_list=0x7f103d7c;

    public static final int eloquence_message_alt_delete_book_success=0x7f103d7d;

    public static final int eloquence_message_alt_delete_some_book_failed=0x7f103d7e;

    public static final int eloquence_message_alt_finish_and_play_first_lesson=0x7f103d7f;

    public static final int eloquence_message_alt_has_no_audio_can_not_added_to_listen_list_enq_ios=0x7f103d80;

    public static final int eloquence_message_alt_not_add_grinding_works=0x7f103d81;

    public static final int eloquence_message_alt_remove_from_listen_list_enq_ios=0x7f103d82;

    public static final int eloquence_message_alt_select_lesson_enq_ios=0x7f103d83;

    public static final int eloquence_message_alt_share_selected_content_to_collection_enq_2ios=0x7f103d84;

    public static final int eloquence_message_alt_share_selected_content_to_mine_made_enq_2ios=0x7f103d85;

    public static final int eloquence_message_alt_share_userInfo_selected_content_to_collection_enq_2ios=0x7f103d86;

    public static final int eloquence_message_alt_share_userInfo_selected_content_to_mine_made_enq_2ios=0x7f103d87;

    public static final int eloquence_message_alt_some_content_can_not_added_to_listen_list=0x7f103d88;

    public static final int eloquence_message_alt_some_has_no_audio_can_not_added_to_listen_list_enq_2ios=0x7f103d89;

    public static final int eloquence_message_alt_story_view_load_story_failed=0x7f103d8a;

    public static final int eloquence_message_bbhypbntjd=0x7f103d8b;

    public static final int eloquence_message_dia_clear_all_bookmark=0x7f103d8c;

    public static final int eloquence_message_dia_clear_listener_list=0x7f103d8d;

    public static final int eloquence_message_dia_delete_select_book=0x7f103d8e;

    public static final int eloquence_message_dia_delete_self_book_right=0x7f103d8f;

    public static final int eloquence_message_dia_remove_item_from_listener_list_enq_s=0x7f103d90;

    public static final int eloquence_message_dia_share_self_book_to=0x7f103d91;

    public static final int eloquence_message_dia_share_self_book_to_enq_s=0x7f103d92;

    public static final int eloquence_message_dia_show_current_num_input_book_new_num_enq_d=0x7f103d93;

    public static final int eloquence_message_dia_show_now_serialNum_input_new_textbook_num_enq_s=0x7f103d94;

    public static final int eloquence_message_dia_what_repeat_number=0x7f103d95;

    public static final int eloquence_message_dig_book_content=0x7f103d96;

    public static final int eloquence_message_dig_cache_clear_all_book_need_download_later_confirm=0x7f103d97;

    public static final int eloquence_message_dig_fxkbg=0x7f103d98;

    public static final int eloquence_message_dig_no_content_category_tip=0x7f103d99;

    public static final int eloquence_message_dig_share_book_to_enq_s=0x7f103d9a;

    public static final int eloquence_message_dig_share_lesson_enq_2s=0x7f103d9b;

    public static final int eloquence_message_dig_share_selected_content_to_user_enq_s=0x7f103d9c;

    public static final int eloquence_message_dig_study_clock_note_way=0x7f103d9d;

    public static final int eloquence_message_dig_study_clock_start_time_note=0x7f103d9e;

    public static final int eloquence_message_dig_xzkw=0x7f103d9f;

    public static final int eloquence_message_lesson_unsupport_record=0x7f103da0;

    public static final int eloquence_message_nocanscreen_one_more=0x7f103da1;
  }
}
