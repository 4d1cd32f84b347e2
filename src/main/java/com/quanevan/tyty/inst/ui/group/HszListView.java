package com.quanevan.tyty.inst.ui.group;

import android.view.ViewGroup;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.group.PublishContentSubview;

import java.util.ArrayList;

/**
 * The editor of the landscape publish screen (a notice or moment with pictures or a video): the
 * portrait publisher under the names the landscape screen calls. A pending check (sensitive words
 * found) stops a publish tap first; an upload in progress ignores it.
 */
public class HszListView extends PublishContentSubview {

    /** Notices 1, moments 9, other types 0; each handled type allows 9 media items. */
    public int viewMode;

    public HszListView(BaseActivity activity, String targetId, eTargetType targetType, eMomentType momentType) {
        super(activity, targetId, targetType, momentType);
        maxItemCount = 9;
    }

    /**
     * The landscape cell looks up its add icon only in portrait; the portrait publisher binds it on
     * every cell, so the landscape cells get theirs here.
     */
    @Override
    public void bindPublishCell(PublishContentCell holder, int position, PublishItem object) {
        if (holder.addView == null) {
            holder.addView = holder.itemView.findViewById(R.id.cell_add_view);
        }
        super.bindPublishCell(holder, position, object);
    }

    /**
     * Shows the editor in the screen's content area.
     */
    public void setParentView(ViewGroup parent) {
        attachTo(parent);
    }

    /**
     * Empties the title and the text. The picked media stay (the publisher does not expose them).
     */
    public void clearSelection() {
        EditText title = (EditText) findView(R.id.publish_title_et);
        EditText content = (EditText) findView(R.id.publish_et);
        if (title != null)
            title.setText("");
        if (content != null)
            content.setText("");
    }

    /**
     * True while a check must be settled before publishing: sensitive words were found in the text.
     */
    public boolean isClassSelecting() {
        return hasSensitiveWords();
    }

    /**
     * Settles that check: shows which words must go.
     */
    public void exitClassSelecting() {
        showSensitiveWarning();
    }

    /**
     * True while an earlier publish is still uploading, so no classes are asked for.
     */
    public boolean isNoClassSelected() {
        return isPublishing();
    }

    public void sendToClasses(ArrayList<SGroupInfo> classes) {
        publishToGroups(classes);
    }

    public void publishContent() {
        submit();
    }
}
