package com.example.lsresource;

public final class R {
	public static final class string {
		public static final int business_school_message_dia_input_account = 0x7f1019fb;

		public static final int business_school_message_dia_input_campus = 0x7f1019fc;

		public static final int business_school_message_dia_input_group_name = 0x7f1019fd;

		public static final int business_school_message_dia_input_subject = 0x7f1019fe;

		public static final int business_school_message_dia_input_task_name = 0x7f1019ff;

		public static final int business_school_message_dia_input_username = 0x7f101a00;

		public static final int business_school_message_dia_input_wechatnum_phonenum = 0x7f101a01;

		public static final int business_school_message_dia_is_share_book = 0x7f101a02;

		public static final int business_school_message_dia_is_share_book_enq_s = 0x7f101a03;

		public static final int business_school_message_dia_is_share_book_to_class_enq_2s = 0x7f101a04;

		public static final int business_school_message_dia_is_share_book_to_class_enq_2s_ios = 0x7f101a05;

		public static final int business_school_message_dia_login_overtime_again = 0x7f101a06;

		public static final int business_school_message_dia_logining = 0x7f101a07;

		public static final int business_school_message_dia_network_conn_fail_try_it_again = 0x7f101a08;

		public static final int business_school_message_dia_no_organization = 0x7f101a09;

		public static final int business_school_message_dia_no_record_permission_try_open_permission_enq_s = 0x7f101a0a;

		public static final int business_school_message_dia_oldname_new_name_enq_2s = 0x7f101a0b;

		public static final int business_school_message_dia_optional_fill_long_click_delete = 0x7f101a0c;

		public static final int business_school_message_dia_phonenum_s_nickname_enq_2s = 0x7f101a0d;

		public static final int business_school_message_dia_put_book_in_collect = 0x7f101a0e;

		public static final int business_school_message_dia_put_book_in_collect_enq_s = 0x7f101a0f;

		public static final int business_school_message_dia_registing = 0x7f101a10;

		public static final int business_school_message_dia_remove_item_from_listener_list_enq_s = 0x7f101a11;

		public static final int business_school_message_dia_setting_user_in_class_role = 0x7f101a12;

		public static final int business_school_message_dia_share_self_book_to = 0x7f101a13;

		public static final int business_school_message_dia_share_self_book_to_enq_s = 0x7f101a14;

		public static final int business_school_message_dia_share_to_friend = 0x7f101a15;

		public static final int business_school_message_dia_show_current_num_input_book_new_num_enq_d = 0x7f101a16;

		public static final int business_school_message_dia_show_current_num_input_new_class_num_enq_d = 0x7f101a17;

		public static final int business_school_message_dia_show_current_num_input_new_num_enq_d = 0x7f101a18;

		public static final int business_school_message_dia_show_now_serialNum_enq_s = 0x7f101a19;

		public static final int business_school_message_dia_show_now_serialNum_input_new_textbook_num_enq_s = 0x7f101a1a;

		public static final int business_school_message_dia_show_right_paisu_num_input_new_num_enq_d = 0x7f101a1b;

		public static final int business_school_message_dia_show_right_paisu_num_input_new_num_enq_ios = 0x7f101a1c;

		public static final int business_school_message_dia_some_class_assign_failed = 0x7f101a1d;

		public static final int business_school_message_dia_the_class_assign_failed = 0x7f101a1e;

		public static final int business_school_message_dia_the_class_assign_failed_enq_s = 0x7f101a1f;

		public static final int business_school_message_dia_total_learn_duration = 0x7f101a20;

		public static final int business_school_message_dia_user_expired_tip = 0x7f101a21;

		public static final int business_school_message_dia_username_and_nickname_enq_2s = 0x7f101a22;

		public static final int business_school_message_dia_what_repeat_number = 0x7f101a23;

		public static final int business_school_message_dialogue_get_history = 0x7f101a24;

		public static final int business_school_message_dialogue_no_history_date = 0x7f101a25;

		public static final int business_school_message_dig_add_member_enq_ios = 0x7f101a26;

		public static final int business_school_message_dig_add_teacher_enq_s = 0x7f101a27;

		public static final int business_school_message_dig_after_course_total_not_change = 0x7f101a28;

		public static final int business_school_message_dig_after_regeneration_system_create_class_code_old_will_expire = 0x7f101a29;

		public static final int business_school_message_dig_after_regeneration_system_create_department_code_old_will_expire = 0x7f101a2a;

		public static final int business_school_message_dig_ai_review = 0x7f101a2b;

		public static final int business_school_message_dig_ai_review_days = 0x7f101a2c;

		public static final int business_school_message_dig_ai_review_enq_ios = 0x7f101a2d;

		public static final int business_school_message_dig_ai_review_enq_s = 0x7f101a2e;

		public static final int business_school_message_dig_already_beyond_normal_range_confirm_send_integration = 0x7f101a2f;

		public static final int business_school_message_dig_already_has_tea_send_can_not_send = 0x7f101a30;

		public static final int business_school_message_dig_already_to_video_length_limit = 0x7f101a31;

