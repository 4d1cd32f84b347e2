package com.quanevan.lsmoderesource;

public final class R {

    public static final class string {

        public static final int sale_nodata_message_content_mine_no_creation_work_yet_tea = 0x7f106eec;

        public static final int sale_nodata_message_content_no_chat_message_yet = 0x7f106eed;

        public static final int sale_nodata_message_content_no_class_notification_recently = 0x7f106eee;

        public static final int sale_nodata_message_content_no_course_infomation_yet = 0x7f106eef;

        public static final int sale_nodata_message_content_no_course_process_infomation_yet = 0x7f106ef0;

        public static final int sale_nodata_message_content_no_custome_homework_to_comment = 0x7f106ef1;

        public static final int sale_nodata_message_content_no_dubbing_work_yet = 0x7f106ef2;

        public static final int sale_nodata_message_content_no_dubbing_work_yet_admin = 0x7f106ef3;

        public static final int sale_nodata_message_content_no_dubbing_work_yet_tea = 0x7f106ef4;

        public static final int sale_nodata_message_content_no_explanation_work_yet = 0x7f106ef5;

        public static final int sale_nodata_message_content_no_explanation_work_yet_admin = 0x7f106ef6;

        public static final int sale_nodata_message_content_no_explanation_work_yet_tea = 0x7f106ef7;

        public static final int sale_nodata_message_content_no_favorite_content_yet = 0x7f106ef8;

        public static final int sale_nodata_message_content_no_favorite_content_yet_admin = 0x7f106ef9;

        public static final int sale_nodata_message_content_no_favorite_content_yet_stu = 0x7f106efa;

        public static final int sale_nodata_message_content_no_favorite_content_yet_tea = 0x7f106efb;

        public static final int sale_nodata_message_content_no_friend_rank = 0x7f106efc;

        public static final int sale_nodata_message_content_no_friend_yet = 0x7f106efd;

        public static final int sale_nodata_message_content_no_group_yet = 0x7f106efe;

        public static final int sale_nodata_message_content_no_homework_in_class_yet = 0x7f106eff;

        public static final int sale_nodata_message_content_no_homework_module_yet = 0x7f106f00;

        public static final int sale_nodata_message_content_no_homework_to_check_out = 0x7f106f01;

        public static final int sale_nodata_message_content_no_homework_to_comment = 0x7f106f02;

        public static final int sale_nodata_message_content_no_intention_student_yet = 0x7f106f03;

        public static final int sale_nodata_message_content_no_member_applying_for_prize_yet = 0x7f106f04;

        public static final int sale_nodata_message_content_no_member_course_cost_infomation_yet = 0x7f106f05;

        public static final int sale_nodata_message_content_no_member_course_infomation_yet = 0x7f106f06;

        public static final int sale_nodata_message_content_no_member_yet = 0x7f106f07;

        public static final int sale_nodata_message_content_no_music_course_tips = 0x7f106f08;

        public static final int sale_nodata_message_content_no_music_score_tips = 0x7f106f09;

        public static final int sale_nodata_message_content_no_own_made_textbook_yet = 0x7f106f0a;

        public static final int sale_nodata_message_content_no_point_for_member_yet = 0x7f106f0b;

        public static final int sale_nodata_message_content_no_prize_claimed_yet = 0x7f106f0c;

        public static final int sale_nodata_message_content_no_read_history_yet = 0x7f106f0d;

        public static final int sale_nodata_message_content_no_read_history_yet_admin = 0x7f106f0e;

        public static final int sale_nodata_message_content_no_read_history_yet_stu = 0x7f106f0f;

        public static final int sale_nodata_message_content_no_read_history_yet_tea = 0x7f106f10;

        public static final int sale_nodata_message_content_no_record_homework_to_comment = 0x7f106f11;

        public static final int sale_nodata_message_content_no_record_work_yet = 0x7f106f12;

        public static final int sale_nodata_message_content_no_school_notification_recently = 0x7f106f13;

        public static final int sale_nodata_message_content_no_school_notification_recently_admin = 0x7f106f14;

        public static final int sale_nodata_message_content_no_teacher_yet = 0x7f106f15;

        public static final int sale_nodata_message_content_no_the_member_in_point = 0x7f106f16;

        public static final int sale_nodata_message_content_no_ticket_record_yet = 0x7f106f17;

        public static final int sale_nodata_message_content_no_user_yet = 0x7f106f18;

