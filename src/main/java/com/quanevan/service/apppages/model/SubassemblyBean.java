package com.quanevan.service.apppages.model;

public class SubassemblyBean {
    public String itemTitle;
    public String moduleCardPictureUrl;
    public eMainItemActionType moduleActionType;
    public Object id;
    public eSourceType sourceType;
    public String moduleLinkUrl;
    public eApplyType moduleApplyType;
    public eModuleShapeType moduleShapeType;
    public String getItemTitle() {
        return itemTitle;
    }
    public String getModuleCardPictureUrl() {
        return moduleCardPictureUrl;
    }
}
