/*
 * Presents tabs for adding students to a group and refreshes the stored group info on close when
 * something changed. start() opens this class or a portrait variant chosen by VersionSelector, and
 * passes the group id and a flag that, together with AppContext, decides whether howToTab is
 * added. onCreate adds up to three tabs, and the two pages that support help send their requests
 * to onHelp, which shows an explanatory dialog. finish() starts an asynchronous group reload whose
 * result passes through onGroupLoaded into saveGroupInfo, and sets RESULT_OK at once.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.group.addUser.AddStudentsNewPortActivity;

public class AddStudentsNewActivity extends SubviewSplitActivity implements AddUserCallbacks.OnHelpListener {

    private String groupId;
    private boolean showBuyStudents;

    private ScrollContainer scrollView;
    private ExistingStudentsTab existingTab;
    private CourseStudentPickPage howToTab;
    private GroupStudentPage pendingTab;

    public static void start(BaseActivity activity, String groupId, boolean isShowBuyStu, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(AddStudentsNewActivity.class, AddStudentsNewPortActivity.class));
        intent.putExtra("groupId", groupId);
        intent.putExtra("isShowBuyStu", isShowBuyStu);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupId = getIntent().getStringExtra("groupId");
        // The flag defaults to true, so a caller that omits it gets howToTab whenever AppContext
        // allows it.
        showBuyStudents = getIntent().getBooleanExtra("isShowBuyStu", true);
        if (groupId == null)
            return;

        setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_tjxy));

        setupSubviews();

        scrollView = (ScrollContainer) leftLayout.findViewById(R.id.scrollview);

        // When this block is skipped, howToTab stays null, which is why finish() null-checks it.
        if (showBuyStudents && !AppContext.isBuyStudentsHidden()) {
            howToTab = new CourseStudentPickPage(this, groupId);
            ButtonBar buttonBar = scrollView.createBottomBar(this);
            addTab(buttonBar, solid.ren.skinlibrary.b.h.c(R.string.button_gkxy), howToTab);
            howToTab.setOnHelpListener(this);

            if (AppContext.language.isEn()) {
                ViewUtils.fitEnglishText(buttonBar.container);
            }
        }

        existingTab = new ExistingStudentsTab(this, groupId);
        addTab(scrollView.createTabBar(this), solid.ren.skinlibrary.b.h.c(R.string.button_syxy), existingTab);


        // pendingTab is added only when AppContext does not hide it, so it may stay null.
        if (!AppContext.isPendingStudentsHidden()) {
            pendingTab = new GroupStudentPage(this, groupId);
            ButtonBar buttonBar = scrollView.createBottomBar(this);
            addTab(buttonBar, solid.ren.skinlibrary.b.h.c(R.string.button_stxy), pendingTab);
            // English labels are fitted to the bar's container, as for howToTab.
            if (AppContext.language.isEn()) {
                ViewUtils.fitEnglishText(buttonBar.container);
            }
        }

        // Tabs are added in the order howToTab (optional), existingTab (always), pendingTab
        // (optional), so index 0 shows howToTab when present and existingTab otherwise.
        selectTab(0);
        existingTab.setOnHelpListener(this);

    }

    @Override
    public void finish() {
        // Only existingTab and howToTab changes trigger the reload. The reload finishes
        // asynchronously, possibly after super.finish() has run, while RESULT_OK is set
        // immediately.
        if (existingTab.dataChanged || (howToTab != null && howToTab.addResultFlag)) {
            //有数据变动
            loadGroup(groupId, info -> {
                saveGroupInfo(info);
            });
            setResult(RESULT_OK);
        }

        super.finish();
    }

    /**
     * A null group, from a failed or empty load, leaves the stored group model untouched.
     */
    private static void saveGroupInfo(SGroupInfo groupInfo) {
        if (groupInfo != null) {
            AppContext.AppModules.groupModel.save(NotifyCodes.EventTypes.GROUP_INFO, groupInfo);
        }
    }

    private void loadGroup(final String groupId, ResultCallback<SGroupInfo> callback) {
        ServiceApi.groupService.getGroupInfo(groupId, (response, ex) -> onGroupLoaded(callback, response, ex));
    }

    /**
     * The callback gets exactly one call: the first group of a checked, non-empty response,
     * otherwise null.
     */
    private void onGroupLoaded(ResultCallback callback, GroupsResponse response, Exception ex) {
        if (ResponseChecker.check(getActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_b_ding))) {
            if (response.groups != null && response.groups.size() > 0) {
                callback.onFinish(response.groups.get(0));
                return;
            }
        }

        callback.onFinish(null);
    }

    @Override
    public void onHelp() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_howtoadduser_toclass));
        // The message depends on PermissionConfig.createClassNeedCourse(). The other branch wraps
        // its text in a SpannableString.
        if (AppContext.PermissionConfig.createClassNeedCourse()) {
            dialog.setMessage(solid.ren.skinlibrary.b.h.c(R.string.description_adduser_xyxwxygmcbkc_message));
        } else {
            dialog.setMessage(new SpannableString(solid.ren.skinlibrary.b.h.c(R.string.description_adduser_xyrsgd_message)));
        }
        // The single button only dismisses the dialog.
        dialog.setLeftButtonDefault(solid.ren.skinlibrary.b.h.c(R.string.button_zdl), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
