/*
 * Argument for a remark category. The two-argument constructor passes null as categoryId, so new
 * RemarkCategoryArgu("x", eCommentType.assignment) ends up with categoryId null and categoryName
 * "x".
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

public class RemarkCategoryArgu implements Serializable {

    public String categoryId;
    public String categoryName;
    public eCommentType commentType;

    public RemarkCategoryArgu(String categoryName, eCommentType commentType) {
        this(null, categoryName, commentType);
    }

    public RemarkCategoryArgu(String categoryId, String categoryName, eCommentType commentType) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.commentType = commentType;
    }
}
