/*
 * Opens the screen for managing remark groups of one comment type. start launches it for a result
 * with the type stored as an extra, and onCreate reads that extra back and hands it to a
 * SetRecommendRemarkGroupListView placed as the content. A top-menu button opens
 * EditRecommendRemarkActivity to write a new remark of the same type. The list view reports group
 * changes to the caller by setting RESULT_OK on this activity.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark.EditRecommendRemarkActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.recommend.SetRecommendRemarkGroupPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * 设置评语--分组管理
 */

public class SetRecommendRemarkGroupActivity extends HeaderTopMenuActivity {

    private SetRecommendRemarkGroupListView groupListView;
    private eCommentType commentType;
    private ColorFiltButton addRemarkButton;

    public static void start(BaseActivity activity, eCommentType commentType, ActivityLauncher.ActivityResultCallback callback) {
        // VersionSelector picks between this class and SetRecommendRemarkGroupPortActivity, so the
        // launched screen may be the Port variant; both get the type under the same extra key.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SetRecommendRemarkGroupActivity.class, SetRecommendRemarkGroupPortActivity.class));
        intent.putExtra("current_comment_type", commentType);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setupListView, which passes commentType into the list view; the key is
        // the one written by start.
        this.commentType = (eCommentType) this.getIntent().getSerializableExtra("current_comment_type");

        setupListView();
        // findAddButton has to precede setupListeners, which attaches a listener to
        // addRemarkButton and would otherwise find the field null.
        findAddButton();
        setupListeners();
    }

    private void findAddButton() {
        addRemarkButton = getTopMenu().addButton(R.string.button_add_remark);
    }

    private void setupListView() {
        groupListView = new SetRecommendRemarkGroupListView(this.activity, this.commentType);
        setHeaderTitle(h.c(R.string.button_set_recommend_remark));
        setContentItem((TabItem) groupListView);
    }

    private void setupListeners() {

        addRemarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new remark starts from an empty RecommendRemarkDet and carries this screen's
                // comment type.
                EditRecommendRemarkActivity.start(SetRecommendRemarkGroupActivity.this.activity, commentType, new RecommendRemarkDet());
            }
        });
    }
}
