package quanevan.com.lsrecourcebase;

public final class R {

    public static final class string {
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

    }

}