		public static final int business_school_message_dig_arrange_course_unfinish_confrim_quit = 0x7f101a32;

		public static final int business_school_message_dig_arrive_class_sub = 0x7f101a33;

		public static final int business_school_message_dig_ask_level_test_for_you_please_go = 0x7f101a34;

		public static final int business_school_message_dig_ask_level_test_info_enq_s = 0x7f101a35;

		public static final int business_school_message_dig_ask_level_test_info_ios = 0x7f101a36;

		public static final int business_school_message_dig_book_content = 0x7f101a37;

		public static final int business_school_message_dig_cache_clear_all_book_need_download_later_confirm = 0x7f101a38;

		public static final int business_school_message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove = 0x7f101a39;

		public static final int business_school_message_dig_cancel_cover = 0x7f101a3a;

		public static final int business_school_message_dig_cancel_cover_delete_history = 0x7f101a3b;

		public static final int business_school_message_dig_chat_help = 0x7f101a3c;

		public static final int business_school_message_dig_check_storage_lack_release_space_restart = 0x7f101a3d;

		public static final int business_school_message_dig_confirm_already_joint_save_turn_continue = 0x7f101a3e;

		public static final int business_school_message_dig_confirm_award_already_send_enq_s = 0x7f101a3f;

		public static final int business_school_message_dig_confirm_detele_enq_s = 0x7f101a40;

		public static final int business_school_message_dig_confirm_discharge_disguise = 0x7f101a41;

		public static final int business_school_message_dig_confirm_discharge_disguise_ios = 0x7f101a42;

		public static final int business_school_message_dig_confirm_exit_current_login = 0x7f101a43;

		public static final int business_school_message_dig_confirm_exit_follow_read = 0x7f101a44;

		public static final int business_school_message_dig_confirm_record_duration_enq_3s = 0x7f101a45;

		public static final int business_school_message_dig_confirm_submit_record_again = 0x7f101a46;

		public static final int business_school_message_dig_content_over_length_limit_enq_d = 0x7f101a47;

		public static final int business_school_message_dig_course_lesson_desc = 0x7f101a48;

		public static final int business_school_message_dig_course_playback_is_generate_or_delete_canot_play = 0x7f101a49;

		public static final int business_school_message_dig_course_type_help_note_enq_ios = 0x7f101a4a;

		public static final int business_school_message_dig_course_type_help_note_enq_s = 0x7f101a4b;

		public static final int business_school_message_dig_create_back_finish = 0x7f101a4c;

		public static final int business_school_message_dig_create_class_success_schedule_fail = 0x7f101a4d;

		public static final int business_school_message_dig_dbj = 0x7f101a4e;

		public static final int business_school_message_dig_delete_course_lesson_deduct_course_hour = 0x7f101a4f;

		public static final int business_school_message_dig_delete_course_lesson_not_deduct_course_hour = 0x7f101a50;

		public static final int business_school_message_dig_delete_enq_ios = 0x7f101a51;

		public static final int business_school_message_dig_delete_enq_s = 0x7f101a52;

		public static final int business_school_message_dig_delete_homework_enq_ios = 0x7f101a53;

		public static final int business_school_message_dig_delete_homework_enq_s = 0x7f101a54;

		public static final int business_school_message_dig_delete_new_create_class = 0x7f101a55;

		public static final int business_school_message_dig_delete_prize_later_not_prompt = 0x7f101a56;

		public static final int business_school_message_dig_delete_someth_2ios = 0x7f101a57;

		public static final int business_school_message_dig_delete_someth_enq_s = 0x7f101a58;

		public static final int business_school_message_dig_delete_something_2ios = 0x7f101a59;

		public static final int business_school_message_dig_delete_something_enq_s = 0x7f101a5a;

		public static final int business_school_message_dig_delete_task_enq_ios = 0x7f101a5b;

		public static final int business_school_message_dig_delete_task_stx_enq_ios = 0x7f101a5c;

		public static final int business_school_message_dig_delete_user = 0x7f101a5d;

		public static final int business_school_message_dig_detele_star_product_enq_s = 0x7f101a5e;

		public static final int business_school_message_dig_dialogue_comfirm = 0x7f101a5f;

		public static final int business_school_message_dig_dialogue_conflict = 0x7f101a60;

		public static final int business_school_message_dig_dialogue_disconnect = 0x7f101a61;

		public static final int business_school_message_dig_dialogue_message_send_fail = 0x7f101a62;

		public static final int business_school_message_dig_dialogue_quit = 0x7f101a63;

		public static final int business_school_message_dig_dialogue_socket_disconnect = 0x7f101a64;

		public static final int business_school_message_dig_dialogue_timeout = 0x7f101a65;

		public static final int business_school_message_dig_dialogue_tip = 0x7f101a66;

		public static final int business_school_message_dig_doing_confirm_exit_enq_s = 0x7f101a67;

		public static final int business_school_message_dig_english_test_msg = 0x7f101a68;

		public static final int business_school_message_dig_examtion_editor_hint = 0x7f101a69;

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

	}
}