        public static final int sale_nodata_message_content_no_your_creation_work_in_show_yet = 0x7f106f19;

        public static final int sale_nodata_message_content_no_your_creation_work_in_show_yet_tea = 0x7f106f1a;

        public static final int sale_nodata_message_content_no_your_dubbing_work_in_show_yet = 0x7f106f1b;

        public static final int sale_nodata_message_content_no_your_explanation_work_in_show_yet = 0x7f106f1c;

        public static final int sale_nodata_message_content_no_your_record_work_in_show_yet = 0x7f106f1d;

        public static final int sale_nodata_message_content_no_your_share_work_in_show_yet = 0x7f106f1e;

        public static final int sale_nodata_message_content_no_your_share_work_in_show_yet_ios = 0x7f106f1f;

        public static final int sale_nodata_message_content_online_no_creat_creation_yet = 0x7f106f20;

        public static final int sale_nodata_message_content_online_no_creat_record_yet = 0x7f106f21;

        public static final int sale_nodata_message_content_publish_stx = 0x7f106f22;

        public static final int sale_nodata_message_content_qzfwqlxyyjlzzxxzjdcs = 0x7f106f23;

        public static final int sale_nodata_message_content_read_record_stx = 0x7f106f24;

        public static final int sale_nodata_message_content_stu_no_creation_work_yet = 0x7f106f25;

        public static final int sale_nodata_message_content_tea_no_creation_work_yet = 0x7f106f26;

        public static final int sale_nodata_message_content_tea_no_creation_work_yet_tea = 0x7f106f27;

        public static final int sale_nodata_message_creattasktotemplate = 0x7f106f28;

        public static final int sale_nodata_message_header_do_not_receive_friend_request_yet = 0x7f106f29;

        public static final int sale_nodata_message_header_has_no_stu_lesson_cost_info = 0x7f106f2a;

        public static final int sale_nodata_message_header_have_not_classroom_tocreat = 0x7f106f2b;

        public static final int sale_nodata_message_header_have_not_joined_class_contact_admin = 0x7f106f2c;

        public static final int sale_nodata_message_header_have_not_sent_points_to_member = 0x7f106f2d;

        public static final int sale_nodata_message_header_no_application_user_yet = 0x7f106f2e;

        public static final int sale_nodata_message_header_no_applyed_prize_yet = 0x7f106f2f;

        public static final int sale_nodata_message_header_no_bill = 0x7f106f30;

        public static final int sale_nodata_message_header_no_chat_message_yet = 0x7f106f31;

        public static final int sale_nodata_message_header_no_class_moment_work_yet = 0x7f106f32;

        public static final int sale_nodata_message_header_no_class_notice_work_yet = 0x7f106f33;

        public static final int sale_nodata_message_header_no_content_for_this_category = 0x7f106f34;

        public static final int sale_nodata_message_header_no_content_in_class_yet = 0x7f106f35;

        public static final int sale_nodata_message_header_no_content_teacher_share = 0x7f106f36;

        public static final int sale_nodata_message_header_no_course = 0x7f106f37;

        public static final int sale_nodata_message_header_no_course_book_in_recent_use_yet = 0x7f106f38;

        public static final int sale_nodata_message_header_no_course_book_yet = 0x7f106f39;

        public static final int sale_nodata_message_header_no_course_bought_infomation_yet = 0x7f106f3a;

        public static final int sale_nodata_message_header_no_course_costed_infomation_yet = 0x7f106f3b;

        public static final int sale_nodata_message_header_no_course_in_class_yet = 0x7f106f3c;

        public static final int sale_nodata_message_header_no_course_infomation_yet = 0x7f106f3d;

        public static final int sale_nodata_message_header_no_course_process_infomation_yet = 0x7f106f3e;

        public static final int sale_nodata_message_header_no_course_reminder_yet = 0x7f106f3f;

        public static final int sale_nodata_message_header_no_course_today = 0x7f106f40;

        public static final int sale_nodata_message_header_no_creation_work_yet = 0x7f106f41;

        public static final int sale_nodata_message_header_no_creation_work_yet_audio = 0x7f106f42;

        public static final int sale_nodata_message_header_no_creation_work_yet_audioppt = 0x7f106f43;

        public static final int sale_nodata_message_header_no_creation_work_yet_tea = 0x7f106f44;

