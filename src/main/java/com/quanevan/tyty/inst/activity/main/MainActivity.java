/*
 * The landscape main screen: it builds MainPageView on the menu_drawer layout and serves as its
 * router, callback and data provider, so every tile tap returns here as a router method. Most
 * router methods start one screen directly; others go through a BooksMenu created on first use,
 * and the educational and market centres first fetch their modules, then route the chosen one back
 * through the same router methods. onCreate sets up the page in a fixed order, then pages the
 * user's groups and, for roles that recommend friends, the user's friends into the shared caches,
 * 40 at a time. onResume refreshes the user info, entry state and drawer, and reloads the message
 * dot once the page has handed over its view; the music player and its play list are built on the
 * first tap of the music tile.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playback.Playlist;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.webview.main.MainPageCallback;
import com.quanevan.tyty.common.ui.webview.main.MainPageDataProvider;
import com.quanevan.tyty.common.ui.webview.main.MainPageRouter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.activity.ContourActivity;
import com.quanevan.tyty.inst.activity.CreationActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.activity.PaletteWorksActivity;
import com.quanevan.tyty.inst.activity.PersonaliseSettingActivity;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.inst.activity.SelectSubjectActivity;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.activity.WatermelonCourseWebActivity;
import com.quanevan.tyty.inst.activity.data.DataStatisticsWebActivity;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerController;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistView;
import com.quanevan.tyty.inst.nonfinance.stumanage.NFUserManageActivity;
import com.quanevan.tyty.inst.ui.Oxford.OxfordCoureseListActivity;
import com.quanevan.tyty.inst.ui.aisparring.AiActivity;
import com.quanevan.tyty.inst.ui.attainment.AttainmentModuleActivity;
import com.quanevan.tyty.inst.ui.books.BookGridActivity;
import com.quanevan.tyty.inst.ui.books.BooksMenu;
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
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;
import com.quanevan.tyty.inst.ui.manage.UserManageActivity;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.inst.ui.recordshow.RecordShowActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonsAddToPlayerlist;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;
import com.quanevan.tyty.qpinst.ui.msgcenter.MessageCenterActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * The landscape main screen (AppContext.activityRoute.mainActivityClass(), opened after login):
 * it hosts MainPageView on the menu_drawer layout and is the page's router, callback and data
 * provider. Each tile opens the screen the home menu (BooksMenu) opens for it; the web page entry, which
 * names no address, shows "message_module_unavailable".
 */
public class MainActivity extends BaseActivity implements MainPageRouter, MainPageCallback, MainPageDataProvider {

    /**
     * Created in onCreate; onResume and onBackPressed check it for null before using it.
     */
    private MainPageView page;
    /**
     * Set by bindMessageDot; until then loadMessageDot returns without making a request.
     */
    private TextView messageDot;
    /**
     * Created by menu() on first use and reused after that; read it only through menu().
     */
    private BooksMenu menu;
    /**
     * Built on the first openMusicPlayer call; once it is non-null, the audio player, its play
     * list and the play list's add page are all in place.
     */
    private MusicPlayerController musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the page is built and its views are initialised.
        setContentView(R.layout.menu_drawer);

