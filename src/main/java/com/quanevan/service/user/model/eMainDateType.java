/*
 * Date scopes: a single course, a single campus, or all campuses.
 */
package com.quanevan.service.user.model;

public enum eMainDateType {
    singleCourse, singleCampus, allCampus;
}
