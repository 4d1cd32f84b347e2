/*
 * Edits the text of one remark and returns it as a one-item selection. The two start() overloads
 * differ only in whether a result is awaited, and both build the same intent through intent().
 * onCreate() fills an EditText from the given remark or a fresh one. confirm() trims the text,
 * writes it into that same remark object and returns it inside a SelectedRemarksBean.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.SelectedRemarksBean;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.recommend.EditRecommendRemarkPortActivity;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * Writes a remark (a new one, or changes the one given in "kRemark"). Confirming hands it back as
 * a SelectedRemarksBean with RecommendRemarkActivity.RESULT_SELECTED; an empty remark is refused.
 */
public class EditRecommendRemarkActivity extends ViewBaseActivity {

    /**
     * Never null after onCreate: a missing extra is replaced by a new RecommendRemarkDet, which
     * confirm() then fills in.
     */
    private RecommendRemarkDet remark;
    private EditText contentEdit;

    /**
     * Started without a callback, so the result set by confirm() is not delivered to the caller.
     */
    public static void start(BaseActivity activity, eCommentType commentType, RecommendRemarkDet remark) {
        activity.startActivity(intent(activity, commentType, remark));
    }

    public static void start(BaseActivity activity, eCommentType commentType, RecommendRemarkDet remark, ActivityLauncher.ActivityResultCallback callback) {
        activity.startForResult(intent(activity, commentType, remark), callback);
    }

    private static Intent intent(BaseActivity activity, eCommentType commentType, RecommendRemarkDet remark) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(EditRecommendRemarkActivity.class, EditRecommendRemarkPortActivity.class));
        intent.putExtra("current_comment_type", commentType);
        intent.putExtra("kRemark", remark);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remark = (RecommendRemarkDet) getIntent().getSerializableExtra("kRemark");
        if (remark == null) {
            remark = new RecommendRemarkDet();
        }
        TitleHeader header = new TitleHeader(R.string.button_add_remark);
        setHeader(header);
        ColorFiltButton confirmButton = header.addRightButton(h.c(R.string.button_b_cun));
        confirmButton.setOnClickListener(v -> confirm());
        contentEdit = new EditText(this);
        contentEdit.setText(remark.getContent());
        getContentContainer().addView(contentEdit);
    }

    private void confirm() {
        // Trimming makes whitespace-only input such as "   " count as empty, so it is refused with
        // a toast and the screen stays open.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.message_tst_remark_not_null);
            return;
        }
        // The trimmed text is written into the remark object read from the intent, so any other
        // fields that object carried go back unchanged.
        remark.content = content;
        SelectedRemarksBean bean = new SelectedRemarksBean();
        bean.remarkList = new ArrayList<>();
        bean.remarkList.add(remark);
        Intent data = new Intent();
        IntentExtras.put(data, bean);
        // Returning RESULT_SELECTED rather than RESULT_OK is what makes GroupRemarkListActivity
        // and RecommendRemarkActivity pass the result on and close.
        setResult(RecommendRemarkActivity.RESULT_SELECTED, data);
        finish();
    }
}
