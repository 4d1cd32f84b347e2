/*
 * Shows a header titled with one remark group and an add button, and passes a newly written remark
 * back to the screen that opened this one. The comment type read in onCreate() is kept in a field
 * so the button's click handler can forward it to EditRecommendRemarkActivity. Only a
 * RESULT_SELECTED outcome closes this screen; any other result leaves it open.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark.EditRecommendRemarkActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.recommend.GroupRemarkListPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The remarks of one remark group ("kRemarkGroup"), titled with the group's name. A remark
 * written here (EditRecommendRemarkActivity) is handed back with
 * RecommendRemarkActivity.RESULT_SELECTED.
 */
public class GroupRemarkListActivity extends ViewBaseActivity {

    /**
     * Set in onCreate() before the add button exists, so the click handler always reads the value
     * from the intent.
     */
    private eCommentType commentType;

    /**
     * Starts the screen without awaiting a result; RecommendRemarkActivity uses the overload with
     * a callback.
     */
    public static void start(BaseActivity activity, eCommentType commentType, SRecommendRemark group) {
        activity.startActivity(intent(activity, commentType, group));
    }

    public static void start(BaseActivity activity, eCommentType commentType, SRecommendRemark group, ActivityLauncher.ActivityResultCallback callback) {
        activity.startForResult(intent(activity, commentType, group), callback);
    }

    private static Intent intent(BaseActivity activity, eCommentType commentType, SRecommendRemark group) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(GroupRemarkListActivity.class, GroupRemarkListPortActivity.class));
        intent.putExtra("current_comment_type", commentType);
        intent.putExtra("kRemarkGroup", group);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentType = (eCommentType) getIntent().getSerializableExtra("current_comment_type");
        SRecommendRemark group = (SRecommendRemark) getIntent().getSerializableExtra("kRemarkGroup");
        // Falls back to an empty title when the group extra or its name is missing; a null group,
        // for example, gives "".
        TitleHeader header = new TitleHeader(group != null && group.getCategoryName() != null ? group.getCategoryName() : "");
        setHeader(header);
        ColorFiltButton addButton = header.addRightButton(h.c(R.string.button_add_remark));
        // Each press starts from a new, empty remark rather than one taken from the group.
        addButton.setOnClickListener(v -> EditRecommendRemarkActivity.start(getBaseActivity(), commentType, new RecommendRemarkDet(), (resultCode, data) -> {
            // The edit screen's data intent is handed up unchanged. RecommendRemarkActivity's
            // callback then sees the same code and finishes as well.
            if (resultCode == RecommendRemarkActivity.RESULT_SELECTED) {
                setResult(resultCode, data);
                finish();
            }
        }));
    }
}
