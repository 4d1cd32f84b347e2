/*
 * Remark states that separate evaluated entries from unevaluate ones.
 */
package com.quanevan.service.social.model.course;

public enum eRemarkType {
    evaluated, unevaluate
}
