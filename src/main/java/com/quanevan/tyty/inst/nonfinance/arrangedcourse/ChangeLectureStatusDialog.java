/*
 * A full-screen dialog for changing one student's lecture attendance. The user picks a status,
 * sets a consumed period and adds a comment of up to 100 characters. setParams, and
 * setOriginalPeriod when the starting status is not_start, must be called before the dialog is
 * created, because onCreate reads both through bindParams. Radio buttons are bound to
 * eLectureStatus values and record the pick in selectedStatus, and the plus and minus buttons
 * change the period text by one. Confirm builds an SLectureLeaveArgu from the form and passes it
 * to the result callback, while cancel passes null.
 */
package com.quanevan.tyty.inst.nonfinance.arrangedcourse;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;

import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;

/**
 * 修改课程状态弹出
 */
public class ChangeLectureStatusDialog extends CommonDialog {

    /**
     * Holds the values the dialog starts from. Only bindParams and the confirm handler read it.
     */
    public static final class LectureStatusParams {
        String userId;
        BigDecimal period;
        eLectureStatus status;
        SUser operator;
        String comment;

        public LectureStatusParams(String userId, BigDecimal period, eLectureStatus status, SUser operator, String comment) {
            this.userId = userId;
            // period must be non-null. It is truncated, so 2.359 is stored as 2.35.
            this.period = period.setScale(2, BigDecimal.ROUND_DOWN);
            this.status = status;
            this.operator = operator;
            this.comment = comment;
        }
    }


    private ResultCallback<SLectureLeaveArgu> resultCallback;

    private EditText consumedPeriodEdit;
    private ColorFiltButton consumeReduceButton;
    private ColorFiltButton consumeAddButton;

    private TextView operatorTv;
    private LinearLayout operatorLayout;

    private EditText lectureDescEdit;
    private TextView lectureDescLimitTv;

    /**
     * Read only when the starting status is not_start; in that case it replaces params.period in
     * the period field.
     */
    private BigDecimal originalPeriod;  // 未上课状态需要使用的课时数

    private LectureStatusParams params;
    /**
     * Confirm refuses this initial not_start value. It changes when bindParams copies the starting
     * status or when the user picks a radio button.
     */
    private eLectureStatus selectedStatus = eLectureStatus.not_start;

    public ChangeLectureStatusDialog(BaseActivity activity) {
        super(activity);
    }

