/*
 * Remark category kinds: oftenRemark, recommendRemark or ungrouped.
 */
package com.quanevan.service.social.model.remark;

public enum eRemarkCategoryType {
    oftenRemark, recommendRemark, ungrouped
}
