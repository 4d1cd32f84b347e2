/*
 * One item of a main page area: its title, card picture, action, id, source, link, apply type and
 * the card shape that picks its view type.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

public class SubassemblyBean implements Serializable {
    public String itemTitle;
    public String moduleCardPictureUrl;
    public eMainItemActionType moduleActionType;
    public String id;
    public eSourceType sourceType;
    public String moduleLinkUrl;
    public eApplyType moduleApplyType;
    public eModuleShapeType moduleShapeType;

    public String getItemTitle() {
        return itemTitle;
    }

    /** View type of the item's card: 1 square (the default), 2 vertical, 3 horizontal, 4 area title. */
    public int getItemType() {
        // A null shape gives 1; otherwise the ordinal plus one, so the first eModuleShapeType
        // constant gives 1 and the third gives 3.
        return moduleShapeType == null ? 1 : moduleShapeType.ordinal() + 1;
    }

    public String getModuleCardPictureUrl() {
        return moduleCardPictureUrl;
    }
}
