/*
 * Builds a per-subject feature configuration. The constructor passes a properties path named after
 * the subject to the inherited load, records the subject, and then asks getMaterialLibrary for a
 * library. Most query methods ignore the loaded flags and combine app permissions from
 * AppContext.PermissionConfig, institution settings from AppContext.UserRole.institution and its
 * optional instExtendConfig, and main-page item availability from MainDataHelper. Overridable
 * defaults such as the style checks return fixed values that a subject subclass like
 * WaterMelonSubjectModel replaces.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import android.text.TextUtils;

import com.quanevan.common.config.PropertiesConfigBase;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.material.library.MaterialLibrary;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.thirdparty.iflytek.common.eSpeechCategory;
import com.quanevan.tyty.common.tools.MainDataHelper;

/**
 * 用于配置不同模式下的页面显示
 */
public class SubjectModelConfig extends PropertiesConfigBase {

    /**
     * A public flag and the method of the same name are separate values: for example, hasDubbing()
     * never reads the hasDubbing field, while isSimpleHomework() and isHasAchievement() do. Check
     * which one a caller uses before changing either.
     */
    public boolean hasMaterial;
    public boolean isVideoModeFirst;
    public boolean isCreationFirst;
    public boolean hasAllContent;
    public boolean hasReadContent;
    public boolean hasVideoExplain;
    public boolean hasLevelTest;
    public boolean hasDubbing;
    //是否添加AI测评功能
    public boolean hasAiAutoComment;
    public boolean hasRAZ;
    public boolean hasNGBook;
    //是否有AI同读功能
    public boolean hasAiReadTogether;
    //字母乐园
    public boolean hasLoveWithWord;
    //大猫分級讀物
    public boolean hasBigCat;
    //是否有绿气球绘本库
    public boolean hasHaiMaKnight;
    //是否是滴滴课系列
    public boolean hasSeriesCourses;
    //是否有度量中心
    public boolean hasMeasureCenter;
    //是否有好图秀
    public boolean hasGreatPicture;
    //是否有创意画板
    public boolean hasPalette;
    //是否有创意桌搭
    public boolean hasPictureFrame;

    public boolean hasSongLibrary;
    public boolean hasRecordingWork;
    public boolean hasContour;
    public boolean hasQuiz;
    public boolean hasShareToOther;
    public boolean hasAchievement;
    public boolean hasPublicContent;
    public boolean hasSheetMusicContent;
    public boolean hasPractice;
    public boolean isDubSupportEvaluate;
    public boolean hasBookMark;
    public boolean hasChinese;
    public boolean hasEnglish;
    public boolean hasMathematical;
    public boolean hasListenMusic;
    /**
     * isEvaluteEnglish为原来的英语英文评测，中文为英语中文评测
     */
    public boolean isEvaluteEnglish;
    public boolean hasWholeProgress;
    public boolean hasSelectLocalMusic;
    public boolean hasChangeRate;
    public boolean hasPersonPracticeShow;
    public boolean hasFavContent;
    /**
     * 巴斯卡比赛
     */
    public boolean hasChampionBook;
    /**
     * Reached through isSimpleHomework(), which also forces false whenever an examination paper is
     * available.
     */
    public boolean isSimpleHomework;
    public boolean hasAmuseLearn;
    public boolean hasAttainment;
    public boolean hasAudioMode;
    public boolean hasClassBookContent;
    public boolean hasMentalarithmetic;
    public boolean hasMetronome;
    public boolean hasMyContent;
    public boolean hasOnlyExamAndPaperAndVedioAndCustomWork;
    public boolean hasOnlyVedioAndCustomWork;
    /**
     * Combined with the institution's hasExaminationPaper switch in hasExaminationPaper(), so
     * setting it alone does not enable papers.
     */
    public boolean hasPaper;
    public boolean hasRealDialogue;
    @Deprecated
    public boolean hasReciteWords;
    public boolean hasSchoolContent;
    public boolean hasSerialWork;
    public boolean hasSolutions;
    public boolean hasSreenRecInCustomWork;
    public boolean hasStuUpMaterialControl;
    public boolean hasStudyByMySelfModel;
    public boolean hasVideoMirroMode;
    public boolean hasWritingMode;
    public boolean isLowVideoResolutionForStu;
    public boolean needHighSoundQuality;

