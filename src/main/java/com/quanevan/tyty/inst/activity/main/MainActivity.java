package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.webview.main.MainPageCallback;
import com.quanevan.tyty.common.ui.webview.main.MainPageDataProvider;
import com.quanevan.tyty.common.ui.webview.main.MainPageRouter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ContourActivity;
import com.quanevan.tyty.inst.activity.CreationActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.activity.PaletteWorksActivity;
import com.quanevan.tyty.inst.activity.PersonaliseSettingActivity;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.activity.data.DataStatisticsActivity;
import com.quanevan.tyty.inst.ui.Oxford.OxfordCoureseListActivity;
import com.quanevan.tyty.inst.ui.aisparring.AiActivity;
import com.quanevan.tyty.inst.ui.attainment.AttainmentModuleActivity;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;
import com.quanevan.tyty.inst.ui.books.CustomContentActivity;
import com.quanevan.tyty.inst.ui.books.ExamPapersSelectActivity;
import com.quanevan.tyty.inst.ui.books.GreatPictureActivity;
import com.quanevan.tyty.inst.ui.books.SchoolDubbingActivity;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllTimetablesActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.intention.ClueManageActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.inst.ui.recordshow.RecordShowActivity;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;
import com.quanevan.tyty.qpinst.ui.msgcenter.MessageCenterActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * The landscape main screen (AppContext.activityRoute.mainActivityClass(), opened after login):
 * it hosts MainPageView on the menu_drawer layout and is the page's router, callback and data
 * provider. Tiles whose screen exists open it; the others show "message_module_unavailable".
 */
public class MainActivity extends BaseActivity implements MainPageRouter, MainPageCallback, MainPageDataProvider {

