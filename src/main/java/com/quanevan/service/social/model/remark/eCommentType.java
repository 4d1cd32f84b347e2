/*
 * Comment type enum with the single constant assignment.
 */
package com.quanevan.service.social.model.remark;

public enum eCommentType {
    assignment
}