    /**
     * Style hooks default to false here; WaterMelonSubjectModel overrides isWaterMelonStyle to
     * return true.
     */
    public boolean isAttainmentStyle() {
        return false;
    }
    public boolean isPostureStyle() {
        return false;
    }
    public boolean isWaterMelonStyle() {
        return false;
    }

    public boolean isShareToAllMaterical() {
        return false;
    }

    public boolean recordAddBgm() { return true; }

    public boolean recordShowBigCard() { return false; }

    /**
     * Both writing-mode checks ignore their session argument in this class and give fixed answers,
     * true and false.
     */
    public boolean NoHasSpecialWritingMode(UserSession userSession){
        return true;
    }

    public boolean hasSpecialWritingModeText(UserSession teacher){
        return false;
    };

    /**
     * Needs the institution's supportRememberWord and an available reciteWord main item; the
     * deprecated hasReciteWords field is not consulted.
     */
    public boolean hasReciteWords(){
        return AppContext.UserRole.institution.supportRememberWord
                && MainDataHelper.isItemAvailable(eMainItemActionType.reciteWord);
    };


    //是否对学生隐藏学习成长页面的年度报告
    public boolean hideMainViewAnnualReport(){
        // Any single reason hides the report: the user is not a student, the annualReportId is
        // empty, achievements are off, the extended config asks to hide it, or the app is in
        // limited mode. For example, a student with a report id, hasAchievement true, no extended
        // config and no limited mode gets false, so the report is shown.
        return (!AppContext.UserRole.isStudent()
                ||(TextUtils.isEmpty(AppContext.UserRole.userFlags.annualReportId))
                || (!isHasAchievement())
                || (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hideMainViewAnnualReport)
                || AppContext.isLimitedMode()
                );
    }

    /**
     * Set once by the constructor from getMaterialLibrary(), which is null in this class. A
     * non-null value makes hasSubjectCourseWare() true.
     */
    public MaterialLibrary myMaterialLibrary;
    /**
     * Assigned by the constructor after load, so it is still null while load runs.
     * isPracticeOnlyHasVideoMode, isEnglishSubject and checkSubjectNeedShowDoc(int) read it, while
     * isBusinessSchool and isSale read AppContext.PermissionConfig.subjectModel instead.
     */
    public eSubjectType subjectModel;
    public boolean hasPublicOperate;
    public boolean hasMergePagerQuiz;
    /**
     * 绿气球
     */
    public boolean hasHaiMaClass;
    /**
     * 巴斯卡学习
     */
    public boolean hasHulala;
    public boolean hasGuideImage;
    public boolean hasOnlyExaminationPaperAndCustom;
    public boolean hasClassContentInMaterialManage;
    public boolean hasWorkBGM;
    public boolean hasNewCustomTask;
    /**
     * With bilingual evaluation on, the read type and text decide the result: a null type gives
     * English, read_syllable gives non-English, and empty text gives English. Otherwise any
     * character in the CJK range U+4E00 to U+9FA5 makes the result false. For example, "Hello 你好"
     * returns false at '你' and "Hello" returns true. With bilingual evaluation off, both arguments
     * are ignored.
     */
    public boolean isEvaluteEnglish(eSpeechCategory read_type, String scText) {
        if (hasBilingualEvaluate()){


            if (read_type==null) return true;
            if (read_type == eSpeechCategory.read_syllable) return false;

            if (TextUtils.isEmpty(scText)) return true;

            char[] textcharArr = scText.toCharArray();

            if (textcharArr != null) {
                for (int index=0;index<textcharArr.length;index++){

                    // Each character is wrapped in a one-character string because String.matches
                    // must match the whole string against the single-character class.
                    String str = String.valueOf(textcharArr[index]);
                    if (str.matches("[\u4E00-\u9FA5]")) {
                        return false;
                    }
                }
            }
            return true;
        }
        return isEvaluteEnglish;
    }

    public int getIndexOfMyContent(){
        return -1;
    }

    public int getIndexOfLearnSattus(){
        return -1;
    }

    public boolean isMusicClass() { return false; }
    public boolean isProgressFollowSubject() { return false; }
    public boolean likeBasketball() { return false; }
    /**
     * Delegates to AppContext, so the answer is the same for every subject unless a subclass
     * overrides it.
     */
    public boolean hasOrganizationSchema() { return AppContext.hasOrganizationSchema(); }
    public boolean hasChampionExam() { return false; }
    public boolean hasContentManage() { return true; }
    public boolean hasAddress() { return true; }
    public boolean customReviewSinglePagePlay(){ return false; }
    public boolean moveMainPageMallAndWordShowData() { return true; }
    /**
     * False here, which sends isEvaluteEnglish(eSpeechCategory, String) straight to the
     * isEvaluteEnglish field.
     */
    public boolean hasBilingualEvaluate() { return false; }

