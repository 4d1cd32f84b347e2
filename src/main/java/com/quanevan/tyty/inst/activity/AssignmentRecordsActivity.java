/*
 * Shows the assignment records of one group, identified by the groupId extra, in an
 * AssignmentRecordsView, and offers staff a request for an AI review. start launches the screen
 * for a result and turns the returned code into a boolean for the caller. A confirmed dialog sends
 * the review request. When ResponseChecker accepts the reply, a Handler refreshes the list and
 * shows a toast two seconds later. onDestroy clears that Handler, so nothing runs after the screen
 * is gone.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.eReviewType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.homework.AssignmentRecordsView;

import solid.ren.skinlibrary.b.h;

public class AssignmentRecordsActivity extends ViewBaseActivity {


    private AssignmentRecordsView recordsList;
    private String groupId;
    /**
     * Created on the first accepted review reply and reused, so onDestroy can drop every pending
     * refresh with one call.
     */
    private Handler reviewHandler;

    public static void start(ActivityLauncher activityLauncher, final String sGroupId, final FinishCallback finishCallback) {

        Intent intent = new Intent(activityLauncher.getActivity(), AssignmentRecordsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        intent.putExtra("groupId", sGroupId);
        activityLauncher.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only result code 161 counts as finished. Any other code, such as RESULT_OK (-1)
                // or RESULT_CANCELED (0), reports false.
                if(resultCode == 161) {
                    finishCallback.onFinish(true);
                } else {
                    finishCallback.onFinish(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null if the launcher left out the extra. It is passed as it is to the list and to the
        // review request.
        groupId = getIntent().getStringExtra("groupId");

        String title = AppContext.UserRole.isStaff() ? h.c(R.string.title_quick_commit_students_works) : h.c(R.string.title_quick_commit_students_works_student);

        TitleHeader header = new TitleHeader(title);
        setHeader(header);
        header.enableMarquee();

        // The button is added only for staff when the app is not restricted. Even then it stays
        // hidden unless the AI auto-comment permission is set.
        if (AppContext.UserRole.isStaff() && !AppContext.isRestricted()) {
            TextView aiReview = header.addRightTextButton(R.string.button_ai_review);
            aiReview.setVisibility(AppContext.PermissionConfig.hasAiAutoComment() ? View.VISIBLE : View.GONE);
            aiReview.setOnClickListener(this::onAiReviewClick);
        }
        recordsList = new AssignmentRecordsView(this, groupId);
        recordsList.attachTo(getContentContainer());
    }

    private void onAiReviewClick(View view) {
        showAiReviewDialog();
    }

    private void showAiReviewDialog() {
        MessageDialog dialog = new MessageDialog(getActivityContext());
        dialog.setTitle(h.c(R.string.title_qxdj));
        dialog.setMessage(h.c(R.string.message_dig_ai_review_days));
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        // Only the positive button sends the review request. The negative button is given no
        // handler here.
        dialog.setPositiveButton(h.c(R.string.button_q_ding_confirm), this::submitAiReview);
        dialog.show();

    }

    private void submitAiReview(View view) {
        ServiceApi.socialService.requestAutoReview(eReviewType.text, groupId, this::onReviewResult);
    }

    private void onReviewResult(ServiceResponse result, Exception error) {
        // The delayed refresh and toast are scheduled only when checkResponse returns true. Each
        // accepted reply schedules its own run on the shared handler.
        if (ResponseChecker.checkResponse(getActivityContext(), result, error, "", false, true)) {
            if (reviewHandler == null) {
                reviewHandler = new Handler();
            }
            Handler handler = reviewHandler;
            handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recordsList.refresh();
                            ToastUtils.makeText(getActivityContext(), R.string.message_tst_ai_review_finish, Toast.LENGTH_SHORT).show();
                        }
                    }, 2000 // value in milliseconds
            );
        }
    }

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending runnable, so no refresh or toast
        // fires on a destroyed activity.
        if (reviewHandler != null) {
            reviewHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
