/*
 * Collects recipients, a prize and a date, then creates one order per recipient through
 * socialService.createOrder. The order status is done or created, depending on which bottom button
 * is pressed. Requests go out one at a time: each callback starts the next, and the last one
 * closes the loading dialog, reports failures and calls finishListener. submit resets the failure
 * counter and message buffers, sendTo fills them, and showResultDialog reads them. When some
 * orders fail, the selection narrows to the failed users, so pressing a button again retries only
 * them. When all succeed the dialog is dismissed.
 */
package com.quanevan.tyty.inst.ui.prize.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.ui.prize.admin.ExchangeActivity;
import com.quanevan.tyty.inst.ui.prize.teacher.UserSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.qpinst.ui.prize.admin.ExchangePortActivity;

import java.util.ArrayList;
import java.util.Date;

import solid.ren.skinlibrary.b.h;

/**
 * 创建礼物/礼券兑现对话框
 */
public class PrizeOrderDialog extends CommonDialog {

    private TextView awarderText;
    private TextView prizeText;
    private TextView dateText;

    /**
     * Color pair for the three pickers: the default color before a choice is made and the selected
     * color once a value is picked.
     */
    private int defaultTextColor = h.a(VersionSelector.chooseIntWhenLAlt(R.color.ls_color_theme, R.color.ls_new_color_assist));
    private int selectedTextColor = h.a(VersionSelector.chooseIntWhenLAlt(R.color.ls_color_gray, R.color.ls_new_color_theme));

    private View contentView;

    private UserSelector userSelector;
    /**
     * Set from the exchange screen's result; validateInput requires it before anything is sent.
     */
    public SMdse selectedPrize;
    /**
     * Date part of each order time, formatted by DateUtils; onCreate sets it to today.
     */
    public String selectedDate;
    public UserList selectedUsers;
    private StringBuffer firstErrorMessage;
    private StringBuffer errorDetails;
    private int failCount;
    private LoadingDialog loadingDialog;

    /**
     * Users whose order failed in the last submit; becomes the new selection when any fail.
     */
    public UserList failedUsers;

    public PrizeOrderDialog(BaseActivity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认是设置为当前日期
        selectedDate = DateUtils.instance.today();

        setTitle(h.c(R.string.title_cjdjjl));
        initViews();
        // The left button creates orders with status done and the right button with status
        // created.
        setLeftButton(h.c(R.string.button_ljfh), VersionSelector.chooseIntWhenL(R.color.ls_dialog_cancel_color, R.color.ls_new_style_left_button_color_portrait), this::onDoneClick);
        setRightButtonWithDivider(h.c(R.string.button_b_cun), this::onSaveClick);
        getLeftButton().setTextColor(h.a(VersionSelector.chooseIntWhenL(R.color.ls_dialog_cancel_color, R.color.ls_new_style_left_button_color_portrait)));

        // Built after the views exist; its callback stores the chosen users and refreshes the
        // awarder label.
        userSelector = new UserSelector(getActivity(), new SelectUserParameter(SelectUserParameter.eSelectorType.ePrizeDelegate), this::onUsersChosen);
    }

    private void onDoneClick(View view) {
        submit(eOrderStatus.done);
    }

    private void onSaveClick(View view) {
        submit(eOrderStatus.created);
    }

    private void onUsersChosen(UserList users) {
        selectedUsers = users;
        updateAwarderText(users);
    }

    private void initViews() {
        contentView = inflateContent(VersionSelector.chooseIntWhenL(R.layout.layout_create_dialog_content, R.layout.layout_create_dialog_content_port));

        awarderText = (TextView) contentView.findViewById(R.id.create_dialog_choose_awarder);
        resetAwarderText();

        prizeText = (TextView) contentView.findViewById(R.id.create_dialog_choose_prize);
        dateText = (TextView) contentView.findViewById(R.id.create_dialog_choose_date);

        awarderText.setOnClickListener(awarderClickListener);
        prizeText.setOnClickListener(prizeClickListener);
        dateText.setOnClickListener(dateClickListener);

        ViewUtils.applyTypeface(getContext(), contentView);
    }