        // Every argument is this activity, which supplies the Activity along with the router,
        // callback and data-provider roles the page calls back into.
        page = new MainPageView(this, this, this, this, this);
        // The order is the one MainPageView expects: views first, then the drawer, then content.
        page.initViews();
        // the drawer of the roles the page fills it for (refreshAreas): students, teachers, the personal version
        if (AppContext.UserRole.isStudent() || AppContext.UserRole.isTeacher() || AppContext.isPersonalVersion()) {
            // Only these three cases get the drawer's swipe set up; every other role gets the page
            // without it.
            page.initSwipe();
        }
        page.refreshUserInfo();
        page.refreshTopItems();
        page.refreshAreas();
        page.bindMainItemListeners();
        page.refreshEntryState();
        page.refreshValidity();
        page.showGuide();
        page.showAnnualReport();
        // As the portrait main page does on entering: the personal centre shows its full rows from now on,
        // and the user's classes are loaded (the class tiles read their count).
        AppContext.settings.enterMainSuccess = true;
        AppContext.settings.save();
        // Loads the first page (indices 0 to 39); loadGroups keeps requesting the next page for as
        // long as a page comes back full.
        loadGroups(0, 40);
        // As the portrait main page does: the user's friends (a friend's page offers no "add friend").
        if (AppContext.UserRole.canRecommendFriends()) {
            // The cache is emptied first so that the pages loaded below make up the whole friend
            // list.
            AppContext.AppModules.friendCache.clear();
            loadFriends(0, 40);
        }
        // The action passed on by the subject switch (the drawer's watermelon course entries).
        if ("watermelon_course_web".equals(getIntent().getStringExtra("action"))) {
            // Opens the course map page straight away when the subject switch relaunched this
            // screen with this action.
            WatermelonCourseWebActivity.start(this, GlobalConfig.ServerUrlConfig.WatermelonCourseMapWebUrl, null);
        }
    }

    /**
     * Requests the inclusive range start to start+count-1 and adds each successful page to
     * groupCache. A full page means more may follow, so the next range is requested before this
     * page is added. With 90 groups: 0–39 (40), 40–79 (40), 80–119 (10), then it stops. With
     * exactly 80, a third request returns an empty page and ends the chain. A failed or null
     * response ends the chain without a retry or a message.
     */
    private void loadGroups(int start, int count) {
        ServiceApi.groupService.getGroups(start, start + count - 1, (response, e) -> {
            if (response != null && response.isSucess() && response.groups != null) {
                if (response.groups.size() == count) {
                    loadGroups(start + count, count);
                }
                AppContext.AppModules.groupCache.addAll(response.groups);
            }
        });
    }

    /**
     * Uses the same paging as loadGroups, but through userService into friendCache: it keeps
     * asking for the next range while a page comes back with exactly count users.
     */
    private void loadFriends(int start, int count) {
        ServiceApi.userService.getUsers(start, start + count - 1, (response, e) -> {
            if (response != null && response.isSucess() && response.users != null) {
                if (response.users.size() == count) {
                    loadFriends(start + count, count);
                }
                AppContext.AppModules.friendCache.addAll(response.users);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.refreshUserInfo();
            page.refreshEntryState();
            page.resumeDrawer();
        }
        // Does nothing until bindMessageDot has supplied the view.
        loadMessageDot();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when no drawer was closed does it leave the
        // screen.
        if (page != null && page.closeDrawerIfOpen()) {
            return;
        }
        super.onBackPressed();
    }

    private void showUnavailable() {
        // Used by openPayment when no payment page is available, and by openWebPage.
        ToastUtils.makeText(this, h.c(R.string.message_module_unavailable), Toast.LENGTH_SHORT).show();
    }

    /** The home menu's actions (BooksMenu), which the tiles share with the menu's items. */
    private BooksMenu menu() {
        if (menu == null) {
            // Created lazily, so the menu's actions exist only once a tile or centre module first
            // needs them.
            menu = new BooksMenu(this);
        }
        return menu;
    }

    private SelectSubjectActivity.SubjectParameter subjectParameter() {
        // Built from the profile's courses and username; used for both the subject switch and the
        // subject list.
        return new SelectSubjectActivity.SubjectParameter(AppContext.UserRole.profile.courses, AppContext.UserRole.profile.username);
    }

    /** The books of a subject series (BookGridActivity's bookType). */
    private void openSubjectBooks(eMainItemActionType bookType) {
        // BookGridActivity reads the series from the "bookType" extra; used for the English and
        // mental-arithmetic tiles.
        startActivity(new Intent(this, BookGridActivity.class).putExtra("bookType", bookType));
    }

    /**
     * A centre of the main page (educational, market): its modules, the template's sub data of the
     * tile, on the content management screen, as the menu's remote teaching management item does;
     * the module tapped there opens the screen its own tile opens.
     */
    private void openCentre(SubassemblyBean item) {
        // The title is read before the request so the content management screen can show it when
        // the response arrives.
        String title = item.getItemTitle();
        // Asks for the tile's sub data by its id, the user's role name and the current page
        // template type.
        ServiceApi.ManagerModuleApi.getSubData(item.id, AppContext.UserRole.profile.role.toString(),
                AppContext.AppModules.pageConfig.template.templateType, (response, e) -> {
                    // ResponseChecker handles failures with the get-data message; an empty module
                    // list opens nothing.
                    if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_get_data), false, true)
                            && response.subassemblys != null && response.subassemblys.size() > 0) {
                        // The content management screen returns the index of the module the user
                        // tapped in the "position" extra.
                        ContentManagerActivity.start(this, response, ContentManagerActivity.TYPE_CENTRE, title, (result, data) -> {
                            if (result == RESULT_OK && data != null) {
                                // The index points into this same response list; a result without
                                // "position" picks the first module (index 0).
                                openCentreModule(response.subassemblys.get(data.getIntExtra("position", 0)));
                            }
                        });
                    }
                });
    }

    /** A centre's module: the router method its tile calls (MainPageView), else an action module's. */
    private void openCentreModule(SubassemblyBean module) {
        // Without an action type, only a custom-source module opens, as custom content; any other
        // module is ignored.
        if (module.moduleActionType == null) {
            if (module.sourceType == eSourceType.custom) {
                openCustomModule(module.getItemTitle(), module.moduleApplyType, module.id, module.moduleLinkUrl);
            }
            return;
        }
        // Action types that have a router method go through it, so a centre module opens the same
        // screen as its own tile.
        switch (module.moduleActionType) {
            case classesManage:
                openClassesManage();
                break;
            case courseManage:
                openCourseManage(false);
                break;
            case studentCount:
                openStudentCount();
                break;
            case employeeCount:
                openEmployeeCount();
                break;
            case dataStatistics:
                openDataStatistics();
                break;
            case renewWarning:
                openRenewWarning();
                break;
            case cluesManage:
                openCluesManage();
                break;
            case followToday:
                openFollowToday();
                break;
            case followManage:
                openFollowManage();
                break;
            default:
                // Every other action type opens a web page when the module has a link, otherwise
                // the menu's custom or paid content.
                openActionModule(module.getItemTitle(), module.moduleActionType, module.id, module.moduleLinkUrl);
                break;
        }
    }

    // ========== MainPageDataProvider ==========

    @Override
    public Bundle getUserParam() {
        // As the portrait mine tab decides it: the personal centre lists friends where the institution allows them.
        Bundle param = new Bundle();
        // openUserInfo reads this flag when it starts the user centre.
        param.putBoolean("hasFriends", AppContext.UserRole.institution.hasFriend || AppContext.UserRole.hasContacts());
        return param;
    }

    @Override
    public Bundle getHomeworkParam() {
        // Empty: openStudentHomework and openPersonalHomework add no extras from it.
        return new Bundle();
    }

    @Override
    public Bundle getPersonalHomeworkParam() {
        // Empty as well, so a personal homework adds nothing beyond the homework bundle.
        return new Bundle();
    }

    // ========== MainPageCallback ==========

    /** The message tile's dot: shown while notices or moments have something new (messageService.getDots). */
    @Override
    public void bindMessageDot(TextView dotView) {
        // Kept so that onResume can reload the dot each time the screen returns.
        messageDot = dotView;
        loadMessageDot();
    }

    private void loadMessageDot() {
        if (messageDot == null) {
            return;
        }
        ServiceApi.messageService.getDots((response, e) -> {
            // messageDot is checked again because the answer arrives later.
            if (response == null || !response.isSucess() || response.dots == null || messageDot == null) {
                return;
            }
            // Only these three dot types count. For example, dots [inst_moment] shows the dot,
            // while [] or only other types hide it.
            boolean unread = response.dots.contains(eDotType.inst_notice.name())
                    || response.dots.contains(eDotType.class_notice.name())
                    || response.dots.contains(eDotType.inst_moment.name());
            messageDot.setVisibility(unread ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The "listen to music" tile shows the music player in the page's player host, or hides it again;
     * the player's play list is the one the user fills from the panel.
     */
    @Override
    public void openMusicPlayer() {
        // The container is captured by the hide callback below, so it must come from the page
        // before the player is built.
        ViewGroup container = page.getMusicPlayerContainer();
        if (musicPlayer == null) {
            // The player's close callback hides the same container that the tile toggles.
            musicPlayer = new MusicPlayerController(this, page.getMusicBgImage(), true, () -> container.setVisibility(View.GONE),
                    MusicPlayerPlaylistView.ESpeedPosition.BOTTOM);
            musicPlayer.attachTo(container);
            // Gets a fresh play list of its own; entries come only from addToPlaylist.
            AudioPlayer player = new AudioPlayer(this, null);
            player.setPlaylist(new Playlist(true));
            musicPlayer.setAudioPlayer(player);
            musicPlayer.bindActivity(this);
            // the play list's add page: the book picker in its add-to-play-list mode
            TimetableSettings.navigator.playlistPage.register(() -> SelectBookActivity.startSelectBook(this, new SelectLessonsAddToPlayerlist.Parameter(),
                    SelectBookActivity.finishWithResult(), (resultCode, data) -> addToPlaylist(player, resultCode, data)));
        }
        // Each tap flips the container between shown and hidden, keeping the built player between
        // taps.
        container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The lessons picked for the play list join it (each with its audio), and the first of them plays. */
    private void addToPlaylist(AudioPlayer player, int resultCode, Intent data) {
        // A cancelled pick, or a result without data, leaves picked null and nothing is added.
        SelectLessonsAddToPlayerlist.Parameter picked = resultCode == RESULT_OK && data != null ? IntentExtras.get(data, SelectLessonsAddToPlayerlist.Parameter.class) : null;
        if (picked == null || picked.lessons.isEmpty()) {
            return;
        }
        // The first new entry's index is the old size: with 3 entries and 2 lessons picked, they
        // land at 3 and 4, and index 3 plays.
        int first = player.getPlaylist().size();
        for (SSimpleLesson lesson : picked.lessons) {
            // A lesson with no audio items joins with a null URL; otherwise the first item's
            // audioUrl is used.
            player.getPlaylist().add(lesson.title, lesson.agcAudioItems == null || lesson.agcAudioItems.isEmpty() ? null : lesson.agcAudioItems.get(0).audioUrl);
        }
        musicPlayer.playIndex(first);
    }

    @Override
    public void openSubjectCourse(SSubject subject, String action) {
        // The subject switch, from the main page, with the action the main page opens after it.
        SelectSubjectActivity.launchWithAction(this, null, subjectParameter(), action, false, true);
    }

    // ========== MainPageRouter ==========

    @Override
    public void openUserInfo(Bundle userParam) {
        // The flag normally comes from getUserParam.
        UserCenterActivity.start(this, userParam.getBoolean("hasFriends"));
    }

    @Override
    public void exitOffline() {
        // As the portrait main page does: recheck the connection; online again relaunches the main
        // screen, still offline says so.
        if (AppContext.networkMonitor.isOnline()) {
            return;
        }
        // The loading dialog covers the check and is dismissed whatever the result.
        final LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        AppContext.networkMonitor.checkOnline(isConnected -> {
            loading.dismiss();
            if (isConnected) {
                // Reconnected: the screen is launched again so it loads online.
                IntentExtras.relaunch(this);
            } else {
                ToastUtils.makeText(this, h.c(R.string.message_tst_current_network_not_available), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void switchQPSubject(SSubject subject, MainPageCallback callback) {
        // Hands over to the callback's subject switch with no follow-up action, the same as
        // switchSubject.
        callback.openSubjectCourse(subject, null);
    }

    @Override
    public void switchEduSaleSubject(MainPageCallback callback) {
        // The callback is not used; this opens the plain subject list.
        openSubjectList();
    }

    @Override
    public void switchSubject(SSubject subject, MainPageCallback callback) {
        callback.openSubjectCourse(subject, null);
    }

    @Override
    public void openSubjectList() {
        SelectSubjectActivity.launch(this, null, subjectParameter(), false, true);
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
        // As the profile's annual report row does: the user's home page.
        AppContext.AppModules.RedDots.annualReport.clear(AppContext.UserRole.profile.userId);
        HomePageActivity.startWithUserId(this, AppContext.UserRole.userFlags.homePageUrl, AppContext.UserRole.profile.userId);
    }

    @Override
    public void openCustomModule(String title, eApplyType applyType, String moduleId, String linkUrl) {
        CustomContentActivity.start(this, title, applyType, moduleId, linkUrl);
    }

    @Override
    public void openActionModule(String title, eMainItemActionType actionType, String moduleId, String linkUrl) {
        // A module with a link opens it as a web page; one without a link goes to the menu's
        // custom or paid content by action type.
        if (!TextUtils.isEmpty(linkUrl)) {
            WebNoTitleActivity.start(this, linkUrl);
        } else {
            menu().openCustomContentOrPaid(title, actionType, moduleId);
        }
    }

    @Override
    public void openEducationalCentre(SubassemblyBean item) {
        // The educational and market centres take the same path through openCentre.
        openCentre(item);
    }

    @Override
    public void openMarketCentre(SubassemblyBean item) {
        openCentre(item);
    }

    @Override
    public void openOxfordReadingCourse(String title, eMainItemActionType actionType) {
        // Only the action type reaches the course list; the title is not used.
        OxfordCoureseListActivity.start(this, actionType);
    }

    @Override
    public void openWebPage() {
        showUnavailable();
    }

    @Override
    public void openClasses(String title) {
        // Same destination as openClassesManage; the title is not used.
        menu().openClassManage();
    }

    @Override
    public void openClassesManage() {
        menu().openClassManage();
    }

    @Override
    public void openCourse() {
        // Source 1 is also what openSeriesCourses passes, so both tiles open the same course
        // screen.
        CourseActivity.launchFromSource(this, 1);
    }

    @Override
    public void openCourseManage(boolean manage) {
        // The manage flag is ignored; the menu's course management opens either way.
        menu().openCourseManage();
    }

    @Override
    public void openTeachOrLearn() {
        menu().openBooks();
    }

    @Override
    public void openHomework() {
        AssignHomeworkActivity.start(this);
    }

    @Override
    public void openStudentHomework(Bundle homeworkParam) {
        // The task view loads the student's current assignment.
        startActivity(new Intent(this, TaskViewActivity.class).putExtras(homeworkParam));
    }

    @Override
    public void openPersonalHomework(Bundle personalHomeworkParam, Bundle homeworkParam) {
        // The personal bundle goes in second, so on a shared key its value replaces the homework
        // bundle's.
        startActivity(new Intent(this, TaskViewActivity.class).putExtras(homeworkParam).putExtras(personalHomeworkParam));
    }

    @Override
    public void openClassEvaluation() {
        MeasureListActivity.start(this);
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
        // openSetting and openSystemSetting open the same screen.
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
        // Opens user management for employees; the trailing 3 is passed through as it is.
        UserManageActivity.launchFrom(this, eManageType.employee, 3);
    }

    @Override
    public void openStudentCount() {
        // Non-finance installs open the member management screen; all others open student
        // management.
        if (AppContext.isNonFinance()) {
            NFUserManageActivity.start(this, eManageType.member);
        } else {
            StuManageActivity.launch(this);
        }
    }

    @Override
    public void openDataStatistics() {
        DataStatisticsWebActivity.start(this);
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
        menu().openTraceToday();
    }

    @Override
    public void openFollowManage() {
        menu().openTraceManage();
    }

    @Override
    public void openReciteWord() {
        menu().openReciteWords();
    }

    @Override
    public void openDubbing() {
        startActivity(new Intent(this, SchoolDubbingActivity.class));
    }

    @Override
    public void openRealDialogue() {
        menu().openRealDialogue();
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
        // This tile opens nothing; the menu shows its unsupported message.
        menu().showUnsupportedMessage();
    }

    @Override
    public void openNGBook(String title) {
        menu().openNationalGeographic(title);
    }

    @Override
    public void openAiReadTogether(String title) {
        menu().openClownReadingHouse(title);
    }

    @Override
    public void openClassBook(boolean manage) {
        menu().openClassMaterial(manage);
    }

    @Override
    public void openReadArea() {
        menu().openBooks();
    }

    @Override
    public void openReadAreaManage() {
        menu().openBooks();
    }

    @Override
    public void openPublicContent() {
        menu().openPublicBook();
    }

    @Override
    public void openSyncTeachMaterial() {
        menu().openPublicBook();
    }

    @Override
    public void openAllContent(String title) {
        menu().openAllMaterials(title);
    }

    @Override
    public void openDictation() {
        menu().openChineseWordsBook();
    }

    @Override
    public void openChampionBook() {
        // The menu gets a key string along with the matching bind type; openHulalaBook does the
        // same for its book.
        menu().bindAndOpenBook("Champion_Book", eBindType.Champion_Book);
    }

    @Override
    public void openHulalaBook() {
        menu().bindAndOpenBook("Hulala_Book", eBindType.Hulala_Book);
    }

    @Override
    public void openCreateWork() {
        CreationActivity.start(this);
    }

    @Override
    public void openCreationCourseware() {
        menu().openCreation();
    }

    @Override
    public void openCommonCourse(boolean mine) {
        menu().openCourseByType(mine);
    }

    @Override
    public void openCommonMaterial(String title, boolean mine) {
        menu().openMusicCourse(title, mine);
    }

    @Override
    public void openSchoolCourseware() {
        menu().openCoursewareCollection();
    }

    @Override
    public void openLevelTest() {
        LevelTestActivity.start(this);
    }

    @Override
    public void openHaiMaCourse() {
        menu().openHaima();
    }

    @Override
    public void openChinese() {
        menu().openChildChinese();
    }

    @Override
    public void openMathematical(String title) {
        menu().openChildMath(title);
    }

    @Override
    public void openEnglish() {
        // This and openMentalArithmetic differ only in the series they pass to BookGridActivity.
        openSubjectBooks(eMainItemActionType.English);
    }

    @Override
    public void openMentalArithmetic() {
        openSubjectBooks(eMainItemActionType.Mentalarithmetic);
    }

    @Override
    public void openSeriesCourses(String title) {
        // The course screen whose series tab comes first (fromCourse 1).
        CourseActivity.launchFromSource(this, 1);
    }

    @Override
    public void openAmuseLearn() {
        // openLoveWithWord goes through the same menu method with its own action type.
        menu().openAmuseLearn(eMainItemActionType.amuseLearn);
    }

    @Override
    public void openBigCat(String title) {
        menu().openBigCat(title);
    }

    @Override
    public void openHaiMaKnight(String title) {
        menu().openHaimaKnight(title);
    }

    @Override
    public void openEvaluationCenter() {
        // Same screen as openClassEvaluation.
        MeasureListActivity.start(this);
    }

    @Override
    public void openLoveWithWord() {
        menu().openAmuseLearn(eMainItemActionType.loveWithWord);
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
        // Opens the menu's self-made content.
        menu().openSelfMade();
    }

    @Override
    public void openTeacherShareContent() {
        menu().openShares();
    }
}
