/*
 * Remark category with its eRemarkCategoryType, an id, a name and an int total.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

public class SRecommendRemark implements Serializable {
    public eRemarkCategoryType categoryType;
    public String categoryId;
    public int total;
    public String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
