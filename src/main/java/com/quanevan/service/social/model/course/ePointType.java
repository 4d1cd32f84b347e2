/*
 * Sign of a point change, either minus or plus.
 */
package com.quanevan.service.social.model.course;

public enum ePointType {
    minus, plus
}
