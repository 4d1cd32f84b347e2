/*
 * A two-step delete confirmation for a course. The first dialog offers a choice between keeping
 * and returning class hours. Pressing OK opens a second confirmation whose message depends on that
 * choice, and only confirming there dismisses this dialog and reports the choice to the listener.
 * setCourseName and setListener should be called before show(): the name is read when the views
 * are built, and the listener is read on click. showDeleteCourseDialog calls them in that order.
 */
package com.quanevan.tyty.inst.ui.course;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class DeleteCourseDialog extends CommonDialog {

    RadioButton noRemissionBtn, remissionBtn;
    private TextView titleView2;
    private String courseName;
    ConfirmListener listener;

    public interface ConfirmListener {
        void onClick(boolean isRemission);
    }

    public DeleteCourseDialog(BaseActivity activity) {
        super(activity);
    }

    public static void showDeleteCourseDialog(BaseActivity activity, String courseName, ConfirmListener listener) {
        DeleteCourseDialog dialog = new DeleteCourseDialog(activity);
        dialog.setCourseName(courseName);
        dialog.setListener(listener);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_delete_course_new);
        setTitle(h.c(R.string.title_delete_course));
        setCloseVisible(false);

        initViews();
    }

    private void initViews() {
        titleView2 = (TextView) findView(R.id.delete_course_title);
        noRemissionBtn = (RadioButton) findView(R.id.no_remission_course_lesson_btn); // 无退课
        remissionBtn = (RadioButton) findView(R.id.remission_course_lesson_btn);//退课

        // The no-remission option starts checked, so pressing OK without touching the radios shows
        // message_del_unfinished_course_and_save_finished_course and ends by passing false.
        noRemissionBtn.setChecked(true);
        titleView2.setText(String.format(h.c(R.string.message_dig_delete_something_enq_s), h.c(R.string.description_k_cheng), courseName));
        // The binder is a local variable with no listener attached. The choice is read straight
        // from the buttons' checked state at click time. VersionSelector picks each label from two
        // resources.
        RadioGroupBinder<Integer> types = new RadioGroupBinder<>();
        types.addButton(noRemissionBtn, h.c(VersionSelector.chooseIntWhenL(R.string.button_new_course_no_return_classhour, R.string.sale_button_new_course_no_return_classhour)), noRemissionBtn.getId());
        types.addButton(remissionBtn, h.c(VersionSelector.chooseIntWhenL(R.string.button_new_course_return_classhour, R.string.sale_button_new_course_return_classhour)), remissionBtn.getId());

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the dialog stays open.
                if (listener != null) {

                    MessageDialog.showConfirm(getActivity(), h.c(R.string.title_t_shi),
                            h.c(noRemissionBtn.isChecked() ? R.string.message_del_unfinished_course_and_save_finished_course : R.string.message_del_all_course),
                            h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // This confirm path is the only place where this dialog is
                                    // closed after a choice has been made.
                                    dismiss();
                                    // The value passed is true when the remission button is
                                    // checked.
                                    listener.onClick(remissionBtn.isChecked());
                                }
                            });
                }
            }
        });
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