        public static final int sale_nodata_message_header_no_creation_work_yet_video = 0x7f106f45;

        public static final int sale_nodata_message_header_no_data_yet = 0x7f106f46;

        public static final int sale_nodata_message_header_no_dictate_history_yet = 0x7f106f47;

        public static final int sale_nodata_message_header_no_disguise_yet = 0x7f106f48;

        public static final int sale_nodata_message_header_no_downloaded_content_yet = 0x7f106f49;

        public static final int sale_nodata_message_header_no_dubbing_work_yet = 0x7f106f4a;

        public static final int sale_nodata_message_header_no_exercises_yet = 0x7f106f4b;

        public static final int sale_nodata_message_header_no_explanation_work_yet = 0x7f106f4c;

        public static final int sale_nodata_message_header_no_favorite_content_yet = 0x7f106f4d;

        public static final int sale_nodata_message_header_no_friend_rank = 0x7f106f4e;

        public static final int sale_nodata_message_header_no_friend_sharing_creation_work_to_show_yet = 0x7f106f4f;

        public static final int sale_nodata_message_header_no_friend_sharing_dubbing_work_to_show_yet = 0x7f106f50;

        public static final int sale_nodata_message_header_no_friend_sharing_record_work_to_show_yet = 0x7f106f51;

        public static final int sale_nodata_message_header_no_friend_sharing_solvent_work_to_show_yet = 0x7f106f52;

        public static final int sale_nodata_message_header_no_friend_yet = 0x7f106f53;

        public static final int sale_nodata_message_header_no_group_yet = 0x7f106f54;

        public static final int sale_nodata_message_header_no_homework_in_class_yet = 0x7f106f55;

        public static final int sale_nodata_message_header_no_homework_module_yet = 0x7f106f56;

        public static final int sale_nodata_message_header_no_homework_notice_yet = 0x7f106f57;

        public static final int sale_nodata_message_header_no_homework_to_check_out = 0x7f106f58;

        public static final int sale_nodata_message_header_no_homework_to_comment = 0x7f106f59;

        public static final int sale_nodata_message_header_no_homework_yet = 0x7f106f5a;

        public static final int sale_nodata_message_header_no_intention_student_yet = 0x7f106f5b;

        public static final int sale_nodata_message_header_no_member_applying_for_prize_yet = 0x7f106f5c;

        public static final int sale_nodata_message_header_no_member_course_cost_infomation_yet = 0x7f106f5d;

        public static final int sale_nodata_message_header_no_member_course_infomation_yet = 0x7f106f5e;

        public static final int sale_nodata_message_header_no_member_sharing_creation_work_to_show_in_your_school_yet = 0x7f106f5f;

        public static final int sale_nodata_message_header_no_member_sharing_dubbing_work_to_show_in_your_school_yet = 0x7f106f60;

        public static final int sale_nodata_message_header_no_member_sharing_record_work_to_show_in_your_school_yet = 0x7f106f61;

        public static final int sale_nodata_message_header_no_member_sharing_solvent_work_to_show_in_your_school_yet = 0x7f106f62;

        public static final int sale_nodata_message_header_no_member_yet = 0x7f106f63;

        public static final int sale_nodata_message_header_no_music_score = 0x7f106f64;

        public static final int sale_nodata_message_header_no_other_message_yet = 0x7f106f65;

        public static final int sale_nodata_message_header_no_own_made_textbook_yet = 0x7f106f66;

        public static final int sale_nodata_message_header_no_paper_for_this_category = 0x7f106f67;

        public static final int sale_nodata_message_header_no_paper_in_class_yet = 0x7f106f68;

        public static final int sale_nodata_message_header_no_paper_yet = 0x7f106f69;

        public static final int sale_nodata_message_header_no_point_for_member_yet = 0x7f106f6a;

        public static final int sale_nodata_message_header_no_practice = 0x7f106f6b;

        public static final int sale_nodata_message_header_no_prize_claimed_yet = 0x7f106f6c;

        public static final int sale_nodata_message_header_no_prize_yet = 0x7f106f6d;

        public static final int sale_nodata_message_header_no_read_history_yet = 0x7f106f6e;

        public static final int sale_nodata_message_header_no_record_for_applying_prize_yet = 0x7f106f6f;

        public static final int sale_nodata_message_header_no_record_work_yet = 0x7f106f70;

        public static final int sale_nodata_message_header_no_record_yet = 0x7f106f71;

