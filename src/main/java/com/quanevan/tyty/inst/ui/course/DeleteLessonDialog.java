/*
 * A confirmation dialog for deleting one lesson of a course, with a yes/no follow-up question.
 * Changing the radio selection swaps the explanatory text below it. OK dismisses the dialog and
 * then passes whether the "continue" button is checked, while Cancel only dismisses. Set the
 * course name and listener before show(); showDeleteLessonDialog does this.
 */
package com.quanevan.tyty.inst.ui.course;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class DeleteLessonDialog extends CommonDialog {

    RadioButton continueBtn, notContinueBtn;
    private TextView titleView3, selectContinueView, infoView;
    private String courseName;
    ConfirmListener listener;

    public interface ConfirmListener {
        void onClick(boolean isContinue);
    }


    public DeleteLessonDialog(BaseActivity activity) {
        super(activity);
    }

    public static void showDeleteLessonDialog(BaseActivity activity, String courseName, ConfirmListener listener) {
        DeleteLessonDialog dialog = new DeleteLessonDialog(activity);
        dialog.setCourseName(courseName);
        dialog.setListener(listener);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        // VersionSelector picks between two layouts. Both must define every id that initViews
        // looks up.
        inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_delete_course_lesson, R.layout.dialog_delete_course_lesson_port));
        setTitle(h.c(R.string.title_t_shi));
        setCloseVisible(false);

        initViews();
    }

    private void initViews() {
        titleView3 = (TextView) findView(R.id.delete_lesson_title);
        selectContinueView = (TextView) findView(R.id.select_continue_l_record);
        infoView = (TextView) findView(R.id.delete_info);
        continueBtn = (RadioButton) findView(R.id.is_continue);//是
        notContinueBtn = (RadioButton) findView(R.id.not_continue);//否

        // "Continue" is the default, so pressing OK without changing the choice passes true.
        continueBtn.setChecked(true);
        // The leading "\n" puts the course name on its own line under the prompt.
        titleView3.setText(String.format(h.c(R.string.message_dig_delete_someth_enq_s), h.c(R.string.description_k_jie), "\n" + courseName));
        selectContinueView.setText(h.c(R.string.message_dig_pls_select_sf_after));
        RadioGroupBinder<Integer> types = new RadioGroupBinder<>();
        types.addButton(continueBtn, h.c(R.string.button_shi), continueBtn.getId());
        types.addButton(notContinueBtn, h.c(R.string.button_fou), notContinueBtn.getId());
        types.setOnCheckedListener(type -> {
            onRadioChanged(type);
        });

        setLeftButtonStyled(h.c(R.string.button_q_xiao), view -> {
            onCloseClick(view);
        });
        setRightButtonWithDivider(h.c(R.string.button_q_ding), view -> {
            onConfirmClick(view);
        });
    }

    /**
     * type is an Integer compared with int ids, so it is unboxed. Any id other than the two
     * buttons leaves infoView unchanged.
     */
    private void onRadioChanged(Integer type) {
        if (type == continueBtn.getId()) {
            infoView.setText(h.c(R.string.message_dig_after_course_total_not_change));
        } else if (type == notContinueBtn.getId()) {
            infoView.setText(h.c(R.string.message_dig_only_del_current_course));
        }
    }

    /**
     * Without a listener, OK does nothing and the dialog stays open. The dialog is dismissed
     * before the callback runs, and continueBtn is still read afterwards for the result.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            dismiss();
            listener.onClick(continueBtn.isChecked());
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
