/*
 * Holds one institution's feature switches plus a few text and number settings as public fields,
 * and hands the Android Context straight to ConfigBase. fromInstExtendConfig overwrites this
 * object's fields with another instance's values, so an existing instance can take over a second
 * one's settings in place. clear then puts fixed values back. Field initializers and clear do not
 * always agree: several switches start false on a new object but become true after clear, so a
 * reader must know which path produced the object.
 */
package com.quanevan.service.social.model;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * 机构的一些开关配置
 */
public class InstExtendConfig extends ConfigBase {

    /**
     * Fallback for wordsAssignmentNumLimit, used both as its initial value and when clear runs;
     * fromInstExtendConfig never copies a non-positive limit over it.
     */
    private static final int DEFAULT_WORDS_NUMBER_LIMIT = 100;

    public boolean hasChampion;
    public boolean hasHulala;
    public boolean hasShareBooks;
    public boolean optimizedShoppingMall;
    public boolean optimizedStore;
    public boolean purchaseLiveCombo;
    public boolean hasHaiMaClass;
    public boolean hasAmuseLearn;
    public boolean hasLoveWithWord;
    public boolean hasBigCat;
    public boolean hasShenMaKnightHaiNiMan;
    public boolean hasAttainment;
    public boolean hasChinese;
    public boolean hasEnglish;
    public boolean hasMathematical;
    public boolean hasMentalarithmetic;
    public boolean whetherUseSimpleClear;
    public boolean showInstLogo;
    public boolean hasSmartClassroom;
    public boolean hasMeasureCenter;
    public boolean hasAiAutoRecTask;
    public boolean classPush;
    public boolean schoolPush;
    public boolean hasLiveHD;
    public boolean hasAiComment;

    /**
     * Starts at 1 and clear sets it back to 1; fromInstExtendConfig copies any value, including 0
     * or negatives, without a check.
     */
    public int evaluteLevel = 1;
    public boolean groupNeedBindingCourse = true;
    public boolean submitWhenRecordNotFinished = true; // 视频录制在没有完成时,是否可以提交
    /**
     * Held as text rather than a boolean, defaulting to the string "true" here and in clear; a
     * copy from another instance may bring in null or any other text.
     */
    public String canStudentViewOrder = "true"; //学生在商城处查看订单
    /**
     * Starts false on a new object, but clear sets it to true, so the value seen depends on
     * whether clear has run.
     */
    public boolean hasStudentViewClassSize;//是否显示教室右上角人数
    // 是否需要购买常规课时
    public boolean shouldBuyOrdinaryCourseTime;

    public String agentId;//开店派agentid
    public String companyId;//开店派appid
    public String appSecret;//开店派appsecret
    public String schema;//小程序参数

    public boolean openActivityCenter = true;//是否开启活动中心
    public boolean hasShowLessonTranslation = true;//是否显示课程中英文翻译开关
    /**
     * Like hasGreatPicture below, this starts false here yet clear sets it to true.
     */
    public boolean hasPalette;//是否有 oss画笔
    public boolean hasGreatPicture;//是否有 大作品
    public boolean hasProfilePic = false;//是否支持分享头像,在首页显示
    public boolean useOrdinaryCourseVersion;
    public boolean hasOpenRegistration;
    public boolean hasOverdueLogin;//是否展示失效学员点击激活按钮
    public boolean forbidCodePurchaseEntrance;
    public boolean needReviewOrder;
    public boolean hasLeaveIndependently;
    public boolean canAddOrdinaryCourse;
    public boolean hasAiChinese;
    public boolean hideMainViewAnnualReport;
    public boolean hasAllowSharingOutside;
    public boolean hasControlShareApp;//是否控制应用内的分享功能。 true： 开启分享功能   false： 不开启分享
    public String miniProgramLiveRechargeLink;// 小程序机构内直播充值入口
    public boolean supportAssignExplainAlone;
    /**
     * Starts false on a new object, while clear sets it to true.
     */
    public boolean assignmentNeedSpeedAndDrag;//该机构的视频选择作业要不要支持倍速

    public boolean ShowOPWSeriesCourses;//是否显示 OPW 系列课程

    public boolean hasWorksShowAudit;//申请为课程作业展示

    public boolean hasTeacherLiveNow;//是否有 老师现在-直播外显功能

    /**
     * Starts false on a new object, while clear sets it to true.
     */
    public boolean memberCanViewOthersClasses;//成员是否可以查看其他班级内容
    public boolean normalManagerShowTytyMall;// 普管是否显示教育商城