    public void setResultCallback(ResultCallback<SLectureLeaveArgu> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setTitle(h.c(R.string.title_xgcqzt));
        setCloseVisible(false);

        inflateContent(R.layout.dialog_stub_change_lecture_status);

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still calls the callback, passing null instead of an argument.
                resultCallback.onFinish(null);
            }
        });

        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // not_start has no radio button, so it stays selected only if the dialog started
                // there and the user picked nothing. Confirming then just shows a toast and does
                // not call the callback.
                if (selectedStatus == eLectureStatus.not_start) {
                    if (getActivity() != null)
                        getActivity().showToast(h.c(R.string.message_qxbjzt));
                } else {
                    SLectureLeaveArgu leaveArgu = new SLectureLeaveArgu();
                    leaveArgu.userId = params.userId;
                    // The period is read back from the edited field, not from params, so the
                    // user's changes are what get submitted. No lesson id is set on this argument.
                    leaveArgu.classPeriod = IntentExtras.getDecimal(consumedPeriodEdit);
                    leaveArgu.comment = IntentExtras.getText(lectureDescEdit);
                    leaveArgu.status = selectedStatus;

                    resultCallback.onFinish(leaveArgu);
                }
            }
        });

        // initViews must run first, because bindParams writes into the views and the radio group
        // that initViews sets up.
        initViews();
        bindParams();
    }

    private void bindParams() {
        this.selectedStatus = params.status;

        statusGroup.setChecked(params.status);

        // For example, with status not_start and originalPeriod 1.5 the field shows 1.50. Any
        // other status shows params.period, which already has two decimals.
        if (params.status == eLectureStatus.not_start) {
            consumedPeriodEdit.setText(String.valueOf(originalPeriod.setScale(2, BigDecimal.ROUND_DOWN)));
        } else {
            consumedPeriodEdit.setText(String.valueOf(params.period.setScale(2, BigDecimal.ROUND_DOWN)));
        }
        // Puts the cursor at the end of the prefilled number.
        consumedPeriodEdit.setSelection(consumedPeriodEdit.getText().toString().length());

        if (params.operator == null) {
            operatorTv.setText(h.c(R.string.description_kon));
        } else {
            operatorTv.setText(UserNameFormatter.format(params.operator));
        }

        lectureDescEdit.setText(params.comment);
    }

    /**
     * Created with the instance, so it exists before initViews binds the five buttons and before
     * bindParams checks one.
     */
    RadioGroupBinder<eLectureStatus> statusGroup = new RadioGroupBinder<>();

    private void initViews() {
        CustomLayoutRadioButton attendanceButton = (CustomLayoutRadioButton) findView(R.id.status_attendance);
        CustomLayoutRadioButton leaveButton = (CustomLayoutRadioButton) findView(R.id.status_leave);
        CustomLayoutRadioButton leaveExtraDoneButton = (CustomLayoutRadioButton) findView(R.id.status_leave_extra_done);

        CustomLayoutRadioButton absenteeismButton = (CustomLayoutRadioButton) findView(R.id.status_absent);
        CustomLayoutRadioButton absenteeismExtraDoneButton = (CustomLayoutRadioButton) findView(R.id.status_absent_extra_done);

        statusGroup.bind(attendanceButton, eLectureStatus.done);
        statusGroup.bind(leaveButton, eLectureStatus.leave);
        statusGroup.bind(leaveExtraDoneButton, eLectureStatus.leave_extra_done);
        statusGroup.bind(absenteeismButton, eLectureStatus.absent);
        statusGroup.bind(absenteeismExtraDoneButton, eLectureStatus.absent_extra_done);

        // Every pick the user makes overwrites selectedStatus, which the confirm handler reads.
        statusGroup.setOnTypeSelectedListener(new RadioGroupBinder.OnTypeSelectedListener<eLectureStatus>() {
            @Override
            public void onCheckedChanged(eLectureStatus status) {
                selectStatus(status);
            }

            public void selectStatus(eLectureStatus status) {
                selectedStatus = status;
            }
        });

        this.consumedPeriodEdit = (EditText) findView(R.id.dialog_consumedPeriod_edit);
        this.consumeReduceButton = (ColorFiltButton) findView(R.id.consume_course_reduce_btn);
        this.consumeAddButton = (ColorFiltButton) findView(R.id.consume_course_add_btn);

        this.operatorTv = (TextView) findView(R.id.dialog_operator_tv);
        this.operatorLayout = (LinearLayout) findView(R.id.dialog_operator_layout);
        // The operator row is hidden here and not shown again, although bindParams still fills its
        // text.
        operatorLayout.setVisibility(View.GONE);

        this.lectureDescEdit = (EditText) findView(R.id.lecture_desc);
        this.lectureDescLimitTv = (TextView) findView(R.id.lecture_desc_limit);

        consumedPeriodEdit.setFilters(InputFilterUtils.getDecimalFilters());
        h.b(consumedPeriodEdit, R.color.ls_color_theme);

        this.consumeReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 1, so minus on an empty field gives 0.
                BigDecimal currentPeriod =
                        consumedPeriodEdit.getText() == null || consumedPeriodEdit.getText().length() == 0 ? new BigDecimal(1) : new BigDecimal(consumedPeriodEdit.getText().toString());

                // Subtracts only from values of at least 1, so the field never goes below zero:
                // 1.5 becomes 0.5, while 0.5 stays 0.5.
                if (currentPeriod.floatValue() >= 1.0f) {
                    consumedPeriodEdit.setText(String.valueOf(currentPeriod.subtract(new BigDecimal(1))));
                }
            }
        });


        this.consumeAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal currentPeriod =
                        consumedPeriodEdit.getText() == null || consumedPeriodEdit.getText().length() == 0 ? new BigDecimal(1) : new BigDecimal(consumedPeriodEdit.getText().toString());
                // An empty field also counts as 1 here, so plus shows 2. A value of 1.50 becomes
                // 2.50.
                consumedPeriodEdit.setText(String.valueOf(currentPeriod.add(new BigDecimal(1))));
            }
        });

        findView(R.id.create_course_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the container background takes focus off the comment field.
                lectureDescEdit.clearFocus();
            }
        });

        // The limit is 100 characters, and the listener shows the count as current/max, for
        // example 12/100.
        TextLimiter.of(lectureDescEdit).setLimitMessage(String.format(h.c(R.string.messages_tst_limit_chars_num_enq_s), 100))
                .setMaxLength(100, new TextLimiter.LengthListener() {
                    @Override
                    public void onLengthChanged(int maxLen, int curLen) {
                        lectureDescLimitTv.setText(String.format("%s/%s", curLen, maxLen));
                    }
                });
    }

    public void setParams(String userId, BigDecimal period, eLectureStatus status, SUser operator, String comment) {
        // The period is truncated to two decimals when the snapshot is built, so the original
        // value is not kept.
        this.params = new LectureStatusParams(userId, period, status, operator, comment);
    }

    public void setOriginalPeriod(BigDecimal originalPeriod) {
        this.originalPeriod = originalPeriod;
    }

}
