/*
 * Preset function kinds, named as they stand; several come both plain and with the sub_common_
 * prefix, such as schedule and sub_common_schedule, and those are separate constants.
 */
package com.quanevan.service.apppages.model;

public enum ePreSetType {
    sub_watermelon_goto_subject, course, classesManage, homework, watermelon_buy_course, watermelon_course_map, sub_common_homework, sub_common_studentCount, sub_common_cluesManage, sub_common_classesManage, sub_common_evaluationCenter, sub_common_school_schedule, sub_common_schedule, sub_common_arrange_course, sub_common_course_progress, sub_common_lecture_remark, sub_common_member_period, studentCount, schedule, school_schedule;
}
