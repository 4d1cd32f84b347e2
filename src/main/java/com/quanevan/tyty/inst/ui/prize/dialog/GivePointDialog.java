/*
 * Dialog that awards the same number of points to every student id it was given, in one
 * batchReward call. The amount comes from three preset radio buttons (5, 10, 15) or from a limited
 * number field. Picking a preset writes it into the field, typing a preset value checks the
 * matching button, and refreshPointButtons redraws all three labels to mark the chosen one. On
 * confirm the field is read into pointValue, a head teacher above 15 is asked to confirm first,
 * and sendPoints builds one reward entry per id. onSendResult closes the dialog and either reports
 * success to the PointsSentListener or opens a PointFailureDialog with the per-entry results.
 */
package com.quanevan.tyty.inst.ui.prize.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.eRewardType;
import com.quanevan.service.social.model.task.BatchPointResponse;
import com.quanevan.service.social.model.task.BatchRewardArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.LayoutRadioButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/***
 * 批量发送积分
 */
public class GivePointDialog extends CommonDialog {

    private EditText commentsEdit;
    private EditText pointsEdit;
    private LayoutRadioButton.RadioGroupBinder<Integer> radioGroup;
    /**
     * Held as given; a null list sends a batch with no entries.
     */
    private List<String> studentIds;
    /**
     * Starts at 10 and is set by the radio group. onOkClick reads it again from pointsEdit, and
     * sendPoints uses it for every entry it builds.
     */
    private int pointValue;
    private TextView tipView;
    /**
     * Rebuilt on each sendPoints call, so a retry never keeps entries from an earlier attempt.
     */
    private ArrayList<BatchRewardArgu.SRewardArgus> rewardArgus;
    private BatchPointResponse response;
    /**
     * Kept across calls. If a response has an empty batchAddRewardInfos list, the value left by
     * the previous call (null at first) decides the outcome.
     */
    private String resultFlag;
    private PointsSentListener listener;

