/*
 * Lets the user award points to one student and sends them through socialService.giveReward. The
 * amount is a preset of 5, 10 or 15 or a typed number, and an optional comment of up to 100
 * characters can be added. Radio buttons are tied to integer values by a RadioGroupBinder. The
 * amount actually sent is re-read from customPointEdit in onOkClick, so onPointOptionChanged and
 * onCustomPointTyped keep the radios and the edit box in step. In portrait an extra custom radio
 * reveals the hidden input row. In landscape the input stays visible and updateRadioLabels
 * recolors the preset labels. Admins must confirm amounts above 15 before anything is sent.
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
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class GivePointDialog2 extends CommonDialog {

    private OnGivePointListener givePointListener;//jiangli
    /**
     * Last chosen amount. onOkClick overwrites it from customPointEdit before any request, so its
     * earlier values only feed the edit box.
     */
    private int pointCount;
    private String studentId;

    private EditText customPointEdit;
    private EditText commentEdit;
    /**
     * Maps each preset radio to its amount. In portrait it also maps the custom radio to -1, which
     * onPointOptionChanged treats as a request to show the input row.
     */
    RadioGroupBinder<Integer> pointChooser;

    public GivePointDialog2(BaseActivity activity, String studentId) {
        super(activity);
        this.studentId = studentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_give_award, R.layout.dialog_give_award_port));
        RadioButton radioButton5 = findViewById(R.id.give_point_radio_1);
        RadioButton radioButton10 = findViewById(R.id.give_point_radio_2);
        RadioButton radioButton15 = findViewById(R.id.give_point_radio_3);
        RadioButton radioButtonCustom = null;

        View giveLayout = findViewById(R.id.give_point_layout);
        // In portrait the input row starts hidden and only the custom radio shows it. In landscape
        // the three presets get their own drawables instead.
        if (AppContext.isPortrait()) {
            radioButtonCustom = findViewById(R.id.give_point_radio_custom);
            giveLayout.setVisibility(View.GONE);
            radioButtonCustom.setChecked(false);
        } else {
            h.a((View) radioButton5, R.drawable.checkbox_give_point_1);
            h.a((View) radioButton10, R.drawable.checkbox_give_point_2);
            h.a((View) radioButton15, R.drawable.checkbox_give_point_3);
        }

        customPointEdit = findViewById(R.id.give_point_custom_point_et);
        // The edit box and the checked radio both start at 10, so pressing OK right away sends 10
        // even though pointCount is set to 5 here.
        pointCount = 5;
        customPointEdit.setText("10"); // 默认发奖励为10
        radioButton5.setChecked(false);
        radioButton10.setChecked(true);
        radioButton15.setChecked(false);

        setTitle(h.c(R.string.title_jljf));

        pointChooser = new RadioGroupBinder<>();
        pointChooser.bind(radioButton5, 5);
        pointChooser.bind(radioButton10, 10);
        pointChooser.bind(radioButton15, 15);
        if (AppContext.isPortrait() && radioButtonCustom != null) {
            pointChooser.bind(radioButtonCustom, -1);
        }
        pointChooser.setOnSelectListener(value -> onPointOptionChanged(giveLayout, radioButton5, radioButton10, radioButton15, value));

        // pointLimit is 0 for users who are neither admin nor owner and 1 otherwise; it only
        // selects the limiter range below.
        boolean isTeacher = !AppContext.UserRole.isAdmin() && !AppContext.UserRole.isOwner();
        int pointLimit = isTeacher ? 0 : 1;

        TextView allow_point = findViewById(R.id.give_point_show_tv);
        allow_point.setTextColor(h.a(R.color.ls_color_gray));
        updateRadioLabels(radioButton5, radioButton10, radioButton15, h.c(R.string.description_10));

        customPointEdit.setTypeface(ViewUtils.numberTypeface);
        // The range depends on role. It is 1..15 only when pointLimit is 0 and the role lacks
        // unlimited points; an owner, or a teacher with unlimited points, gets 1..9999.
        TextLimiter limiter = TextLimiter.of(customPointEdit);
        // 普通老师最多15分，其他情况放宽到9999
        if (pointLimit == 0 && !AppContext.UserRole.hasUnlimitedPoints()) {
            limiter.setMin(1).setMax(15);
        } else {
            limiter.setMin(1).setMax(9999);
        }

        // The text-changed listener and the apply() call are set up only in landscape, where typed
        // numbers drive the preset radios.
        if (!AppContext.isPortrait()) {
            limiter.setOnTextChangedListener(editable -> onCustomPointTyped(radioButton5, radioButton10, radioButton15, editable)).apply();
        }

        commentEdit = findViewById(R.id.give_point_comments);
        commentEdit.setHint(h.c(R.string.description_qsrbz));
        // The comment box is multi-line and capped at 100 characters, and each change reports the
        // limit and current count to updateCommentCount.
        TextLimiter.of(commentEdit).setSingleLine(false).setMaxLength(100, (limit, count) -> updateCommentCount(limit, count));
        setCloseVisible(false);
        setLeftButtonStyled(h.c(R.string.button_q_xiao), (v -> onCancelClick(v)));
        setRightButtonWithDivider(h.c(R.string.button_q_ding), (v -> onOkClick(v)));
    }

    /**
     * Called by the binder with the selected radio's value. In portrait, -1 (the custom radio)
     * reveals the input row and resets the amount to 10, while a preset hides the row and uses its
     * own value; either way the edit box is rewritten. In landscape the value is written to the
     * edit box and the labels are redrawn with it, so choosing 15 marks the 15 label as selected.
     */
    private void onPointOptionChanged(View giveLayout, RadioButton radioButton5, RadioButton radioButton10, RadioButton radioButton15, Integer value) {
        if (AppContext.isPortrait()) {
            if (value == -1) {
                giveLayout.setVisibility(View.VISIBLE);
                pointCount = 10;
            } else {
                giveLayout.setVisibility(View.GONE);
                pointCount = value;
            }
            customPointEdit.setText(String.valueOf(pointCount));
        } else {
            pointCount = value;
            customPointEdit.setText(String.valueOf(pointCount));
            updateRadioLabels(radioButton5, radioButton10, radioButton15, String.valueOf(pointCount));

        }
    }

    /**
     * Landscape only: keeps the radios in line with what is typed. 5, 10 or 15 checks the matching
     * preset. Any other number, such as 12, clears all three and redraws the labels with none
     * selected. An empty box returns early and leaves the radios as they are.
     */
    private void onCustomPointTyped(RadioButton radioButton5, RadioButton radioButton10, RadioButton radioButton15, Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            return;
        }

        int count = Integer.valueOf(editable.toString().trim());
        switch (count) {
            case 5: {
                radioButton5.setChecked(true);
            }
            break;
            case 10: {
                radioButton10.setChecked(true);
            }
            break;
            case 15: {
                radioButton15.setChecked(true);
            }
            break;
            default: {
                syncRadioButtons(editable, radioButton5, radioButton10, radioButton15);
            }
        }
    }

    private void updateCommentCount(int limit, int count) {
        TextView countView = findViewById(R.id.give_point_comments_count);
        // Shows count over limit; for example, 37 typed characters with a limit of 100 shows
        // "37/100".
        countView.setText(String.format("%d/%d", count, limit));
    }

    /**
     * Cancel action of the over-15 confirmation: nothing is sent and this dialog stays open.
     */
    private static void ignoreClick(View v) {

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onOkClick(View v) {
        // An empty box is rejected with a toast; otherwise the typed text becomes the amount to
        // send.
        if (TextUtils.isEmpty(customPointEdit.getText())) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_select_the_number_of_points), Toast.LENGTH_SHORT).show();
            return;
        }
        pointCount = Integer.valueOf(customPointEdit.getText().toString());

        // Only admins see the over-15 confirmation; other roles send straight away.
        if (AppContext.UserRole.isAdmin()) {
            // 超过15分时需要再次确认
            if (pointCount > 15) {
                String title1 = String.format(h.c(R.string.message_dig_already_beyond_normal_range_confirm_send_integration), pointCount);
                String title2 = String.format(h.c(R.string.message_dig_student_get_max_point_by_flower_start), h.c(R.string.message_alt_prize_content_note_tip_num));

                // Both confirmation lines highlight a substring: the amount in the first line and
                // a fixed tip string in the second.
                SpannableString s1 = SpanHelper.highlight(title1, String.valueOf(pointCount), h.a(R.color.text_stress_color));
                SpannableString s2 = SpanHelper.highlight(title2, h.c(R.string.message_alt_prize_content_note_tip_num), h.a(R.color.text_stress_color));
                MessageDialog.showConfirm(getActivity(),
                        h.c(R.string.title_t_shi),
                        s1,
                        s2,
                        h.c(R.string.button_q_xiao),
                        view -> ignoreClick(view),
                        h.c(R.string.button_q_ding),
                        view -> onConfirmClick(view));
            } else {
                givePoints(this.studentId, this.pointCount, commentEdit.getText().toString());
            }
        } else {
            givePoints(this.studentId, this.pointCount, commentEdit.getText().toString());
        }
    }

    /**
     * This is the confirmed path of the over-15 prompt. It sends the pointCount read in
     * onOkClick.
     */
    private void onConfirmClick(View v) {
        givePoints(this.studentId, this.pointCount, commentEdit.getText().toString());
    }

    private void syncRadioButtons(Editable editable, RadioButton radioButton5, RadioButton radioButton10, RadioButton radioButton15) {
        radioButton5.setChecked(false);
        radioButton10.setChecked(false);
        radioButton15.setChecked(false);

        updateRadioLabels(radioButton5, radioButton10, radioButton15, editable.toString().trim());
    }

    /**
     * checkedValue is the number to show as selected. Presets are drawn with the number in the theme
     * color, and the selected one is plain white text. This does nothing in portrait.
     */
    private void updateRadioLabels(RadioButton radioButton5, RadioButton radioButton10, RadioButton radioButton15, String checkedValue) {
        if (AppContext.isPortrait()) {
            return;
        }

        // Colors are looked up again on every call, and the theme color comes from a resource
        // chosen by VersionSelector.
        int magenta = h.a(VersionSelector.chooseIntWhenL(R.color.ls_color_theme, R.color.ls_new_style_left_button_color_portrait));
        int black = h.a(R.color.ls_color_black);
        String tip5 = h.c(R.string.description_5);
        String tip10 = h.c(R.string.description_10);
        String tip15 = h.c(R.string.description_15);
        String label5 = tip5 + h.c(R.string.description_j_fen);
        String label10 = tip10 + h.c(R.string.description_j_fen);
        String label15 = tip15 + h.c(R.string.description_j_fen);

        // Each preset label has its tip highlighted and then one character recolored black: offset
        // 1 in the 5 label and offset 2 in the 10 and 15 labels.
        SpannableString text5 = SpanHelper.highlight(label5, tip5, magenta);
        text5.setSpan(new ForegroundColorSpan(black), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text10 = SpanHelper.highlight(label10, tip10, magenta);
        text10.setSpan(new ForegroundColorSpan(black), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString text15 = SpanHelper.highlight(label15, tip15, magenta);
        text15.setSpan(new ForegroundColorSpan(black), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        radioButton5.setText(text5);
        radioButton10.setText(text10);
        radioButton15.setText(text15);

        // checkedValue must parse as an int, or parseInt throws. Any value other than 5, 10 or 15
        // takes the default branch, so every label keeps its spans in black and none shows as
        // selected.
        switch (Integer.parseInt(checkedValue.trim())) {
            case 5: {
                radioButton5.setText(label5);
                radioButton5.setTextColor(h.a(R.color.ls_color_white));
                radioButton10.setText(text10);
                radioButton10.setTextColor(h.a(R.color.ls_color_black));
                radioButton15.setText(text15);
                radioButton15.setTextColor(h.a(R.color.ls_color_black));
            }
            break;
            case 10: {
                radioButton5.setText(text5);
                radioButton5.setTextColor(h.a(R.color.ls_color_black));
                radioButton10.setText(label10);
                radioButton10.setTextColor(h.a(R.color.ls_color_white));
                radioButton15.setText(text15);
                radioButton15.setTextColor(h.a(R.color.ls_color_black));
            }
            break;
            case 15: {
                radioButton5.setText(text5);
                radioButton5.setTextColor(h.a(R.color.ls_color_black));
                radioButton10.setText(text10);
                radioButton10.setTextColor(h.a(R.color.ls_color_black));
                radioButton15.setText(label15);
                radioButton15.setTextColor(h.a(R.color.ls_color_white));
            }
            break;
            default: {
                radioButton5.setText(text5);
                radioButton5.setTextColor(h.a(R.color.ls_color_black));
                radioButton10.setText(text10);
                radioButton10.setTextColor(h.a(R.color.ls_color_black));
                radioButton15.setText(text15);
                radioButton15.setTextColor(h.a(R.color.ls_color_black));
            }
        }
    }

    public void setGivePointListener(OnGivePointListener listener) {
        this.givePointListener = listener;
    }

    /**
     * Only when ResponseChecker.check passes is the listener given response.totalPoints and the
     * dialog closed; otherwise the dialog stays open so the user can try again.
     */
    private void givePoints(String student, int point, String remark) {
        ServiceApi.socialService.giveReward(eRewardType.points, student, point, remark, (response, exception) -> {
            if (ResponseChecker.check(getContext(), response, exception, h.c(R.string.message_tst_send_integration), true, true)) {

                if (givePointListener != null) {
                    givePointListener.onGivePoint(response.totalPoints);
                }
                close();
            }
        });
    }

    /**
     * Receives response.totalPoints after a successful award.
     */
    public interface OnGivePointListener {
        void onGivePoint(int totalPoint);
    }
}