    /**
     * Only a positive value from fromInstExtendConfig replaces this; a zero or negative source
     * value leaves the current limit in place.
     */
    public int wordsAssignmentNumLimit = DEFAULT_WORDS_NUMBER_LIMIT;// 非跟读作业单词数量限制
    public boolean hasPunishmentInRealDialogue; // 机构是否有了实时对练的惩罚机制
    public boolean isHideSensitiveInfoOfReductionPolicyForStu; // 学生端屏蔽会员减免时,政策来源中的敏感信息

    /**
     * Passes the context on to ConfigBase and sets nothing else, so every field starts at its
     * initializer, not at the values clear assigns.
     */
    public InstExtendConfig(Context context) {
        super(context);
    }

    /**
     * Copies each field from the given instance into this one, one assignment per field; the
     * argument must not be null, since the first read would throw a NullPointerException. Strings
     * are shared by reference, which is harmless because String is immutable.
     * wordsAssignmentNumLimit is the only guarded field.
     */
    public void fromInstExtendConfig(InstExtendConfig instExtendConfig) {
        hasChampion = instExtendConfig.hasChampion;
        hasHulala = instExtendConfig.hasHulala;
        hasShareBooks = instExtendConfig.hasShareBooks;
        optimizedShoppingMall = instExtendConfig.optimizedShoppingMall;
        optimizedStore = instExtendConfig.optimizedStore;
        purchaseLiveCombo = instExtendConfig.purchaseLiveCombo;
        hasHaiMaClass = instExtendConfig.hasHaiMaClass;
        hasAmuseLearn = instExtendConfig.hasAmuseLearn;
        hasLoveWithWord = instExtendConfig.hasLoveWithWord;
        hasBigCat = instExtendConfig.hasBigCat;
        hasShenMaKnightHaiNiMan = instExtendConfig.hasShenMaKnightHaiNiMan;
        hasAttainment = instExtendConfig.hasAttainment;
        hasChinese = instExtendConfig.hasChinese;
        hasEnglish = instExtendConfig.hasEnglish;
        hasMathematical = instExtendConfig.hasMathematical;
        hasMentalarithmetic = instExtendConfig.hasMentalarithmetic;
        whetherUseSimpleClear = instExtendConfig.whetherUseSimpleClear;
        showInstLogo = instExtendConfig.showInstLogo;
        hasSmartClassroom = instExtendConfig.hasSmartClassroom;
        hasMeasureCenter = instExtendConfig.hasMeasureCenter;
        hasAiAutoRecTask = instExtendConfig.hasAiAutoRecTask;
        classPush = instExtendConfig.classPush;
        schoolPush = instExtendConfig.schoolPush;
        hasLiveHD = instExtendConfig.hasLiveHD;
        hasAiComment = instExtendConfig.hasAiComment;
        evaluteLevel = instExtendConfig.evaluteLevel;
        groupNeedBindingCourse = instExtendConfig.groupNeedBindingCourse;
        submitWhenRecordNotFinished = instExtendConfig.submitWhenRecordNotFinished;
        canStudentViewOrder = instExtendConfig.canStudentViewOrder;
        hasStudentViewClassSize = instExtendConfig.hasStudentViewClassSize;
        shouldBuyOrdinaryCourseTime = instExtendConfig.shouldBuyOrdinaryCourseTime;
        agentId = instExtendConfig.agentId;
        companyId = instExtendConfig.companyId;
        appSecret = instExtendConfig.appSecret;
        schema = instExtendConfig.schema;
        openActivityCenter = instExtendConfig.openActivityCenter;
        hasShowLessonTranslation = instExtendConfig.hasShowLessonTranslation;
        hasPalette = instExtendConfig.hasPalette;
        hasGreatPicture = instExtendConfig.hasGreatPicture;
        hasProfilePic = instExtendConfig.hasProfilePic;
        useOrdinaryCourseVersion = instExtendConfig.useOrdinaryCourseVersion;
        hasOpenRegistration = instExtendConfig.hasOpenRegistration;
        hasOverdueLogin = instExtendConfig.hasOverdueLogin;
        forbidCodePurchaseEntrance = instExtendConfig.forbidCodePurchaseEntrance;
        needReviewOrder = instExtendConfig.needReviewOrder;
        hasLeaveIndependently = instExtendConfig.hasLeaveIndependently;
        canAddOrdinaryCourse = instExtendConfig.canAddOrdinaryCourse;
        hasAiChinese = instExtendConfig.hasAiChinese;
        hideMainViewAnnualReport = instExtendConfig.hideMainViewAnnualReport;
        hasAllowSharingOutside = instExtendConfig.hasAllowSharingOutside;
        hasControlShareApp = instExtendConfig.hasControlShareApp;
        miniProgramLiveRechargeLink = instExtendConfig.miniProgramLiveRechargeLink;
        supportAssignExplainAlone = instExtendConfig.supportAssignExplainAlone;
        assignmentNeedSpeedAndDrag = instExtendConfig.assignmentNeedSpeedAndDrag;
        normalManagerShowTytyMall = instExtendConfig.normalManagerShowTytyMall;
        ShowOPWSeriesCourses = instExtendConfig.ShowOPWSeriesCourses;
        hasWorksShowAudit = instExtendConfig.hasWorksShowAudit;
        hasTeacherLiveNow = instExtendConfig.hasTeacherLiveNow;
        memberCanViewOthersClasses = instExtendConfig.memberCanViewOthersClasses;
        // A zero or negative limit counts as unset: if this object holds 100 and the source holds
        // 0, the limit stays 100, while a source value of 40 replaces it with 40.
        if (instExtendConfig.wordsAssignmentNumLimit > 0) {
            this.wordsAssignmentNumLimit = instExtendConfig.wordsAssignmentNumLimit;
        }
        hasPunishmentInRealDialogue = instExtendConfig.hasPunishmentInRealDialogue;
        isHideSensitiveInfoOfReductionPolicyForStu = instExtendConfig.isHideSensitiveInfoOfReductionPolicyForStu;
    }

