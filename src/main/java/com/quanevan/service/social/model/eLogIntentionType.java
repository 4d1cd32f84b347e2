/*
 * Seven logged actions on users, classes, courses and periods.
 */
package com.quanevan.service.social.model;

public enum eLogIntentionType {
    addUser, updatePeriod, buyCourse, dropCourse, addClass, removeClass, buyPeriod
}