    public boolean isSpeechClass() { return false; }
    public boolean isMusicalInstruments() { return false; }
    public boolean isPreschoolInfant() { return false; }

    //舞蹈科目的练习只有视频模式
    public boolean isPracticeOnlyHasVideoMode() { return subjectModel == eSubjectType.dance; }


    /**
     * Needs showMainProductionItem(), which is false in this class, so the result stays false
     * until a subclass enables it; sales users are excluded even then.
     */
    public boolean showNewProduction() { return showMainProductionItem() && !AppContext.UserRole.isSaler(); }

    public boolean showMainProductionItem() { return false; }

    public boolean hashasHulalaExam() { return false; }

    /**
     * Called from this class's constructor, so an override runs before the subclass's own field
     * initializers and cannot rely on its instance fields yet.
     */
    protected MaterialLibrary getMaterialLibrary(){
        return null;
    }

    /**
     * True only when the star production list exists and has at least one entry.
     */
    public boolean hasStarProduction() { return (AppContext.AppModules.starProductions != null && AppContext.AppModules.starProductions.size() >0); }

    //思维管理
    public boolean hasActionThinkingManagement() { return false; }
    //销售战略
    public boolean hasActionSalesStrategy() { return false; }
    //目标管理
    public boolean hasActionTargetManagement() { return false; }
    //压力与负面情绪应对
    public boolean hasActionStressAndNegative() { return false; }
    //营销技巧
    public boolean hasActionMarketingSkills() { return false; }
    //销售技巧
    public boolean hasActionSellingSkills() { return false; }
    //电话销售技巧
    public boolean hasActionTelemarketingSkills() { return false; }
    //高效沟通技巧
    public boolean hasActionCommunicationTechniques() { return false; }
    //社群营销
    public boolean hasActionCommunityMarking() { return false; }
    //名师课堂
    public boolean hasActionFamousTeacherCourses() { return false; }

    /**
     * Order matters: load receives the path first, then subjectModel is set, then the library is
     * resolved. The file name uses the enum's toString(), so with the default enum toString the
     * watermelon subject gives "/assets/subjectmode/watermelon.properties".
     */
    public SubjectModelConfig(eSubjectType subjectModelEnum) {
        load(String.format("/assets/subjectmode/%s.properties", subjectModelEnum.toString()));
        this.subjectModel = subjectModelEnum;
        myMaterialLibrary = getMaterialLibrary();
    }

    //是否有听写
    public boolean hasDictation(){ return false; }

    //是否开启巴斯卡学习中的哈哈拉课程
    public boolean isHasHulala(){
        // Like most checks below, this one needs the app permission flag, a non-null
        // instExtendConfig with the matching switch and, where listed, an available main-page
        // item. The && order makes the null test guard the dereference that follows it.
        return AppContext.PermissionConfig.hasHulala
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasHulala
                && MainDataHelper.isItemAvailable(eMainItemActionType.hulalaBook);
    }

    //判断是否有平台图书开关
    public boolean hasPublicContent(){
        // Uses only the institution's public textbook switch and the permission flag, and ignores
        // the hasPublicContent field.
        return AppContext.UserRole.institution.hasPublicTextbooks
                && AppContext.PermissionConfig.hasPublicContent;
    }

    //判断是否有配音开关
    public boolean hasDubbing(){
        // Either institution dubbing switch is enough, but the permission flag is also required
        // and limited mode always turns dubbing off.
        return AppContext.PermissionConfig.hasDubbing
                && (AppContext.UserRole.institution.hasDubbingCategory
                ||AppContext.UserRole.institution.hasDubbing)
                && !AppContext.isLimitedMode();
    }

    //判断是否可以打开动感评测开关
    public boolean supportEvaluate(){
        // An appMode of 2 or more disables evaluation regardless of the other two conditions.
        return AppContext.AppModules.appMode < 2
                && AppContext.PermissionConfig.isDubSupportEvaluate
                && AppContext.UserRole.institution.canEvaluate();
    }

    public boolean isHasAchievement() {
        return hasAchievement;
    }

