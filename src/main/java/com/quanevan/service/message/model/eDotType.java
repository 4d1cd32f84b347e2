/*
 * Nine dot kinds, from points_redemption to inst_moment.
 */
package com.quanevan.service.message.model;

public enum eDotType {
    points_redemption, check_task, activity_center, class_notice, inst_notice, lecture_add, lecture_start, lecture_done, inst_moment;
}