    /**
     * Assigns fixed values to the switches, mostly false, with evaluteLevel back to 1 and the word
     * limit back to DEFAULT_WORDS_NUMBER_LIMIT.
     */
    @Override
    public void clear() {
        hasChampion = false;
        hasHulala = false;
        hasShareBooks = false;
        optimizedShoppingMall = false;
        optimizedStore = false;
        purchaseLiveCombo = false;
        hasHaiMaClass = false;
        hasAmuseLearn = false;
        hasLoveWithWord = false;
        hasBigCat = false;
        hasShenMaKnightHaiNiMan = false;
        hasAttainment = false;
        hasChinese = false;
        hasEnglish = false;
        hasMathematical = false;
        hasMentalarithmetic = false;
        whetherUseSimpleClear = false;
        showInstLogo = false;
        hasSmartClassroom = false;
        hasMeasureCenter = false;
        hasAiAutoRecTask = false;
        classPush = false;
        schoolPush = false;
        hasLiveHD = false;
        hasAiComment = false;
        evaluteLevel = 1;
        groupNeedBindingCourse = true;
        submitWhenRecordNotFinished = true;
        canStudentViewOrder = "true";
        // The field initializer leaves this false, but clear turns it on.
        hasStudentViewClassSize = true;
        shouldBuyOrdinaryCourseTime = false;
        openActivityCenter = true;
        hasShowLessonTranslation = true;
        // hasPalette and hasGreatPicture both become true here, although a new object has them
        // false.
        hasPalette = true;
        hasGreatPicture = true;
        hasProfilePic = false;
        useOrdinaryCourseVersion = false;
        hasOpenRegistration = false;
        hasOverdueLogin = false;
        forbidCodePurchaseEntrance = false;
        needReviewOrder = false;
        hasLeaveIndependently = false;
        canAddOrdinaryCourse = false;
        hasAiChinese = false;
        hideMainViewAnnualReport = false;
        hasAllowSharingOutside = false;
        hasControlShareApp = false;
        // Set to an empty string, whereas a new object holds null here, so callers may see either.
        miniProgramLiveRechargeLink = "";
        supportAssignExplainAlone = false;
        assignmentNeedSpeedAndDrag = true;
        ShowOPWSeriesCourses = false;
        hasWorksShowAudit = false;
        hasTeacherLiveNow = false;
        // Ends up true after clear, but is false on a fresh object.
        memberCanViewOthersClasses = true;
        wordsAssignmentNumLimit = DEFAULT_WORDS_NUMBER_LIMIT;
        hasPunishmentInRealDialogue = false;
        isHideSensitiveInfoOfReductionPolicyForStu = false;
    }
}
