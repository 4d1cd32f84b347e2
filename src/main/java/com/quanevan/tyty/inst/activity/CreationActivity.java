/*
 * Shows the current user's paper list under a title and wires header buttons that put the list
 * into a numeric mode and then act on what is selected. onCreate picks the title, builds one of
 * two button layouts and attaches a MinePaperListView whose change callback decides whether
 * confirm is enabled. The send, share, move and menu handlers set the list's mode (1 from send, 2
 * from share, 5 from move) and adjust confirm and search. Confirm then calls shareSelected, which
 * reads the mode back and either shares or opens the move dialog. The buttons and lists are fields
 * shared by every handler, so the handlers depend on onCreate having built them first.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.CollectionEditDialog;
import com.quanevan.tyty.inst.ui.mine.MinePaperListView;
import com.quanevan.tyty.inst.ui.mine.MyWorksFragment;
import com.quanevan.tyty.qpinst.activity.CreationActivityPort;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Lists the user's papers under header buttons chosen by version and role: personal version, or a
 * role without canSendAndShare, gets search, confirm and a sheet menu; other roles get confirm, send
 * and share. Without either courseware permission no buttons or list are added.
 */
public class CreationActivity extends ViewBaseActivity {

    /**
     * Created in onCreate only when a courseware permission exists and stays null otherwise; every
     * handler null-checks it before use.
     */
    private MinePaperListView paperSubview;
    /**
     * Handlers consult this list only after paperSubview, except onMoveClick and
     * onCollectionPicked, which act on both lists independently.
     */
    private MyWorksFragment opusSubview;

    /**
     * Built by both button layouts. In the send-and-share layout it is set GONE right after
     * creation; its enabled state is later driven by the list callbacks and the mode handlers.
     */
    private ColorFiltButton confirmButton;   // Q.ding
    /**
     * Exists only in the send-and-share layout; its selected state marks share mode as active.
     */
    private ColorFiltButton shareButton;     // F.xiang
    /**
     * Exists only in the send-and-share layout; its selected state marks send mode as active, and
     * it is never selected at the same time as shareButton.
     */
    private ColorFiltButton sendButton;      // S.chu

    /**
     * Exists only in the search layout, so handlers reached from the other layout must null-check
     * it.
     */
    private ColorFiltButton searchButton;      // S.suo
    /**
     * Built only by addSearchButtons; onDestroy drops the reference.
     */
    private SheetMenuControllerView sheetMenu;      // G.li