    private void resetAwarderText() {
        awarderText.setText(h.c(R.string.button_xzdjr));
        awarderText.setTextColor(defaultTextColor);
    }

    /**
     * Validates first, then resets all failure state so counts and messages from an earlier submit
     * do not carry over, and starts with the user at index 0.
     */
    private void submit(eOrderStatus orderStatus) {
        if (!validateInput()) {
            return;
        }

        loadingDialog = new LoadingDialog(getOwnerActivity());
        loadingDialog.show();
        failedUsers = new UserGroupList(new ArrayList<>());
        failCount = 0;
        errorDetails = new StringBuffer();
        firstErrorMessage = new StringBuffer();

        sendTo(orderStatus, 0);
    }

    // 依次为每个用户创建订单，最后一个完成后汇总失败结果
    private void sendTo (eOrderStatus orderStatus, int i){
        // Every order gets the same selected date but the current time at the moment its own
        // request is made.
        String orderTime = selectedDate + " " + DateUtils.currentTime();

        // Relies on validateInput having ensured a non-null prize and at least one user, since
        // index i is read without checks.
        ServiceApi.socialService.createOrder(selectedPrize.id, selectedUsers.users.get(i).userId, orderStatus, orderTime, (response, exception) -> {

            // A failure is either an exception or a response whose isSucess() is false, and the
            // message comes from whichever of the two is present.
            if (exception != null || !response.isSucess()) {
                failCount++;
                String message = exception != null ? exception.getMessage() : response.message;
                // Message layout by failure number: the 1st sets firstErrorMessage and adds
                // "name:message" to errorDetails with no leading newline. The 2nd to 5th each add
                // a newline and then "name:message". The 6th adds a newline and then "...". From
                // the 7th on, only firstErrorMessage grows and errorDetails is left unchanged.
                if (failCount == 1 || failCount > 6) {
                    firstErrorMessage.append(message);
                } else {
                    errorDetails.append("\n");
                }
                if (failCount <= 5) {
                    errorDetails.append(UserNameFormatter.format(selectedUsers.users.get(i)));
                    errorDetails.append(":" + message);
                } else if (failCount == 6) {
                    errorDetails.append("...");
                }

                failedUsers.users.add(selectedUsers.users.get(i));
            }

            // Only the callback for the last index ends the run; any other index recurses to the
            // next user, so orders are created strictly in list order.
            if (i == selectedUsers.users.size() - 1) {
                loadingDialog.dismiss();
                if (failCount == 0) {
                    dismiss();
                } else {
                    // Failed users replace the selection and are pushed back into the selector, so
                    // pressing a button again retries only them.
                    selectedUsers = failedUsers;

                    userSelector.setSelectedUsers(selectedUsers);
                    updateAwarderText(selectedUsers);
                }
                // The result dialog appears for any failure and is skipped when all succeeded. The
                // finish listener is called in both cases, with the status that was used.
                showResultDialog();

                if (finishListener != null) {
                    finishListener.onFinish(orderStatus);
                }
            } else {
                sendTo(orderStatus, i + 1);
            }
        });
    }

    private void showResultDialog() {
        if (failCount != 0) {
            MessageDialog dialog = new MessageDialog(getActivity());
            // A single failure puts that user in the title and firstErrorMessage in the body.
            // Several failures put the count in the title and the per-user errorDetails in the
            // body.
            if (failCount == 1) {
                if (!AppContext.isPortrait()) {
                    dialog.setTitleBackground(R.drawable.ls_dialog_title_bg);
                }
                dialog.setTitleText(String.format(h.c(R.string.title_cjsb_enq_s), UserNameFormatter.format(failedUsers.users.get(0))));
                dialog.setMessage(new String(firstErrorMessage));
            } else {
                if (!AppContext.isPortrait()) {
                    dialog.setTitleBackground(R.drawable.ls_dialog_title_bg);
                }
                dialog.setTitleText(String.format(h.c(R.string.title_gxycjsb_enq_s), failCount));
                dialog.setMessage(new String(errorDetails));
            }
            dialog.setPositiveButton(h.c(R.string.button_q_ding), null);
            dialog.show();
        }
    }

