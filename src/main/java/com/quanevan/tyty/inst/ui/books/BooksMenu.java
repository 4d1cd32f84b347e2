/*
 * Builds and serves the list of home-screen entries for the host screen. Each add*Item method
 * appends one MenuItem that carries a title, a logo URL, a placeholder drawable and a click
 * listener. The listener calls a matching open* method. Some open* methods start an activity at
 * once. Others first make an asynchronous ServiceApi request and pick the screen from the
 * response. All launches go through the one host activity given to the constructor, and the bind
 * flows share a single loading dialog. Branches read global AppContext state such as role, class
 * count, permissions, version and orientation at click time.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.dialog.LoadingDialog;
import com.quanevan.common.Utils.H5UrlStore;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.CommonApp;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.module.ModuleLauncher;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.media.model.LearningWordResponse;
import com.quanevan.service.media.model.WordBookTypesResponse;
import com.quanevan.service.media.model.WordBooksResponse;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.BindBookResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.UrlEnterH5Reponse;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellEnterType;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.thirdparty.analytics.tracker.EventTracker;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ContourActivity;
import com.quanevan.tyty.inst.activity.CreationActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.customView.ChildChineseDialog;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.nonfinance.stumanage.NFUserManageActivity;
import com.quanevan.tyty.inst.nonfinance.warn.NFWarningListActivity;
import com.quanevan.tyty.inst.ui.LearnWord.LWordMainActivity;
import com.quanevan.tyty.inst.ui.Oxford.OxfordCoureseListActivity;
import com.quanevan.tyty.inst.ui.aisparring.AiActivity;
import com.quanevan.tyty.inst.ui.attainment.AttainmentModuleActivity;
import com.quanevan.tyty.inst.ui.attainment.MoreBookActivity;
import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingSelectActivity;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaPicker;
import com.quanevan.tyty.inst.ui.intention.ClueManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;
import com.quanevan.tyty.inst.ui.manage.UserManageActivity;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.mine.MinePaperListView;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupToMetrial;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;
import com.quanevan.tyty.inst.ui.word.WordBookLoader;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;
import com.quanevan.tyty.qpinst.ui.books.CustomContentActivityPort;
import com.quanevan.tyty.qpinst.ui.books.dub.VideoDubbingSelectPortActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaActivity;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu entries for one host activity. Callers create it, call add*Item methods in the
 * order the entries should appear, and then read items. The open* methods are public, so other
 * code can also trigger an entry's action without its MenuItem.
 */
public class BooksMenu {
    /**
     * Entries are appended in call order and never removed here. Calling the same add method twice
     * gives two entries with the same action.
     */
    public List<MenuItem> items = new ArrayList<>();
    /**
     * Every screen this menu opens uses this activity as its Context or launcher. It is assigned
     * once, in the constructor.
     */
    private BaseActivity activity;

    public BaseActivity getActivity() {
        return activity;
    }
    /**
     * It is shown before the bindBook requests and dismissed first thing in their callbacks,
     * before the response is checked. That way it also closes when the request fails.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts false and is read only in openClassMaterial. There it must hold together with the
     * exam-paper permission before the exam-paper tab label is added.
     */
    private boolean showExamPaper = false;

    /**
     * Most direct launches pass through here, so the new screen stacks on the host activity.
     */
    public void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The activity must be live, because the loading dialog is built from it here and every later
     * launch uses it.
     */
    public BooksMenu(BaseActivity activity) {
        this.activity = activity;
        // The dialog takes its style from the app-wide theme setting, so it matches other loading
        // dialogs.
        this.loadingDialog = new LoadingDialog(activity, CommonApp.Theme.loadingStyle);
    }

