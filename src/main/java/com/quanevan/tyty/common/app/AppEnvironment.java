/*
 * Holds app-wide runtime state in public fields: storage directory paths, screen-derived sizes,
 * caches, helpers, version data and server-loaded lists. initDirectories has to run before the
 * other init methods because they read what it sets. It stores the context and root path, derives
 * every directory path, measures the screen, and creates the caches, thread pool and handler.
 * initApp then sets up logging, the version fields and third-party login, and initPhotoShow
 * creates the directories on disk and starts the photo-show manager. The update checks compare the
 * version fields, and clearCachedData drops some of the server-loaded lists.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.quanevan.chat.ChatManager;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.PhotoCell;
import com.quanevan.common.network.NetworkConfig;
import com.quanevan.service.apppages.model.CustomNoveltyCommonResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.apppages.model.iMainCustomConfigInterface;
import com.quanevan.service.social.model.DeleteUser;
import com.quanevan.service.social.model.EnrollSourceResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntroducers;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.BgmJsonModel;
import com.quanevan.service.user.model.BgmModel;
import com.quanevan.service.user.model.EnumItemBean;
import com.quanevan.service.user.model.SClueRuleConfigs;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.thread.ThreadPool;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.model.ActivityLauncher;
import com.quanevan.tyty.common.model.AppActivityLauncher;
import com.quanevan.tyty.common.model.Dimension;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapCacheHelper;
import com.quanevan.tyty.common.model.cache.store.DiskCache;
import com.quanevan.tyty.common.model.cache.store.MemoryCache;
import com.quanevan.tyty.common.model.chat.AppChatManager;
import com.quanevan.tyty.common.model.devUtil.DevUtils;
import com.quanevan.tyty.common.model.im.HxHelper;
import com.quanevan.tyty.common.model.im.ImAppHelper;
import com.quanevan.tyty.common.model.layout.LayoutConfig;
import com.quanevan.tyty.common.model.photoshow.PhotoShowManager;
import com.quanevan.tyty.common.model.session.SessionCache;
import com.quanevan.tyty.common.model.thirdpart.ThirdPartyLogin;
import com.quanevan.tyty.common.model.thirdpart.ThirdPartyManager;
import com.quanevan.tyty.common.model.user.CustomConfigHolder;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppEnvironment {

    public static boolean pendingUpdate;

    public AppInfo appInfo;
    public NetworkConfig networkConfig;
    public ActivityLauncher configModel;
    public ImAppHelper appHelper;
    public MemoryCache memoryCache;
    public DiskCache diskCache;
    public Handler mainHandler;
    public long mainThreadId;

    public Bitmap defaultBitmap;
    public Bitmap scaledDefaultBitmap;

    private Context appContext;
    public ChatManager chatManager;

    public LayoutConfig layoutConfig;

    public boolean debugEnabled = false;
    public com.b.a.k loggerConfig;
    public PhotoCell maxVersion;
    public PhotoCell minVersion;
    public PhotoCell appVersion;
    public int versionCode;
    public String channelName;
    public int maxRetryTimes = 2;
    public int minRetryTimes = 1;
    public boolean appReady;
    public int pendingCount;
    public int updateInterval = 1000 * 60 * 60;  // 1 hour

    public boolean webDebugEnabled = false;
    public BgmJsonModel bgmJson;
    public BgmModel currentBgm;
    public CustomConfigHolder userInfo;
    public CustomNoveltyConfigResponse noveltyConfig;
    public CustomNoveltyCommonResponse noveltyCommon;
    public EnrollSourceResponse enrollSource;
    public SIntroducers introducers;
    public List<EnumItemBean> enumItemsPrimary;
    public List<EnumItemBean> enumItemsSecondary;
    public List<EnumItemBean> enumItemsTertiary;
    public List<EnumItemBean> enumItemsExtra;
    public List<SSubject> subjects;
    public List<DeleteUser> deleteUsers;
    public SClueRuleConfigs clueRuleConfigs;
    public List<PictureBgResponse.PictureBgBean> pictureBackgrounds;
    public List<PictureFrameResponse.PictureFrameBean> pictureFrames;
    public List<SShare> shares;

    private int customWidth = 0;
    private int customHeight = 0;

    public int retryCount;

    public String rootPath;
    public String logoPath;
    public String dataPath;
    public String storagePath;
    public boolean isDebuggable = false;
    public String userVersion = "";
    public String versionString = "";

    public String fileTag;

    // --------------------- directory path ---------------------
    public String appRootPath;
    public String dbDirPath;
    public String rootDirPath;
    public String lessonsDirPath;
    public String booksDirPath;
    public String localRecordDirPath;
    public String storyDirPath;
    public String downloadDirPath;
    public String lessonPlayerDirPath;
    public String lessonAudiosDirPath;
    public String agcContentDirPath;
    public String tempDirPath;
    public String autoUpdateDirPath;
    public String cameraDirPath;
    public String txChatFileDirPath;
    public String evaluationsDirPath;
    public String thirdpartyLoggerPath;
    public String listenMusicsDirPath;
    public String productionShowDirPath;
    // --------------------- directory path end ---------------------

    public BitmapCacheHelper bitmapCacheHelper;

    public boolean isScreenDistorted = false;
    public boolean isTablet = true;
    public boolean isLandscape = true;
    public boolean hasNotch = false;
    public ThirdPartyManager thirdPartyManager;
    public ThirdPartyLogin thirdPartyLogin;
    public DevUtils devUtils = new DevUtils();
    public boolean isNarrowScreen;

    public SessionCache sessionCache;

    public ThreadPool threadPool;

    public double screenDiagonal;
    public Dimension screenSize; //keep th max as width
    public Dimension thumbnailSize; //scaled / high density aware
    public Dimension previewSize;
    public Dimension iconSize;
    public Dimension maxBitmapSize;
    public Dimension avatarSize;

    public String splashUrlPrefix = "https://cdn.example/appdown/splash/common/splash_";
    public String splashSuffix = "" ;



    public List<SAssignment> assignments;

    public int selectedIndex;
    public SGroupInfo currentGroup;

    public HomeworkCheckController eventHelper;
    public PhotoShowManager photoShowManager;

    public Map<String, Integer> counterMap;

    /** The server time as text (the same one as AppContext.clock.clock). */
    public AppContext.ServerTime clock = AppContext.ServerTime.SHARED;

    public String enabledFlag = "1";
    public String disabledFlag =  "0";

    /**
     * This reads the path fields filled by initDirectories and creates each directory before
     * building the photo-show manager. evaluationsDirPath and the logger path are not in this
     * list, so they are not created here.
     */
    public void initPhotoShow(Context context) {
        FileUtils.ensureDir(this.dbDirPath);
        FileUtils.ensureDir(this.lessonsDirPath);
        FileUtils.ensureDir(this.booksDirPath);
        FileUtils.ensureDir(this.localRecordDirPath);
        FileUtils.ensureDir(this.storyDirPath);
        FileUtils.ensureDir(this.lessonPlayerDirPath);
        FileUtils.ensureDir(this.downloadDirPath);
        FileUtils.ensureDir(this.tempDirPath);
        FileUtils.ensureDir(this.cameraDirPath);
        FileUtils.ensureDir(this.txChatFileDirPath);
        FileUtils.ensureDir(this.autoUpdateDirPath);
        FileUtils.ensureDir(this.lessonAudiosDirPath);       //lesson录音
        FileUtils.ensureDir(this.agcContentDirPath);
        FileUtils.ensureDir(this.listenMusicsDirPath);
        FileUtils.ensureDir(this.productionShowDirPath);
        photoShowManager = new PhotoShowManager();
        photoShowManager.init(context);
    }


    public void initApp(Context context, AppConfigLoader configLoader) {
        // Logger setup comes first and reads appContext and AppContext.environment.appRootPath,
        // both of which initDirectories sets. With a null context, the debuggable check yields
        // false and console logging stays off.
        initLogger();

        appInfo = new AppInfo(context);

        // maxVersion and minVersion start out as the same PhotoCell object as appVersion, so the
        // update checks compare against the installed version until other code replaces them.
        appVersion = new PhotoCell(appInfo.getVersionName());
        maxVersion = appVersion;
        minVersion = appVersion;

        isTablet = PasswordValidator.isTablet();
        isLandscape = PasswordValidator.isLandscape();
        hasNotch = PasswordValidator.hasNotch(context);

        thirdPartyManager = new ThirdPartyManager(context);
        thirdPartyLogin = new ThirdPartyLogin(thirdPartyManager);

        // Initialization goes through AppContext.environment rather than this, so it reaches the
        // login object built just above only when this instance is the one stored there.
        AppContext.environment.thirdPartyLogin.init(context, true);

        channelName = AnalyticsConfig.getChannel(context);
    }

    public void initDirectories(Context context, String appRootPath, AppConfigLoader configLoader) {
        this.appContext = context;

        this.appRootPath = appRootPath;
        // Each path is appRootPath followed by a name and a trailing separator, and logoPath
        // appends a file name directly. appRootPath must therefore already end with a separator: a
        // root of ".../app/" gives ".../app/db/".
        dbDirPath = this.appRootPath + "db" + File.separator;
        lessonsDirPath = this.appRootPath + "lessons" + File.separator;
        booksDirPath = this.appRootPath + "books" + File.separator;
        localRecordDirPath = this.appRootPath + "localrecord" + File.separator;
        storyDirPath = this.appRootPath + "story" + File.separator;
        lessonPlayerDirPath = this.appRootPath + "lessonplayer" + File.separator;
        downloadDirPath = this.appRootPath + "downloadfile" + File.separator;

        rootDirPath = this.appRootPath;

        tempDirPath = this.appRootPath + "temp" + File.separator;
        cameraDirPath = this.appRootPath + "camera" + File.separator;
        autoUpdateDirPath = this.appRootPath + "autoupdate" + File.separator;

        lessonAudiosDirPath = this.appRootPath + "lessonAudios" + File.separator;
        agcContentDirPath = this.appRootPath + "agcContent" + File.separator;
        txChatFileDirPath = this.appRootPath + "txChatFile" + File.separator;

        evaluationsDirPath = this.appRootPath + "evaluations" + File.separator;

        listenMusicsDirPath = this.appRootPath + "listenMusics" + File.separator;

        productionShowDirPath = this.appRootPath + "productionShow" + File.separator;

        bitmapCacheHelper = new BitmapCacheHelper();
        bitmapCacheHelper.init(context);

        // Both calls return two-element size results (the first call passes true). Each pair is
        // reordered with max/min so the longer side is always the width, whatever the current
        // orientation.
        int _screenSize[] = com.zhy.autolayout.c.d.a(context, true);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // 获取屏幕信息
        int mScreenWidth = Math.max(_screenSize[0], _screenSize[1]);
        int mScreenHeight = Math.min(_screenSize[0], _screenSize[1]);

        screenSize = new Dimension(mScreenWidth, mScreenHeight);

        int _largeScreenSize[] = com.zhy.autolayout.c.d.a(context);
        int mScreenLargestWidth = Math.max(_largeScreenSize[0], _largeScreenSize[1]);
        int mScreenLargestHeight = Math.min(_largeScreenSize[0], _largeScreenSize[1]);

        // disV is the gap between the two aspect ratios times 100. Example: 1920x1080 gives 1.7778
        // and 2160x1080 gives 2.0, so disV is about 22.2, which is at least 10, and the screen is
        // marked distorted. Equal ratios give 0, and the flag is never reset to false here.
        double disV = Math.abs(mScreenWidth / (mScreenHeight * 1.0) - mScreenLargestWidth / (mScreenLargestHeight * 1.0)) * 100;
        if (disV >= 10) {
            isScreenDistorted = true;
        }

        // 考虑虚拟键
        BigDecimal ratio = new BigDecimal((float) mScreenWidth / (float) mScreenHeight);
        // Both ratios are float quotients and BigDecimal.compareTo is exact, so any float
        // difference switches layoutWidth to the largest height times the current ratio. Example:
        // ratio 1.7778 with a largest size of 2160x1080 gives 1080 × 1.7778, about 1920 after
        // intValue truncates.
        BigDecimal largestRatio = new BigDecimal(mScreenLargestWidth / (float) mScreenLargestHeight);
        int layoutWidth = mScreenLargestWidth;
        if (ratio.compareTo(largestRatio) != 0) {
            layoutWidth = new BigDecimal(mScreenLargestHeight * ratio.floatValue()).intValue();
        }

        // The diagonal is in inches, from pixels over dpi on each axis. Example: 1920 px at 320
        // xdpi is 6 in, 1080 px at 320 ydpi is 3.375 in, so the diagonal is sqrt(36 + 11.39),
        // about 6.88 in.
        double x = Math.pow(mScreenWidth / dm.xdpi, 2);
        double y = Math.pow(mScreenHeight / dm.ydpi, 2);
        screenDiagonal = Math.sqrt(x + y);


        //计算缩略图
        int thumbnailWidth, thumbnailHeight;
        // Thumbnails are 360 px square below 400 dpi and grow in proportion above it. The integer
        // math multiplies first, so 480 dpi gives 360*480/400 = 432 and 640 dpi gives 576.
        if (400 > dm.densityDpi) {
            thumbnailWidth = 360;
            thumbnailHeight = 360;
        } else {
            thumbnailWidth = 360 * dm.densityDpi / 400;
            thumbnailHeight = 360 * dm.densityDpi / 400;

        }


        thumbnailSize = new Dimension(thumbnailWidth , thumbnailHeight);

        maxBitmapSize = new Dimension(2048,2048);
        // previewSize and iconSize refer to the same Dimension object as thumbnailSize. The
        // lite-mode branch gives thumbnailSize and previewSize new objects and points iconSize at
        // the new thumbnail.
        previewSize = thumbnailSize;
        iconSize = thumbnailSize;

        avatarSize = new Dimension(400, 400);

        // Lite mode shrinks thumbnails to 180, previews to 300 and the bitmap cap to 1024; avatars
        // stay 400 either way.
        if (AppContext.isLiteMode()) {
            thumbnailSize = new Dimension(180 , 180);
            previewSize = new Dimension(300,300);
            iconSize = thumbnailSize;
            maxBitmapSize = new Dimension(1024,1024);
            avatarSize = new Dimension(400, 400);
        }


        // The test uses the longer side over the shorter: 1280x800 is exactly 1.6 and counts as
        // narrow, while 1920x1080 is about 1.78 and does not.
        isNarrowScreen = (float) mScreenWidth / mScreenHeight <= 1.6f;

        // 缓存界面布局信息
        layoutConfig = new LayoutConfig(new Dimension(layoutWidth, mScreenLargestHeight), new Dimension(mScreenWidth, mScreenHeight));


        // 初始化线程池对象
        int cpuNums = Runtime.getRuntime().availableProcessors();
        threadPool = ThreadPool.getInstance();

        configModel = new AppActivityLauncher();
        diskCache = new DiskCache();

        // mainThreadId records whichever thread runs initDirectories, and the no-argument Handler
        // below binds to that thread's Looper. Both therefore assume this method runs on the main
        // thread.
        mainThreadId = Thread.currentThread().getId();

        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.imgloader_def_img);
        // Scaling happens after the lite-mode branch, so the default bitmap is 180x180 in lite
        // mode and follows the dpi-based thumbnail size otherwise; passing false turns off
        // filtering while scaling.
        scaledDefaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, thumbnailSize.width, thumbnailSize.height, false);

        // init app helpers
        HxHelper hxHelper = new HxHelper();
        appHelper = new ImAppHelper(hxHelper, context);

        memoryCache = new MemoryCache();
        mainHandler = new Handler();
        chatManager = new AppChatManager(diskCache);
        isDebuggable = isDebuggable(context);


        // Remote WebView debugging is switched on only when config.properties sets isDebug, and
        // nothing here switches it off again.
        webDebugEnabled = configLoader.isDebug;
        if (webDebugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        selectedIndex = -1;
        currentGroup = null;

        counterMap = new HashMap<>();

        eventHelper = new HomeworkCheckController();

        logoPath = appRootPath + "logo.png";

        sessionCache = new SessionCache();
    }

    /**
     * 获取用户自定义配置
     * 启用 novelty 配置时返回 noveltyConfig，否则返回 userInfo
     */
    public iMainCustomConfigInterface getCustomConfig() {
        // Either field can still be null if its data has not been assigned yet; the caller gets it
        // as is.
        if (AppContext.isNoveltyUser()) {
            return noveltyConfig;
        } else {
            return userInfo;
        }
    }

    private void initLogger() {
        loggerConfig = com.b.a.k.a()
                .a(0)
                .a(false)
                .a("DEBUG_ONLY")
                .a();

        // 可调试时输出到控制台
        if (isDebuggable(appContext)) {
            com.b.a.i.a(new com.b.a.a_2(loggerConfig));
        }

        // This path is built from AppContext.environment.appRootPath, not this.appRootPath, so it
        // matches the other paths only when this instance is the one held there.
        thirdpartyLoggerPath = AppContext.environment.appRootPath + "thirdparty" + File.separatorChar + "logger";
        // Lite mode keeps 3 log files instead of 15.
        int logSaveSize = 15;
        if (AppContext.isLiteMode()) {
            logSaveSize = 3;
        }

        com.b.a.b_2 diskLogConfig = com.b.a.b_2.a()  //
                .a(thirdpartyLoggerPath)   //  日志存储路径
                .b("")
                .a(logSaveSize)    //  保存日志文件的最大数量
                .a();

        com.b.a.i.a(new com.b.a.c_2(diskLogConfig) {
            @Override
            public boolean a(int logLevel, String logTag) {
                return true; // 始终记录日志
            }
        });

    }


    /**
     * This reads FLAG_DEBUGGABLE from the context's ApplicationInfo. Any exception, including one
     * from a null context, is swallowed and yields false.
     */
    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }


    public void setCustomSize(int width, int height) {
        customWidth = width;
        customHeight = height;
    }

    /**
     * In lite mode this is always false. Otherwise it is true only when minVersion compares as
     * newer than the installed appVersion.
     */
    public boolean needsMinUpdate() {
        if (AppContext.isLiteMode()) {
            return false;
        }

        return this.minVersion.compareTo(appVersion) > 0;
    }

    /**
     * This is also true when versionString, read as an int, exceeds the installed build number.
     * For example, appVersion build 40 with versionString "41" gives true even though the major,
     * minor and patch numbers match.
     */
    public boolean needsUpdate() {
        if (AppContext.isLiteMode()) {
            return false;
        }

        return needsMinUpdate() || IntentExtras.toInt(this.versionString) > this.appVersion.build;
    }

    /**
     * If maxVersion is newer, it is returned, with its build raised to versionString's number only
     * when that number is larger: max 1.3.0 build 50 with "55" gives 1.3.0 build 55. Otherwise the
     * result is the installed major.minor.patch with versionString's number as its build, even
     * when that number is lower.
     */
    public PhotoCell getMaxVersion() {
        if (this.maxVersion.compareTo(appVersion) > 0) {
            if (IntentExtras.toInt(this.versionString) > this.maxVersion.build) {
                return new PhotoCell(this.maxVersion.getMajor(), this.maxVersion.getMinor(), this.maxVersion.getPatch(), IntentExtras.toInt(this.versionString));
            } else {
                return this.maxVersion;
            }
        } else {
            return new PhotoCell(this.appVersion.getMajor(), this.appVersion.getMinor(), this.appVersion.getPatch(), IntentExtras.toInt(this.versionString));
        }
    }

    public String getBgmUrl() {
        // Returns "" rather than null when no background music is selected.
        return currentBgm != null ? currentBgm.getUrl() : "";
    }

    /**
     * 清理缓存中的数据
     */
    public void clearCachedData() {

        // Only these nine fields are reset. userInfo, the novelty configs, the bgm data, the
        // picture lists, shares and assignments keep their values.
        enrollSource = null;
        introducers = null;
        enumItemsPrimary = null;
        enumItemsSecondary = null;
        enumItemsTertiary = null;
        enumItemsExtra = null;
        subjects = null;
        deleteUsers = null;
        clueRuleConfigs = null;
    }

}
