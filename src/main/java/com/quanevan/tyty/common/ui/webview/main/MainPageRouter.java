package com.quanevan.tyty.common.ui.webview.main;

import android.os.Bundle;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.user.model.SSubject;

/**
 * Where the main page's tiles, drawer items, avatar, subject switch and payment bar lead. The
 * main page (landscape MainPageView, portrait MainHomeController) only says which screen it wants;
 * the main activity that hosts the page implements this and opens the screen.
 * A String title is the text the tile shows, handed on as the opened screen's title.
 */
public interface MainPageRouter {

    // ========== account, subject, payment ==========

    /** The avatar: the personal centre, with the parameters from MainPageDataProvider.getUserParam(). */
    void openUserInfo(Bundle userParam);

    /** The "exit offline" bar: leave offline use. */
    void exitOffline();

    /** The subject switch of a QP user, starting from the given subject; the callback opens its course. */
    void switchQPSubject(SSubject subject, MainPageCallback callback);

    /** The subject switch of an educational or sales role. */
    void switchEduSaleSubject(MainPageCallback callback);

    /** The subject switch of a user with several courses, to the given subject. */
    void switchSubject(SSubject subject, MainPageCallback callback);

    /** The list of subjects to choose from. */
    void openSubjectList();

    /** The student's validity bar and pay button: renew. */
    void openPayment();

    /** The annual report icon. */
    void openAnnualReport();

    // ========== custom modules ==========

    /** A custom module (no action type) opened as a third-party page. */
    void openCustomModule(String title, eApplyType applyType, String moduleId, String linkUrl);

    /** A preset action module (famous-teacher courses, sales skills ...) opened as a page. */
    void openActionModule(String title, eMainItemActionType actionType, String moduleId, String linkUrl);

    void openEducationalCentre(SubassemblyBean item);

    void openMarketCentre(SubassemblyBean item);

    void openOxfordReadingCourse(String title, eMainItemActionType actionType);

    void openWebPage();

    // ========== classes, courses, homework ==========

    void openClasses(String title);

    void openClassesManage();

    void openCourse();

    void openCourseManage(boolean manage);

    void openTeachOrLearn();

    void openHomework();

    void openStudentHomework(Bundle homeworkParam);

    void openPersonalHomework(Bundle personalHomeworkParam, Bundle homeworkParam);

    void openClassEvaluation();

    void openSchoolSchedule();

    void openSchedule();

    /** The educational management screen at the given tab tag ("arrange_course_tag" ...). */
    void openEduManage(String tag);

    // ========== tools ==========

    void openContour();

    void openPalette();

    void openMetronome();

    // ========== institution ==========

    void openInstMoment();

    void openPrize();

    void openWorkShow();

    void openMall(String title);

    void openSetting();

    void openSystemSetting();

    void openMessageCenter();

    void openEmployeeCount();

    void openStudentCount();

    void openDataStatistics();

    void openPersonalized();

    void openRenewWarning();

    void openCluesManage();

    void openFollowToday();

    void openFollowManage();

    // ========== content ==========

    void openReciteWord();

    void openDubbing();

    void openRealDialogue();

    void openAISparring();

    void openExamPaper();

    void openRaz();

    void openNGBook(String title);

    void openAiReadTogether(String title);

    void openClassBook(boolean manage);

    void openReadArea();

    void openReadAreaManage();

    void openPublicContent();

    void openSyncTeachMaterial();

    void openAllContent(String title);

    void openDictation();

    void openChampionBook();

    void openHulalaBook();

    void openCreateWork();

    void openCreationCourseware();

    /** Common courses; mine is true for the user's own ("mine") common courses. */
    void openCommonCourse(boolean mine);

    /** Common material; mine is true for the user's own ("mine") common material. */
    void openCommonMaterial(String title, boolean mine);

    void openSchoolCourseware();

    void openLevelTest();

    void openHaiMaCourse();

    void openChinese();

    void openMathematical(String title);

    void openEnglish();

    void openMentalArithmetic();

    void openSeriesCourses(String title);

    void openAmuseLearn();

    void openBigCat(String title);

    void openHaiMaKnight(String title);

    void openEvaluationCenter();

    void openLoveWithWord();

    void openAttainment();

    void openGreatPicture();

    void openBackgroundMakeCourse();

    void openTeacherShareContent();
}