    private MainPageView page;
    private TextView messageDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_drawer);

        page = new MainPageView(this, this, this, this, this);
        // The order is the one MainPageView expects: views first, then the drawer, then content.
        page.initViews();
        page.initSwipe();
        page.refreshUserInfo();
        page.refreshTopItems();
        page.refreshAreas();
        page.bindMainItemListeners();
        page.refreshEntryState();
        page.refreshValidity();
        page.showGuide();
        page.showAnnualReport();
        // As the portrait main page does on entering: the personal centre shows its full rows from now on.
        AppContext.settings.enterMainSuccess = true;
        AppContext.settings.save();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.refreshUserInfo();
            page.refreshEntryState();
            page.resumeDrawer();
        }
        loadMessageDot();
    }

    @Override
    public void onBackPressed() {
        if (page != null && page.closeDrawerIfOpen()) {
            return;
        }
        super.onBackPressed();
    }

    private void showUnavailable() {
        ToastUtils.makeText(this, h.c(R.string.message_module_unavailable), Toast.LENGTH_SHORT).show();
    }

    // ========== MainPageDataProvider ==========

    @Override
    public Bundle getUserParam() {
        // As the portrait mine tab decides it: the personal centre lists friends where the institution allows them.
        Bundle param = new Bundle();
        param.putBoolean("hasFriends", AppContext.UserRole.institution.hasFriend || AppContext.UserRole.hasContacts());
        return param;
    }

    @Override
    public Bundle getHomeworkParam() {
        return new Bundle();
    }

    @Override
    public Bundle getPersonalHomeworkParam() {
        return new Bundle();
    }

    // ========== MainPageCallback ==========

    /** The message tile's dot: shown while notices or moments have something new (messageService.getDots). */
    @Override
    public void bindMessageDot(TextView dotView) {
        messageDot = dotView;
        loadMessageDot();
    }

    private void loadMessageDot() {
        if (messageDot == null) {
            return;
        }
        ServiceApi.messageService.getDots((response, e) -> {
            if (response == null || !response.isSucess() || response.dots == null || messageDot == null) {
                return;
            }
            boolean unread = response.dots.contains(eDotType.inst_notice.name())
                    || response.dots.contains(eDotType.class_notice.name())
                    || response.dots.contains(eDotType.inst_moment.name());
            messageDot.setVisibility(unread ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void openMusicPlayer() {
        showUnavailable();
    }

    @Override
    public void openSubjectCourse(SSubject subject, String action) {
        showUnavailable();
    }

    // ========== MainPageRouter ==========

    @Override
    public void openUserInfo(Bundle userParam) {
        UserCenterActivity.start(this, userParam.getBoolean("hasFriends"));
    }

    @Override
    public void exitOffline() {
        // As the portrait main page does: recheck the connection; online again relaunches the main
        // screen, still offline says so.
        if (AppContext.networkMonitor.isOnline()) {
            return;
        }
        final LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        AppContext.networkMonitor.checkOnline(isConnected -> {
            loading.dismiss();
            if (isConnected) {
                IntentExtras.relaunch(this);
            } else {
                ToastUtils.makeText(this, h.c(R.string.message_tst_current_network_not_available), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void switchQPSubject(SSubject subject, MainPageCallback callback) {
        callback.openSubjectCourse(subject, null);
    }

    @Override
    public void switchEduSaleSubject(MainPageCallback callback) {
        showUnavailable();
    }

    @Override
    public void switchSubject(SSubject subject, MainPageCallback callback) {
        callback.openSubjectCourse(subject, null);
    }

    @Override
    public void openSubjectList() {
        showUnavailable();
    }

    @Override
    public void openPayment() {
        // The renewal page is the institution's payment page, as the profile's payment item opens it.
        if (AppContext.UserRole != null && AppContext.UserRole.institution != null && AppContext.UserRole.institution.hasPaymentUrl()) {
            HomePageActivity.startWithUrl(this, AppContext.UserRole.institution.paymentUrl);
        } else {
            showUnavailable();
        }
    }

    @Override
    public void openAnnualReport() {
        showUnavailable();
    }

    @Override
    public void openCustomModule(String title, eApplyType applyType, String moduleId, String linkUrl) {
        CustomContentActivity.start(this, title, applyType, moduleId, linkUrl);
    }

    @Override
    public void openActionModule(String title, eMainItemActionType actionType, String moduleId, String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            WebNoTitleActivity.start(this, linkUrl);
        } else {
            showUnavailable();
        }
    }

    @Override
    public void openEducationalCentre(SubassemblyBean item) {
        showUnavailable();
    }

    @Override
    public void openMarketCentre(SubassemblyBean item) {
        showUnavailable();
    }

    @Override
    public void openOxfordReadingCourse(String title, eMainItemActionType actionType) {
        OxfordCoureseListActivity.start(this, actionType);
    }

    @Override
    public void openWebPage() {
        showUnavailable();
    }

    @Override
    public void openClasses(String title) {
        showUnavailable();
    }

    @Override
    public void openClassesManage() {
        showUnavailable();
    }

    @Override
    public void openCourse() {
        showUnavailable();
    }

    @Override
    public void openCourseManage(boolean manage) {
        showUnavailable();
    }

    @Override
    public void openTeachOrLearn() {
        showUnavailable();
    }

    @Override
    public void openHomework() {
        AssignHomeworkActivity.start(this);
    }

    @Override
    public void openStudentHomework(Bundle homeworkParam) {
        showUnavailable();
    }

    @Override
    public void openPersonalHomework(Bundle personalHomeworkParam, Bundle homeworkParam) {
        showUnavailable();
    }

    @Override
    public void openClassEvaluation() {
        showUnavailable();
    }

    @Override
    public void openSchoolSchedule() {
        AllTimetablesActivity.launch(this);
    }

    @Override
    public void openSchedule() {
        MyTimetableActivity.launch(this);
    }

    @Override
    public void openEduManage(String tag) {
        CourseActivity.launchWithTab(this, tag);
    }

    @Override
    public void openContour() {
        startActivity(new Intent(this, ContourActivity.class));
    }

    @Override
    public void openPalette() {
        PaletteWorksActivity.start(this, true);
    }

    @Override
    public void openMetronome() {
        MetronomeActivty.launch(this);
    }

    @Override
    public void openInstMoment() {
        SchoolMomentActivity.start(this);
    }

    @Override
    public void openPrize() {
        PrizeActivity.launch(this);
    }

    @Override
    public void openWorkShow() {
        RecordShowActivity.start(this);
    }

    @Override
    public void openMall(String title) {
        MallActivity.startMall(this, title, "main");
    }

    @Override
    public void openSetting() {
        SystemSettingActivity.start(this);
    }

    @Override
    public void openSystemSetting() {
        SystemSettingActivity.start(this);
    }

    @Override
    public void openMessageCenter() {
        MessageCenterActivityPort.start(this);
    }

    @Override
    public void openEmployeeCount() {
        showUnavailable();
    }

    @Override
    public void openStudentCount() {
        showUnavailable();
    }

    @Override
    public void openDataStatistics() {
        startActivity(new Intent(this, DataStatisticsActivity.class));
    }

    @Override
    public void openPersonalized() {
        PersonaliseSettingActivity.start(this);
    }

    @Override
    public void openRenewWarning() {
        WarningListActivity.start(this);
    }

    @Override
    public void openCluesManage() {
        ClueManageActivity.start(this);
    }

    @Override
    public void openFollowToday() {
        showUnavailable();
    }

    @Override
    public void openFollowManage() {
        showUnavailable();
    }

    @Override
    public void openReciteWord() {
        showUnavailable();
    }

    @Override
    public void openDubbing() {
        startActivity(new Intent(this, SchoolDubbingActivity.class));
    }

    @Override
    public void openRealDialogue() {
        showUnavailable();
    }

    @Override
    public void openAISparring() {
        AiActivity.start(this);
    }

    @Override
    public void openExamPaper() {
        startActivity(new Intent(this, ExamPapersSelectActivity.class));
    }

    @Override
    public void openRaz() {
        showUnavailable();
    }

    @Override
    public void openNGBook(String title) {
        showUnavailable();
    }

    @Override
    public void openAiReadTogether(String title) {
        showUnavailable();
    }

    @Override
    public void openClassBook(boolean manage) {
        showUnavailable();
    }

    @Override
    public void openReadArea() {
        showUnavailable();
    }

    @Override
    public void openReadAreaManage() {
        showUnavailable();
    }

    @Override
    public void openPublicContent() {
        ContentManagerActivity.start(this);
    }

    @Override
    public void openSyncTeachMaterial() {
        showUnavailable();
    }

    @Override
    public void openAllContent(String title) {
        ContentManagerActivity.start(this);
    }

    @Override
    public void openDictation() {
        showUnavailable();
    }

    @Override
    public void openChampionBook() {
        showUnavailable();
    }

    @Override
    public void openHulalaBook() {
        showUnavailable();
    }

    @Override
    public void openCreateWork() {
        CreationActivity.start(this);
    }

    @Override
    public void openCreationCourseware() {
        showUnavailable();
    }

    @Override
    public void openCommonCourse(boolean mine) {
        showUnavailable();
    }

    @Override
    public void openCommonMaterial(String title, boolean mine) {
        showUnavailable();
    }

    @Override
    public void openSchoolCourseware() {
        showUnavailable();
    }

    @Override
    public void openLevelTest() {
        LevelTestActivity.start(this);
    }

    @Override
    public void openHaiMaCourse() {
        showUnavailable();
    }

    @Override
    public void openChinese() {
        showUnavailable();
    }

    @Override
    public void openMathematical(String title) {
        showUnavailable();
    }

    @Override
    public void openEnglish() {
        showUnavailable();
    }

    @Override
    public void openMentalArithmetic() {
        showUnavailable();
    }

    @Override
    public void openSeriesCourses(String title) {
        showUnavailable();
    }

    @Override
    public void openAmuseLearn() {
        showUnavailable();
    }

    @Override
    public void openBigCat(String title) {
        showUnavailable();
    }

    @Override
    public void openHaiMaKnight(String title) {
        showUnavailable();
    }

    @Override
    public void openEvaluationCenter() {
        MeasureListActivity.start(this);
    }

    @Override
    public void openLoveWithWord() {
        showUnavailable();
    }

    @Override
    public void openAttainment() {
        AttainmentModuleActivity.start(this);
    }

    @Override
    public void openGreatPicture() {
        GreatPictureActivity.start(this);
    }

    @Override
    public void openBackgroundMakeCourse() {
        showUnavailable();
    }

    @Override
    public void openTeacherShareContent() {
        showUnavailable();
    }
}
