/*
 * Hosts a publishing screen for notices and moments. onCreate reads the target group ID, moment
 * type and target type from the intent. setupContent then builds the title header, attaches a
 * PublishContentSubview and adds a publish button. Class notices are checked for sensitive words
 * and for a publish in progress, then sent to classes chosen in a ClassSelectDialog. Every other
 * type is submitted directly by the subview.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.os.Bundle;
import android.view.View;

import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.group.ClassSelectDialog;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

public class PublishContentActivityPort extends ViewBaseActivity {

    public String publishGroupId;

    private eMomentType momentType;
    private eTargetType targetType;

    PublishContentSubview publisher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves publishGroupId null, and that value is passed on to the subview
        // unchanged.
        publishGroupId = getIntent().getStringExtra("PUBLISHGROUPID");
        momentType = IntentExtras.get(getIntent(), eMomentType.class);
        targetType = IntentExtras.get(getIntent(), eTargetType.class);

        setupContent();
    }

    /**
     * Each of the four handled moment types gets its title and a count of 9; any other type leaves
     * the title null and the count 0. The count is assigned to maxItemCount after the subview is
     * attached.
     */
    private void setupContent() {
        String title = null;
        int count = 0;
        if (momentType == eMomentType.inst_notice) {
            title = h.c(R.string.title_publish_notification);
            count = 9;
        } else if (momentType == eMomentType.class_notice) {
            title = h.c(R.string.title_publish_notification);
            count = 9;
        } else if (momentType == eMomentType.class_moment) {
            title = h.c(R.string.title_publish_class_moment);
            count = 9;
        } else if (momentType == eMomentType.inst_moment) {
            title = h.c(R.string.title_publish_school_moment);
            count = 9;
        }

        TitleHeader titleHeader = new TitleHeader(title, true);
        setHeader(titleHeader);

        publisher = new PublishContentSubview(this, publishGroupId, targetType, momentType);
        publisher.attachTo(getContentLayout());
        publisher.maxItemCount = count;

        // 发布按钮
        ExtraHeaderHolder rightButton = new ExtraHeaderHolder();
        addExtraHeader(rightButton);
        rightButton.addTextButton(h.c(R.string.button_f_bu)).setOnClickListener(this::onPublishButtonClick);
    }

    private void onPublishButtonClick(View view) {
        publish();
    }

    /**
     * For class notices, a sensitive-word hit shows a warning and a publish already in progress is
     * ignored, both before the class dialog opens, so a blocked notice never reaches class
     * selection.
     */
    private void publish() {
        if (momentType == eMomentType.class_notice) {
            if (publisher.hasSensitiveWords()) {
                publisher.showSensitiveWarning();
                return;
            }

            if (publisher.isPublishing()) {
                return;
            }

            ClassSelectDialog dialog = new ClassSelectDialog(getCurrentActivity(), h.c(R.string.title_publish_notification_sendto), this::publishToSelected);
            dialog.show();

        } else {
            publisher.submit();
        }
    }

    /**
     * A null or empty selection shows a tip and publishes nothing; otherwise the selected list
     * goes to the subview as is.
     */
    private void publishToSelected(ArrayList selectedList) {
        if (selectedList != null && selectedList.size() > 0) {
            publisher.publishToGroups(selectedList);
        } else {
            showTip(h.c(R.string.message_tst_no_select_class));
        }
    }
}
