/*
 * Shows the user's paint-only album in a paper list and lets title-bar controls switch that list
 * into export (mode 1), share (mode 2) or move (mode 5), then act on the selected items in
 * confirmSelection. onCreate builds the header controls first, chosen by the simple-mode role, and
 * only then creates the list and registers its items callback, which enables confirm while the
 * loaded list has items. All handlers share the button fields and read the current mode back from
 * the list when confirming. onDestroy releases whichever lists are set.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.CollectionEditDialog;
import com.quanevan.tyty.inst.ui.mine.MinePaperListView;
import com.quanevan.tyty.inst.ui.mine.MyWorksFragment;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Album of the user's own paint creations. Simple-mode users get export and share toggles plus a
 * hidden confirm button. Other users get a search toggle, a confirm button and a manage sheet menu.
 * Each handler checks paperListView first and falls back to opusListView.
 */
public class PaletteWorksActivity extends ViewBaseActivity {

    /**
     * 启动个人作品集页面
     */
    public static void start(BaseActivity activity, boolean hasCreate) {
        // Passes hasCreate as the "HasCreate" extra; onCreate reads it back with false as the
        // default and forwards it to the list setup.
        Intent intent = new Intent(activity, PaletteWorksActivity.class);
        intent.putExtra("HasCreate", hasCreate);
        activity.startActivity(intent);
    }

    /**
     * Created in onCreate and released in onDestroy. The search, sheet-menu and confirm handlers
     * test it before opusListView, so when it is set their opus branches are skipped; toggleExport
     * tests opusListView first, and toggleShare updates both lists when both are set.
     */
    private MinePaperListView paperListView;
    /**
     * SOpus-based list with the same mode calls (setMode, getMode, toggleSearch, refresh).
     * Handlers reach it through null checks or else-branches.
     */
    private MyWorksFragment opusListView;
    /**
     * Set only in non-simple mode by initSelectMode and dropped in onDestroy.
     */
    private SheetMenuControllerView sheetMenu;


    /**
     * Which of these exist depends on the role branch in onCreate: simple mode creates confirm,
     * export and share; otherwise search and confirm. Handlers that can run in either mode
     * therefore null-check searchButton before using it.
     */
    private ColorFiltButton searchButton, confirmButton, shareButton, exportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to false when the activity is started without the extra.
        boolean hasCreate = getIntent().getBooleanExtra("HasCreate", false);

        TitleHeader header = new TitleHeader(h.c(R.string.title_my_album));
        setHeader(header);

        // The header buttons are created before the list, so confirmButton is already set by the
        // time the items callback is registered and can run.
        if (AppContext.UserRole.isSimpleMode()) {
            initButtons(header);
        } else {
            initSelectMode(header);
        }