    public GivePointDialog(BaseActivity activity, List<String> list) {
        super(activity);
        studentIds = list;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VersionSelector chooses between the two layouts, and both must supply every view id
        // looked up below.
        int resource = VersionSelector.chooseIntWhenL(R.layout.dialog_give_award, R.layout.dialog_give_award_port);
        inflateContent(resource);

        setCloseVisible(false);
        RadioButton button1 = (RadioButton) findViewById(R.id.give_point_radio_1);
        RadioButton button2 = (RadioButton) findViewById(R.id.give_point_radio_2);
        RadioButton button3 = (RadioButton) findViewById(R.id.give_point_radio_3);
        h.a((View) button1, R.drawable.checkbox_give_point_1);
        h.a((View) button2, R.drawable.checkbox_give_point_2);
        h.a((View) button3, R.drawable.checkbox_give_point_3);

        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setVisibility(View.VISIBLE);
        pointsEdit = (EditText) findViewById(R.id.give_point_custom_point_et);
        // The field, pointValue and the checked button are all set to the middle preset, so they
        // agree before any listener is attached.
        pointValue = 10;
        pointsEdit.setText("10");
        button1.setChecked(false);
        button2.setChecked(true);
        button3.setChecked(false);
        setTitle(h.c(R.string.title_pljljf));

        // Each button is bound to its point value, and the checked listener receives that value.
        radioGroup = new LayoutRadioButton.RadioGroupBinder<>();
        radioGroup.add(button1, 5);
        radioGroup.add(button2, 10);
        radioGroup.add(button3, 15);

        // Writing the value into pointsEdit keeps the field and pointValue in step with the chosen
        // preset.
        radioGroup.setOnCheckedListener((value) -> {
            pointValue = value;
            pointsEdit.setText(String.valueOf(pointValue));
            refreshPointButtons(button1, button2, button3, String.valueOf(pointValue));
        });

        boolean isHeadTeacher = AppContext.UserRole.isHeadTeacher();
        boolean isGradeLeader = AppContext.UserRole.isGradeLeader();

        // Head teachers and grade leaders share the wider limit below with admins.
        boolean isMultiPerson = isHeadTeacher || isGradeLeader;

        TextView pointShowTv = (TextView) findViewById(R.id.give_point_show_tv);
        pointShowTv.setTextColor(h.a(R.color.ls_color_gray));
        refreshPointButtons(button1, button2, button3, h.c(R.string.description_10));

        pointsEdit.setTypeface(ViewUtils.digitTypeface);

        TextLimiter pointsLimiter = TextLimiter
                .with(pointsEdit);

        // 这些角色上限是9999, 其他的是15
        if (isMultiPerson || AppContext.UserRole.isAdmin()) {
            pointsLimiter.setMin(1).setMax(9999);
        } else {
            pointsLimiter.setMin(1).setMax(15);
        }

        // Called by the limiter with the field's text. A typed 5, 10 or 15 checks the matching
        // preset, while any other value or an empty field unchecks all three. Typing 12, for
        // example, clears every preset and redraws the labels with none marked.
        pointsLimiter.setListener(editable -> {
            if (!TextUtils.isEmpty(editable)) {
                String text = editable.toString().trim();
                int value = Integer.valueOf(text);
                switch (value) {
                    case 5:
                        button1.setChecked(true);
                        break;
                    case 10:
                        button2.setChecked(true);
                        break;
                    case 15:
                        button3.setChecked(true);
                        break;
                    default:
                        resetPointSelection(editable, button1, button2, button3);
                        break;
                }

            } else {
                resetPointSelection(editable, button1, button2, button3);
            }
        }).apply();

        commentsEdit = (EditText) findViewById(R.id.give_point_comments);
        commentsEdit.setHint(h.c(R.string.description_qsrbz));
        final int maxNum = 100;
        // Toasts are off for the comment field. The callback shows the count as current/max, for
        // example 37/100 after 37 characters.
        TextLimiter.with(commentsEdit).setToastEnabled(false).setMaxLength(maxNum, (max, current) -> {
            TextView commentsCountTv = (TextView) findViewById(R.id.give_point_comments_count);
            commentsCountTv.setText(String.format("%d/%d", current, max));
        });

        setCloseVisible(false);
        setLeftButtonStyled(h.c(R.string.button_q_xiao), (v)->{
            onCancelClick(v);
        });
        setRightButtonWithDivider(h.c(R.string.button_q_ding), (v)->{
            onOkClick(v);

        });
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * An empty field only shows a toast and leaves the dialog open.
     */
    private void onOkClick(View v) {
        if (TextUtils.isEmpty(pointsEdit.getText())) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_select_the_number_of_points), Toast.LENGTH_SHORT).show();
        } else {
            pointValue = Integer.valueOf((pointsEdit.getText()).toString());
            // Only head teachers get the confirmation step. Grade leaders and admins may also go
            // up to 9999, but they send directly.
            if (AppContext.UserRole.isHeadTeacher()) {
                // Example: a head teacher enters 20, so 20 is formatted into the warning and
                // highlighted, and sending waits for the confirm button. Cancel sends nothing.
                if (pointValue > 15) {
                    String str = h.c(R.string.message_dig_already_beyond_normal_range_confirm_send_integration);
                    int value = pointValue;
                    String tabStr = String.format(str, value);
                    String tipStr = String.format(h.c(R.string.message_dig_student_get_max_point_by_flower_start), h.c(R.string.message_alt_prize_content_note_tip_num));
                    SpannableString spannableString = SpanHelper.highlight(tabStr, String.valueOf(pointValue), h.a(R.color.text_stress_color));
                    SpannableString tipSpan = SpanHelper.highlight(tipStr, h.c(R.string.message_alt_prize_content_note_tip_num), h.a(R.color.text_stress_color));
                    MessageDialog.show(getActivity(), h.c(R.string.title_t_shi), spannableString, tipSpan,
                            h.c(R.string.button_q_xiao), GivePointDialog::onIgnoreClick,
                            h.c(R.string.button_q_ding), this::onConfirmClick);
                } else {
                    sendPoints(commentsEdit.getText().toString());
                }
            } else {
                sendPoints(commentsEdit.getText().toString());
            }
        }
    }

    /**
     * Cancel handler for the confirmation; nothing is sent.
     */
    private static void onIgnoreClick(View v) {

    }

    /**
     * Sends with the pointValue read in onOkClick and the comment text as it stands now.
     */
    private void onConfirmClick(View view) {
        sendPoints(commentsEdit.getText().toString());
    }

    private void resetPointSelection(Editable editable, RadioButton button1, RadioButton button2, RadioButton button3) {
        button1.setChecked(false);
        button2.setChecked(false);
        button3.setChecked(false);
        // Redraws the labels for whatever the field holds, so a typed non-preset value leaves all
        // three unmarked.
        refreshPointButtons(button1, button2, button3, editable.toString().trim());
    }

    /**
     * Draws each preset label as its number plus a suffix string, with the number in the highlight
     * color. The button whose value equals num gets the plain label in white text. The other two,
     * or all three when num matches no preset, get the highlighted span in black.
     */
    private void refreshPointButtons(RadioButton button1, RadioButton button2, RadioButton button3, String num) {
        // The highlight color comes from VersionSelector, as the layout does.
        int color = h.a(VersionSelector.chooseIntWhenL(R.color.ls_color_theme, R.color.ls_new_style_left_button_color_portrait));

        int textcolor = h.a(R.color.ls_color_black);

        String number5 = h.c(R.string.description_5);
        String number10 = h.c(R.string.description_10);
        String number15 = h.c(R.string.description_15);

        String label5 = number5 + h.c(R.string.description_j_fen);
        String label10 = number10 + h.c(R.string.description_j_fen);
        String label15 = number15 + h.c(R.string.description_j_fen);

        SpannableString spanString5 = SpanHelper.highlight(label5, number5, color);
        // Recolors the single character at index 1 of the 5 label black; the 10 and 15 labels do
        // the same at index 2.
        spanString5.setSpan(new ForegroundColorSpan(textcolor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanString10 = SpanHelper.highlight(label10, number10, color);
        spanString10.setSpan(new ForegroundColorSpan(textcolor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanString15 = SpanHelper.highlight(label15, number15, color);
        spanString15.setSpan(new ForegroundColorSpan(textcolor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The default labels are applied first, and the switch below overrides the selected
        // button.
        button1.setText(spanString5);
        button2.setText(spanString10);
        button3.setText(spanString15);

        // num is trimmed before parsing. For example, "15" marks button3 and resets the other two.
        int value = Integer.parseInt(num.trim());
        switch (value) {
            case 5:
                button1.setText(label5);
                button1.setTextColor(h.a(R.color.ls_color_white));

                button2.setText(spanString10);
                button2.setTextColor(h.a(R.color.ls_color_black));

                button3.setText(spanString15);
                button3.setTextColor(h.a(R.color.ls_color_black));
                break;

            case 10:
                button1.setText(spanString5);
                button1.setTextColor(h.a(R.color.ls_color_black));

                button2.setText(label10);
                button2.setTextColor(h.a(R.color.ls_color_white));

                button3.setText(spanString15);
                button3.setTextColor(h.a(R.color.ls_color_black));
                break;
            case 15:
                button1.setText(spanString5);
                button1.setTextColor(h.a(R.color.ls_color_black));

                button2.setText(spanString10);
                button2.setTextColor(h.a(R.color.ls_color_black));

                button3.setText(label15);
                button3.setTextColor(h.a(R.color.ls_color_white));
                break;

            default:
                button1.setText(spanString5);
                button1.setTextColor(h.a(R.color.ls_color_black));

                button2.setText(spanString10);
                button2.setTextColor(h.a(R.color.ls_color_black));

                button3.setText(spanString15);
                button3.setTextColor(h.a(R.color.ls_color_black));
                break;


        }
    }

    public void setListener(PointsSentListener listener) {
        this.listener = listener;
    }

    private void sendPoints(String comment) {
        // Example: ids A, B and C with pointValue 10 give three eRewardType.points entries worth
        // 10 each, sent with the comment in one request.
        rewardArgus = new ArrayList<BatchRewardArgu.SRewardArgus>();
        if (studentIds != null) {
            for (int i = 0; i < studentIds.size(); i++) {
                BatchRewardArgu.SRewardArgus args = new BatchRewardArgu.SRewardArgus(eRewardType.points, studentIds.get(i), pointValue);
                rewardArgus.add(args);
            }
        }
        ServiceApi.socialService.batchReward(comment, rewardArgus, (response, e) -> onSendResult(response, e));
    }

    /**
     * The outcome is "false" when any entry in batchAddRewardInfos failed, else the isSuccess
     * string of the last entry, compared with "true" and "false". Any other value leaves the dialog
     * open.
     */
    private void onSendResult(BatchPointResponse response, Exception e) {
        this.response = response;
        // A null response or a missing result list is left to ResponseChecker, and the dialog
        // stays open.
        if (response == null || response.batchAddRewardInfos == null) {
            ResponseChecker.check(getActivity(), response, e);
            return;
        }
        for (int i = 0; i < this.response.batchAddRewardInfos.size(); i++) {
            resultFlag = String.valueOf(this.response.batchAddRewardInfos.get(i).isSuccess);
            if ("false".equals(resultFlag)) {
                break;
            }
        }
        // The success toast shows before the check. The listener gets the first entry's
        // totalPoints only if ResponseChecker.check also passes.
        if ("true".equals(resultFlag)) {
            close();
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_batch_send_integration_success), Toast.LENGTH_SHORT).show();
            if (ResponseChecker.check(getActivity(), response, e)) {
                if (listener != null) {
                    listener.onPointsSent(this.response.batchAddRewardInfos.get(0).totalPoints);
                }
            }
        } else if ("false".equals(resultFlag)) {
            close();
            // The failure dialog receives the full result list and filters it itself.
            PointFailureDialog failDialog = new PointFailureDialog(getActivity(), this.response.batchAddRewardInfos);
            failDialog.setOwnerActivity(getActivity());
            failDialog.show();
        }
    }

    /***
     * 积分发送成功监听
     */
    public interface PointsSentListener {
        /**
         * Called once per successful batch with the first entry's totalPoints.
         */
        void onPointsSent(int point);
    }
}
