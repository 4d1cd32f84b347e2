/*
 * Serializable category record read directly by field: identity, eCategoryType, title and
 * description, owning userId, logo URL, position index, book count, relation and dubbing flags,
 * and paid book type keys.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class LSCategory implements Serializable {

    public String id;
    public eCategoryType categoryType;
    public String title;
    public String desc;//描述
    public long userId;
    public String categoryLogoUrl;
    public int index;
    public int bookCount;
    public boolean hasCategoryRelation;
    public boolean isDubbing;
    public String paidBookType; //精品课专用字段-book.paidBookType and category.paidBookType //NationalGeographic
    public String paidBookTypeKey;//精品课专用字段-书通用 界面风格分类 //ReadWriting

}
