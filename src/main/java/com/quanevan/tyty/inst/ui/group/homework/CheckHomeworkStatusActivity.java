/*
 * Deprecated screen that shows one homework with a left info pane (title, date, teacher) and a
 * HomeworkCheckController as a split subview. A ScrollContainer holds the footer action buttons:
 * confirm, check, AI review when the permission allows it, and, for non-plan items, a date reset
 * button plus a detail link. The controller reports state through StateChangeListener, which sets
 * the confirm button's label and enabled state. For serial items every server request uses
 * controller.getSelectedDate(); other items send no date, or today's label. onDestroy releases the
 * controller and nulls it, so callbacks that arrive later find no controller.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.eReviewType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;
import com.quanevan.tyty.inst.ui.books.BookLauncher;

import solid.ren.skinlibrary.b.h;

/**
 * 作业查看页面
 */
@Deprecated
public class CheckHomeworkStatusActivity extends SubviewSplitActivity {

    /**
     * Extra key for the DataItem, which onCreate reads back with getSerializable.
     */
    public static String EXTRA_DATA = "data";

    private DataItem dataItem;
    private ScrollContainer scrollView;
    private TextView subNameView, subTimeView, subUserView;
    private TextView detailLinkView;

    private HomeworkCheckController controller;
    private ButtonHolder footerButton;
    private boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataItem = (DataItem) bundle.getSerializable(EXTRA_DATA);
        }

        initLayout();

        scrollView = (ScrollContainer) findView(R.id.scrollview);

        // The stub is inflated with the left-title layout, and every info view below is looked up
        // in this inflated view.
        ViewStub elementStub = (ViewStub) findView(R.id.snapShot_auto);
        elementStub.setLayoutResource(R.layout.view_left_title_control);
        View elementView = elementStub.inflate();

        // dataItem may still be null here; the controller is created either way.
        controller = new HomeworkCheckController(activity, dataItem);
        controller.setStateChangeListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean allSubmit, boolean canReview) {
                // The controller can report state before the footer button is created further
                // down, and such early reports are dropped.
                if (footerButton == null) {
                    return;
                }

                // Three outcomes: canReview and allSubmit gives button_jrydc, disabled; canReview
                // alone gives button_yjdc, enabled; without canReview it shows button_yjdc,
                // disabled.
                if (canReview) {
                    if (allSubmit) {
                        footerButton.textView.setText(h.c(R.string.button_jrydc));
                        ViewUtils.setEnabled(footerButton.textView, false);
                    } else {
                        footerButton.textView.setText(h.c(R.string.button_yjdc));
                        ViewUtils.setEnabled(footerButton.textView, true);
                    }
                } else {
                    footerButton.textView.setText(h.c(R.string.button_yjdc));
                    ViewUtils.setEnabled(footerButton.textView, false);
                }
            }
        });

        addSubview(controller);

        ViewUtils.applyTypeface(activity, firstPane);
        ViewUtils.applyTypeface(activity, secondPane);

        subNameView = elementView.findViewById(R.id.sub_name_tv);
        subTimeView = elementView.findViewById(R.id.sub_time_tv);
        subUserView = elementView.findViewById(R.id.sub_user_tv);

        setTextRes(subNameView, R.string.description_zymc_sub);
        setTextRes(subTimeView, R.string.description_bzsj_stx);
        setTextRes(subUserView, R.string.description_bzr_stx);

        if (dataItem != null) {
            TextMoreView moreView = elementView.findViewById(R.id.name_more_tv);
            moreView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            moreView.setText(dataItem.title);
            moreView.setMaxLines(2);
            moreView.setmIsShowMore(true);
            moreView.setTextAttrs(R.color.ls_color_gray, R.dimen.text_content_title_font);

            moreView.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (moreView.isExpandable()) {
                        TipDialog dialog = new TipDialog(activity);
                        dialog.setMessage(dataItem.title);
                        dialog.setConfirmButton(R.string.button_q_ding);
                        dialog.show();
                    }
                }
            });
            // Serial items hide the expandable two-line title and show the title in the
            // single-line view instead, so the tap-for-dialog behaviour applies only to other
            // types.
            if (dataItem.workcellType == eWorkcellType.serial) {
                moreView.setVisibility(View.GONE);
                TextView nameView = elementView.findViewById(R.id.name_single_line_tv);
                nameView.setText(dataItem.title);
                nameView.setVisibility(View.VISIBLE);
            }
        }

        if (dataItem != null) {
            TextView timeView = elementView.findViewById(R.id.time_tv);
            timeView.setText(DateUtils.displayHelper.formatDate(dataItem.data));
        }

        if (dataItem != null) {
            TextView userView = elementView.findViewById(R.id.user_tv);
            userView.setText(dataItem.teacherUserName);
        }

        // The container is cleared first, so the buttons appear in the order they are added below.
        scrollView.clearItems();

        footerButton = scrollView.addButton(activity);
        ViewUtils.setEnabled(footerButton.textView, true);
        setupButton(footerButton, h.c(R.string.button_yjdc), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is null. A result's message is shown even when the call
                // failed. On success the button moves to the same disabled button_jrydc state the
                // listener uses when all work is submitted.
                ServiceApi.socialService.confirmWorkcell(dataItem.id, null, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse result, Exception e) {
                        if (result != null) {
                            showMessage(result.message);
                        }
                        if (ResponseChecker.isSuccess(activity, result, e, "", false, false)) {
                            submitted = true;
                            footerButton.textView.setText(h.c(R.string.button_jrydc));
                            ViewUtils.setEnabled(footerButton.textView, false);
                        }
                    }
                });
            }
        });

        ButtonHolder footerButton2 = scrollView.addButton(activity);
        ViewUtils.setEnabled(footerButton2.textView, true);
        setupButton(footerButton2, h.c(R.string.button_yjjc), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress indicator is shown before the checks, so every early return below
                // has to hide it again.
                showProgress();

                // daysFromToday returning -7 or less stops the check: for example -7 or -10 is
                // refused, while -6 continues.
                if (DateUtils.dateHelper.daysFromToday(dataItem.endDate) <= -7) {
                    showMessage(h.c(R.string.message_tst_seven_day_of_homework_overdue));
                    hideProgress();
                    return;
                }

                // Serial items test the date picked in the controller; other items test
                // nowLabel(), so this second test only limits serial items in practice.
                String requestDate = dataItem.workcellType == eWorkcellType.serial ? controller.getSelectedDate() : DateUtils.dateHelper.nowLabel();
                if (DateUtils.dateHelper.daysFromToday(requestDate) <= -7) {
                    showMessage(h.c(R.string.message_tst_seven_day_of_homework_overdue));
                    hideProgress();
                    return;
                }

                // Only serial items send a date; other types send null and the server call covers
                // the whole workcell.
                String date = dataItem.workcellType == eWorkcellType.serial ? controller.getSelectedDate() : null;
                ServiceApi.socialService.checkWorkcell(dataItem.id, date, new ServiceCallback<CheckWorkcellResponse>() {
                    @Override
                    public void onFinish(CheckWorkcellResponse result, Exception e) {
                        hideProgress();
                        if (ResponseChecker.isSuccess(activity, result, e, "", false, false)) {

                            // For example, a recordCount of "0" refreshes the controller and shows
                            // the already-checked message, while "3" asks the user to confirm
                            // scores and opens the one-key check list.
                            int count = Integer.parseInt(result.recordCount);
                            if (count <= 0) {
                                controller.refresh();
                                showMessage(h.c(R.string.message_new_job_has_been_check));
                            } else {
                                showMessage(h.c(R.string.message_finish_check_homework_please_confirm_score));
                                // Non-serial items pass an empty string as the date. The
                                // controller is refreshed whatever result the list screen returns.
                                OnKeyCheckWorkcellListActivity.start(activity, dataItem.id, dataItem.workcellType == eWorkcellType.serial ? controller.getSelectedDate() : "", new ActivityLauncher.ActivityResultCallback() {
                                    @Override
                                    public void onActivityForResult(int resultCode, Intent data) {
                                        controller.refresh();
                                    }
                                });
                            }
                        } else if (result != null) {
                            showMessage(result.message);
                        }
                    }
                });
            }
        });

        // The AI review button exists only when the permission check passes, so later buttons move
        // up when it is absent.
        if (AppContext.PermissionConfig.hasAiAutoComment()) {
            ButtonHolder footerButton3 = scrollView.addButton(activity);
            ViewUtils.setEnabled(footerButton3.textView, true);
            setupButton(footerButton3, h.c(R.string.button_ai_review), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceCallback callback = new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse result, Exception e) {
                            if (ResponseChecker.isSuccess(getHostActivity(), result, e, "", false, true)) {
                                // The refresh waits 2000 ms on the current thread's looper. By
                                // then the activity may be gone and onDestroy has nulled the
                                // controller, which the check below catches.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (controller == null) {
                                            return;
                                        }
                                        controller.refresh();
                                        ToastUtils.makeText(getHostActivity(), R.string.message_tst_ai_review_finish, Toast.LENGTH_SHORT).show();
                                    }
                                }, 2000);
                            }
                        }
                    };
                    // Non-serial items request a review of the whole workcell. Serial items pass
                    // the selected date as both start and end, giving a one-day range.
                    if (dataItem.workcellType != eWorkcellType.serial) {
                        ServiceApi.reviewService.requestReview(eReviewType.text, dataItem.id, callback);
                    } else {
                        ServiceApi.reviewService.requestReviewInRange(eReviewType.text, dataItem.id, controller.getSelectedDate(), controller.getSelectedDate(), callback);
                    }
                }
            });
        }

        // Plan items get no date reset button and no detail link; both blocks apply to every other
        // type.
        if (dataItem.workcellType != eWorkcellType.plan) {
            ButtonHolder footerButton4 = scrollView.addButton(activity);
            ViewUtils.setEnabled(footerButton4.textView, true);
            setupButton(footerButton4, h.c(R.string.button_fhjt), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controller != null) {
                        controller.resetDate();
                    }
                }
            });
        }

        if (dataItem.workcellType != eWorkcellType.plan) {
            detailLinkView = elementView.findViewById(R.id.name_tv);
            detailLinkView.setText(h.c(R.string.button_ckxq) + " >");
            detailLinkView.setVisibility(View.VISIBLE);
            detailLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookLauncher.showWorkcellRule(getHostActivity(), dataItem.id, true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after release is what lets the delayed AI-review runnable detect that
        // the screen is gone.
        if (controller != null) {
            controller.release();
            controller = null;
        }

        super.onDestroy();
    }

    /**
     * Callback from HomeworkCheckController. allSubmit and canReview together decide the confirm
     * button's label and whether it is enabled.
     */
    public interface StateChangeListener {
        void onStateChanged(boolean allSubmit, boolean canReview);
    }

}
