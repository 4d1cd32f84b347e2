/*
 * Decides which home-page entries, tiles and shortcut functions the current user sees, and what
 * their titles are. It does this by combining the server configs held in AppContext with role and
 * permission checks. In the novelty template, availability and titles come from tiles found
 * through getAreaModels and getTopSubassemblies, each filtered by isSubassemblyVisible; otherwise
 * they come from the custom config's items and modules, matched by role. The common-function list
 * is built from config beans, filtered by isCommonFunctionVisible and ordered by a per-user,
 * per-mode action list stored in ConfigStore. Results are memoized in static fields, so clearCache
 * must run whenever the user, role or configs change.
 */
package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.Utils.JsonSerializer;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainItemRoleType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainDataHelper {

    /**
     * ConfigStore file name. The two keys below select the stored order list for admin mode and
     * for everyone else, and getOrderKey prefixes them with the app and user ids.
     */
    private static String configName = "MainDataHelper";
    private static String adminOrderKey = "adminLocationCommonFunctionOrder_key";
    private static String teachOrderKey = "teachLocationCommonFunctionOrder_key";

    /**
     * In-memory copies of the stored order lists, one per mode. loadOrderList loads them lazily,
     * and the list builders and saveCommonFunctionOrder mutate them in place.
     */
    private static LinkedList<eMainItemActionType> adminOrderList;
    private static LinkedList<eMainItemActionType> teachOrderList;

    /**
     * Lazily built results of getAreaModels and getTopSubassemblies. Null means not built yet,
     * while an empty list means built with nothing to show.
     */
    private static List<AreasModel> areaModels;
    private static List<SubassemblyBean> topSubassemblies;
    /**
     * Shared by getCommonFunctions and getMemberCommonFunctions. Whichever runs first fills it,
     * and the other returns that same list until clearCache.
     */
    public static List<CommonFunctionBean> commonFunctionList;

    /**
     * Per-action memo tables. The item and module tables store the fake beans for misses, so an
     * action absent from the config is searched for only once.
     */
    private static Map<eMainItemActionType, String> titleCache = new HashMap<>();
    private static Map<eMainItemActionType, CustomConfigResponse.ItemsBean> itemBeanCache = new HashMap<>();
    private static Map<eMainItemActionType, CustomConfigResponse.ModulesBean> moduleBeanCache = new HashMap<>();

    /**
     * The mall always defers to isMallAvailable. In the novelty template an action is available
     * when a visible tile carries it. Otherwise an item allowed for the role settles it, and
     * failing that a module allowed for the role decides. Example: a teacher, no matching item but
     * a teacher module for the action: the fake item is cached, the real module is cached, and the
     * result is true.
     */
    public static boolean isItemAvailable(eMainItemActionType action) {
        if (action == eMainItemActionType.mall) {
            return isMallAvailable();
        }

        // Not memoized here, but findSubassembly walks lists that getAreaModels and
        // getTopSubassemblies already cache.
        if (AppContext.isNoveltyTemplate()) {
            return findSubassembly(action) != null;
        }

        CustomConfigResponse.ItemsBean item = itemBeanCache.get(action);
        if (item == null) {
            item = findItemBean(action);

            // Storing the fake sentinel instead of null lets later calls skip the search, because
            // a null from the map means the action was never looked up.
            if (item == null) {
                item = CustomConfigResponse.ItemsBean.getFakeItemBean();
            }
            itemBeanCache.put(action, item);
        }

        // A real item settles availability at once; the module list is consulted only when the
        // item lookup failed.
        if (item.isFakeItemBean()) {
            CustomConfigResponse.ModulesBean module = moduleBeanCache.get(action);
            if (module == null) {
                module = findModuleBean(action);

                if (module == null) {
                    module = CustomConfigResponse.ModulesBean.getFakeModuleBean();
                }
                moduleBeanCache.put(action, module);
            }
            return !module.isFakeModuleBean();
        } else {
            return true;
        }
    }

    /**
     * The member version never shows the mall. Otherwise the mall is shown to every role except
     * saler, so the novelty-template branch gives the same answer as the final line.
     */
    public static boolean isMallAvailable() {
        if (AppContext.isMemberVersion()) return false;

        if (AppContext.isNoveltyTemplate() && !AppContext.UserRole.isSaler()) {
            return true;
        }

        return !AppContext.UserRole.isSaler();
    }

    /**
     * Resolution order is the tile title in the novelty template, else the item name, then the
     * module name, then the built-in default. An empty title is cached too, but it fails the
     * isEmpty check, so such actions are resolved again on every call.
     */
    public static String getItemTitle(eMainItemActionType action) {
        String title = titleCache.get(action);
        if (TextUtils.isEmpty(title)) {
            if (AppContext.isNoveltyTemplate()) {
                SubassemblyBean subassemblyBean = findSubassembly(action);
                if (subassemblyBean != null) {
                    title = subassemblyBean.getItemTitle();
                }
            } else {
                CustomConfigResponse.ItemsBean item = findItemBean(action);

                if (item != null) {
                    title = item.itemName;
                } else {
                    CustomConfigResponse.ModulesBean module = findModuleBean(action);

                    if (module != null) {
                        title = module.moduleName;
                    }
                }
            }

            if (TextUtils.isEmpty(title)) {
                title = getDefaultTitle(action);
            }
            titleCache.put(action, title);
        }
        return title;
    }

    /**
     * The first matching role check wins. Students see only student pages, managers see both
     * management and teacher pages, salers see only saler pages, and any other role sees teacher
     * pages.
     */
    private static boolean isItemRoleAllowed(eMainItemRoleType type) {
        if (AppContext.UserRole.isStudent()) {
            return type == eMainItemRoleType.studentPage;
        } else if (AppContext.UserRole.isManager()) {
            return type == eMainItemRoleType.managementPage || type == eMainItemRoleType.teacherPage;
        } else if (AppContext.UserRole.isSaler()) {
            return type == eMainItemRoleType.salerPage;
        } else {
            return type == eMainItemRoleType.teacherPage;
        }
    }

    /**
     * Returns the first item, in config order, whose action matches and whose page type the role
     * may see. Returns null when the config or its item list is missing or nothing matches.
     */
    private static CustomConfigResponse.ItemsBean findItemBean(eMainItemActionType action) {
        if (AppContext.AppModules.customConfig != null && AppContext.AppModules.customConfig.items != null) {
            for (CustomConfigResponse.ItemsBean item : AppContext.AppModules.customConfig.items) {
                if (item.itemActionType == action && isItemRoleAllowed(item.pageType)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Unlike isItemRoleAllowed there is no saler branch, so salers and every other non-student,
     * non-manager role match teacher modules.
     */
    private static boolean isModuleRoleAllowed(eMainModuleRoleType type) {
        if (AppContext.UserRole.isStudent()) {
            return type == eMainModuleRoleType.student;
        } else if (AppContext.UserRole.isManager()) {
            return type == eMainModuleRoleType.manage;
        } else {
            return type == eMainModuleRoleType.teacher;
        }
    }

    /**
     * Same first-match search as findItemBean, but over modules and with the module role filter.
     */
    private static CustomConfigResponse.ModulesBean findModuleBean(eMainItemActionType action) {
        if (AppContext.AppModules.customConfig != null && AppContext.AppModules.customConfig.modules != null) {
            for (CustomConfigResponse.ModulesBean module : AppContext.AppModules.customConfig.modules) {
                if (module.moduleActionType == action && isModuleRoleAllowed(module.moduleType)) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * Only three actions have a fallback string resource, and workShow picks between two resources
     * depending on the online version. Every other action yields the empty string.
     */
    private static String getDefaultTitle(eMainItemActionType action) {
        String title = "";

        switch (action) {
            case instMoment:
                title = solid.ren.skinlibrary.b.h.c(R.string.title_school_moment);
                break;

            case workShow:
                title = solid.ren.skinlibrary.b.h.c(AppContext.isOnlineVersion() ? R.string.description_record_show_online : R.string.description_zpx);
                break;

            case seriesCourses:
                title = solid.ren.skinlibrary.b.h.c(R.string.title_series_zhkt);
                break;

            default:
                break;
        }

        return title;
    }

    /**
     * Searches the middle areas first, then the top tiles, and returns the first tile whose action
     * matches. Both lists hold only tiles that passed isSubassemblyVisible, so a hidden tile is
     * never found and its action counts as unavailable.
     */
    private static SubassemblyBean findSubassembly(eMainItemActionType action) {
        // Returning early matters: otherwise a tile whose moduleActionType is null would match a
        // null action.
        if (action == null) return null;

        List<AreasModel> areas = getAreaModels();

        if (areas != null) {
            for (AreasModel area : areas) {
                if (area.subassemblys != null) {
                    for (SubassemblyBean subassembly : area.subassemblys) {
                        if (action == subassembly.moduleActionType) {
                            return subassembly;
                        }
                    }
                }
            }
        }

        List<SubassemblyBean> topSubassemblies = getTopSubassemblies();
        if (topSubassemblies != null) {
            for (SubassemblyBean subassembly : topSubassemblies) {
                if (subassembly.moduleActionType == action) {
                    return subassembly;
                }
            }
        }

        return null;
    }

    /**
     * Builds the middle-area list once from the novelty template; if the template is missing, an
     * empty list is cached until clearCache. The area objects and their tile lists are the
     * template's own, not copies, so the merging, shape changes and removals below also change the
     * data under AppContext.AppModules.noveltyConfig.
     */
    public static List<AreasModel> getAreaModels() {
        if (areaModels == null) {
            areaModels = new ArrayList<>();

            if (AppContext.AppModules.noveltyConfig != null && AppContext.AppModules.noveltyConfig.template != null) {
                CustomNoveltyConfigResponse.MainPageTemplate template = AppContext.AppModules.noveltyConfig.template;

                List<AreasModel> areas = template.areas;
                AreasModel schoolArea = null;

                if (areas != null && areas.size() != 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        AreasModel area = areas.get(i);

                        // An area is kept only if it has a type, at least one tile, and is a
                        // middle area.
                        if (area.areaType != null && area.subassemblys != null && area.subassemblys.size() > 0
                                && area.isMiddleArea()) {
                            areaModels.add(area);
                        }
                        // Recorded whether or not the area was kept above; with several mySchool
                        // areas, the last one wins.
                        if (area.areaType == eAreaType.mySchool) {
                            schoolArea = area;
                        }
                    }
                }

                // Salers get a single merged area: every tile from the other kept areas is moved
                // into the mySchool area, which is created empty when the template has none.
                if (AppContext.UserRole.isSaler()) {
                    if (schoolArea == null) {
                        schoolArea = new AreasModel();
                        schoolArea.areaType = eAreaType.mySchool;
                    }
                    if (schoolArea.subassemblys == null) {
                        schoolArea.subassemblys = new ArrayList<>();
                    }
                    // Example: kept areas are a schoolManagement area with A and B, then another
                    // area with C, and mySchool holds S. A and B go to the front in order, giving
                    // A,B,S, and C is appended, giving A,B,S,C. Because pos restarts at 0 for each
                    // area, a second schoolManagement area's tiles would land in front of the
                    // first one's.
                    for (int i = 0; i < areaModels.size(); i++) {
                        if (areaModels.get(i).areaType != eAreaType.mySchool) {
                            // Tiles already in the mySchool list are skipped, since a rebuild
                            // from the same config finds them there.
                            int pos = 0;
                            for (SubassemblyBean subassembly : areaModels.get(i).subassemblys) {
                                if (schoolArea.subassemblys.contains(subassembly)) {
                                    continue;
                                }
                                if (areaModels.get(i).areaType == eAreaType.schoolManagement) {
                                    schoolArea.subassemblys.add(pos++, subassembly);
                                } else {
                                    schoolArea.subassemblys.add(subassembly);
                                }
                            }
                        }
                    }

                    // The merged area shows every tile as a vertical rectangle, whatever shape the
                    // template gave.
                    for (SubassemblyBean subassembly : schoolArea.subassemblys) {
                        if (subassembly.moduleShapeType != eModuleShapeType.verticalRectangle) {
                            subassembly.moduleShapeType = eModuleShapeType.verticalRectangle;
                        }
                    }
                    // After the merge only the school area remains, so the other middle areas
                    // vanish for salers.
                    areaModels.clear();
                    areaModels.add(schoolArea);
                }

                // Applied to the school area even when it was not kept in areaModels, so the
                // template object itself receives the institution name as its title.
                if (schoolArea != null && TextUtils.isEmpty(schoolArea.areaTitle)) {
                    schoolArea.areaTitle = template.getInstName();
                }

                // Filtering runs after the merge, so tiles moved into the saler area are checked
                // too. Walking j downward means a removal only shifts indices already visited: for
                // a list a,b,c with b hidden, j=2 keeps c, j=1 removes b, and j=0 keeps a.
                if (areaModels.size() > 0) {
                    for (int i = 0; i < areaModels.size(); i++) {
                        List<SubassemblyBean> subassemblyBeans = areaModels.get(i).subassemblys;
                        if (subassemblyBeans != null) {
                            for (int j = subassemblyBeans.size() - 1; j >= 0; j--) {
                                if (!isSubassemblyVisible(subassemblyBeans.get(j))) {
                                    subassemblyBeans.remove(j);
                                }
                            }
                        }
                    }
                }
            }
        }

        return areaModels;
    }

    /**
     * Collects the visible tiles of the top area into a new list, built once; the template's own
     * list is not modified. The list is empty when the template is missing or has no top tiles.
     */
    public static List<SubassemblyBean> getTopSubassemblies() {
        if (topSubassemblies == null) {
            topSubassemblies = new ArrayList<>();

            if (AppContext.AppModules.noveltyConfig != null && AppContext.AppModules.noveltyConfig.template != null) {
                List<SubassemblyBean> subassemblys = AppContext.AppModules.noveltyConfig.template.getSubassemblyListByAreaType(eAreaType.top);
                if (subassemblys != null && subassemblys.size() > 0) {
                    for (SubassemblyBean subassembly : subassemblys) {
                        if (isSubassemblyVisible(subassembly)) {
                            topSubassemblies.add(subassembly);
                        }
                    }
                }
            }
        }
        return topSubassemblies;
    }

    /**
     * The member version is delegated entirely. For other users, an empty list is cached unless
     * the common-function config exists and the role may use it. Visible beans follow the saved
     * order, and actions not yet in it are appended in config order, so new functions appear at
     * the end. Example: saved order x,y and visible beans for y and z give order x,y,z and result
     * y,z.
     */
    public static List<CommonFunctionBean> getCommonFunctions(Context context) {
        if (AppContext.isMemberVersion()) {
            return getMemberCommonFunctions(context);
        }

        if (commonFunctionList == null) {
            commonFunctionList = new ArrayList<>();

            Map<eMainItemActionType, CommonFunctionBean> dataMap = new HashMap<>();

            if (AppContext.AppModules.commonFunctionConfig != null) {
                if (AppContext.UserRole.canUseCommonFunctions()) {
                    // This local shadows the static field, which is why results are added through
                    // the class-qualified name below.
                    List<CommonFunctionBean> commonFunctionList = isAdminMode() ? AppContext.AppModules.commonFunctionConfig.adminFuncs : AppContext.AppModules.commonFunctionConfig.teachFuncs;

                    LinkedList<eMainItemActionType> orderList = loadOrderList(context);

                    if (commonFunctionList != null && commonFunctionList.size() > 0) {
                        // If two beans share an action, the order list gets that action once and
                        // the map keeps the later bean.
                        for (CommonFunctionBean bean : commonFunctionList) {
                            if (isCommonFunctionVisible(bean)) {

                                // Appending changes only the in-memory order list; it reaches
                                // ConfigStore on the next saveOrderList.
                                if (!orderList.contains(bean.moduleActionType)) {
                                    orderList.add(bean.moduleActionType);
                                }

                                dataMap.put(bean.moduleActionType, bean);
                            }
                        }
                    }

                    // Only actions with a visible bean produce output, so saved actions without
                    // one are skipped but stay in the order list.
                    for (eMainItemActionType actionType : orderList) {
                        CommonFunctionBean bean = dataMap.get(actionType);
                        if (bean != null) {
                            MainDataHelper.commonFunctionList.add(bean);
                        }
                    }
                }
            }
        }
        return commonFunctionList;
    }

    /**
     * Same ordering scheme as getCommonFunctions, but students use the member list and everyone
     * else the admin list, with no canUseCommonFunctions check. It fills the same static cache, so
     * calling it after getCommonFunctions returns that earlier list.
     */
    public static List<CommonFunctionBean> getMemberCommonFunctions(Context context) {
        if (commonFunctionList == null) {
            commonFunctionList = new ArrayList<>();

            Map<eMainItemActionType, CommonFunctionBean> dataMap = new HashMap<>();

            if (AppContext.AppModules.commonFunctionConfig != null) {
                List<CommonFunctionBean> commonFunctionList = AppContext.UserRole.isStudent() ? AppContext.AppModules.commonFunctionConfig.memberFuncs : AppContext.AppModules.commonFunctionConfig.adminFuncs;

                LinkedList<eMainItemActionType> orderList = loadOrderList(context);

                if (commonFunctionList != null && commonFunctionList.size() > 0) {
                    for (CommonFunctionBean bean : commonFunctionList) {
                        if (isCommonFunctionVisible(bean)) {

                            if (!orderList.contains(bean.moduleActionType)) {
                                orderList.add(bean.moduleActionType);
                            }

                            dataMap.put(bean.moduleActionType, bean);
                        }
                    }
                }

                for (eMainItemActionType actionType : orderList) {
                    CommonFunctionBean bean = dataMap.get(actionType);
                    if (bean != null) {
                        MainDataHelper.commonFunctionList.add(bean);
                    }
                }
            }
        }

        return commonFunctionList;
    }

    /**
     * A function is shown only when the tile named by its superModuleType is visible, and some
     * actions add further conditions. The dim action ignores the parent and depends only on the
     * member version and the dim setting. A null superModuleType yields no parent, hiding
     * everything except dim, and a null action falls back to parent visibility alone.
     */
    public static boolean isCommonFunctionVisible(CommonFunctionBean item) {
        eMainItemActionType actionType = item.moduleActionType;
        SubassemblyBean parent = findSubassembly(item.superModuleType);
        boolean parentVisible = parent != null;

        boolean isVisible = parentVisible;

        if (actionType != null) {

            switch (actionType) {

                case course_progress:
                case lecture_remark:
                case arrange_course:
                case member_period:
                    isVisible = parentVisible && AppConfig.isSchedulingEnabled();
                    break;

                case studentCount:
                    isVisible = parentVisible && !AppContext.isMemberVersion();
                    break;

                case dim:
                    isVisible = AppContext.isMemberVersion() && AppContext.isDimEnabled();
                    break;

                default:
                    isVisible = parentVisible;
                    break;
            }
        }

        return isVisible;
    }

    /**
     * Admin mode selects the admin order key and list and, in getCommonFunctions, the admin
     * function list.
     */
    private static boolean isAdminMode() {
        return AppContext.UserRole.isAdmin();
    }

    /**
     * The key has the form appId, underscore, userId, underscore, mode key, so each app, user and
     * mode keeps its own order. The user profile must be set before this runs.
     */
    private static String getOrderKey() {
        String key = isAdminMode() ? adminOrderKey : teachOrderKey;
        return AppContext.appInfo.appId + "_" + AppContext.UserRole.profile.userId + "_" + key;
    }

    /**
     * Returns the cached list for the current mode, loading it from ConfigStore on first use; a
     * missing or empty stored string gives an empty list. The field is assigned before
     * saveOrderList, which reads that field, so the loaded list is written straight back under the
     * same key. Callers get the cached list itself and mutate it in place.
     */
    private static LinkedList<eMainItemActionType> loadOrderList(Context context) {
        LinkedList<eMainItemActionType> list;
        if (isAdminMode()) {
            list = adminOrderList;
        } else {
            list = teachOrderList;
        }

        if (list == null) {
            String jsonStr = ConfigStore.getString(context, configName, getOrderKey());
            if (!TextUtils.isEmpty(jsonStr)) {
                // The TypeToken supplies the generic element type, so the JSON array becomes a
                // LinkedList of enum constants.
                list = new Gson().fromJson(jsonStr, new TypeToken<LinkedList<eMainItemActionType>>() {}.getType());
            } else {
                list = new LinkedList<>();
            }

            if (isAdminMode()) {
                adminOrderList = list;
            } else {
                teachOrderList = list;
            }

            saveOrderList(context);
        }

        return list;
    }

    /**
     * Serializes the current mode's field under the current key, so it relies on loadOrderList
     * having set that field first.
     */
    private static void saveOrderList(Context context) {
        List<eMainItemActionType> list = isAdminMode() ? adminOrderList : teachOrderList;
        ConfigStore.putString(context, configName, getOrderKey(), JsonSerializer.toJson(list));
    }

    /**
     * Replaces the order with the given beans' actions, in their order. With null or empty beans,
     * the in-memory list is cleared but nothing is written, so the stored order stays. The cached
     * commonFunctionList is not rebuilt here; a new order shows only after clearCache, when
     * loadOrderList rereads storage.
     */
    public static void saveCommonFunctionOrder(Context context, List<CommonFunctionBean> beans) {
        LinkedList<eMainItemActionType> orderList = loadOrderList(context);

        orderList.clear();

        if (beans != null && beans.size() > 0) {
            for (CommonFunctionBean bean : beans) {
                orderList.add(bean.moduleActionType);
            }

            saveOrderList(context);
        }
    }

    /**
     * Decides a tile's visibility from its action ordinal, the user's role and permission flags.
     * Tiles without an action are visible only when their source is custom, and ordinals without a
     * case stay hidden. Many cases follow one pattern: managers and sub-managers need
     * isPremiumUser plus the feature permission, while teachers and other roles need only the
     * permission.
     */
    public static boolean isSubassemblyVisible(SubassemblyBean subassemblyBean) {
        boolean isVisiable = false;

        if (subassemblyBean.moduleActionType == null) {
            isVisiable = subassemblyBean.sourceType == eSourceType.custom;
        } else {

            // Cases are ordinals of eMainItemActionType
            switch (subassemblyBean.moduleActionType.ordinal()) {

                // These ordinals are visible for every role.
                case 9:
                case 11:
                    isVisiable = true;
                    break;

                // Managers need premium status and the series-courses permission, teachers need
                // only the permission, and other roles see it only in the member version.
                case 58:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasSeriesCourses();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasSeriesCourses();
                    } else {
                        isVisiable = isTrialMode();
                    }
                    break;

                case 16:
                    isVisiable = !AppContext.isMemberVersion();
                    break;

                case 72:
                    isVisiable = true;
                    break;

                // Managers and sub-managers see these only as admin or supervisor; every other
                // role sees them.
                case 0:
                case 1:
                case 73:
                case 74:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.UserRole.isAdmin() || AppContext.UserRole.isSupervisor();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = true;
                    } else {
                        isVisiable = true;
                    }
                    break;

                // Like the group above, but among managers only admins qualify.
                case 2:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.UserRole.isAdmin();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = true;
                    } else {
                        isVisiable = true;
                    }
                    break;

                case 3:
                    isVisiable = true;
                    break;

                // Follows a permission flag directly, for every role.
                case 4:
                    isVisiable = AppContext.PermissionConfig.hasListenMusic;
                    break;

                case 5:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasContour;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasContour;
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasContour;
                    }
                    break;

                // Every role branch applies the same palette permission check.
                case 6:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.PermissionConfig.hasPalette();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasPalette();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasPalette();
                    }
                    break;

                case 7:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasMetronome;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasMetronome;
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasMetronome;
                    }
                    break;

                case 8:
                case 10:
                    isVisiable = true;
                    break;

                // Shares the mall rule, so it hides in the member version and for salers.
                case 12:
                    isVisiable = isMallAvailable();
                    break;

                // Hidden whenever the AI Chinese permission is on; otherwise only managers,
                // sub-managers and supervisors see it.
                case 20:
                    if (AppContext.PermissionConfig.hasAiChinese()) {
                        isVisiable = false;
                    } else {
                        isVisiable = AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager() || AppContext.UserRole.isSupervisor();
                    }
                    break;

                case 14:
                    isVisiable = AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager() || AppContext.UserRole.isSupervisor();
                    break;

                // Ordinal 19 alone is hidden by the AI Chinese permission. The rest of the chain
                // then applies to all five: staff and salers see them, guests do not, and others
                // see them only in the member version.
                case 19:
                case 18:
                case 29:
                case 30:
                case 31:
                    if (subassemblyBean.moduleActionType.ordinal() == 19 && AppContext.PermissionConfig.hasAiChinese()) {
                        isVisiable = false;
                    } else if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager() || AppContext.UserRole.isSupervisor()) {
                        isVisiable = true;
                    } else if (AppContext.UserRole.isSaler()) {
                        isVisiable = true;
                    } else if (AppContext.UserRole.isGuest()) {
                        isVisiable = false;
                    } else {
                        isVisiable = isTrialMode();
                    }
                    break;

                // Never shown in the member version. Managers, sub-managers and teachers see it
                // unless they are also salers, and other roles never see it.
                case 15:
                    if (AppContext.isMemberVersion()) {
                        isVisiable = false;
                    } else if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = !AppContext.UserRole.isSaler();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = !AppContext.UserRole.isSaler();
                    } else {
                        isVisiable = false;
                    }
                    break;

                // Only managers and sub-managers who are staff without VIP status see it.
                case 22:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isRestrictedRole();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = false;
                    } else {
                        isVisiable = false;
                    }
                    break;

                case 23:
                case 27:
                    isVisiable = true;
                    break;

                // Only managers and sub-managers see it.
                case 28:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = true;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = false;
                    } else {
                        isVisiable = false;
                    }
                    break;

                // Reads its flag from the user profile rather than the permission config, and
                // managers also need premium status.
                case 32:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.UserRole.profile.supportRememberWord;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.UserRole.profile.supportRememberWord;
                    } else {
                        isVisiable = AppContext.UserRole.profile.supportRememberWord;
                    }
                    break;

                case 33:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasDubbing();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasDubbing();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasDubbing();
                    }
                    break;

                // Hidden in the member version. Managers need premium status, the profile AI flag
                // and the permission; teachers need the flag and the permission; other roles
                // always see it.
                case 34:
                    if (AppContext.isMemberVersion()) {
                        isVisiable = false;
                    } else if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.UserRole.profile.showAi && AppContext.PermissionConfig.hasRealDialogue;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.UserRole.profile.showAi && AppContext.PermissionConfig.hasRealDialogue;
                    } else {
                        isVisiable = true;
                    }
                    break;

                // Shown only in the member version.
                case 94:
                    isVisiable = AppContext.isMemberVersion();
                    break;

                case 35:
                    isVisiable = AppContext.PermissionConfig.hasExaminationPaper();
                    break;

                case 36:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.UserRole.profile.supportRaz && AppContext.PermissionConfig.hasRAZ;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.UserRole.profile.supportRaz && AppContext.PermissionConfig.hasRAZ;
                    } else {
                        isVisiable = AppContext.UserRole.profile.supportRaz && AppContext.PermissionConfig.hasRAZ;
                    }
                    break;

                case 37:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasNGBook();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasNGBook();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasNGBook();
                    }
                    break;

                case 83:
                    isVisiable = AppContext.PermissionConfig.hasOxfordCourses();
                    break;

                case 38:
                    isVisiable = AppContext.PermissionConfig.hasAiReadTogether();
                    break;

                case 39:
                    isVisiable = true;
                    break;

                case 40:
                case 75:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.PermissionConfig.hasReadContent;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasReadContent;
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasReadContent;
                    }
                    break;

                // Roles outside manager, sub-manager and teacher also need content not to be
                // restricted.
                case 41:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasPublicContent();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasPublicContent();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasPublicContent() && !AppContext.isContentRestricted();
                    }
                    break;

                case 42:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = true;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = true;
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasPublicContent() && !AppContext.isContentRestricted();
                    }
                    break;

                // Managers need unrestricted content, the all-content permission and hasAllAccess.
                // Teachers need the teacher all-material flag instead, and other roles always see
                // it.
                case 43:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = !AppContext.isContentRestricted() && AppContext.PermissionConfig.hasAllContent && hasAllAccess();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = !AppContext.isContentRestricted() && AppContext.PermissionConfig.hasAllContent && AppContext.PermissionConfig.isTeacherHasAllMaterical();
                    } else {
                        isVisiable = true;
                    }
                    break;

                case 44:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasDictation();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasDictation();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasDictation();
                    }
                    break;

                case 45:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasChampionBook();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasChampionBook();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasChampionBook();
                    }
                    break;

                case 46:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.isHasHulala();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.isHasHulala();
                    } else {
                        isVisiable = AppContext.PermissionConfig.isHasHulala();
                    }
                    break;

                case 47:
                    isVisiable = true;
                    break;

                // This case and the next split on myMaterialLibrary for managers and teachers:
                // this one shows when it is null, the next when it is set, so only one of the two
                // appears for those roles.
                case 48:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.PermissionConfig.myMaterialLibrary == null;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.myMaterialLibrary == null;
                    } else {
                        isVisiable = isTrialMode();
                    }
                    break;

                case 49:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.PermissionConfig.myMaterialLibrary != null;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.myMaterialLibrary != null;
                    } else {
                        isVisiable = true;
                    }
                    break;

                // Managers and teachers need a non-empty material library; other roles depend on
                // the song library flag.
                case 50:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.PermissionConfig.myMaterialLibrary != null && !AppContext.PermissionConfig.myMaterialLibrary.isEmpty();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.myMaterialLibrary != null && !AppContext.PermissionConfig.myMaterialLibrary.isEmpty();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasSongLibrary;
                    }
                    break;

                case 51:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = AppContext.PermissionConfig.hasSchoolCourseWare;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasSchoolCourseWare;
                    } else {
                        isVisiable = false;
                    }
                    break;

                // Visible only to roles outside manager, sub-manager and teacher, and only when
                // both the permission flag and the profile flag are set.
                case 52:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = false;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = false;
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasLevelTest && AppContext.UserRole.profile.hasLevelTest;
                    }
                    break;

                case 53:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasHaiMa();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasHaiMa();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasHaiMa();
                    }
                    break;

                case 54:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasChinese();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasChinese();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasChinese();
                    }
                    break;

                case 55:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasMathematical();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasMathematical();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasMathematical();
                    }
                    break;

                case 56:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasEnglish();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasEnglish();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasEnglish();
                    }
                    break;

                case 57:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasMentalarithmetic();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasMentalarithmetic();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasMentalarithmetic();
                    }
                    break;

                case 59:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasAmuseLearn();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasAmuseLearn();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasAmuseLearn();
                    }
                    break;

                case 62:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasBigCat();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasBigCat();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasBigCat();
                    }
                    break;

                case 63:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasHaiMaKnight();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasHaiMaKnight();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasHaiMaKnight();
                    }
                    break;

                case 64:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasMeasureCenter();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasMeasureCenter();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasMeasureCenter();
                    }
                    break;

                case 65:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasLoveWithWord();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasLoveWithWord();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasLoveWithWord();
                    }
                    break;

                case 66:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasAttainment();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasAttainment();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasAttainment();
                    }
                    break;

                case 67:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = isPremiumUser() && AppContext.PermissionConfig.hasGreatPicture();
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = AppContext.PermissionConfig.hasGreatPicture();
                    } else {
                        isVisiable = AppContext.PermissionConfig.hasGreatPicture();
                    }
                    break;

                // Managers and teachers always see these; others only in the member version.
                case 68:
                case 69:
                case 70:
                case 71:
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isSubManager()) {
                        isVisiable = true;
                    } else if (AppContext.UserRole.isTeacher()) {
                        isVisiable = true;
                    } else {
                        isVisiable = AppContext.isMemberVersion();
                    }
                    break;

                // This case and the ones below map straight to one permission check each, with no
                // role distinction.
                case 84:
                    isVisiable = AppContext.PermissionConfig.hasActionFamousTeacherCourses();
                    break;

                case 85:
                    isVisiable = AppContext.PermissionConfig.hasActionSellingSkills();
                    break;

                case 86:
                    isVisiable = AppContext.PermissionConfig.hasActionSalesStrategy();
                    break;

                case 87:
                    isVisiable = AppContext.PermissionConfig.hasActionTelemarketingSkills();
                    break;

                case 88:
                    isVisiable = AppContext.PermissionConfig.hasActionThinkingManagement();
                    break;

                case 89:
                    isVisiable = AppContext.PermissionConfig.hasActionTargetManagement();
                    break;

                case 90:
                    isVisiable = AppContext.PermissionConfig.hasActionCommunicationTechniques();
                    break;

                case 91:
                    isVisiable = AppContext.PermissionConfig.hasActionStressAndNegative();
                    break;

                case 92:
                    isVisiable = AppContext.PermissionConfig.hasActionCommunityMarking();
                    break;

                case 93:
                    isVisiable = AppContext.PermissionConfig.hasActionMarketingSkills();
                    break;

                // Unlisted ordinals keep the initial false.
                default:
                    break;
            }
        }

        return isVisiable;
    }

    /**
     * Trial mode is the member version flag, so tiles gated on it appear for the remaining roles
     * only in that build.
     */
    private static boolean isTrialMode() {
        return AppContext.isMemberVersion();
    }

    /**
     * True for managers, supervisors and sub-managers who lack VIP status.
     */
    private static boolean isRestrictedRole() {
        return isStaffRole() && !AppContext.UserRole.isVip();
    }

    private static boolean isStaffRole() {
        return AppContext.UserRole.isManager() || AppContext.UserRole.isSupervisor() || AppContext.UserRole.isSubManager();
    }

    /**
     * True for VIP users, school accounts and sub-managers.
     */
    private static boolean isPremiumUser() {
        return isFullMember() || isSchoolUser();
    }

    private static boolean isFullMember() {
        return AppContext.UserRole.isVip();
    }

    private static boolean isSchoolUser() {
        return AppContext.UserRole.isSchoolAccount() || AppContext.UserRole.isSubManager();
    }

    /**
     * Checks the same three conditions as isPremiumUser, written out directly.
     */
    private static boolean hasAllAccess() {
        return isFullMember() || AppContext.UserRole.isSchoolAccount() || AppContext.UserRole.isSubManager();
    }

    /**
     * Drops every memo, so each getter rebuilds from the current AppContext state on its next
     * call. Lists are cleared before being released, so a caller still holding a list returned
     * earlier sees it empty. Stored orders in ConfigStore are untouched and are read again by the
     * next loadOrderList.
     */
    public static void clearCache() {
        if (areaModels != null) {
            areaModels.clear();
            areaModels = null;
        }

        if (topSubassemblies != null) {
            topSubassemblies.clear();
            topSubassemblies = null;
        }

        if (commonFunctionList != null) {
            commonFunctionList.clear();
            commonFunctionList = null;
        }

        if (adminOrderList != null) {
            adminOrderList.clear();
            adminOrderList = null;
        }

        if (teachOrderList != null) {
            teachOrderList.clear();
            teachOrderList = null;
        }

        // The per-action maps are emptied rather than replaced, because their fields are assigned
        // only once, at class load.
        titleCache.clear();
        itemBeanCache.clear();
        moduleBeanCache.clear();
    }
}
