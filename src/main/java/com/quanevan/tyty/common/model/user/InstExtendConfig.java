/*
 * Carries an institution's feature switches as plain public fields, which MyInstitution holds as
 * instExtendConfig. A new instance has every boolean false and canStudentViewOrder null. These are
 * also the values any switch keeps until something sets it.
 */
package com.quanevan.tyty.common.model.user;

/**
 * An institution's feature switches as the backend answers them. The app only reads them.
 */
public class InstExtendConfig {
    /**
     * Each field name is the key it is matched by when filled by name, so renaming a field changes
     * which value it reads.
     */
    public boolean hasOpenRegistration;
    public boolean normalManagerShowTytyMall;
    public boolean hasTeacherLiveNow;
    public boolean isHideSensitiveInfoOfReductionPolicyForStu;
    public boolean hasWorksShowAudit;
    public boolean assignmentNeedSpeedAndDrag;
    public boolean hasLiveHD;
    public boolean hideMainViewAnnualReport;
    public boolean hasHulala;
    public boolean hasChampion;
    public boolean hasHaiMaClass;
    public boolean hasSmartClassroom;
    public boolean hasAmuseLearn;
    public boolean hasLoveWithWord;
    public boolean hasBigCat;
    public boolean hasShenMaKnightHaiNiMan;
    public boolean hasAttainment;
    public boolean hasChinese;
    public boolean hasEnglish;
    public boolean hasMathematical;
    public boolean hasMentalarithmetic;
    public boolean supportAssignExplainAlone;
    /**
     * This name starts with a capital letter, unlike the others, and must be kept that way to
     * match by name.
     */
    public boolean ShowOPWSeriesCourses;
    public boolean hasMeasureCenter;
    public boolean hasGreatPicture;
    public boolean hasPalette;
    public boolean hasAiAutoRecTask;
    public boolean hasAiComment;
    public boolean hasAiChinese;
    public boolean groupNeedBindingCourse;
    public boolean submitWhenRecordNotFinished;
    /**
     * The only switch that is not a boolean: it is a string and stays null until set.
     */
    public String canStudentViewOrder;
    public boolean hasStudentViewClassSize;
    public boolean hasShareBooks;
    public boolean optimizedShoppingMall;
    public boolean optimizedStore;
    public boolean purchaseLiveCombo;
    public boolean memberCanViewOthersClasses;
    public boolean needReviewOrder;
    /**
     * MyInstitution.isQualityAdvanced reads this switch and answers false when the config itself
     * is null.
     */
    public boolean qualityAdvanced;
    public boolean classPush;
    public boolean schoolPush;
}