    //是否有试卷
    public boolean hasExaminationPaper(){
        return AppContext.UserRole.institution.hasExaminationPaper && hasPaper;
    }

    //是否为简单作业（有试卷时不是）
    public boolean isSimpleHomework(){
        // For example, if the isSimpleHomework field is true but hasExaminationPaper() is also
        // true, the result is false.
        return isSimpleHomework && !hasExaminationPaper();
    }

    //是否有巴斯卡比赛
    public boolean hasChampionBook(){
        return (AppContext.PermissionConfig.hasChampionBook
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasChampion
                && MainDataHelper.isItemAvailable(eMainItemActionType.championBook)
        );
    }

    //是否有绿气球
    public boolean hasHaiMa(){
        return (AppContext.PermissionConfig.hasHaiMaClass
                    && AppContext.UserRole.institution.instExtendConfig != null
                    && AppContext.UserRole.institution.instExtendConfig.hasHaiMaClass
                    && MainDataHelper.isItemAvailable(eMainItemActionType.haiMaCourse)
            );
    }

    //是否有AI同读
    public boolean hasAiReadTogether(){
        // Has no institution condition: the permission flag and the aiReadTogether item
        // availability decide alone.
        return (AppContext.PermissionConfig.hasAiReadTogether
                &&  MainDataHelper.isItemAvailable(eMainItemActionType.aiReadTogether)
        );
    }

    //是否有滴滴课
    public boolean hasSeriesCourses(){
        // Reads the institution's hasSmartClassroom switch rather than a switch named after series
        // courses.
        return (AppContext.PermissionConfig.hasSeriesCourses
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasSmartClassroom
                &&  MainDataHelper.isItemAvailable(eMainItemActionType.seriesCourses)
        );
    }

    //是否有阅读专区
    public boolean hasReadContent(){
        // Like hasAiReadTogether, it skips the institution config and needs only the permission
        // flag and the readArea item.
        return (AppContext.PermissionConfig.hasReadContent
                && MainDataHelper.isItemAvailable(eMainItemActionType.readArea)
        );
    }

    //是否有有趣模式
    public boolean hasAmuseLearn(){
        return (AppContext.PermissionConfig.hasAmuseLearn
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasAmuseLearn
                &&  MainDataHelper.isItemAvailable(eMainItemActionType.amuseLearn)
        );
    }

    //是否有字母乐园
    public boolean hasLoveWithWord(){
        // Unlike the checks above it, no main-page item availability is required.
        return (AppContext.PermissionConfig.hasLoveWithWord
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasLoveWithWord
        );
    }
    //是否有大猫分級讀物
    public boolean hasBigCat(){
        return (AppContext.PermissionConfig.hasBigCat
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasBigCat
        );
    }

    //是否有绿气球绘本库
    public boolean hasHaiMaKnight(){
        // Reads the institution switch hasShenMaKnightHaiNiMan.
        return (AppContext.PermissionConfig.hasHaiMaKnight
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasShenMaKnightHaiNiMan
        );
    }

    public boolean hasAttainment(){
        return (AppContext.PermissionConfig.hasAttainment
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasAttainment
        );
    }

    //是否有语文
    public boolean hasChinese(){
        return (AppContext.PermissionConfig.hasChinese
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasChinese
        );
    }
    //是否有英语
    public boolean hasEnglish(){
        return (AppContext.PermissionConfig.hasEnglish
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasEnglish
        );
    }
    //是否有数学
    public boolean hasMathematical(){
        return (AppContext.PermissionConfig.hasMathematical
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasMathematical
        );
    }
    //是否有心算
    public boolean hasMentalarithmetic(){
        return (AppContext.PermissionConfig.hasMentalarithmetic
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasMentalarithmetic
        );
    }

    //是否开启巴斯卡学习中的NG课程
    public boolean hasNGBook(){
        // Depends on the institution's showNationalGeographic flag and not on instExtendConfig.
        return (AppContext.PermissionConfig.hasNGBook
                && AppContext.UserRole.institution.showNationalGeographic);
    }

    //是否有NG课程单独讲解
    public boolean hasNGbookExplain(){
        // hasNGbookExplain and hasNGbookInterestingGuide apply the same conditions, so they
        // always agree.
        return (AppContext.PermissionConfig.hasNGBook
                && MainDataHelper.isItemAvailable(eMainItemActionType.NGBook)
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.supportAssignExplainAlone);
    }

