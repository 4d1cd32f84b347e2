package quanevan.com.lsrecourcebase;

public final class R {

  public static final class string {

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
  }
}