    /**
     * The class to launch comes from VersionSelector.chooseClassWhenL, which picks either this
     * class or CreationActivityPort, so callers should use this method rather than naming the
     * class in an Intent.
     */
    public static void start(BaseActivity activity) {
        Class<?> destActivity = VersionSelector.chooseClassWhenL(CreationActivity.class, CreationActivityPort.class);
        activity.startActivity(new Intent(activity, destActivity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty key_extra_title extra wins. A missing or empty one falls back to a string
        // resource chosen first by personal version, then by teacher role, then by a default.
        String title = getIntent().getStringExtra("key_extra_title");
        if (TextUtils.isEmpty(title)) {
            int titleResId = -1;
            if (AppContext.isPersonalVersion()) {
                titleResId = R.string.button_wkcz;
            } else if (AppContext.UserRole.isTeacher()) {
                titleResId = R.string.title_creation_courseware;
            } else {
                titleResId = R.string.title_creative_zone;
            }
            title = h.c(titleResId);
        }

        TitleHeader titleHeader = new TitleHeader(title);
        setHeaderBar(titleHeader);

        // The personal version takes its own path and returns early, so canSendAndShare is never
        // checked there.
        if (AppContext.isPersonalVersion()) {
            setupCoursewareMode(titleHeader);
            return;
        }

        if (AppContext.PermissionConfig.hasSubjectCourseWare() || AppContext.PermissionConfig.hasGeneralCourseWare()) {
            // Q.ding S.chu F.xiang  or S.suo Q.ding G.li
            if (AppContext.UserRole.canSendAndShare()) {
                // Roles that can send and share get confirm, send and share; every other role gets
                // the search layout, the same one the personal version uses.
                addSendAndShareButtons(titleHeader);
            } else {
                addSearchButtons(titleHeader);
            }

            // The second argument is true only for the personal version or a teacher, matching
            // canCreateCourseware.
            paperSubview = new MinePaperListView(this).setup(true, canCreateCourseware(), eWayCreationType.all);
            // Each time the list changes, this callback recomputes whether confirm is enabled.
            paperSubview.setOnListChanged((hasItems, papers) -> {
                onPaperListChanged(hasItems, papers);
            });
            paperSubview.attachTo(getContentLayout());
        }
    }

    /**
     * Personal-version layout: always search, confirm and menu, never send and share, and only when
     * a courseware permission exists.
     */
    private void setupCoursewareMode(TitleHeader title) {
        if (AppContext.PermissionConfig.hasSubjectCourseWare() || AppContext.PermissionConfig.hasGeneralCourseWare()) {
            addSearchButtons(title);

            paperSubview = new MinePaperListView(this).setup(true, canCreateCourseware(), eWayCreationType.all);
            paperSubview.setOnListChanged((hasItems, papers) -> {
                onOpusListChanged(hasItems, papers);
            });
            paperSubview.attachTo(getContentLayout());
        }
    }

    /**
     * Enables confirm only when data holds at least one paper; null or empty data disables it.
     * hasItems is not read, so the decision rests on data alone.
     */
    private void onPaperListChanged(boolean hasItems, List<Paper> data) {
        boolean enableConfirm = data != null && data.size() > 0;

        ViewUtils.setEnabled(confirmButton, enableConfirm);
    }

    /**
     * Applies the same rule as onPaperListChanged, at least one paper means enabled, for the
     * personal-version layout.
     */
    private void onOpusListChanged(boolean hasItems, List<Paper> data) {
        boolean enableConfirm = data != null && data.size() > 0;

        ViewUtils.setEnabled(confirmButton, enableConfirm);
    }

    /**
     * True for the personal version or a teacher. It gates the list setup and whether the share
     * handlers switch confirm on.
     */
    private boolean canCreateCourseware() {
        return AppContext.isPersonalVersion() || AppContext.UserRole.isTeacher();
    }

    /**
     * Q.ding S.chu F.xiang
     */
    private void addSendAndShareButtons(TitleHeader title) {
        // Confirm starts disabled here, before the list exists, so it cannot be used until a list
        // callback or mode handler changes its state.
        confirmButton = title.addButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        ViewUtils.setEnabled(confirmButton, false);

        sendButton = title.addButton(h.c(R.string.button_s_chu), R.dimen.spinner_2_length_w);
        sendButton.setOnClickListener(v -> onSendClick(v));

        shareButton = title.addButton(h.c(R.string.button_f_xiang), R.dimen.spinner_2_length_w);
        shareButton.setOnClickListener(v -> onShareClick(v));

        // Confirm is hidden but keeps its click route to shareSelected, so any code that makes it
        // visible again gets working behaviour.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(v -> onSubmitClick(v));

    }

    private void onSendClick(View v) {
        toggleSendMode();
    }

    private void onShareClick(View v) {
        toggleShareMode();
    }

    private void onSubmitClick(View v) {
        shareSelected();

    }


    /**
     * Flips send's selected state and passes one of two string resources to h.a depending on the
     * new state. Entering send mode sets mode 1 on the list; leaving it clears the selection.
     * Share is always deselected and confirm switched off, which keeps only one mode active.
     */
    private void toggleSendMode() {
        sendButton.setSelected(!sendButton.isSelected());
        h.a(sendButton, sendButton.isSelected() ? R.string.button_q_xiao : R.string.button_s_chu);

        // The opus list takes precedence, and paperSubview is touched only when opusSubview is
        // null. toggleShareMode differs here: it updates both lists.
        if (opusSubview != null) {
            if (sendButton.isSelected()) {
                opusSubview.setMode(1);
            } else {
                opusSubview.resetSelection();
            }
        } else if (paperSubview != null) {
            if (sendButton.isSelected()) {
                paperSubview.setMode(1);
            } else {
                paperSubview.clearSelection();
            }
        }
        shareButton.setSelected(false);
        h.a(shareButton, R.string.button_f_xiang);
        if (confirmButton != null) {
            setButtonEnabled(confirmButton, false);
        }
    }

    /**
     * Unlike toggleSendMode, this checks both lists independently, and it changes confirm only
     * when canCreateCourseware is true; for other roles confirm keeps its current state.
     */
    private void toggleShareMode() {
        shareButton.setSelected(!shareButton.isSelected());
        h.a(shareButton, shareButton.isSelected() ? R.string.button_q_xiao : R.string.button_f_xiang);

        if (opusSubview != null) {
            if (shareButton.isSelected()) {
                if (canCreateCourseware()) {
                    // Confirm is switched on and then immediately disabled through ViewUtils, so
                    // it stays unusable until a later ViewUtils.setEnabled call, such as
                    // onPaperListChanged, enables it.
                    setButtonEnabled(confirmButton, true);
                    ViewUtils.setEnabled(confirmButton, false);
                }
                opusSubview.setMode(2);
            } else {
                if (canCreateCourseware()) {
                    setButtonEnabled(confirmButton, false);
                }
                opusSubview.resetSelection();
            }
        }
        if (paperSubview != null) {
            if (shareButton.isSelected()) {
                if (canCreateCourseware()) {
                    setButtonEnabled(confirmButton, true);
                    ViewUtils.setEnabled(confirmButton, false);
                }
                paperSubview.setMode(2);
            } else {
                if (canCreateCourseware()) {
                    setButtonEnabled(confirmButton, false);
                }
                paperSubview.clearSelection();
            }
        }

        // Deselecting send keeps the two modes exclusive whichever way share was toggled.
        if (sendButton != null) {
            sendButton.setSelected(false);
            h.a(sendButton, R.string.button_s_chu);
        }
    }


    /**
     * S.suo  Q.ding G.li
     */
    private void addSearchButtons(TitleHeader title) {
        // The sheet menu is built only here, together with confirmButton and searchButton, so the
        // menu handlers use confirmButton without a null check.
        searchButton = title.addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(v -> onSearchClick(v));

        confirmButton = title.addButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        setButtonEnabled(confirmButton, false);
        ViewUtils.setEnabled(confirmButton, false);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        // The menu button uses a wider dimension than the two text buttons.
        sheetMenu = title.addMenuButton(false, R.dimen.spinner_6_length_w);
        sheetMenu.setText(R.string.button_g_li);

        // setupMenu attaches to sheetMenu, so it must run after the menu button above exists.
        setupMenu();
    }

    /**
     * Search goes to paperSubview first, and to opusSubview only when there is no paper list.
     */
    private void onSearchClick(View v) {
        if (paperSubview != null) {
            paperSubview.toggleSearch(searchButton);
        } else if (opusSubview != null) {
            opusSubview.toggleSearch(searchButton);
        }
    }

    private void onConfirmClick(View v) {
        shareSelected();
    }

    /**
     * Builds four items: create collection, move, share and send. The last three are added with
     * the flag set to true, and cancel resets selection. The builder is attached to sheetMenu and
     * shown as soon as it is built.
     */
    private void setupMenu() {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder
                .addItem(h.c(R.string.button_create_courseware_collection), v -> onCreateCollectionClick(v))
                .addItemWithFlag(h.c(R.string.button_move), true, v -> onMoveClick(v));

        builder.addItemWithFlag(h.c(R.string.button_f_xiang), true, v -> onShareMenuClick(v));
        builder.addItemWithFlag(h.c(R.string.button_s_chu), true, v -> onSendMenuClick(v));

        builder.setCancelListener(v -> onCancelClick(v))
                .setWidth(AppContext.AppModules.displayUtil.dp(5))
                .setTitle(h.c(R.string.button_g_li))
                .attachTo(getActivity(), sheetMenu)
                .show();
    }

    /**
     * Opens the collection dialog with no preset values. The category is courseware_all only with
     * the general courseware permission and null otherwise, and the result goes to
     * onCollectionPicked.
     */
    private void onCreateCollectionClick(View v) {
        CollectionEditDialog.open(getActivity(),
                null,
                null,
                null,
                (title, selectedPapers) -> onCollectionPicked(title, selectedPapers),
                AppContext.PermissionConfig.hasGeneralCourseWare() ? eCategoryType.courseware_all : null, true);
    }

    /**
     * After a collection is created, both lists drop their selection and rebind searchButton, which
     * is then turned off.
     */
    private void onCollectionPicked(String title, String tags) {
        if (paperSubview != null) {
            paperSubview.clearSelection();
            paperSubview.bindPaperButton(searchButton);
        }
        if (opusSubview != null) {
            opusSubview.clearSearch(searchButton);
        }
        if (searchButton != null) {
            setButtonEnabled(searchButton, false);
        }

    }

    /**
     * Move mode 5 is entered only for a list whose canMoveSelected agrees. Confirm is turned on
     * and then disabled until the list reports entries. searchButton is turned off even when neither
     * list can move.
     */
    private void onMoveClick(View v) {
        if (paperSubview != null && paperSubview.canMoveSelected()) {
            paperSubview.setMode(5);

            setButtonEnabled(confirmButton, true);
            ViewUtils.setEnabled(confirmButton, false);
            setButtonEnabled(searchButton, false);
        }

        // This runs independently of the paper check above, so when both lists exist and allow
        // moving, both enter mode 5.
        if (opusSubview != null && opusSubview.canMoveSelected()) {
            opusSubview.setMode(5);

            setButtonEnabled(confirmButton, true);
            ViewUtils.setEnabled(confirmButton, false);
            setButtonEnabled(searchButton, false);
        }
        if (searchButton != null) {
            setButtonEnabled(searchButton, false);

        }


    }

    /**
     * Puts the first available list into share mode 2 and turns search off while the user selects.
     */
    private void onShareMenuClick(View v) {
        if (paperSubview != null) {
            paperSubview.setMode(2);
        } else if (opusSubview != null) {
            opusSubview.setMode(2);
        }
        // Confirm is switched on only for the personal version or a teacher; either way ViewUtils
        // then disables it until entries are reported.
        setButtonEnabled(confirmButton, canCreateCourseware());
        ViewUtils.setEnabled(confirmButton, false);
        if (searchButton != null) {
            setButtonEnabled(searchButton, false);
        }
    }

    /**
     * Sets mode 1 without touching confirm, and shareSelected has no branch for mode 1.
     */
    private void onSendMenuClick(View v) {
        if (paperSubview != null) {
            paperSubview.setMode(1);
        } else if (opusSubview != null) {
            opusSubview.setMode(1);
        }
        if (searchButton != null) {
            setButtonEnabled(searchButton, false);
        }
    }

    /**
     * Cancel turns confirm off and turns search back on.
     */
    private void onCancelClick(View v) {
        // Only one list is reset: the paper list if it exists, otherwise the opus list.
        if (paperSubview != null) {
            paperSubview.clearSelection();
        } else if (opusSubview != null) {
            opusSubview.resetSelection();
        }
        setButtonEnabled(confirmButton, false);
        if (searchButton != null) {
            setButtonEnabled(searchButton, true);
        }
    }

    // Mode 2 shares the selection, mode 5 moves it into another collection
    private void shareSelected() {
        // paperSubview decides the branch; when it is null, the opus list is used instead.
        if (paperSubview != null) {
            List<Paper> selectedPapers = paperSubview.getSelectedPapers();
            // With nothing selected, confirm does nothing.
            if (selectedPapers == null || selectedPapers.size() == 0) {
                return;
            }
            switch (paperSubview.getMode()) {
                case 2: {
                    // A single item that is neither a courseware group nor a folder is shared on
                    // its own using its content type and id; any other selection goes through the
                    // batch share below.
                    if (selectedPapers.size() == 1 && !selectedPapers.get(0).isCoursewareGroup() && !selectedPapers.get(0).isFolder()) {
                        // 单个操作分享
                        boolean allowContent = AppContext.isPersonalVersion()? true: (AppContext.UserRole.isSchoolAdmin() || AppContext.UserRole.isSchoolStaff())
                                && AppContext.PermissionConfig.hasSchoolContent;
                        // allowContent is always true in the personal version. Otherwise it needs
                        // the school admin or staff role and hasSchoolContent; for example, a
                        // staff user without hasSchoolContent gets false.
                        Paper paper = selectedPapers.get(0);
                        ShareHelper.share(getActivity(),
                                paper.user.nickname,
                                paper.contentType,
                                paper.contentId,
                                paper.title,    // title
                                paper.snapshotUrl,
                                true,
                                allowContent,
                                true,
                                AppContext.PermissionConfig.hasShareToOther,
                                true,
                                paper.hasVideo,
                                true,
                                null,
                                true,
                                null);
                    } else {
                        boolean hasShareToOther = AppContext.PermissionConfig.hasShareToOther;

                        // A courseware group anywhere in the selection switches to a fixed set of
                        // flags and returns, so hasShareToOther is not applied.
                        for (int i = 0; i < selectedPapers.size(); i++) {
                            if (selectedPapers.get(i).isCoursewareGroup()) {
                                ShareHelper.share(getActivity(),
                                        eContentType.Agc,
                                        selectedPapers,
                                        true, true, false, false, false, false);
                                return;
                            }
                        }

                        // Unlike the single-item case, allowContent here does not require
                        // hasSchoolContent. The flag after hasShareToOther is forced false in the
                        // personal version.
                        boolean allowContent = AppContext.isPersonalVersion()? true: AppContext.UserRole.isSchoolAdmin() || AppContext.UserRole.isSchoolStaff();
                        ShareHelper.share(getActivity(),
                                eContentType.Agc,
                                selectedPapers,
                                true, true,
                                hasShareToOther,
                                hasShareToOther && !AppContext.isPersonalVersion(),
                                allowContent, false);
                    }
                    break;
                }
                case 5: {
                    // Each selected paper becomes an SCoursewares through fromPaper. The opus
                    // branch passes true where this branch passes false in the dialog's fourth
                    // argument.
                    List<SCoursewares> coursewares = new ArrayList<>();
                    for (Paper paper : selectedPapers) {
                        coursewares.add(new SCoursewares().fromPaper(paper));
                    }
                    BookContentManager manager = new BookContentManager();
                    manager.showMoveCoursewaresDialog(getActivity(), "", coursewares, false, true, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // Only a successful move clears the selection; after a failure it
                            // stays as it was.
                            if (success && paperSubview != null) {
                                paperSubview.clearSelectedPapers();
                                paperSubview.resetSelection();
                            }
                        }
                    });
                    break;
                }
            }

        } else {
            List<SOpus> selectedOpuses = opusSubview.getSelectedOpuses();
            if (selectedOpuses == null || selectedOpuses.size() == 0) {
                return;
            }
            switch (opusSubview.getMode()) {
                case 2: {
                    if (selectedOpuses.size() == 1 && !selectedOpuses.get(0).isCoursewareGroup() && !selectedOpuses.get(0).isFolder()) {
                        SOpus paper = selectedOpuses.get(0);
                        // Unlike the paper branch, allowContent has no personal-version shortcut,
                        // the id comes from paper.id and no nickname is passed.
                        boolean allowContent = (AppContext.UserRole.isSchoolAdmin() || AppContext.UserRole.isSchoolStaff())
                                && AppContext.PermissionConfig.hasSchoolContent;

                        // My-courses sharing is offered only when the school courseware permission
                        // is absent.
                        boolean allowMyCourses = !AppContext.PermissionConfig.hasSchoolCourseWare;

                        ShareHelper.share(getActivity(),
                                null,
                                paper.contentType,
                                paper.id,
                                paper.title,    // title
                                paper.snapshotUrl,
                                true,
                                allowContent,
                                true,
                                allowMyCourses,
                                true,
                                paper.hasVideo,
                                true,
                                null,
                                true,
                                null);
                    } else {
                        // Opuses are converted to Paper so the same batch share overloads used by
                        // the paper branch can take them.
                        List<Paper> papers = new ArrayList<>();
                        for (SOpus opus : selectedOpuses) {
                            papers.add(opus.toPaper());
                        }

                        boolean hasShareToOther = AppContext.PermissionConfig.hasShareToOther;
                        for (int i = 0; i < papers.size(); i++) {
                            if (papers.get(i).isCoursewareGroup()) {
                                // Unlike the paper branch, the group share here passes
                                // hasShareToOther to two flags instead of false.
                                ShareHelper.share(getActivity(),
                                        eContentType.Agc,
                                        papers,
                                        true, true, hasShareToOther, hasShareToOther, false, false);
                                return;
                            }
                        }

                        boolean allowContent = AppContext.UserRole.isSchoolAdmin() || AppContext.UserRole.isSchoolStaff();
                        // In batch mode, my-courses sharing follows hasShareToOther rather than
                        // the school courseware permission used for a single item.
                        boolean allowMyCourses = hasShareToOther;

                        ShareHelper.share(getActivity(), eContentType.Agc, papers, true, true, hasShareToOther, allowMyCourses, allowContent, false);
                    }
                    break;
                }
                case 5: {
                    List<SCoursewares> coursewares = new ArrayList<>();
                    for (SOpus opus : selectedOpuses) {
                        coursewares.add(new SCoursewares().fromOpus(opus));
                    }
                    BookContentManager manager = new BookContentManager();
                    // On success, the opus list clears its selected items and resets its
                    // selection, the same as the paper branch.
                    manager.showMoveCoursewaresDialog(getActivity(), "", coursewares, true, true, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success && opusSubview != null) {
                                opusSubview.clearSelectedOpuses();
                                opusSubview.resetSelection();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases whichever lists exist after the superclass teardown; sheetMenu is only
        // dereferenced, not released.
        super.onDestroy();
        if (sheetMenu != null) {
            sheetMenu = null;
        }
        if (paperSubview != null) {
            paperSubview.release();
        }
        if (opusSubview != null) {
            opusSubview.release();
        }
    }
}