        public static final int sale_nodata_message_header_no_saler_reminder_work_yet = 0x7f106f72;

        public static final int sale_nodata_message_header_no_school_notification_recently = 0x7f106f73;

        public static final int sale_nodata_message_header_no_solve_product = 0x7f106f74;

        public static final int sale_nodata_message_header_no_student_sharing_creation_work_to_show_yet = 0x7f106f75;

        public static final int sale_nodata_message_header_no_student_sharing_dubbing_work_to_show_yet = 0x7f106f76;

        public static final int sale_nodata_message_header_no_student_sharing_record_work_to_show_yet = 0x7f106f77;

        public static final int sale_nodata_message_header_no_student_sharing_solvent_work_to_show_yet = 0x7f106f78;

        public static final int sale_nodata_message_header_no_teacher_share_homework_module_yet = 0x7f106f79;

        public static final int sale_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_from_teacher_yet = 0x7f106f7a;

        public static final int sale_nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet = 0x7f106f7b;

        public static final int sale_nodata_message_header_no_teacher_sharing_dubbing_work_to_show_in_your_school_yet = 0x7f106f7c;

        public static final int sale_nodata_message_header_no_teacher_sharing_explanation_work_to_show_in_your_school_yet = 0x7f106f7d;

        public static final int sale_nodata_message_header_no_teacher_sharing_solvent_work_to_show_in_your_school_yet = 0x7f106f7e;

        public static final int sale_nodata_message_header_no_teacher_yet = 0x7f106f7f;

        public static final int sale_nodata_message_header_no_teaching_book_in_class_yet = 0x7f106f80;

        public static final int sale_nodata_message_header_no_teaching_story_in_class_yet = 0x7f106f81;

        public static final int sale_nodata_message_header_no_the_member_in_point = 0x7f106f82;

        public static final int sale_nodata_message_header_no_ticket_record_yet = 0x7f106f83;

        public static final int sale_nodata_message_header_no_user_yet = 0x7f106f84;

        public static final int sale_nodata_message_header_no_word_book_in_school_yet = 0x7f106f85;

        public static final int sale_nodata_message_header_no_word_yet = 0x7f106f86;

        public static final int sale_nodata_message_header_no_work_yet = 0x7f106f87;

        public static final int sale_nodata_message_header_no_your_creation_work_in_show_yet = 0x7f106f88;

        public static final int sale_nodata_message_header_no_your_creation_work_in_show_yet_tea = 0x7f106f89;

        public static final int sale_nodata_message_header_no_your_dubbing_work_in_show_yet = 0x7f106f8a;

        public static final int sale_nodata_message_header_no_your_explanation_work_in_show_yet = 0x7f106f8b;

        public static final int sale_nodata_message_header_no_your_record_work_in_show_yet = 0x7f106f8c;

        public static final int sale_nodata_message_header_no_your_share_work_in_show_yet = 0x7f106f8d;

        public static final int sale_nodata_message_header_no_your_share_work_in_show_yet_ios = 0x7f106f8e;

        public static final int sale_nodata_message_header_online_no_your_creation_in_show_yet = 0x7f106f8f;

        public static final int sale_nodata_message_header_online_no_your_record_work_in_show_yet = 0x7f106f90;

        public static final int sale_nodata_message_header_student_has_not_shared_creation_work_yet = 0x7f106f91;

        public static final int sale_nodata_message_header_student_has_not_shared_dubbing_work_yet = 0x7f106f92;

        public static final int sale_nodata_message_header_student_has_not_shared_record_work_yet = 0x7f106f93;

        public static final int sale_nodata_message_header_student_has_not_uploaded_custom_homework_yet = 0x7f106f94;

        public static final int sale_nodata_message_header_student_has_not_uploaded_dubbing_homework_yet = 0x7f106f95;

        public static final int sale_nodata_message_header_student_has_not_uploaded_record_homework_yet = 0x7f106f96;

        public static final int sale_nodata_message_header_tea_no_creation_work_yet = 0x7f106f97;

        public static final int sale_nodata_message_header_teacher_has_not_uploaded_creation_work_yet = 0x7f106f98;

        public static final int sale_nodata_message_header_teacher_has_not_uploaded_dubbing_work_yet = 0x7f106f99;

        public static final int sale_nodata_message_header_teacher_has_not_uploaded_explain_work_yet = 0x7f106f9a;

