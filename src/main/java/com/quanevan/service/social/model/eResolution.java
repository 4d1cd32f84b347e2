/*
 * Resolution choices stored in SLectureArgu.resolution; the constant names are upper case.
 */
package com.quanevan.service.social.model;

public enum eResolution {
    HD, SD
}