        // Restricts the list to eWayCreationType.onlyPaint and forwards hasCreate from the intent.
        paperListView = new MinePaperListView(this).setup(hasCreate, false, eWayCreationType.onlyPaint);
        paperListView.setItemsCallback(new ItemsCallback<Paper>() {
            @Override
            public void getItems(boolean hasItems, List<Paper> items) {
                // Confirm is enabled whenever the loaded list is non-empty. A null or empty result
                // disables it regardless of the hasItems flag.
                ViewUtils.setEnabled(confirmButton, items != null && items.size() > 0);
            }
        });
        // The list is attached only after its callback is in place.
        paperListView.attachTo(getContentLayout());
    }

    /**
     * Confirm is created disabled and then set GONE. Export and share are toggles whose handlers
     * clear each other.
     */
    private void initButtons(TitleHeader header) {
        confirmButton = header.addButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        ViewUtils.setEnabled(confirmButton, false);

        exportButton = header.addButton(h.c(R.string.button_s_chu), R.dimen.spinner_2_length_w);
        shareButton = header.addButton(h.c(R.string.button_f_xiang), R.dimen.spinner_2_length_w);

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExport();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleShare();
            }
        });

        // Hidden at first; toggleShare activates it through setButtonActive only when the role has
        // share confirmation enabled.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
    }

    /**
     * Flips the export selection and shows the cancel label while selected. Selecting puts the
     * list in mode 1; deselecting restores it (resetSelection for opus, resetMode for paper).
     * Afterwards share is forced off and confirm is deactivated, whichever way export went.
     */
    private void toggleExport() {
        exportButton.setSelected(!exportButton.isSelected());
        h.a(exportButton, exportButton.isSelected() ? R.string.button_q_xiao : R.string.button_s_chu);
        // Unlike the other handlers, this one prefers opusListView and touches only one list.
        if (opusListView != null) {
            if (exportButton.isSelected()) {
                opusListView.setMode(1);
            } else {
                opusListView.resetSelection();
            }

        } else if (paperListView != null) {
            if (exportButton.isSelected()) {
                paperListView.setMode(1);
            } else {
                paperListView.resetMode();
            }
        }

        // Clearing share here keeps the two toggles exclusive: after any export click share is
        // unselected with its normal label.
        shareButton.setSelected(false);
        h.a(shareButton, R.string.button_f_xiang);
        if ( null !=confirmButton){
            setButtonActive(confirmButton, false);
        }

    }

    /**
     * Same pattern as toggleExport for share mode 2, except that every list that is set gets
     * updated, not just the first found. When the role requires share confirmation, entering share
     * mode activates confirm but leaves it disabled at that moment, and leaving share mode
     * deactivates it.
     */
    private void toggleShare() {
        shareButton.setSelected(!shareButton.isSelected());
        h.a(shareButton, shareButton.isSelected() ? R.string.button_q_xiao : R.string.button_f_xiang);
        if (opusListView != null) {
            if (shareButton.isSelected()) {
                if (AppContext.UserRole.isShareConfirmEnabled()) {
                    setButtonActive(confirmButton, true);
                    ViewUtils.setEnabled(confirmButton, false);
                }
                opusListView.setMode(2);
            } else {
                if (AppContext.UserRole.isShareConfirmEnabled()) {
                    setButtonActive(confirmButton, false);
                }
                opusListView.resetSelection();
            }
        }
        if (paperListView != null) {
            if (shareButton.isSelected()) {
                if (AppContext.UserRole.isShareConfirmEnabled()) {
                    setButtonActive(confirmButton, true);
                    ViewUtils.setEnabled(confirmButton, false);
                }
                paperListView.setMode(2);
            } else {
                if (AppContext.UserRole.isShareConfirmEnabled()) {
                    setButtonActive(confirmButton, false);
                }
                paperListView.resetMode();
            }
        }
        // Export is cleared after either branch, so a share click always leaves export unselected.
        exportButton.setSelected(false);
        h.a(exportButton, R.string.button_s_chu);
    }

    /**
     * Non-simple mode: search toggle, confirm, and a manage menu whose items drive the list modes.
     */
    private void initSelectMode(TitleHeader header) {
        searchButton = header.addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paperListView != null) {
                    paperListView.toggleSearch(searchButton);
                } else if (opusListView != null) {
                    opusListView.toggleSearch(searchButton);
                }
            }
        });

        // Starts inactive and disabled; the share and move sheet items activate it, and the
        // sheet's cancel deactivates it.
        confirmButton = header.addButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        setButtonActive(confirmButton, false);
        ViewUtils.setEnabled(confirmButton, false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });

        // initSheetMenu must run after confirmButton and searchButton are assigned, because its
        // item handlers use both.
        sheetMenu = header.addSheetMenu(false, R.dimen.spinner_6_length_w);
        sheetMenu.setText(R.string.button_g_li);
        initSheetMenu();
    }

    /**
     * Create-collection and move appear only with school courseware permission; share and export
     * are always added. Cancel restores the default mode, deactivates confirm and reactivates the
     * search button.
     */
    private void initSheetMenu() {
        SheetMenuPresenter.SheetMenuBuilder sheetMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

        // The permission is read once while the menu is built; a later change does not add or
        // remove these two items.
        if (AppContext.PermissionConfig.hasSchoolCourseWare) {
            sheetMenuBuilder.addItem(h.c(R.string.button_create_courseware_collection), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the collection dialog with all preset arguments null.
                    CollectionEditDialog.open(getActivity(), null, null, null, new ResultCallback2<String, String>() {
                        @Override
                        public void onFinish(String name, String group) {
                            // After a collection is created, the list is reset and reloaded so the
                            // new entry can show, and the search button is deactivated.
                            if (paperListView != null) {
                                paperListView.resetMode();
                                paperListView.reload(searchButton);
                            }
                            if (searchButton != null) {
                                setButtonActive(searchButton, false);
                            }
                        }
                    });

                }
            }).addItem(h.c(R.string.button_move), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Move mode (5) is entered only when the list has items; the search button is
                    // deactivated either way.
                    if (paperListView != null && paperListView.hasItems()) {
                        paperListView.setMode(5);
                        // Confirm is shown active but disabled at this point; once pressed,
                        // confirmSelection sees mode 5 and opens the move dialog.
                        setButtonActive(confirmButton, true);
                        ViewUtils.setEnabled(confirmButton, false);
                        setButtonActive(searchButton, false);
                    }
                    if (searchButton != null) {
                        setButtonActive(searchButton, false);
                    }
                }
            });
        }
        // Share enters mode 2 on the first list found and activates confirm in a disabled state;
        // confirmSelection later branches on that mode.
        sheetMenuBuilder.addItem(h.c(R.string.button_f_xiang), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paperListView != null) {
                    paperListView.setMode(2);
                } else if (opusListView != null) {
                    opusListView.setMode(2);
                }
                setButtonActive(confirmButton, true);
                ViewUtils.setEnabled(confirmButton, false);
                if (searchButton != null) {
                    setButtonActive(searchButton, false);
                }
            }
        }).addItem(h.c(R.string.button_s_chu), true, new View.OnClickListener() {
            // Export only switches the list to mode 1 and leaves confirm untouched;
            // confirmSelection has branches for modes 2 and 5 only, so pressing confirm in mode 1
            // does nothing.
            @Override
            public void onClick(View view) {
                if (paperListView != null) {
                    paperListView.setMode(1);
                } else if (opusListView != null) {
                    opusListView.setMode(1);
                }
                if (searchButton != null) {
                    setButtonActive(searchButton, false);
                }
            }
        }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paperListView != null) {
                    paperListView.resetMode();
                } else if (opusListView != null) {
                    opusListView.resetSelection();
                }
                setButtonActive(confirmButton, false);
                if (searchButton != null) {
                    setButtonActive(searchButton, true);
                }
            }
        })
                .setItemMargin(AppContext.AppModules.shareHelper.dpToPx(5))
                .setTitle(h.c(R.string.button_g_li))
                .bindTo(getActivity(), sheetMenu).build();
    }

    /**
     * Acts on the current selection according to the list's mode: 2 shares, 5 moves, any other
     * mode does nothing. A null or empty selection returns before the mode is read. The paper
     * branch runs whenever paperListView is set; otherwise the same logic runs on the opus list,
     * which converts opuses to Paper for bulk sharing and to SCoursewares for moving.
     */
    private void confirmSelection() {
        if (paperListView != null) {
            List<Paper> paperList = paperListView.getSelectedItems();
            if (paperList == null || paperList.size() == 0) {
                return;
            }
            int viewMode = paperListView.getMode();
            if (viewMode == 2) {   //分享
                if (paperList.size() == 1 && !paperList.get(0).isCoursewareGroup() && !paperList.get(0).isFolder()) {  //没有选择文件夹或课件合集，单选，调用通用分享
                    Paper paper = paperList.get(0);
                    // The school-content flag is true only for a teacher or admin who also has
                    // hasSchoolContent; a teacher without that permission gets false.
                    ShareHelper.share(getActivity(), paper.user.nickname, paper.contentType, paper.contentId, paper.title, paper.snapshotUrl, true
                            , (AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin()) && AppContext.PermissionConfig.hasSchoolContent, true, AppContext.PermissionConfig.hasShareToOther, true, paper.hasVideo, true, null, true, null);
                } else {
                    boolean hasShareToOther = AppContext.PermissionConfig.hasShareToOther;
                    // If any selected item is a courseware group, the bulk share is made with
                    // every flag after the first two set to false and the method returns;
                    // otherwise hasShareToOther and the teacher/admin role fill those flags.
                    for (int i = 0; i < paperList.size(); i++) {
                        if (paperList.get(i).isCoursewareGroup()) {
                            ShareHelper.share(getActivity(), eContentType.Agc, paperList, true, true, false, false, false, false);
                            return;
                        }
                    }
                    ShareHelper.share(getActivity(), eContentType.Agc, paperList, true, true, hasShareToOther, hasShareToOther, AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin(), false);
                }
            } else if (viewMode == 5) {  //移动资料
                // Each selected Paper becomes an SCoursewares entry for the move dialog.
                List<SCoursewares> coursewaresList = new ArrayList<>();
                for (Paper paper :
                        paperList) {
                    coursewaresList.add(new SCoursewares().fromPaper(paper));
                }
                BookContentManager contentManager = new BookContentManager();
                contentManager.showMoveCoursewaresDialog(getActivity(), "", coursewaresList, true, true, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // The list is refreshed only after a successful move and only if it still
                        // exists.
                        if (success && paperListView != null) {
                            paperListView.refresh();
                        }
                    }
                });
            }
        } else {
            List<SOpus> opusList = opusListView.getSelectedOpuses();
            if (opusList == null || opusList.size() == 0) {
                return;
            }
            int viewMode = opusListView.getMode();
            if (viewMode == 2) {   //分享
                if (opusList.size() == 1 && !opusList.get(0).isCoursewareGroup() && !opusList.get(0).isFolder()) {  //没有选择文件夹或课件合集，单选，调用通用分享
                    SOpus opus = opusList.get(0);
                    // Unlike the paper branch, the author name is null, and where the paper branch
                    // passes hasShareToOther this passes the negation of hasSchoolCourseWare.
                    ShareHelper.share(getActivity(), null, opus.contentType, opus.id, opus.title, opus.snapshotUrl, true,
                            (AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin()) && AppContext.PermissionConfig.hasSchoolContent,
                            true, !AppContext.PermissionConfig.hasSchoolCourseWare, true, opus.hasVideo, true, null, true, null);
                } else {
                    boolean hasShareToOther = AppContext.PermissionConfig.hasShareToOther;
                    // Opuses are converted to Paper so the same bulk share call as the paper
                    // branch can be used.
                    List<Paper> paperList = new ArrayList<>();
                    for (SOpus opus : opusList) {
                        paperList.add(opus.toPaper());
                    }
                    for (int i = 0; i < paperList.size(); i++) {
                        if (paperList.get(i).isCoursewareGroup()) {
                            // Unlike the paper branch, a courseware group here still passes
                            // hasShareToOther for both share-to-other flags; only the
                            // teacher/admin flag is forced to false.
                            ShareHelper.share(getActivity(), eContentType.Agc, paperList, true, true, hasShareToOther, hasShareToOther, false, false);
                            return;
                        }
                    }
                    ShareHelper.share(getActivity(), eContentType.Agc, paperList, true, true, hasShareToOther, hasShareToOther, AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin(), false);
                }
            } else if (viewMode == 5) {  //移动资料
                List<SCoursewares> coursewaresList = new ArrayList<>();
                for (SOpus opus :
                        opusList) {
                    // Each opus becomes an SCoursewares entry via fromOpus, mirroring fromPaper in
                    // the paper branch.
                    coursewaresList.add(new SCoursewares().fromOpus(opus));
                }
                BookContentManager contentManager = new BookContentManager();
                contentManager.showMoveCoursewaresDialog(getActivity(), "", coursewaresList, true, true, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success && opusListView != null) {
                            opusListView.refresh();
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The lists are released after the superclass teardown; sheetMenu is only dropped as a
        // reference, without a release call.
        super.onDestroy();
        if (sheetMenu != null) {
            sheetMenu = null;
        }
        if (paperListView != null) {
            paperListView.release();
        }
        if (null!= opusListView) {
            opusListView.release();
        }
    }
}