        public static final int sale_nodata_message_header_the_teacher_has_not_sent_point_yet = 0x7f106f9b;

        public static final int sale_nodata_message_header_you_have_not_joined_class_yet = 0x7f106f9c;

        public static final int sale_nodata_message_level_list = 0x7f106f9d;

        public static final int sale_nodata_message_no_point_record_decrease_reminder_yet = 0x7f106f9e;

        public static final int sale_nodata_message_no_point_record_increase_reminder_yet = 0x7f106f9f;

        public static final int sale_nodata_message_pcmb = 0x7f106fa0;

        public static final int sale_nodata_message_sharetemplate_tocompany = 0x7f106fa1;

        public static final int sale_nodata_message_student_no_class_moment_work_yet = 0x7f106fa2;

        public static final int sale_nodata_message_student_no_inst_moment_work_yet = 0x7f106fa3;

        public static final int sale_nodata_message_tea_no_inst_moment_work_yet = 0x7f106fa4;

        public static final int sale_nodata_message_upload_m_course_work_yet = 0x7f106fa5;

        public static final int sale_nodata_message_upload_m_music_score_work_yet = 0x7f106fa6;

        public static final int sale_not_message_collection = 0x7f106fa7;

        public static final int sale_not_message_studyrecord = 0x7f106fa8;

        public static final int sale_on_page_done_message = 0x7f106fa9;

        public static final int sale_on_page_done_message_ios = 0x7f106faa;

        public static final int sale_on_page_finish_message = 0x7f106fab;

        public static final int sale_page_lesson_message = 0x7f106fac;

        public static final int sale_page_lesson_title = 0x7f106fad;

        public static final int sale_page_lesson_unsupported_message = 0x7f106fae;

        public static final int sale_page_preview_no_allfinsh_record_msg = 0x7f106faf;

        public static final int sale_page_preview_no_allfinsh_record_sure = 0x7f106fb0;

        public static final int sale_page_preview_no_allfinsh_record_title = 0x7f106fb1;

        public static final int sale_projection_first = 0x7f106fb2;

        public static final int sale_projection_first_tips = 0x7f106fb3;

        public static final int sale_projection_second = 0x7f106fb4;

        public static final int sale_projection_second_tips = 0x7f106fb5;

        public static final int sale_pull_down_title_cndf = 0x7f106fb6;

        public static final int sale_pull_down_title_jllx = 0x7f106fb7;

        public static final int sale_pull_down_title_qryx = 0x7f106fb8;

        public static final int sale_pull_down_title_qxgj = 0x7f106fb9;

        public static final int sale_pull_down_title_scgj = 0x7f106fba;

        public static final int sale_pull_down_title_wcgj = 0x7f106fbb;

        public static final int sale_pull_down_title_wcst = 0x7f106fbc;

        public static final int sale_pull_down_title_wcxf = 0x7f106fbd;

        public static final int sale_pull_down_title_xggj = 0x7f106fbe;

        public static final int sale_pull_down_title_yyq = 0x7f106fbf;

        public static final int sale_section_title_follow_plan = 0x7f106fc0;

        public static final int sale_section_title_follow_record = 0x7f106fc1;

        public static final int sale_select_lesson_pages = 0x7f106fc2;

        public static final int sale_sort_dqxhqsrgbj_enq = 0x7f106fc3;

        public static final int sale_sort_dqxhqsrgbj_enq_ios = 0x7f106fc4;

        public static final int sale_subtitle_alt_course_cxjk = 0x7f106fc5;

        public static final int sale_subtitle_alt_order_zf = 0x7f106fc6;

        public static final int sale_text_record_again = 0x7f106fc7;

        public static final int sale_textinput_qsrgjrxm = 0x7f106fc8;

        public static final int sale_textinput_qsrgjxx = 0x7f106fc9;

        public static final int sale_textinput_qsrnl = 0x7f106fca;

        public static final int sale_textinput_qsrxyxm = 0x7f106fcb;

        public static final int sale_title_add_card_practice_serial = 0x7f106fcc;

        public static final int sale_title_add_department = 0x7f106fcd;

        public static final int sale_title_add_formal_subjects = 0x7f106fce;

        public static final int sale_title_add_lesson = 0x7f106fcf;

        public static final int sale_title_add_remark_template = 0x7f106fd0;

        public static final int sale_title_ai_assistant = 0x7f106fd1;

