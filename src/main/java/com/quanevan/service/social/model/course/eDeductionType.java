/*
 * Deduction kinds, holding the single constant lecture.
 */
package com.quanevan.service.social.model.course;

public enum eDeductionType {
    lecture
}
