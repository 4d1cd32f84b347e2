/*
 * Maps course status, lecture status and data-operation values to display text, and course status
 * to a colour. Each method handles null on its own terms: an empty string for the two status
 * texts, the main colour for the colour, and "-" for the data-operation text. Values not listed
 * fall to default branches, which give an empty string, the main colour, or an em dash.
 */
package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.social.model.course.eCourseStatus;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 课程状态“字符串”转化器
 */

public class CourseStatusFormatter {

    /**
     * 获取课程状态
     * @param status 课程状态
     */
    public static String getCourseStatusText(eCourseStatus status) {
        if(null == status) return "";

        // Statuses not listed here give an empty string, the same as a null status.
        switch (status) {
            case not_start:
                /* 未开始 */
                return h.c(R.string.description_wks);

            case done:
                /* 已完结(已经完结了，就是下课status) */
                return h.c(R.string.description_ywj);

            case doing:
                /* 进行中(已经开学status) */
                return h.c(R.string.description_jxz);

            default:
                return "";
        }
    }

    /**
     * 根据课程状态获取对应的颜色
     */
    public static int getCourseStatusColor(eCourseStatus status) {
        // Null and unlisted statuses both give the main colour, so callers always receive a colour
        // value.
        if(null == status) {
            return h.a(R.color.ls_new_color_main);
        }

        switch (status) {
            // 未开始 - 课程未开学（黄色）
            case not_start:
                return h.a(R.color.ls_new_color_yellow);

                // 已结束—— 课程已下课（红色）
            case done:
                return h.a(R.color.ls_new_color_red);

                // 进行中—— 课程已开课（绿色）
            case doing:
                return h.a(R.color.ls_new_color_green);

            default:
                return h.a(R.color.ls_new_color_main);

        }
    }

    /**
     * 课次状态
     * @param status 课次状态
     */
    public static String getLectureStatusText(eLectureStatus status) {
        if(null == status) return "";

        // Lecture statuses fall into regular outcomes and make-up outcomes; any unlisted status
        // gives an empty string.
        switch (status) {
            case not_start:
                // 未开
                return h.c(R.string.description_wbj);

                /**
                 * 常规
                 */
            case done:
                // 出勤
                return h.c(R.string.description_c_qin);

            case absent:
                // 旷课
                return h.c(R.string.description_k_ke);

            case leave:
                // 请假
                return h.c(R.string.description_q_jia);

            case doing:
                // 上课中
                return h.c(R.string.description_skz);

                /**
                 * 补录
                 */
            case extra:
                // 补课
                return h.c(R.string.description_b_ke);
            case extra_done:
                // 补课已补
                return h.c(R.string.description_bkywc);
            case absent_extra_done:
                // 旷课已补
                return h.c(R.string.description_kkyb);
            case leave_extra_done:
                // 请假已补
                return h.c(R.string.description_qjyb);

            default:
                return "";
        }

    }

    /**
     * 课次处理结果
     */
    public static String getDataOperText(eDataOper dataOper) {
        // A null operation gives an ASCII hyphen, while an unlisted one gives the em dash in the
        // default branch, so the two cases look different.
        if(null == dataOper) return "-";

        switch (dataOper) {
            case set:
            case append:
                // VersionSelector.chooseIntWhenLAlt picks one of two string resource ids; set and
                // append share the same label.
                return h.c(VersionSelector.chooseIntWhenLAlt(R.string.description_g_ke, R.string.button_ls_add));
            case reduce:
                return h.c(VersionSelector.chooseIntWhenLAlt(R.string.description_t_ke, R.string.button_s_chu));
            case consuming:
                // 出勤
                return h.c(R.string.description_c_qin);
            case leave_extra_done:
            case absent_extra_done:
                // These two operations show the enum's own getName value instead of a resource
                // string.
                return dataOper.getName();
            case change:
                // 换班
                return h.c(R.string.description_h_ban_huan);
            case leave:
                return h.c(R.string.description_q_jia);
            case absenteeism:
                return h.c(R.string.description_k_ke);
            default:
                return "—";
        }
    }
}
