package com.quanevan.service.common.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.service.user.model.StartupReader;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Client-wide settings: the server address, the session of the logged-in user and the app's
 * defaults. The session token kept here is sent with every service call.
 */
public class GlobalConfig {

    /** Name of the SharedPreferences file that holds the session. */
    static final String PREFS = "global_config";

    public static final ServerUrlConfig ServerUrlConfig = new ServerUrlConfig();
    public static final Session session = new Session();
    public static final CourseSync courseSync = new CourseSync();

    /** Homework ids the user has written a review for in this run. */
    public static final Set<String> remarkRecords = Collections.synchronizedSet(new HashSet<String>());

    private static Context context;

    /**
     * The app's own server switch. There is one configured server (see ServerUrlConfig), so the
     * domain an account lives on does not reroute the calls.
     */
    public static void setServerDomain(String domain, boolean save) {
    }

    public static void setStartupReader(StartupReader reader) {
        ServerUrlConfig.apply(reader.getUrls());
    }

    /**
     * Makes the session in memory the one the calls send. The login kept on the device stays as it
     * is until a login replaces it (Rpc.keepToken) or load() brings it back.
     */
    public static void commit() {
        session.user.loaded = true;
    }

    /** Lets the host hand over the application context before anything reads a setting. */
    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
        ServerUrlConfig.load();
    }

    /** The application context if known: the one handed over, else the running application. */
    public static Context getContext() {
        if (context != null) return context;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    static SharedPreferences prefs(String name) {
        Context ctx = getContext();
        return ctx == null ? null : ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The server address is a setting: set by {@link #setServer}, else the Java system property
     * {@code tyty.server.url}, else the app's default SharedPreferences key {@code server_url},
     * else the loopback default. Each web page address is a setting too (see {@link #page}); the
     * fields below are filled from them whenever the server address is read.
     */
    public static class ServerUrlConfig {
        public static final String DEFAULT_SERVER = "http://127.0.0.1:8787/";
        public static final String PROPERTY = "tyty.server.url";
        public static final String PREF_KEY = "server_url";
        /** Prefix of a web page's system property; its SharedPreferences key starts with "url_". */
        public static final String PAGE_PROPERTY = "tyty.url.";

        /**
         * Each web page field and its default on the configured server. A default starting with
         * "/" is a path on another page's address (EvaluateHtmlUrl follows MobileStationUrl); the
         * share templates keep the placeholders their callers fill.
         */
        private static final String[][] PAGES = {
                {"ActivityCenterUrl", "web/activity-centre"},
                {"EvaluateHtmlUrl", "/evaluation"},
                {"ManageUsingHelpUrl", "web/help/manage"},
                {"MediaShareServerUrl", "web/share/media/"},
                {"MediaWebServerUrlShare", "web/share/media-web/"},
                {"MobileStationUrl", "web/station"},
                {"OssBaseDomain", ""},
                {"OssBaseUrl", ""},
                {"OssWebDomain", ""},
                {"SalesUsingHelpUrl", "web/help/sales"},
                {"SchoolWechatH5Url", "web/school-wechat"},
                {"SharePunchCardProduction", "web/share/production?instCode=%s&productionId=%s&contentType=%s&userId=%s&title=%s"},
                {"SharePunchCardProductionForiegn", "web/share/production-foreign?instCode=%s&productionId=%s&contentType=%s&userId=%s&title=%s"},
                {"ShareStudyClockRecordForiegnUrl", "web/share/study-clock-foreign?id="},
                {"ShareStudyClockRecordUrl", "web/share/study-clock?id="},
                {"SignUpForUrl", "web/sign-up"},
                {"StoreServiceUrl", "web/store"},
                {"StudentUsingHelpUrl", "web/help/student"},
                {"TeacherUsingHelpUrl", "web/help/teacher"},
                {"WatermelonCourseMapWebUrl", "web/watermelon-map"},
                {"WechatMallUrl", "web/mall"},
                {"WechatMarketingUrl", "web/marketing"},
                {"WeworkBaseUrl", "web/data-centre"},
        };

        private String server;
        /** The page addresses the server's startup answer gave, by field name. */
        private final Map<String, String> given = new java.util.HashMap<>();

        // Web pages of the server: each holds the setting page(name) reads (see PAGES).
        public String ActivityCenterUrl = "";
        public String EvaluateHtmlUrl = "";
        public String ManageUsingHelpUrl = "";
        public String MediaShareServerUrl = "";
        public String MediaWebServerUrlShare = "";
        public String MobileStationUrl = "";
        public String OssBaseDomain = "";
        public String OssBaseUrl = "";
        public String OssWebDomain = "";
        public String SalesUsingHelpUrl = "";
        public String SchoolWechatH5Url = "";
        public String SharePunchCardProduction = "";
        public String SharePunchCardProductionForiegn = "";
        public String ShareStudyClockRecordForiegnUrl = "";
        public String ShareStudyClockRecordUrl = "";
        public String SignUpForUrl = "";
        public String StoreServiceUrl = "";
        public String StudentUsingHelpUrl = "";
        public String TeacherUsingHelpUrl = "";
        public String WatermelonCourseMapWebUrl = "";
        public String WechatMallUrl = "";
        public String WechatMarketingUrl = "";
        public String WeworkBaseUrl = "";

        public synchronized void setServer(String url) {
            server = url;
        }

        /** Base address of the service calls, ending with '/'. */
        public synchronized String getServer() {
            String url = server;
            if (isEmpty(url)) url = System.getProperty(PROPERTY);
            if (isEmpty(url)) {
                Context ctx = getContext();
                if (ctx != null) {
                    url = android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).getString(PREF_KEY, null);
                }
            }
            if (isEmpty(url)) url = DEFAULT_SERVER;
            url = url.endsWith("/") ? url : url + "/";
            fill(url);
            return url;
        }

        /**
         * A web page's address: the system property tyty.url.NAME, else the default
         * SharedPreferences key url_NAME, else what the startup answer gave, else the path on the
         * server.
         */
        public String page(String name, String path) {
            return page(name, path, getServer());
        }

        private synchronized String page(String name, String path, String base) {
            String url = System.getProperty(PAGE_PROPERTY + name);
            if (isEmpty(url)) {
                Context ctx = getContext();
                if (ctx != null) {
                    url = android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).getString("url_" + name, null);
                }
            }
            if (isEmpty(url)) url = given.get(name);
            if (isEmpty(url)) url = path.startsWith("/") ? path : base + path;
            return url;
        }

        private void fill(String base) {
            for (String[] p : PAGES) {
                try {
                    ServerUrlConfig.class.getField(p[0]).set(this, page(p[0], p[1], base));
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }

        public String getStartUpServer() {
            return getServer();
        }

        /** Re-reads the settings (they are read on every call, so nothing is cached). */
        public synchronized void load() {
            getServer();
        }

        /**
         * Takes the page addresses of the startup answer by field name; relative ones are resolved
         * against the server address. A page's own setting still comes first (see page).
         */
        public void apply(Map<String, String> urls) {
            if (urls == null) return;
            for (Map.Entry<String, String> entry : urls.entrySet()) {
                try {
                    Field field = ServerUrlConfig.class.getField(entry.getKey());
                    if (field.getType() != String.class) continue;
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (!value.isEmpty() && !value.contains("://")) {
                        value = getServer() + (value.startsWith("/") ? value.substring(1) : value);
                    }
                    synchronized (this) {
                        given.put(entry.getKey(), value);
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
            load();
        }

        private static boolean isEmpty(String s) {
            return s == null || s.trim().isEmpty();
        }
    }

    public static class Session {
        public final UserConfig user = new UserConfig();
        public final AppConfig app = new AppConfig();
    }

    /** The logged-in user's session: its token, the server id and institution it belongs to. */
    public static class UserConfig {
        public String token = "";
        public String serverIdUser = "";
        public String institutionCode = "";
        private boolean loaded;

        /** The session kept from the last run, read once before the first call that needs it. */
        public void loadOnce() {
            if (!loaded && (token == null || token.isEmpty())) load();
        }

        public void save() {
            SharedPreferences prefs = prefs(PREFS);
            if (prefs == null) return;
            prefs.edit().putString("token", token).putString("serverIdUser", serverIdUser)
                    .putString("institutionCode", institutionCode).apply();
        }

        public void load() {
            SharedPreferences prefs = prefs(PREFS);
            if (prefs == null) return;
            loaded = true;
            token = prefs.getString("token", token);
            serverIdUser = prefs.getString("serverIdUser", serverIdUser);
            institutionCode = prefs.getString("institutionCode", institutionCode);
        }
    }

    /** Defaults of the app itself. */
    public static class AppConfig {
        public String defaultInstitutionCode = "";
        public boolean appType;
    }

    /** Fetches a course's show details (its lesson) from the server. */
    public static class CourseSync {
        public void syncCourse(String courseId, String title, Object owner, final ResultCallback callback) {
            Rpc.call("courseSync", "syncCourse", SShowDetails.class, (SShowDetails details, Exception e) -> {
                // The caller reads the result's lesson directly, so only a result is handed on.
                if (details != null && callback != null) callback.onFinish(details);
            }, "courseId", courseId, "title", title);
        }
    }
}
