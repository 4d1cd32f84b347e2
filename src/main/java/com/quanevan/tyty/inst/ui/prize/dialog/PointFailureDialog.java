/*
 * Lists the batch reward results that carry a non-empty remark and offers a single button that
 * dismisses the dialog. Entries are filtered once in onCreate. The list view gets a fixed scaled
 * height when more than two entries remain; otherwise the layout's own height is kept.
 */
package com.quanevan.tyty.inst.ui.prize.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.task.BatchPointResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.intention.BatchPointFailureAdapter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/***
 * 发送积分失败
 */
public class PointFailureDialog extends CommonDialog {
    private BatchPointFailureAdapter listAdapter;
    /**
     * Held as given by the caller. It must be non-null when onCreate runs, because it is iterated
     * there.
     */
    private List<BatchPointResponse.BatchAddRewardInfos> failures;

    public PointFailureDialog(BaseActivity activity, List<BatchPointResponse.BatchAddRewardInfos> infos) {
        super(activity);
        failures = infos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_batch_point_failure);
        ListView failureList = (ListView) findViewById(R.id.failure_list);

        setCloseVisible(false);
        setTitle(h.c(R.string.title_send_integration_failed));
        setRightButtonWithDivider(h.c(R.string.button_zdl), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        List<BatchPointResponse.BatchAddRewardInfos> failList = new ArrayList<>();
        for (BatchPointResponse.BatchAddRewardInfos failure : failures) {
            // Entries with a null or empty remark are dropped, so they never appear in the list.
            if (failure.remark != null && !failure.remark.isEmpty()) {
                failList.add(failure);
            }
        }

        // 多个不满足条件 进行数据适配UI 对话框高度
        int faillSize = failList.size();
        int max = 2;
        // Example: three failures with remarks exceed 2, so the list height becomes
        // scaleHeight(300). Two or fewer keep the layout height.
        if (faillSize > max) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) failureList.getLayoutParams();
            lp.height = AppContext.AppModules.screenAdapter.scaleHeight(300);
            failureList.setLayoutParams(lp);
        }

        // The adapter gets the filtered list, not the full one.
        failureList.setAdapter(listAdapter = new BatchPointFailureAdapter(failList, getContext()));
    }
}
