/*
 * Hosts the publishing screen for notices and moments of a class or of the institution. The static
 * starters pick the activity class through VersionSelector, put the target id under PUBLISHGROUPID
 * plus the moment and target types in the intent, and start it for a result; onCreate reads these
 * back before setupViews runs. setupViews picks the title and view mode from the moment type and
 * hands editing and sending to an HszListView presenter, which the two header buttons drive.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.group.PublishContentActivityPort;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;

public class PublishContentActivity extends ViewBaseActivity {
    /**
     * Holds the group id from startForGroup, or the institution id from startForInst.
     */
    public String publishGroupId;
    private eMomentType momentType;
    private eTargetType targetType;

    HszListView presenter;

    public static void startForGroup(ActivityLauncher launcher, String publishGroupId, eTargetType type, eMomentType momentType, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getActivity(), VersionSelector.chooseClassWhenL(PublishContentActivity.class, PublishContentActivityPort.class));
        intent.putExtra("PUBLISHGROUPID", publishGroupId);
        IntentExtras.put(intent, momentType);
        IntentExtras.put(intent, type);
        launcher.startForResult(intent, callback);
    }

    public static void startForInst(ActivityLauncher launcher, ActivityLauncher.ActivityResultCallback callback, eTargetType targetType, eMomentType momentType) {
        Intent intent = new Intent(launcher.getActivity(), VersionSelector.chooseClassWhenL(PublishContentActivity.class, PublishContentActivityPort.class));
        // The institution's id travels under the same group key, so the screen reads both cases
        // the same way.
        intent.putExtra("PUBLISHGROUPID", AppContext.UserRole.profile.instId);
        IntentExtras.put(intent, momentType);
        IntentExtras.put(intent, targetType);
        launcher.startForResult(intent, callback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before setupViews, which passes them into the presenter.
        this.publishGroupId = getIntent().getStringExtra("PUBLISHGROUPID");
        this.momentType = IntentExtras.get(this.getIntent(), eMomentType.class);
        this.targetType = IntentExtras.get(this.getIntent(), eTargetType.class);
        setupViews();
    }

    private void setupViews() {
        String title = null;
        // Notices use mode 1 and moments mode 9; any other moment type keeps a null title and mode
        // 0.
        int mode = 0;
        if (this.momentType == eMomentType.inst_notice) {
            title = h.c(R.string.title_publish_notification);
            mode = 1;
        } else if (this.momentType == eMomentType.class_notice) {
            title = h.c(R.string.title_publish_notification);
            mode = 1;
        } else if (this.momentType == eMomentType.class_moment) {
            title = h.c(R.string.title_publish_class_moment);
            mode = 9;
        } else if (this.momentType == eMomentType.inst_moment) {
            title = h.c(R.string.title_publish_school_moment);
            mode = 9;
        }

        setViewBackground(findView(R.id.base_view_parentview), R.drawable.ls_new_style_universe_bg);

        TitleHeader head = new TitleHeader(title);
        setHeader(head);
        head.setTitleSingleLine(true);
        head.setTitleColor(h.a(R.color.ls_color_white));

        // The first header button clears the presenter's selection, the second publishes.
        ColorFiltButton backBtn = head.addButton(R.string.button_clear);
        ColorFiltButton nextBtn = head.addButton(R.string.button_f_bu);

        presenter = new HszListView(this, publishGroupId, targetType, momentType);
        presenter.setParentView(getParentView());
        // viewMode is set only after the presenter is built and its parent view attached.
        presenter.viewMode = mode;

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                presenter.clearSelection();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onPublishClick();
            }
        });
    }

    private void onPublishClick() {

        // Class notices take extra steps: a press while classes are being picked only leaves that
        // mode, a press with no class picked does nothing, and otherwise a dialog asks which
        // classes to send to.
        if (this.momentType == eMomentType.class_notice) {
            if (presenter.isClassSelecting()) {
                presenter.exitClassSelecting();
                return;
            }
            if (presenter.isNoClassSelected())
                return;

            new ClassSelectDialog(getActivity(), h.c(R.string.title_publish_notification_sendto), new ClassSelectDialog.ClassSelectListener() {
                @Override
                public void SelectClasses(ArrayList<SGroupInfo> classes) {
                    // A null or empty pick shows a tip instead of sending.
                    if (classes != null && classes.size() > 0) {
                        presenter.sendToClasses(classes);
                    } else {
                        showTip(h.c(R.string.message_tst_no_select_class));
                    }
                }
            }).show();
        } else {
            // Other moment types publish straight away.
            presenter.publishContent();
        }
    }
}
