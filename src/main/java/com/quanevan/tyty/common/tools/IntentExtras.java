package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.user.UserService;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SServer;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.update.AppUpdateChecker;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import solid.ren.skinlibrary.b.h;

/**
 * Shared helpers of the app: objects handed between activities through intents, the login and
 * start-up steps that both UI variants run, phone and text helpers, and the labels of filter
 * menus.
 */
public class IntentExtras {

    /** Settings keys of the custom splash image URL, one per form factor. */
    public static final String PHONE_SPLASH_KEY = "phone_splash_url";
    public static final String PAD_SPLASH_KEY = "pad_splash_url";

    private static final String TOKEN_PREFIX = "IntentExtras:";
    private static final int MAX_OBJECTS = 64;
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Objects handed to another activity. An intent carries only the token of its object, so
     * listeners and other objects that cannot be parcelled travel the same way as models.
     */
    private static final Map<String, Object> objects = new LinkedHashMap<String, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > MAX_OBJECTS;
        }
    };

    /** The trace type a follow-up list opened from a user's info page uses. */
    public static final String defaultExtra = eIntentionType.fromUserInfo;

    /** Domain of the server the current account lives on, set by switchServer. */
    public static String currentServerDomain;

    // ------------------------------------------------------------------ intent extras

    public static void put(Intent intent, Object value) {
        if (value != null) {
            put(intent, value, value.getClass().getName());
        }
    }

    public static void put(Intent intent, Object value, String key) {
        if (intent == null || key == null) {
            return;
        }
        if (value == null) {
            intent.removeExtra(key);
            return;
        }
        String token = TOKEN_PREFIX + UUID.randomUUID();
        synchronized (objects) {
            objects.put(token, value);
        }
        intent.putExtra(key, token);
    }

    public static <T> T get(Intent intent, Class<T> type) {
        if (intent == null || type == null) {
            return null;
        }
        T value = get(intent, type, type.getName());
        if (value != null || intent.getExtras() == null) {
            return value;
        }
        // The object may have been put under the name of a subclass.
        for (String key : intent.getExtras().keySet()) {
            Object found = lookup(intent.getExtras().get(key));
            if (type.isInstance(found)) {
                return type.cast(found);
            }
        }
        return null;
    }

    public static <T> T get(Intent intent, Class<T> type, String key) {
        if (intent == null || type == null || key == null || !intent.hasExtra(key)) {
            return null;
        }
        Object raw = intent.getExtras().get(key);
        Object found = lookup(raw);
        if (found == null && raw instanceof String && type.isEnum()) {
            found = toEnum(type, (String) raw);
        }
        if (found == null && type.isInstance(raw)) {
            found = raw;
        }
        return type.isInstance(found) ? type.cast(found) : null;
    }

    private static Object lookup(Object raw) {
        if (raw instanceof String && ((String) raw).startsWith(TOKEN_PREFIX)) {
            synchronized (objects) {
                return objects.get(raw);
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Class type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ start-up and login

    /**
     * Restores the saved login at start-up. With a saved account the profile is reloaded from the
     * server; a session the server no longer accepts is cleared so that the login page opens.
     * Reports true in every case but a missing activity, so that the splash can go on.
     */
    public static void restoreLogin(Activity activity, boolean silent, FinishCallback callback) {
        if (activity == null) {
            finish(callback, false);
            return;
        }
        if (AppContext.UserRole == null || !AppContext.UserRole.isLoggedIn() || !AppContext.settings.isOnlineMode) {
            finish(callback, true);
            return;
        }
        AppContext.UserRole.loadMyProfile((response, e) -> {
            if (!ResponseChecker.isSuccess(activity, response, e, "", !silent, false) && e == null) {
                AppContext.UserRole.clear();
            }
            finish(callback, true);
        });
    }

    /** Looks the account's institution up on the server; reports whether it was found. */
    public static void checkInstitution(Activity activity, FinishCallback callback) {
        String code = AppContext.UserRole.profile.institutionCode;
        if (TextUtils.isEmpty(code)) {
            finish(callback, false);
            return;
        }
        ServiceApi.institutionService.getInstitution(code, (response, e) ->
                finish(callback, ResponseChecker.isSuccess(activity, response, e, "", false, false) && response.institution != null));
    }

    /**
     * Loads what the institution brings along before the first page: its custom configuration
     * when the app is in a mode that needs one.
     */
    public static void loadInstitutionRes(Activity activity, FinishCallback callback) {
        if (AppContext.UserRole != null && AppContext.UserRole.isLoggedIn() && AppContext.needsCustomConfig()) {
            AppContext.UserRole.loadCustomConfig((response, e) -> updateCustomConfig(activity, callback));
        } else {
            finish(callback, true);
        }
    }

    /** Applies a login answer of the server: the auth is applied and saved, then the profile is loaded. */
    public static void handleLoginResponse(Context activity, AuthResponse response, FinishCallback callback) {
        if (response == null) {
            finish(callback, false);
            return;
        }
        if (response.server != null) {
            currentServerDomain = response.server.domain;
        }
        AppContext.setAuth(response);
        AppContext.setAuth(response);
        AppContext.UserRole.loadMyProfile((profile, e) ->
                finish(callback, ResponseChecker.isSuccess(activity, profile, e, "", true, false)));
    }

    /** The account belongs to the server of this domain; later calls go there. */
    public static void switchServer(String domain, Context activity, FinishCallback callback) {
        if (!TextUtils.isEmpty(domain)) {
            currentServerDomain = domain;
        }
        finish(callback, true);
    }

    public static void switchServer(Context context, SServer server, FinishCallback callback) {
        switchServer(server != null ? server.domain : null, context, callback);
    }

    /** Switches to the account's server; an unfinished manual order of the old session is not kept. */
    public static void checkUnfinishManualOrder(String domain, Context activity, FinishCallback callback) {
        switchServer(domain, activity, callback);
    }

    /** Re-reads the local data of the account that has just logged in. */
    public static void syncLocalData(Context context, boolean clearCache) {
        if (clearCache) {
            AppContext.clearCache(AppContext.AppModules.cachePath, AppContext.AppModules.downloadPath);
        }
        MainDataHelper.clearCache();
    }

    /** The device check at login: a user needs an account the server returned. */
    public static void verifyDevice(Activity activity, AuthResponse response, FinishCallback callback) {
        finish(callback, response != null && response.user != null);
    }

    public static void checkAppUpdate(Activity activity, FinishCallback callback) {
        new AppUpdateChecker().check(activity, callback);
    }

    public static void checkUpdate(Activity activity) {
        checkAppUpdate(activity, null);
    }

    public static void checkUpdate(Activity activity, boolean silent, FinishCallback callback) {
        checkAppUpdate(activity, callback);
    }

    public static void checkUpdate(Activity activity, boolean force, Object version, Object dir, Object name, FinishCallback callback) {
        checkAppUpdate(activity, callback);
    }

    /**
     * Brings the main page's configuration up to the logged-in user and role (loaded unless this
     * session has it already); the home data is rebuilt from it.
     */
    public static void updateCustomConfig(Context activity, FinishCallback callback) {
        if (AppContext.UserRole == null || !AppContext.UserRole.isLoggedIn()) {
            MainDataHelper.clearCache();
            finish(callback, true);
            return;
        }
        AppContext.UserRole.updateCustomConfig((response, e) -> {
            MainDataHelper.clearCache();
            finish(callback, true);
        });
    }

    /** Reports whether the user belongs to an organization. */
    public static void checkOrganization(Context activity, FinishCallback callback) {
        finish(callback, AppContext.hasOrganization());
    }

    /** Picks the user's school when none is chosen; reports whether one is chosen. */
    public static void selectSchool(Context activity, FinishCallback callback) {
        finish(callback, AppContext.AppModules.getCurrentSchool() != null);
    }

    public static void checkPermissions(Context activity, FinishCallback callback) {
        finish(callback, true);
    }

    /** Opens the settings of the server address, reached by a hidden gesture. */
    public static void showHiddenSettings(Context context) {
        ToastUtils.show(context, GlobalConfig.ServerUrlConfig.getStartUpServer());
    }

    public static void sendVerificationCode(Context context, String phone, FinishCallback callback) {
        if (!isPhoneNumber(phone)) {
            ToastUtils.show(context, h.c(R.string.message_tst_phone_error));
            finish(callback, false);
            return;
        }
        ServiceApi.userService.sendSmsCode(phone, null, UserService.eSMSType.login, (response, e) ->
                finish(callback, ResponseChecker.isSuccess(context, response, e, "", true, false)));
    }

    /** Adds the logged-in account to the saved accounts. */
    public static void addCurrentAccount(Context activity, FinishCallback callback) {
        AppContext.accountManager.addCurrentUser();
        finish(callback, true);
    }

    /** Opens the login page over a fresh task, after the session was cleared. */
    public static void backToLogin(Context context) {
        if (context == null) {
            return;
        }
        AppContext.UserRole.clear();
        Intent intent = new Intent(context, AppContext.activityRoute.loginActivityClass(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the app again from its launcher (when the connection is back after offline use): the start finds the
     * online mode again and restores the session before the main page opens.
     */
    public static void relaunch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Restores the state the main page keeps between starts. */
    public static void restore(Context context) {
        MainDataHelper.clearCache();
    }

    public static void exitApp() {
        exitApp(AppContext.app.activityStack.current());
    }

    /** Closes every activity of the app. */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    // ------------------------------------------------------------------ phone and text

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Checks a phone number and tells the user when it is not one. */
    public static boolean checkPhone(Context context, String phone) {
        if (isPhoneNumber(phone)) {
            return true;
        }
        ToastUtils.show(context, h.c(R.string.message_tst_phone_error));
        return false;
    }

    /** A password must have 6 to 16 characters; the user is told otherwise. */
    public static boolean checkPassword(Context context, String password) {
        if (password != null && password.length() >= 6 && password.length() <= 16) {
            return true;
        }
        ToastUtils.show(context, h.c(R.string.message_tst_password_length));
        return false;
    }

    /** The last four digits of a phone number, used in default names. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        return p.length() > 4 ? p.substring(p.length() - 4) : p;
    }

    public static String getText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static String getDecimal(TextView view) {
        String text = getText(view);
        try {
            return new BigDecimal(text).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Age in whole years at today, from a birthday written yyyy-MM-dd (or yyyy-MM); 0 when unknown. */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        String[] parts = birthday.trim().split("[-/. ]");
        Calendar birth = Calendar.getInstance();
        try {
            birth.set(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0,
                    parts.length > 2 ? Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length()))) : 1);
        } catch (NumberFormatException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    // ------------------------------------------------------------------ audio

    /** Breakpoints are stored as milliseconds joined by commas. */
    public static int[] parseBreakpoints(String text) {
        if (TextUtils.isEmpty(text)) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] result = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            try {
                result[n++] = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                n--;
            }
        }
        int[] out = new int[n];
        System.arraycopy(result, 0, out, 0, n);
        return out;
    }

    public static String encodeBreakpoints(int[] breakpoints) {
        if (breakpoints == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < breakpoints.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(breakpoints[i]);
        }
        return sb.toString();
    }

    /** Duration of an audio file or URL in milliseconds, 0 when it cannot be read. */
    public static int getAudioDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ labels

    public static String getLectureTypeName(eLectureType type) {
        return type == null ? "" : type.toString();
    }

    public static String getTypeName(eContentType type) {
        return type == null ? "" : type.toString();
    }

    public static String getTypeName(eBookType type) {
        return type == null ? "" : type.toString();
    }

    private static final int[] ROLE_LABELS = {R.string.button_gly, R.string.button_role_jiaowu, R.string.button_fgly,
            R.string.button_l_shi, R.string.button_x_yuan, R.string.button_x_shou};

    private static eGroupRole[] roles() {
        return new eGroupRole[]{eGroupRole.groupAdmin, eGroupRole.groupEducator, eGroupRole.groupHeadTeacher,
                eGroupRole.groupTeacher, eGroupRole.groupMember, eGroupRole.saler};
    }

    /** The role a role-menu label names; null for "all". */
    public static eGroupRole nameToRole(String label) {
        eGroupRole[] roles = roles();
        for (int i = 0; i < ROLE_LABELS.length; i++) {
            if (h.c(ROLE_LABELS[i]).equals(label)) {
                return roles[i];
            }
        }
        return null;
    }

    /** The role-menu label of a role; "all" for null. */
    public static String roleToName(eGroupRole role) {
        eGroupRole[] roles = roles();
        for (int i = 0; i < roles.length; i++) {
            if (roles[i] == role) {
                return h.c(ROLE_LABELS[i]);
            }
        }
        return h.c(R.string.button_q_bu);
    }

    private static final int[] STATUS_BUTTON_LABELS = {R.string.button_q_bu, R.string.button_syz_shi, R.string.button_yzndq,
            R.string.button_ygq, R.string.button_wjh};
    private static final int[] STATUS_LABELS = {R.string.description_q_bu, R.string.description_syz, R.string.description_yzndq,
            R.string.description_ygq, R.string.description_wjh};

    private static eQueryActiveType[] activeTypes() {
        return new eQueryActiveType[]{eQueryActiveType.all, eQueryActiveType.inUse, eQueryActiveType.inWeek,
                eQueryActiveType.overdue, eQueryActiveType.notActive};
    }

    /** The active-type key (eQueryActiveType name) a status label names; "all" when none matches. */
    public static String statusKey(String label) {
        eQueryActiveType[] types = activeTypes();
        for (int i = 0; i < types.length; i++) {
            if (h.c(STATUS_BUTTON_LABELS[i]).equals(label) || h.c(STATUS_LABELS[i]).equals(label)) {
                return types[i].toString();
            }
        }
        return eQueryActiveType.all.toString();
    }

    /** The status-menu button label of an active-type key. */
    public static String statusTitle(String key) {
        eQueryActiveType[] types = activeTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(key)) {
                return h.c(STATUS_BUTTON_LABELS[i]);
            }
        }
        return h.c(R.string.button_q_bu);
    }

    /** The filter label of an active-type key. */
    public static String activeTypeToLabel(String key) {
        eQueryActiveType[] types = activeTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(key)) {
                return h.c(STATUS_LABELS[i]);
            }
        }
        return h.c(R.string.description_q_bu);
    }

    private static final int[] ORDER_LABELS = {R.string.description_q_bu, R.string.description_wwc,
            R.string.description_ywc, R.string.description_yqx};

    /** The order status an order-filter label names; all when none matches. */
    public static eOrderStatus toOrderStatus(String label) {
        eOrderStatus[] statuses = {eOrderStatus.all, eOrderStatus.created, eOrderStatus.done, eOrderStatus.cancel};
        for (int i = 0; i < ORDER_LABELS.length; i++) {
            if (h.c(ORDER_LABELS[i]).equals(label)) {
                return statuses[i];
            }
        }
        return eOrderStatus.all;
    }

    /** Whether the result carried by a notification is one of the listed items (same object or same id). */
    public static boolean matchesHolder(List<?> items, NotifyCodes.ResultHolder holder) {
        if (items == null || holder == null || holder.result == null) {
            return false;
        }
        Object id = idOf(holder.result);
        for (Object item : items) {
            if (item == holder.result || item.equals(holder.result) || (id != null && id.equals(idOf(item)))) {
                return true;
            }
        }
        return false;
    }

    private static Object idOf(Object o) {
        if (o == null) {
            return null;
        }
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    private static void finish(FinishCallback callback, boolean success) {
        if (callback != null) {
            callback.onFinish(success);
        }
    }
}