        public static final int sale_title_ai_assistant_help = 0x7f106fd2;

        public static final int sale_title_ai_assistant_sub = 0x7f106fd3;

        public static final int sale_title_ai_read_together = 0x7f106fd4;

        public static final int sale_title_ai_review_help = 0x7f106fd5;

        public static final int sale_title_aidl = 0x7f106fd6;

        public static final int sale_title_aidl_en = 0x7f106fd7;

        public static final int sale_title_aidlian = 0x7f106fd8;

        public static final int sale_title_aiduilian = 0x7f106fd9;

        public static final int sale_title_all_disguise = 0x7f106fda;

        public static final int sale_title_all_finished_situation_in_class = 0x7f106fdb;

        public static final int sale_title_all_school = 0x7f106fdc;

        public static final int sale_title_all_subject = 0x7f106fdd;

        public static final int sale_title_already_added_member = 0x7f106fde;

        public static final int sale_title_amend_card_practice_serial = 0x7f106fdf;

        public static final int sale_title_amuse_learn = 0x7f106fe0;

        public static final int sale_title_answer_detail = 0x7f106fe1;

        public static final int sale_title_are_you_sure_dont_add_single_price = 0x7f106fe2;

        public static final int sale_title_arrange_course_select_users = 0x7f106fe3;

        public static final int sale_title_arrange_one_to_many_select_users_enq_ios = 0x7f106fe4;

        public static final int sale_title_arrange_one_to_many_select_users_enq_s = 0x7f106fe5;

        public static final int sale_title_assistant_teacher = 0x7f106fe6;

        public static final int sale_title_attainment_book = 0x7f106fe7;

        public static final int sale_title_audio_ppt = 0x7f106fe8;

        public static final int sale_title_b_ji_ban = 0x7f106fe9;

        public static final int sale_title_b_yue = 0x7f106fea;

        public static final int sale_title_b_zhu = 0x7f106feb;

        public static final int sale_title_batch_add_course = 0x7f106fec;

        public static final int sale_title_batch_comment_stu = 0x7f106fed;

        public static final int sale_title_bbgx = 0x7f106fee;

        public static final int sale_title_bbls = 0x7f106fef;

        public static final int sale_title_bcmedbfscd = 0x7f106ff0;

        public static final int sale_title_bczyqsrqw = 0x7f106ff1;

        public static final int sale_title_bdsjh = 0x7f106ff2;

        public static final int sale_title_beijing_time = 0x7f106ff3;

        public static final int sale_title_big_cat = 0x7f106ff4;

        public static final int sale_title_bjbz = 0x7f106ff5;

        public static final int sale_title_bjjp = 0x7f106ff6;

        public static final int sale_title_bjkc = 0x7f106ff7;

        public static final int sale_title_bjkss = 0x7f106ff8;

        public static final int sale_title_bjt = 0x7f106ff9;

        public static final int sale_title_bjyqm = 0x7f106ffa;

        public static final int sale_title_bkcskc = 0x7f106ffb;

        public static final int sale_title_bmxygl = 0x7f106ffc;

        public static final int sale_title_bmyh = 0x7f106ffd;

        public static final int sale_title_bmyhzwzsyh = 0x7f106ffe;

        public static final int sale_title_bnly = 0x7f106fff;

        public static final int sale_title_buy_course = 0x7f107000;

        public static final int sale_title_buy_course_finish = 0x7f107001;

        public static final int sale_title_buy_course_result = 0x7f107002;

        public static final int sale_title_bx_qxzkkrq = 0x7f107003;

        public static final int sale_title_bx_qxzls = 0x7f107004;

        public static final int sale_title_bzd_enq_2ios = 0x7f107005;

        public static final int sale_title_bzxlzy = 0x7f107006;

        public static final int sale_title_bzxx = 0x7f107007;

        public static final int sale_title_bzxx_sub = 0x7f107008;

        public static final int sale_title_bzzy = 0x7f107009;

        public static final int sale_title_bzzydbj = 0x7f10700a;

        public static final int sale_title_c_jiu = 0x7f10700b;

        public static final int sale_title_c_xu_dc1 = 0x7f10700c;

        public static final int sale_title_c_zuo = 0x7f10700d;

        public static final int sale_title_category = 0x7f10700e;

        public static final int sale_title_cckjbz = 0x7f10700f;

    }

}
