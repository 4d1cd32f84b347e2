/*
 * Answer of getCustomConfig: the institution's modules and items. ItemsBean and ModulesBean each
 * can make a marker object that stands for a lookup that found nothing. ModulesBean can also be
 * built from a SubassemblyBean of the new main page, copying the item's action, title, id, apply
 * type, source, link and card picture.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

public class CustomConfigResponse extends ServiceResponse {
    public List<ModulesBean> modules;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public String itemName;
        public eMainItemActionType itemActionType;
        public eMainItemRoleType pageType;

        /** Marks the stand-in for an item that was looked up and not found. */
        private transient boolean fake;

        public boolean isFakeItemBean() {
            return fake;
        }

        /**
         * Each call makes a new marker, so test with isFakeItemBean(), not by comparing
         * references.
         */
        public static ItemsBean getFakeItemBean() {
            ItemsBean bean = new ItemsBean();
            // fake is transient, so a marker that is serialized and read back is no longer marked.
            bean.fake = true;
            return bean;
        }
    }

    public static class ModulesBean implements Serializable {
        public eMainItemActionType moduleActionType;
        public String moduleName;
        public eMainModuleRoleType moduleType;
        public String moduleId;
        public eApplyType moduleApplyType;
        public eSourceType sourceType;
        public String moduleLogUrl;
        public String moduleLinkUrl;
        public eMainModuleRangeType moduleRangeType;

        /** Marks the stand-in for a module that was looked up and not found. */
        private transient boolean fake;

        public boolean isFakeModuleBean() {
            return fake;
        }

        /**
         * Like getFakeItemBean: a new marker each call, recognised only through
         * isFakeModuleBean().
         */
        public static ModulesBean getFakeModuleBean() {
            ModulesBean bean = new ModulesBean();
            bean.fake = true;
            return bean;
        }

        /** A module of the education center made from one of the new main page's items. */
        public static ModulesBean createEduCenterDataWithNewUiData(SubassemblyBean item, eMainModuleRangeType rangeType) {
            ModulesBean bean = new ModulesBean();
            bean.moduleActionType = item.moduleActionType;
            bean.moduleName = item.getItemTitle();
            // Without the null check, String.valueOf would turn a null id into the four-letter
            // text "null"; with it, a null id stays null.
            bean.moduleId = item.id == null ? null : String.valueOf(item.id);
            bean.moduleApplyType = item.moduleApplyType;
            bean.sourceType = item.sourceType;
            bean.moduleLinkUrl = item.moduleLinkUrl;
            // The item's card picture becomes the module's logo url.
            bean.moduleLogUrl = item.getModuleCardPictureUrl();
            // moduleType is not set here, so it stays null on modules made this way.
            bean.moduleRangeType = rangeType;
            return bean;
        }
    }
}