    //是否有NG课程趣味阅读
    public boolean hasNGbookInterestingGuide(){
        return (AppContext.PermissionConfig.hasNGBook
                && MainDataHelper.isItemAvailable(eMainItemActionType.NGBook)
                && AppContext.UserRole.institution.instExtendConfig != null
                &&AppContext.UserRole.institution.instExtendConfig.supportAssignExplainAlone);
    }

    //是否与牛津趣味阅读课程
    public boolean hasOxfordCourses(){
        // Needs no permission flag: the institution switch ShowOPWSeriesCourses and item
        // availability decide.
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.ShowOPWSeriesCourses
                && MainDataHelper.isItemAvailable(eMainItemActionType.oxfordInterestingReadingCourse));
    }

    //是否有度量中心
    public boolean hasMeasureCenter(){
        // Institution setting only; the hasMeasureCenter field and the permission config are not
        // read.
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasMeasureCenter);
    }

    //是否有好图秀
    public boolean hasGreatPicture(){
        return (AppContext.PermissionConfig.hasGreatPicture
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasGreatPicture
        );
    }

    //是否有创意画板
    public boolean hasPalette(){
        return (AppContext.PermissionConfig.hasPalette
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasPalette
        );
    }

    //是否有创意桌搭
    public boolean hasPictureFrame(){
       // hasPictureFrame and hasProductionShow return the same permission flag, so changing it
       // switches both features together.
       return AppContext.PermissionConfig.hasPictureFrame;
    }
    //是否有成果展
    public boolean hasProductionShow(){
        return AppContext.PermissionConfig.hasPictureFrame;
    }

    //创建任务时是否自动为老师录音与学生录音
    public boolean hasAiAutoRecTask(){
        // Institution setting only, with false when no extended config exists.
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasAiAutoRecTask);

    }

    public boolean achievementDialogIsNeedTimer() { return false; }
    public boolean studyFinishIsNeedTimer() { return false; }

    //是否支持AI自动测评功能
    public boolean hasAiAutoComment(){
        // Reads the institution switch hasAiComment together with the permission flag.
        return (AppContext.PermissionConfig.hasAiAutoComment
                && AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasAiComment
        );
    }

    //机构后台控制AI测评语文
    public boolean hasAiChinese(){
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasAiChinese);

    }

    //是否创建班级需要绑定课架
    public boolean createClassNeedCourse() {
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.groupNeedBindingCourse);
    }

    public boolean submitRecNotFinished(){
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.submitWhenRecordNotFinished);
    }

    //学生端任务列表中能否看见Order
    public boolean canStudentViewOrder(){
        // Defaults to visible: it returns true when the extended config or its value is missing.
        // Otherwise only the exact, case-sensitive string "true" allows it, so "TRUE" or "false"
        // both give false.
        return (AppContext.UserRole.institution.instExtendConfig == null
                || AppContext.UserRole.institution.instExtendConfig.canStudentViewOrder == null
                || AppContext.UserRole.institution.instExtendConfig.canStudentViewOrder.equals("true"));
    }

    public boolean canStudentViewClassSize(){
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasStudentViewClassSize);
    }

    //是否可以共享书籍
    public boolean hasShareBooks(){
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.hasShareBooks);
    }

    public boolean hasShoppingMall() {
        // Also requires MainDataHelper.isMallAvailable(), whereas hasShoppingStore needs only its
        // institution switch.
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.optimizedShoppingMall
                && MainDataHelper.isMallAvailable());
    }

    public boolean hasShoppingStore() {
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.optimizedStore);
    }

    public boolean hasLiveChargeInstruction() {
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.purchaseLiveCombo);
    }

    /**
     * A fixed limit of 5 in this class; subclasses may return another count.
     */
    public int homeWorkVideoMaxCount(){
    return 5;
}
    public int homeWorkArtPhotoMaxCount(){
        return -1;
    }

    public boolean hasMemberCanViewOthersClasses(){
        return AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.memberCanViewOthersClasses;
    }

    //直播时是否可以打开stave来使用
    public boolean isLiveCanOpenStaff(){ return false; };

    //直播上课是否画笔默认开启
    public boolean isLiveOpenWhiteboardByDefault(){ return true; }

    public boolean hasAttaches() { return true; }

    public boolean isMeHasAgcSpeech() { return false; }

    public boolean showPhotoWithPlayAudio() { return false; }
    public boolean isQiPei(){ return false; }
    /**
     * Exactly the inverse of the institution's supportRaz flag.
     */
    public boolean loadingAppStore(){  return !AppContext.UserRole.institution.supportRaz;  }
    //框体模板是否显示背景
    public boolean showFrameBackground() { return false; }
    //是否有习得行业科目分类
    public boolean isScienceClassify() { return false; }

    //是否需要生成海报
    public boolean needPoster() { return false; }

    public boolean isSupportPlaylist(){
        return false;
    }
    /**
     * Always the opposite of hasSubjectCourseWare(), so exactly one of the two is true.
     */
    public boolean hasGeneralCourseWare() { return !(hasSubjectCourseWare()); }
    /**
     * In this class the library is null, so the result rests on the hasSchoolCourseWare field
     * unless a subclass supplies a library.
     */
    public boolean hasSubjectCourseWare() { return hasSchoolCourseWare || (myMaterialLibrary != null); }


    public boolean hasSchoolCourseWare;
    public boolean isTeacherHasAllMaterical(){return false;}

    /**
     * Every subject except attainment may be switched to.
     */
    public boolean canSwitchSubjectForSale(eSubjectType subject) {
        return subject != eSubjectType.attainment;
    }
    public boolean isEnglishSubject(){
        return subjectModel == eSubjectType.english;
    }

    /**
     * Compares the app-wide AppContext.PermissionConfig.subjectModel, so the result can differ
     * from this instance's subjectModel.
     */
    public boolean isBusinessSchool(){
        return AppContext.PermissionConfig.subjectModel.equals(eSubjectType.business_school);
    }

    public boolean isSale(){
        return AppContext.PermissionConfig.subjectModel.equals(eSubjectType.sale);
    }

    /**
     * Hidden for watermelon, attainment and career_education, and shown for all other subjects.
     */
    public boolean isShowWorkShow(eSubjectType subject) {
        return subject != eSubjectType.watermelon
                && subject != eSubjectType.attainment
                && subject != eSubjectType.career_education;
    }

    public boolean isQPSubject(eSubjectType subject) {
        return subject == eSubjectType.sale
                || subject == eSubjectType.business_school;
    }

    /**英语科目下是否开启新版点读模式*/
    public boolean isNewPointReadMode(){
        // Requires both the local new point-read setting and the English subject for this
        // instance.
        return AppContext.LocalSettings.isNewReadPoint && isEnglishSubject();
    }

    public boolean isMergeTeaMaterialTab;

    public boolean hiddenSilenceReadAndFollowRead() { return false; }

    public boolean isSyncMaterial;

    /**
     * Watermelon gets 14 days and every other subject gets 0.
     */
    public int getFreeDate(eSubjectType subjectModelEnum){
        if (subjectModelEnum == eSubjectType.watermelon){return 14;}

        return 0;
    }

    public boolean isQualitySubject(eSubjectType subjectType){
        if (subjectType == eSubjectType.watermelon){return true;}
        return false;
    }

    //第一次进入主页是否需要显示文档
    public boolean checkSubjectNeedShowDoc(eSubjectType subjectModelEnum, int subjectDate){

        // All three gates must pass: a quality subject (only watermelon in this class), a document
        // not yet marked as shown, and a subjectDate above the free days. For watermelon with the
        // setting unchecked, 15 gives true and 14 gives false; any other subject returns false at
        // the first test.
        if (!isQualitySubject(subjectModelEnum)) return false;
        if (getSubjectShowDocChecked(subjectModelEnum)) return false;
        if (subjectDate <= getFreeDate(subjectModelEnum)) return false;
        return true;
    }

    /**
     * Uses this instance's subjectModel as the subject.
     */
    public boolean checkSubjectNeedShowDoc(int subjectDate){
        return checkSubjectNeedShowDoc(subjectModel,subjectDate);
    }

    //科目是否已经显示了文档控件
    public boolean getSubjectShowDocChecked(eSubjectType subjectModelEnum){
        // Only watermelon has a stored setting; every other subject reports false.
        if (subjectModelEnum==eSubjectType.watermelon){return AppContext.LocalSettings.whShowDocDialogChecked;}
        return false;
    }

    public boolean needReviewOrder() {
        return (AppContext.UserRole.institution.instExtendConfig != null
                && AppContext.UserRole.institution.instExtendConfig.needReviewOrder);
    }

    //是否可以加入播放列表（听音乐）
    public boolean canAddToPlaylist() {
        // Returns the hasListenMusic field directly.
        return hasListenMusic;
    }
}