    private boolean validateInput() {
        if (isAwarderEmpty()) {
            ToastUtils.makeText(getContext(), h.c(R.string.message_tst_select_expiry_person), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedPrize == null) {
            ToastUtils.makeText(getContext(), h.c(R.string.message_tst_select_prize), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void resetButtonBackgrounds() {
        h.b((View) awarderText, R.drawable.ls_award_btn);
        h.b((View) prizeText, R.drawable.ls_award_btn);
        h.b((View) dateText, R.drawable.ls_award_btn);
    }

    private void updateAwarderText(UserList users) {
        // Null leaves the label unchanged and an empty list resets it to the prompt. Several names
        // are joined with "、", so users A, B and C become "A、B、C".
        if (users != null) {
            if (users.users.size() == 1) {
                awarderText.setText(UserNameFormatter.format(users.users.get(0)));
                awarderText.setTextColor(selectedTextColor);

            } else {
                if (users.users.size() > 1) {
                    StringBuffer buffer = new StringBuffer(UserNameFormatter.format(users.users.get(0)));
                    for (int i = 1; i < users.users.size(); i++) {
                        buffer.append("、");
                        buffer.append(UserNameFormatter.format(users.users.get(i)));
                    }
                    awarderText.setText(buffer);
                    awarderText.setTextColor(selectedTextColor);
                } else {
                    resetAwarderText();
                }
            }
        }
    }

    private boolean isAwarderEmpty() {
        // Treats a null list holder, a null list and an empty list alike as having no recipients.
        return selectedUsers == null || selectedUsers.users == null || selectedUsers.users.size() == 0;

    }

    View.OnClickListener awarderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In landscape the tapped picker gets the selected background and the other two are
            // reset.
            if (!AppContext.isPortrait()) {
                resetButtonBackgrounds();
                h.b((View) awarderText, R.drawable.ls_award_select_btn);
            }

            // With recipients already chosen the selector opens as it is; otherwise it opens with
            // the prompt title.
            if (selectedUsers != null && selectedUsers.users != null && selectedUsers.users.size() > 0) {
                userSelector.startSelect();
            } else {
                userSelector.startSelectWithTitle(h.c(R.string.button_xzdjr));
            }
        }
    };

    View.OnClickListener prizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppContext.isPortrait()) {
                resetButtonBackgrounds();
                h.b((View) prizeText, R.drawable.ls_award_select_btn);
            }

            BaseActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(ExchangeActivity.class, ExchangePortActivity.class));
                activity.startForResult(intent, this::onPrizeResult);
            }
        }

        // Only RESULT_PRIZE sets the prize and its label; any other result leaves the earlier
        // choice in place.
        private void onPrizeResult(int resultCode, Intent data) {
            if (resultCode == ExchangeActivity.RESULT_PRIZE) {
                selectedPrize = IntentExtras.get(data, SMdse.class);
                prizeText.setText(selectedPrize.title);
                prizeText.setTextColor(selectedTextColor);
            }
        }
    };

    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppContext.isPortrait()) {
                resetButtonBackgrounds();
                h.b((View) dateText, R.drawable.ls_award_select_btn);
            }

            DatePickerDialog.show(getActivity(), "", this::onDatePicked);
        }

        private void onDatePicked(Date date, View v) {
            selectedDate = DateUtils.instance.format(date);
            // selectedDate always stores the formatted date. Only the label differs: it shows a
            // fixed string when the picked date is today.
            if (DateUtils.instance.isSameDay(selectedDate, DateUtils.instance.today())) {
                dateText.setText(h.c(R.string.button_j_tian));
            } else {
                dateText.setText(selectedDate);
            }
            dateText.setTextColor(selectedTextColor);
        }
    };


    public interface OnFinishListener {
        void onFinish(eOrderStatus orderStatus);
    }

    /**
     * Optional; called once per submit, after the last order's callback, with the status that
     * submit used.
     */
    public OnFinishListener finishListener;
}