    /**
     * The title is shown on the entry and also passed to the opened screen. The lambda captures it
     * when the entry is added.
     */
    public void addAllMaterialsItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_teaching_material_btn, v -> openAllMaterials(itemTitle)));
    }

    public void openAllMaterials(String itemTitle){
        AllMetrialsActivity.start(getActivity(), itemTitle);
    }

    /**
     * The isMine flag is captured when the entry is added, and is forwarded unchanged to the
     * course screen on click.
     */
    public void addClassMaterialItem(final boolean isMine, String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_teaching_material_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassMaterial(isMine);
            }
        }));
    }

    /**
     * Branches on the joined-class count. With 0, only a toast is shown. With exactly 1, that
     * class's materials open directly. With 2 or more, a class picker opens first so the user
     * chooses which class. Example: classCount 3 on a non-finance build leads to
     * NFSelectMyClassActivity with the same selection parameter the standard picker would get.
     */
    public void openClassMaterial(boolean isMine) {
        if (AppContext.AppModules.classCount == 0) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_you_have_not_yet_joined_the_class), Toast.LENGTH_SHORT).show();
        } else if (AppContext.AppModules.classCount == 1) {
            // When the my-material-library config exists, the tabbed course screen is used and
            // given the current group. Otherwise the simpler per-class material screen opens for
            // that group.
            if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                String types[];
                // The tab labels are built from two tests. Example: exam permission with
                // showExamPaper true on a library that is not course-only gives three labels
                // (music, course, exam paper). The same library without exam access gives two
                // labels (music, course). A course-only library never gets the music label.
                if (AppContext.PermissionConfig.hasExaminationPaper() && showExamPaper) {
                    if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                        types = new String[]{h.c(R.string.description_course), h.c(R.string.title_exampaper)};
                    } else {
                        types = new String[]{h.c(R.string.description_music), h.c(R.string.description_course), h.c(R.string.title_exampaper)};
                    }
                } else {
                    if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                        types = new String[]{h.c(R.string.description_course)};
                    } else {
                        types = new String[]{h.c(R.string.description_music), h.c(R.string.description_course)};
                    }
                }

                // The third argument is false only for course-only libraries. That matches the
                // label arrays above, which leave out the music tab in exactly that case.
                if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                    MusicCourseActivity.start(getActivity(), types, false, AppContext.AppModules.currentGroup, true, false, false, isMine);
                } else {
                    MusicCourseActivity.start(getActivity(), types, true, AppContext.AppModules.currentGroup, true, false, false, isMine);
                }

            } else {
                SGroupInfo currentClass = AppContext.AppModules.currentGroup;

                ClassMetrialActivity.start(getActivity(), currentClass);
            }
        } else {
            // Both variants build the same parameter from the host's launcher and use the same
            // title. Only the picker activity class differs.
            if (AppContext.isNonFinance()) {
                SelectGroupToMetrial.Paramter par = SelectGroupToMetrial.createParamter(getActivity().getLauncher());
                NFSelectMyClassActivity.launch(getActivity().getLauncher(), par, h.c(R.string.title_xzbj), true);
            } else {
                SelectGroupToMetrial.Paramter par = SelectGroupToMetrial.createParamter(getActivity().getLauncher());
                SelectMyClassActivity.launch(getActivity().getLauncher(), par, h.c(R.string.title_xzbj), true);
            }

        }
    }

    /**
     * Opens the book list through openBooks.
     */
    public void addBooksItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_read_btn_c, v -> openBooks()));
    }

    /**
     * Behaves the same as addBooksItem: same icon and same target. Only the method name differs.
     */
    public void addReadBooksItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_read_btn_c, v -> openBooks()));
    }

    /**
     * VersionSelector.chooseClassWhenL chooses between the two given activity classes, so both
     * must accept a plain intent with no extras.
     */
    public void openBooks() {
        Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(BooksActivity.class, BooksActivityPort.class));
        startIntent(intent);
    }



    public void addPublicBookItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_material_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPublicBook();
            }
        }));
    }

    /**
     * Students with the sync-material permission go through bindAndOpenBook with no module id,
     * which asks the server which public book is bound. Every other user browses the public
     * material list directly, not in bind mode.
     */
    public void openPublicBook() {
        if (AppContext.PermissionConfig.isSyncMaterial && AppContext.UserRole.isStudent()) {
            bindAndOpenBook(null, eBindType.Public_Book);
        } else {
            PublicMetrialActivity.start(getActivity(), false, null, eBindType.Public_Book);
        }
    }

    /**
     * Asks the server which content is bound for this module and bind type, and then opens it. The
     * moduleId may be null (public books) or a fixed module name (the fixed-module entries below).
     * The same moduleId and bindType are passed on to whichever screen opens next, so that screen
     * can bind or report against the same module.
     */
    public void bindAndOpenBook(final String moduleId, final eBindType bindType) {
        if (loadingDialog != null) {
            loadingDialog.show(false);
        }
        ServiceApi.categoryService.bindBook(moduleId, bindType, new ServiceCallback<BindBookResponse>() {
            @Override
            public void onFinish(BindBookResponse response, Exception e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // When the check fails, this method opens nothing further.
                if (ResponseChecker.check(getActivity(), response, e, "", false, true)) {
                    // An empty contentId means nothing is bound yet. The public material list then
                    // opens with true as its second argument, together with this module id and
                    // bind type.
                    if (TextUtils.isEmpty(response.contentId)) {
                        PublicMetrialActivity.start(getActivity(), true, moduleId, bindType);
                    } else {
                        // The finish callback is empty, so the outcome of opening the book does
                        // not change anything in this menu.
                        BookDownloader.openBook(getActivity(), response.contentId, 0, eLoadStoryType.noRecord, null, null, true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                            }
                        }, moduleId, bindType);
                    }
                }
            }
        });
    }

    public void addChineseDictationItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_chinese_dictation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChineseWordsBook();
            }
        }));
    }

    /**
     * Uses the same bind request as bindAndOpenBook, with no module id and the Chinese words-book
     * bind type. Unlike that method, there is no empty-content branch: any contentId that passes
     * the check, empty or not, goes straight to the word main screen.
     */
    public void openChineseWordsBook() {
        if (loadingDialog != null) {
            loadingDialog.show(false);
        }
        ServiceApi.categoryService.bindBook(null, eBindType.Chinese_WordsBook, new ServiceCallback<BindBookResponse>() {
            @Override
            public void onFinish(BindBookResponse response, Exception e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The loading dialog is already dismissed above, so a failed check leaves only
                // ResponseChecker's handling and no open screen.
                if (ResponseChecker.check(getActivity(), response, e, "", false, true)) {
                    LWordMainActivity.start(getActivity(), response.contentId);
                }
            }
        });
    }

    public void addExamPaperItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_exam_paper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExamPapers();
            }
        }));
    }

    /**
     * Tries the cached entrance URL first, so the network is only used when nothing has been saved
     * yet. If the server returns an empty URL for this entrance, nothing opens and nothing is
     * cached.
     */
    public void openExamPapers() {
        String enterUrl = H5UrlStore.getUrl(activity, "webAllExercisesEnter");
        if (!TextUtils.isEmpty(enterUrl)) {
            openExamPapersH5(enterUrl);
        } else {
            // The request returns the whole entrance URL map, not only the one this entry needs.
            ServiceApi.UrlApi.getH5EntranceUrls(new ServiceCallback<UrlEnterH5Reponse>() {
                @Override
                public void onFinish(UrlEnterH5Reponse response, Exception e) {
                    if (ResponseChecker.check(activity, response, e, "entrance", false)) {
                        String url = response.urlMap.webAllExercisesEnter;
                        if (!TextUtils.isEmpty(url)) {
                            // Saves all five entrance URLs at once. Other entrances that read
                            // H5UrlStore then find their URL cached and skip this request on first
                            // use.
                            H5UrlStore.saveUrls(activity, response.urlMap.webClassroomPracticeEnter, response.urlMap.webPunchPracticeEnter,
                                    response.urlMap.webAllExercisesEnter, response.urlMap.webAmendPracticeEnter, response.urlMap.webAddExerciseEnter);
                            openExamPapersH5(url);
                        }
                    }
                }
            });
        }

    }

    /**
     * The URL and the entrance type travel as the extras "enterUrl" and "entrance". The web screen
     * reads them by these keys, so both sides must use the same names.
     */
    private void openExamPapersH5(String enterUrl) {
        startIntent(new Intent(activity, VersionSelector.chooseClassWhenL(ExamPapersSelectH5Activity.class, ExamPapersSelectH5PortActivity.class)).
                putExtra("enterUrl", enterUrl).
                putExtra("entrance", eWorkcellEnterType.webAllExercisesEnter));
    }

    public void addDubbingItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_voice_dubing_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDubbing();
            }
        }));
    }

    /**
     * Opens the dubbing selection screen. The screen class is picked by the same VersionSelector
     * rule as the book list.
     */
    public void openVideoDubbing() {

        Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(VideoDubbingSelectActivity.class, VideoDubbingSelectPortActivity.class));

        startIntent(intent);
    }

    /**
     * The extra boolean passed to MenuItem is computed from the user role when the entry is added,
     * not when it is clicked.
     */
    public void addCreationItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_create_btn_c, !AppContext.UserRole.isTeacher() , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreation();
            }
        }));
    }

    /**
     * Has three routes. The qp version opens the creation screen at once. Otherwise the user's
     * existing works decide: if there is at least one, the creation screen opens; if there are
     * none, a chooser dialog asks how to start. Which list is queried depends on the courseware
     * permissions and the role.
     */
    public void openCreation() {
        if (AppContext.isQpVersion()) {
            CreationActivity.start(getActivity());
        }else if(!AppContext.PermissionConfig.hasSubjectCourseWare() && (!AppContext.PermissionConfig.hasGeneralCourseWare() || !AppContext.UserRole.isTeacher())){
            // Only the first page (offset 0, 20 items) of the user's product opuses is fetched.
            // The size is only tested for being above zero.
            ServiceApi.categoryService.queryOpuses(eQueryMeidaType.product, AppContext.UserRole.profile.userId, eQueryOpusParam.all, 0, 20, new ServiceCallback<OpusesResponse>() {
                @Override
                public void onFinish(OpusesResponse response, Exception e) {
                    // A null response, a failed request or an empty list all fall into the else
                    // branch. A network error therefore shows the chooser rather than an error
                    // message.
                    if (response != null && response.opuses != null && response.opuses.size() > 0) {
                        startIntent(new Intent(getActivity(), CreationActivity.class));
                    } else {
                        showCreationChooser();
                    }
                }
            });
        }else {
            // Papers are queried with the same query type the "mine" paper list uses, so the
            // emptiness check here matches what that list would show.
            ServiceApi.paperService.queryPapers(0, 19, "", MinePaperListView.getQueryType(),
                    new ServiceCallback<PapersResponse>() {
                        @Override
                        public void onFinish(PapersResponse response, Exception e) {
                            if (response != null && response.papers != null && response.papers.size() > 0) {
                                startIntent(new Intent(getActivity(), CreationActivity.class));
                            } else {
                                showCreationChooser();
                            }
                        }
                    });
        }
    }

    /**
     * Teachers get the courseware description and the teacher title. Every other role gets the
     * work wording.
     */
    private void showCreationChooser(){
        HomeworkMediaPicker mediaPicker = new HomeworkMediaPicker();
        mediaPicker.showSelectMediaDialog(getActivity(), false, null, h.c(AppContext.UserRole.isTeacher()?R.string.description_creation_courseware:R.string.description_czzp), false, h.c(AppContext.UserRole.isTeacher()?R.string.title_select_creation_work_mode_tea:R.string.title_select_creation_work_mode), null);
    }

    public void addSelfMadeItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_backstage_book, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelfMade();
            }
        }));
    }

    public void openSelfMade() {
        startIntent(new Intent(getActivity(), SelfMadeActivity.class));
    }

    public void addContentShareItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_content_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShares();
            }
        }));
    }

    /**
     * The my-material-library config selects between the two shares screens. This is the same test
     * openClassMaterial uses to choose its tabbed screen.
     */
    public void openShares() {
        if (AppContext.PermissionConfig.myMaterialLibrary != null) {
            startIntent(new Intent(getActivity(), OtherSharesAgcActivity.class));
        }else{
            startIntent(new Intent(getActivity(), OthersSharesActivity.class));
        }
    }

    /**
     * The lambda only forwards to onLevelTestClicked, which ignores the view.
     */
    public void addLevelTestItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_level_test, v -> onLevelTestClicked(v)));
    }

    private void onLevelTestClicked(View v) {
        LevelTestActivity.start(getActivity());
    }

    /**
     * Opens the courseware collection through openCoursewareCollection.
     */
    public void addCoursewareItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_teaching_courseware_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCoursewareCollection();
            }
        }));
    }

    public void openCoursewareCollection() {
        AllCoursewareCollectionActivity.start(activity);
    }

    public void addReciteWordsItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_recite_words, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReciteWords();
            }
        }));
    }

    /**
     * Opens word memorization by following the server's state. If a paper is already being
     * learned, it resumes that paper. If there is none but the user has only one option, it tries
     * to pick the single word book automatically. In every other case it falls back to the
     * word-book lists.
     */
    public void openReciteWords() {
        ServiceApi.WordBookApi.getLearningWord(new ServiceCallback<LearningWordResponse>() {
            @Override
            public void onFinish(LearningWordResponse response, Exception e) {
                // A null response or any error ends silently, with no toast or screen.
                if (response == null || e != null) {
                    return;
                }

                // papers.contentId must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException inside this callback.
                if (response.isSucess()) {
                    RememberWordsActivity.start(getActivity(), Integer.valueOf(response.papers.contentId), response.isOnlyOne());
                } else {
                    // The isOnlyOne flag is passed through as true on the auto-pick path. On a
                    // failed auto-pick, the book lists open instead.
                    if (response.isOnlyOne()) {
                        fetchWordBookPaper(new DownloadCallback<Paper>() {
                            @Override
                            public void onFinish(boolean success, Paper paper) {
                                if (success) {
                                    RememberWordsActivity.start(getActivity(), Integer.valueOf(paper.contentId), true);
                                } else {
                                    openWordBooks();
                                }
                            }
                        });
                    } else {
                        openWordBooks();
                    }
                }
            }
        });

    }

    /**
     * Asks for the first page (offset 0, 20 items) of the user's word books. The count alone
     * decides the screen: 0 opens book selection tagged with the "vHomePage" source, and any other
     * count opens the user's own list.
     */
    public void openWordBooks() {
        ServiceApi.WordBookApi.getWordBooks(0, 20, new ServiceCallback<WordBooksResponse>() {
            @Override
            public void onFinish(WordBooksResponse response, Exception e) {
                if (ResponseChecker.check(response, e, h.c(R.string.tst_q_qiu))) {
                    if (response.count == 0) {
                        SelectWordBookActivity.start(activity, "vHomePage", null);
                    } else {
                        MyWordBookActivity.start(getActivity(), true, null);
                    }
                }
            }
        });
    }

    /**
     * Calls the callback on every path: true with the paper only in the single-type, single-book
     * case, and false otherwise. In the success case, the callback runs before addWordBooksToStudy
     * starts. The caller's screen therefore opens while the add request and book load are still
     * running.
     */
    public void fetchWordBookPaper(final DownloadCallback<Paper> callback) {
        ServiceApi.WordBookApi.getWordBookTypes(new ServiceCallback<WordBookTypesResponse>() {
            @Override
            public void onFinish(WordBookTypesResponse response, Exception e) {

                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_q_qiu), false, false)) {
                    // An automatic pick is only tried when there is exactly one type and it is not
                    // a category. Example: types [A] with wordBookCategory false fetches A's
                    // books. Types [A, B], or one category type, return false at once.
                    if (response.wordBookTypes != null && response.wordBookTypes.size() == 1 && !response.wordBookTypes.get(0).wordBookCategory) {
                        ServiceApi.WordBookApi.getWordBooksByType(response.wordBookTypes.get(0).wordBookType, 0, 19, new ServiceCallback<WordBooksResponse>() {
                            @Override
                            public void onFinish(WordBooksResponse response, Exception e) {
                                if (ResponseChecker.check(getActivity(), response, e)) {
                                    // Only a count of exactly 1 counts as success. For example, a
                                    // count of 2 returns false even though the first page holds
                                    // papers.
                                    if (response.count == 1) {
                                        callback.onFinish(true, response.papers.get(0));

                                        List<Integer> ids = new ArrayList<>();
                                        // wordBook.id is parsed as an integer, so it must be a
                                        // decimal string. The list passed on holds just this one
                                        // id.
                                        ids.add(Integer.valueOf(response.papers.get(0).wordBook.id));
                                        addWordBooksToStudy(ids);
                                    } else {
                                        callback.onFinish(false, null);
                                    }
                                } else {
                                    callback.onFinish(false, null);
                                }
                            }
                        });
                    } else {
                        callback.onFinish(false, null);
                    }
                } else {
                    callback.onFinish(false, null);
                }
            }
        });
    }

    /**
     * After the server adds the books, only the first id in the list is loaded locally through
     * WordBookLoader. The list must therefore not be empty, or get(0) throws. The load result is
     * not acted on here.
     */
    public void addWordBooksToStudy(List<Integer> wordBookTypes) {
        ServiceApi.WordBookApi.addWordBooks(wordBookTypes, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_q_qiu), false, true)) {
                    WordBookLoader loader = new WordBookLoader(getActivity());
                    // wordBookTypes is read from inside the callbacks, so the list must not change
                    // between the call and the response.
                    loader.load(wordBookTypes.get(0), new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });
                }
            }
        });
    }

    /**
     * A click only shows the unsupported-function toast. No request is made.
     */
    public void addRazItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_to_raz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnsupportedMessage();
            }
        }));
    }

    /**
     * The message is shown through ToastUtils in the host activity.
     */
    public void showUnsupportedMessage() {
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_unsupport_func));
    }

    public void addEnglishTalkingItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_english_talking_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRealDialogue();
            }
        }));
    }

    /**
     * Opens the same AI screen as openAi, so the two entries lead to the same place.
     */
    public void openRealDialogue() {
        AiActivity.start(getActivity());
    }

    public void addNationalGeographicItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_national_geographic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNationalGeographic(itemTitle);
            }
        }));
    }

    /**
     * Uses the same record-based opening as openNationalGeographic, with a different record type
     * passed to openNgBookByType.
     */
    public void addAigongduItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_btn_aigongdu, v -> openClownReadingHouse(itemTitle)));
    }

    /**
     * This entry and openClownReadingHouse differ only in the record type string. Both check the
     * network first, and nothing happens when NetworkGuard.check returns false.
     */
    public void openNationalGeographic(String itemTitle) {
        if (NetworkGuard.check()) {
            String name = "NationalGeographic";
            openNgBookByType(name, itemTitle);
        }
    }

    public void openClownReadingHouse(String itemTitle) {
        if (NetworkGuard.check()) {
            String name = "ClownReadingHouse";
            openNgBookByType(name, itemTitle);
        }
    }

    /**
     * Resumes the user's last position for one paid-book type. The first record's media and lesson
     * ids are passed when at least one record exists. A failed request or no records starts the
     * screen with empty ids. The type and title are forwarded so the screen knows which series it
     * shows.
     */
    private void openNgBookByType(String type, String itemTitle) {
        getActivity().showLoading();
        ServiceApi.recordService.getUserRecords(type, (response, e) -> {
            getActivity().hideLoading();
            // The check short-circuits, so response.records is only read after ResponseChecker
            // accepts the response.
            if (ResponseChecker.check(getActivity(), response, e) && response.records != null && response.records.size() > 0) {
                NGMainActivity_V2.startByPaper(getActivity(), response.records.get(0).mediaId, response.records.get(0).lessonId, eActiveOrigin.paidBook, null, type, itemTitle);
            } else {
                NGMainActivity_V2.startByPaper(getActivity(), "", "", eActiveOrigin.paidBook, null, type, itemTitle);
            }
        });
    }

    /**
     * The icon depends on the current subject when the entry is added. Example: a science subject
     * gets the science icon. English, any other subject, or no subject at all gets the default
     * series icon.
     */
    public void addCourseSeriesItem(String itemTitle, String itemLogUrl) {
        SSubject currentSubject = AppContext.UserRole.profile.getCurrentSubject();
        int imageSource;
        if (currentSubject != null && eSubjectType.english.toString().equals(currentSubject.courseType)) {
            imageSource = R.drawable.ls_course_seriescourses;
        } else if (currentSubject != null && eSubjectType.science.toString().equals(currentSubject.courseType)) {
            imageSource = R.drawable.science_ls_course_seriescourses;
        } else {
            imageSource = R.drawable.ls_course_seriescourses;
        }

        items.add(new MenuItem(itemTitle, itemLogUrl, imageSource, v -> onCourseSeriesClicked(itemTitle, v)));
    }

    private void onCourseSeriesClicked(String itemTitle, View v) {
        openCustomContentByModule(itemTitle);
    }

    /**
     * Every action type gets the same series icon. The click passes the action, not the title, to
     * the course list.
     */
    public void addActionItem(String itemTitle, String itemLogUrl, eMainItemActionType action) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_course_seriescourses, v -> onActionItemClicked(itemTitle, action, v)));
    }

    private void onActionItemClicked(String itemTitle, eMainItemActionType action, View v) {
        openOxfordCourse(itemTitle, action);
    }

    public void openCustomContentByModule(String itemTitle) {
        ModuleLauncher.open(getActivity(), itemTitle);
    }

    public void addEvaluationItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_evaluation_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMeasureList();
            }
        }));
    }

    public void openMeasureList() {
        MeasureListActivity.start(getActivity());
    }

    public void addGreatPictureItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_great_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGreatPicture();
            }
        }));
    }

    public void openGreatPicture() {
        GreatPictureActivity.start(getActivity());
    }

    public void addHaimaItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_haima_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHaima();
            }
        }));
    }

    public void openHaima() {
        if (NetworkGuard.check()) {
            final String name = "Hmketang_Book";
            getActivity().showLoading();
            ServiceApi.recordService.getUserRecords(name, new ServiceCallback<UserRecordResponse>() {
                @Override
                public void onFinish(UserRecordResponse response, Exception e) {
                    getActivity().hideLoading();
                    if (ResponseChecker.check(getActivity(), response, e) && response.records != null && response.records.size() > 0) {
                        HaiMaActivity.start(getActivity(), response.records.get(0).mediaId, response.records.get(0).lessonId);
                    } else {
                        HaiMaActivity.start(getActivity(), "", "");
                    }
                }
            });

        }
    }


    /**
     * The amuseLearn action gets its own icon, and every other action type gets the word icon. The
     * same action decides which categories are fetched on click.
     */
    public void addAmuseLearnItem(final String itemTitle, String itemLogUrl, final eMainItemActionType actionType) {
        items.add(new MenuItem(itemTitle, itemLogUrl, actionType == eMainItemActionType.amuseLearn ? R.drawable.ls_amuse_learn : R.drawable.ls_love_with_word, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAmuseLearn(actionType);
            }
        }));
    }

    /**
     * If the server says more categories exist, the category screen opens with that response.
     * Otherwise papers for all returned category ids are fetched together: exactly one paper opens
     * directly through openShare, more than one opens the list screen, and zero opens nothing.
     */
    public void openAmuseLearn(eMainItemActionType actionType) {
        getActivity().showLoading();
        ServiceApi.categoryService.getAmuseLearnCategories(actionType, new ServiceCallback<AmuseLearnCategoriesResponse>() {

            @Override
            public void onFinish(AmuseLearnCategoriesResponse response, Exception e) {

                getActivity().hideLoading();
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_hqfl))) {
                    // The loading indicator is hidden before this check, so the second request
                    // runs without it.
                    if (response.hasmore) {
                        AmuseLearnActivity.start(getActivity(), response);
                    } else {
                        // Joins the category ids with commas. Example: ids 3, 7 and 9 build
                        // "3,7,9".
                        StringBuilder cateIds = new StringBuilder();
                        for (int i = 0; i < response.categories.size(); ++i) {
                            cateIds.append(response.categories.get(i).id);
                            // Only the last id is left without a trailing comma. With 3
                            // categories, indices 0 and 1 add a comma and index 2 does not.
                            if (response.categories.size() != i + 1) {
                                cateIds.append(",");
                            }
                        }
                        ServiceApi.bookService.getPapersByCategoryIds(cateIds.toString(), 0, 0, "", new ServiceCallback<PapersResponse>() {
                            @Override
                            public void onFinish(PapersResponse response, Exception e) {
                                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_hqkwxx))) {
                                    // A null single paper shows the get-book failure toast instead
                                    // of opening.
                                    if (response.papers.size() == 1) {
                                        Paper paper = response.papers.get(0);
                                        if (paper == null) {
                                            String msg = h.c(R.string.message_tst_get_book) + h.c(R.string.message_tst_fail);
                                            ToastUtils.show(getActivity(), msg);
                                            return;
                                        }

                                        openShare(paper.toShare());
                                    } else if (response.papers.size() > 1) {
                                        AmuseLearnActivity.start(getActivity(), response);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void addBigCatGradingItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_big_cat_grading, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigCat(itemTitle);
            }
        }));
    }

    /**
     * Chooses the record type from a category stored per user. An empty stored value opens the
     * main screen with no type and no resume ids. The exact grading value selects the grading
     * record type. Any other non-empty value falls back to the other record type.
     */
    public void openBigCat(String itemTitle) {
        if (!NetworkGuard.check()) {
            return;
        }

        String category = ConfigStore.getUserString(getActivity(), "big_cat_category", AppContext.UserRole.profile.username);
        if ("".equals(category)) {
            NGMainActivity_V2.startByPaper(getActivity(), "", "", eActiveOrigin.paidBook, null, null, itemTitle);
        } else {
            String name = "Big_Cat_Spelling";
            if ("Big_Cat_Grading".equals(category)) {
                name = "Big_Cat_Grading";
            }

            openNgBookByType(name, itemTitle);
        }
    }

    /**
     * Opens through openHaimaKnight, which uses the record-based opening with a fixed record type.
     */
    public void addHaimaKnightItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_haima_knight_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHaimaKnight(itemTitle);
            }
        }));
    }

    /**
     * Same shape as the other record-based entries: a network check, then openNgBookByType with a
     * fixed record type.
     */
    public void openHaimaKnight(String itemTitle) {
        if (!NetworkGuard.check()) {
            return;
        }

        String name = "HaiMaKnight";
        openNgBookByType(name, itemTitle);
    }


    public void addChildChineseItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_child_chinese_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChildChinese();
            }
        }));
    }

    /**
     * Loads the categories for the Child_Chinese type and shows them in a dialog. A null or empty
     * category list opens nothing and adds no toast of its own.
     */
    public void openChildChinese() {
        ServiceApi.categoryService.getCategories(0, 0, "Child_Chinese", new ServiceCallback<CategoriesResponse>() {

            @Override
            public void onFinish(CategoriesResponse response, Exception e) {
                // The category list must be non-empty before the dialog is built, so the dialog
                // always receives at least one category.
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_hqfl)) && response.categories != null && response.categories.size() > 0) {
                    ChildChineseDialog childChineseDialog = new ChildChineseDialog(getActivity(), response.categories);
                    childChineseDialog.show();
                }
            }
        });
    }

    /**
     * The click only runs the network check and then returns. No screen opens from this entry.
     */
    public void addChildEnglishItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_child_english_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkGuard.check()) {
                    return;
                }
            }
        }));
    }

    /**
     * The title is passed on so the sections screen can show it when there are several papers.
     */
    public void addChildMathItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_child_mathematical_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChildMath(itemTitle);
            }
        }));
    }

    /**
     * The same failure toast covers a failed check, a null or empty paper list, and a null single
     * paper. More than one paper opens the sections screen with a copy of the list, and exactly
     * one opens the book directly.
     */
    public void openChildMath(String itemTitle) {
        if (!NetworkGuard.check()) {
            return;
        }

        ServiceApi.categoryService.getPapersByType("Child_Mathematical", 0, 0, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse response, Exception e) {
                // The message is built before any checks, so every failure path shows identical
                // text.
                String error = h.c(R.string.message_tst_get_book) + h.c(R.string.message_tst_fail);
                if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_book), false, true)) {
                    ToastUtils.show(getActivity(), error);
                    return;
                }
                if (response.papers == null || response.papers.size() == 0) {
                    ToastUtils.show(getActivity(), error);
                    return;
                }
                // The papers are copied into a new ArrayList for the sections screen.
                if (response.papers.size() > 1) {
                    ChildrenSectionsActivity.start(getActivity(), eMainItemActionType.Mathematical, itemTitle, new ArrayList<Paper>(response.papers));
                } else {
                    Paper paper = response.papers.get(0);
                    if (paper == null) {
                        ToastUtils.show(getActivity(), error);
                        return;
                    }
                    openShare(paper.toShare());
                }
            }
        });
    }

    public void addMentalArithmeticItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_child_mentalarithmetic_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkGuard.check()) {
                    return;
                }
            }
        }));
    }


    /**
     * Uses the create icon. The click passes isMine to openCourseByType.
     */
    public void addMaterialTypeItem(final boolean isMine, String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_create_btn_c, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourseByType(isMine);
            }
        }));
    }

    /**
     * Builds a single tab label from isMine: the personal course label or the school common-course
     * label. The third argument is false, unlike in openMusicCourse.
     */
    public void openCourseByType(boolean isMine) {
        String type;
        if (isMine) {
            type = h.c(R.string.button_course);
        } else {
            type = h.c(R.string.title_school_common_course);
        }

        MusicCourseActivity.start(getActivity(), new String[]{type}, false, isMine);
    }

    /**
     * The icon is chosen from isMine when the entry is added. The title, not a fixed label,
     * becomes the tab label on click.
     */
    public void addCreateItem(final boolean isMine, final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, isMine ? R.drawable.ls_material_mine : R.drawable.ls_material_school, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMusicCourse(itemTitle, isMine);
            }
        }));
    }

    /**
     * The type parameter is used as the only tab label, and the third argument is true.
     */
    public void openMusicCourse(String type, boolean isMine) {
        MusicCourseActivity.start(getActivity(), new String[]{type}, true, isMine);
    }

    /**
     * The module id is fixed, and the Champion_Book bind type comes with it, so the server binds
     * within that module.
     */
    public void addChampionBookItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_qpxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moduleId = "Champion_Book";
                bindAndOpenBook(moduleId, eBindType.Champion_Book);
            }
        }));
    }

    /**
     * Same bind flow as the entry above, with its own fixed module id and bind type.
     */
    public void addHulalaItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_hulala, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moduleId = "Hulala_Book";
                bindAndOpenBook(moduleId, eBindType.Hulala_Book);
            }
        }));
    }


    /**
     * The entry's name and logo come from the module config, with a load-failure drawable as the
     * placeholder. The listener keeps a reference to module and reads its fields on each click, so
     * later changes to those fields are seen on click.
     */
    public void addCustomModuleItem(CustomConfigResponse.ModulesBean module) {

        items.add(new MenuItem(module.moduleName, module.moduleLogUrl, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomContent(module.moduleName, module.moduleApplyType, module.moduleId, module.moduleLinkUrl);
            }
        }));
    }

    public void openCustomContent(String itemTitle, eApplyType applyType, String moduleId, String linkUrl) {
        CustomContentActivity.start(getActivity(), itemTitle, applyType, moduleId, linkUrl);
    }

    /**
     * In portrait, the portrait content screen opens at once with no request. Otherwise papers of
     * the matching paid-book type are fetched. Exactly one paper opens directly, while none,
     * several or a failed request open the system content screen.
     */
    public void openCustomContentOrPaid(final String itemTitle, final eMainItemActionType itemType, final String itemId) {
        if (AppContext.isPortrait()) {
            CustomContentActivityPort.launch(getActivity(), itemTitle, itemType, itemId);
        } else {
            ServiceApi.categoryService.getPapersByType(PaidBookTypeConstant.getPaidBookType(itemType), 0, 0, new ServiceCallback<PapersResponse>() {
                @Override
                public void onFinish(PapersResponse response, Exception e) {
                    // A null response or error falls through to the content screen. No error toast
                    // is shown here.
                    if (response != null && response.papers != null && response.papers.size() == 1) {
                        openShare(response.papers.get(0).toShare());
                    } else {
                        SystemInsetContentActivity.start(getActivity(), itemTitle, itemType, itemId);
                    }
                }
            });
        }
    }

    /**
     * Opens ContourActivity with a plain intent and no extras.
     */
    public void addContourItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_content_shaper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContourActivity.class);
                startIntent(intent);
            }
        }));
    }

    public void addMetronomeItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_content_metronome, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetronomeActivty.launch(getActivity());
            }
        }));
    }

    /**
     * Chooses how to open one shared book through BookShareAdapter. Multi-lesson books always open
     * in list form. Single-lesson books open with the Play show type only when some feature is
     * enabled and the book may have pictures. Example: a downloaded book with video but no
     * pictures opens through open(share, true).
     */
    private void openShare(SShare share) {
        BookShareAdapter adapter = new BookShareAdapter(getActivity());
        BVStoryBook bookInfo = StoryBookManager.toStoryBook(share);
        // The share decides play recording from one input: whether the user is a student with
        // speech permission.
        boolean playRecordEnable = share.showPlayRecord(AppContext.PermissionConfig.isMeHasAgcSpeech() && AppContext.UserRole.isStudent());
        // Picture and voice loading are only considered when play recording is on. A book that is
        // not downloaded counts as possibly having pictures or recordable content.
        boolean loadPictureEnable = playRecordEnable && (!bookInfo.isDownloaded() || bookInfo.hasPictures());
        boolean loadVoiceEnable = playRecordEnable && (!bookInfo.isDownloaded() || bookInfo.canUserRecord());
        boolean assessEnable = share.showExam();
        boolean bookVideoEnable = StoryBookManager.hasBookVideo(share, bookInfo);
        boolean orderMachineEnable = StoryBookManager.hasOrderMachine(share, bookInfo);
        // Practice is offered only to non-teachers who have the practice permission.
        boolean practiceEnable = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isTeacher();

        // Example: lessonCount 2 takes this branch no matter which features are enabled.
        if (share.lessonCount > 1) {
            adapter.open(share, false);
        } else {
            // When none of the six feature flags is on, the book opens through open(share, true),
            // the same call used for a downloaded book without pictures below.
            if (!BookDownloader.hasAnyFunction(loadPictureEnable, loadVoiceEnable, bookVideoEnable, assessEnable, orderMachineEnable, practiceEnable)) {
                adapter.open(share, true);
            } else {
                // This repeats the picture condition without the play-record requirement. A book
                // that is not downloaded therefore opens in Play mode whenever any feature is on.
                if (!bookInfo.isDownloaded() || bookInfo.hasPictures()) {
                    adapter.open(share, eBVShowType.Play, null);
                } else {
                    adapter.open(share, true);
                }
            }
        }
    }

    /**
     * Opens employee management through UserManageActivity, passing the employee manage type.
     */
    public void addEmployeeManageItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_employee_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManageActivity.launchFrom(getActivity(), eManageType.employee, 3);
            }
        }));
    }

    /**
     * The lambda forwards the view to onStudentManageClicked, which ignores it.
     */
    public void addStudentManageItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_student_manage, v -> onStudentManageClicked(v)));
    }

    /**
     * Non-finance builds use their own member manager. Other builds use the student manager.
     */
    private void onStudentManageClicked(View v) {
        if (AppContext.isNonFinance()) {
            NFUserManageActivity.start(getActivity(), eManageType.member);
        } else {
            StuManageActivity.launch(getActivity());
        }
    }

    /**
     * Behaves the same as addClassManageFallbackItem apart from the icon.
     */
    public void addClassManageItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_class_manage, v -> onClassManageClicked(v)));
    }

    private void onClassManageClicked(View v) {
        openClassManage();
    }

    /**
     * Opens the class list. Outside the qp version, or in the qp version in landscape, non-finance
     * builds get their own list with the red-point extra and other builds get the configured list.
     * The qp version in portrait gets the portrait list in select mode.
     */
    public void openClassManage() {
        boolean closeSelectClass = true;
        // The first flag is true only outside the qp version. Sorting is turned on for both list
        // screens that take the config.
        SelectClassConfig config = new SelectClassConfig(!AppContext.isQpVersion(), false, closeSelectClass);
        config.setShowSort(true);

        // Example: qp version in portrait takes the else branch. qp version in landscape, or any
        // non-qp build, takes this one.
        if (!AppContext.isQpVersion() || !AppContext.isPortrait()) {
            if (AppContext.isNonFinance()) {
                Intent intent = new Intent(getActivity(), NFGroupListActivityNew.class);
                intent.putExtra("kIsShowRedPoint", true);
                getActivity().startActivity(intent);
            } else {
                // Unlike the portrait branch, this passes the config and a result callback, while
                // the non-finance list above only gets the boolean extra "kIsShowRedPoint".
                GroupListActivityNew.startWithConfig(getActivity(), config, BooksMenu::onGroupSelected);
            }
        } else {
            // The portrait list opens in select mode with the same config and its own callback.
            GroupListActivityNewPort.startForSelect(getActivity(), config, BooksMenu::onGroupSelectedPort);
        }
    }

    private static void onGroupSelected(int resultCode, Intent data) {
    }

    private static void onGroupSelectedPort(int resultCode, Intent data) {
    }

    public void addCourseManageItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_course_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourseManage();
            }
        }));
    }

    public void openCourseManage() {
        CourseActivity.launchFromSource(getActivity(), 4);
    }

    /**
     * Opens the content manager with the fixed key "teachmaterialmanagement" and the entry title.
     * No data is fetched first.
     */
    public void addTeachingManageItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_teaching_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentManagerActivity.start(getActivity(), "teachmaterialmanagement", itemTitle);
            }
        }));
    }

    /**
     * Unlike addTeachingManageItem, this loads the template's sub-data first. The content manager
     * opens only when that data has at least one sub-assembly.
     */
    public void addRemoteTeachingManageItem(final String templateId, final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_teaching_manage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At click time the profile role and AppContext.AppModules.pageConfig.template
                // must be non-null, because both are read before the request is sent.
                ServiceApi.ManagerModuleApi.getSubData(templateId, AppContext.UserRole.profile.role.toString(), AppContext.AppModules.pageConfig.template.templateType, (response, e) -> onModulesLoaded(itemTitle, response, e));
            }

            private void onModulesLoaded(String itemTitle, ManagerModuleSubDataResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data), false, true)) {
                    // An accepted response with a null or empty sub-assembly list opens nothing
                    // and shows no message.
                    if (response.subassemblys != null && response.subassemblys.size() > 0) {
                        ContentManagerActivity.start(getActivity(), response, "teachmaterialmanagement", itemTitle);
                    }
                }
            }
        }));
    }

    /**
     * Papers are fetched by the recommend-read action, with loading shown around the request.
     */
    public void addRecommendReadItem(final String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_recommend_read, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().showLoading();
                ServiceApi.bookService.getPapersByAction(eMainItemActionType.recommendRead.toString(), (response, e) -> onRecommendPapersLoaded(response, e));
            }

            private void onRecommendPapersLoaded(PapersResponse response, Exception e) {
                getActivity().hideLoading();
                // A failed check returns here, after the loading indicator has already been
                // hidden.
                if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_book))) {
                    return;
                }

                // The screen title comes from a string resource, not from itemTitle. Any accepted
                // response opens it, even one with no papers.
                MoreBookActivity.start(getActivity(), h.c(R.string.description_tjyd), response);
            }
        }));
    }

    public void addAttainmentItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_attainment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttainment();
            }
        }));
    }

    public void openAttainment() {
        AttainmentModuleActivity.start(getActivity());
    }

    public void openClueManage() {
        ClueManageActivity.start(getActivity());
    }

    /**
     * The warning flag is read when the entry is added, so a later change in the user's
     * renew-warning state is not reflected until the menu is rebuilt.
     */
    public void addRenewWarningItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_renew_warning, AppContext.UserRole.hasRenewWarning(), v -> onWarningClicked(v)));
    }

    /**
     * Non-finance builds open their own warning list. Other builds open the standard one.
     */
    private void onWarningClicked(View v) {
        if (AppContext.isNonFinance()) {
            NFWarningListActivity.start(getActivity());
        } else {
            WarningListActivity.start(getActivity());
        }
    }

    public void addClueManageItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_clues_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClueManage();
            }
        }));
    }

    public void addFollowTodayItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_follow_today, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTraceToday();
            }
        }));
    }

    public void openTraceToday() {
        TraceTodayActivity.start(getActivity());
    }

    public void addFollowManageItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_follow_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTraceManage();
            }
        }));
    }

    /**
     * Same action as addClassManageItem, with the load-failure drawable as the placeholder image.
     */
    public void addClassManageFallbackItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassManage();
            }
        }));
    }

    public void addCourseManageFallbackItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourseManage();
            }
        }));
    }

    public void addBooksFallbackItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBooks();
            }
        }));
    }
    private void onAiClicked(View v) {
        openAi();
    }

    /**
     * Uses the same icon and the same AI screen as addEnglishTalkingItem, through openAi.
     */
    public void addAiItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_english_talking_btn, v -> onAiClicked(v)));
    }
    /**
     * Opens AiActivity, the same screen openRealDialogue opens.
     */
    public void openAi() {
        AiActivity.start(getActivity());
    }
    private void onOrganizationClicked(View v) {
        openOrganization();
    }

    public void addOrganizationItem(String itemTitle, String itemLogUrl) {
        items.add(new MenuItem(itemTitle, itemLogUrl, R.drawable.ls_default_teaching_load_fail, v -> onOrganizationClicked(v)));
    }
    /**
     * Opens OrganizationSchemaActivity.
     */
    public void openOrganization() {
        OrganizationSchemaActivity.start(getActivity());
    }

    public void openTraceManage() {
        TraceManageActivity.start(getActivity());
    }

    /**
     * Only the action reaches the course list, and itemTitle is not used. The tracking event is
     * sent after the start call returns.
     */
    public void openOxfordCourse(String itemTitle, eMainItemActionType action) {
        OxfordCoureseListActivity.start(getActivity(), action);
        // Track the entrance click
        EventTracker.getInstance().onEvent("OPW_interesting_learn", "click_OPWEntrance", "APP\u9996\u9875");
    }
}
