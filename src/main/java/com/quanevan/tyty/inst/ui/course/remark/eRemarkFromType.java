/*
 * Marks where a remark detail screen was opened from; this list passes fromClass.
 */
package com.quanevan.tyty.inst.ui.course.remark;

public enum eRemarkFromType {
    fromClass,
    fromUserInfo
}
