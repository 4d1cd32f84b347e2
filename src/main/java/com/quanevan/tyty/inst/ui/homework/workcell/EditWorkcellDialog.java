/*
 * Edits a workcell argument object in place through a dialog with four text fields: title, day
 * count, description and remark. onCreate fills the fields from argu, watches the day field so it
 * stays within minDays..maxDays, and lets the two long text fields scroll their own content. The
 * left button forwards to Listener.onTemplateStart. The right button first copies the field values
 * into argu through applyEdits, then reports through onTemplateSave whether any value changed.
 * Without a listener set, both buttons do nothing.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class EditWorkcellDialog extends CommonDialog {
    /**
     * Assigned only in onCreate, so applyEdits can run only after the dialog has been created.
     */
    private EditText titleEdit, dayEdit, descEdit, remarkEdit;

    /**
     * Inclusive bounds for the day field; they are also formatted into the range message shown
     * when input falls outside them.
     */
    private int minDays = 1, maxDays = 180;

    /**
     * The caller's object is written to directly by applyEdits, so the caller sees the new values
     * without any copy being returned.
     */
    private SWorkcellArgu argu;
    protected Listener listener;

    /**
     * 构造
     */
    public EditWorkcellDialog(BaseActivity activity, SWorkcellArgu argu) {
        super(activity);
        this.argu = argu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_create_card_practice_workcell);
        setTitle(h.c(R.string.title_t_shi));

        titleEdit = (EditText) findView(R.id.create_practice_workcell_et); // 标题
        titleEdit.setText(argu.title);

        dayEdit = (EditText) findView(R.id.create_practice_workcell_day_et);//几天学会
        // Shown as a plain decimal string, the same form applyEdits compares the edited text
        // against.
        dayEdit.setText(String.valueOf(argu.duration));
        dayEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so the user can clear the field while typing and clearing
                // it below does not trigger a second check.
                if (!TextUtils.isEmpty(s)) {
                    String temp = s.toString();
                    int num = Integer.valueOf(temp);
                    // Each keystroke is checked against the whole value. Typing "200" clears the
                    // field at 200 > 180 and shows the message with 1 and 180 filled in. A leading
                    // "0" is cleared at once because 0 < 1.
                    if (num > maxDays || num < minDays) {
                        dayEdit.setText("");
                        String messageFormat = h.c(com.quanevan.tyty.common.R.string.message_tst_input_number_from_to);
                        String message = String.format(messageFormat, minDays, maxDays);
                        ToastUtils.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        descEdit = (EditText) findView(R.id.create_practice_workcell_ms_et); // 描述
        descEdit.setText(argu.desc);
        descEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.create_practice_workcell_ms_et:
                        // With three or more lines, the parent is asked not to intercept the
                        // gesture, so the drag scrolls the field's text instead of the container.
                        // ACTION_UP hands scrolling back to the parent. Returning false lets the
                        // field still handle the touch normally.
                        if (hasMultipleLines(descEdit)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        remarkEdit = (EditText) findView(R.id.create_practice_workcell_bz_et); // 备注
        remarkEdit.setText(argu.remark);
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.create_practice_workcell_bz_et:
                        // Same scrolling hand-off as the description field, applied to the remark
                        // field.
                        if (hasMultipleLines(remarkEdit)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        setLeftButtonStyled(h.c(R.string.button_fqmb), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTemplateStart();
                }
            }
        });
        setRightButtonWithDivider(h.c(R.string.button_bczmb), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // applyEdits runs before the callback, so argu already holds the edits when
                    // onTemplateSave receives the changed flag.
                    listener.onTemplateSave(applyEdits());
                }
            }
        });
    }

    private boolean hasMultipleLines(EditText editText) {
        // More than two lines counts as multiple, so the scroll hand-off starts at three lines.
        return editText.getLineCount() > 2;
    }

    /**
     * 将编辑加入argu
     *
     * @return 为false则进入的内容无变化
     */
    public boolean applyEdits() {
        // Each field is copied only when it is non-empty and differs from the current value. An
        // emptied field leaves argu's earlier value in place and does not count as a change.
        boolean ret = false;
        String title = titleEdit.getText().toString(); // 标题
        String day = dayEdit.getText().toString(); // 几天学会
        String desc = descEdit.getText().toString(); // 描述
        String remark = remarkEdit.getText().toString(); // 备注

        if (!TextUtils.isEmpty(title)) {
            if(!title.equals(argu.title)) {
                argu.title = title;
                ret = true;
            }
        }
        if (!TextUtils.isEmpty(day)) {
            // The comparison is by string. With duration 7, the text "7" is no change, while "07"
            // differs, so it is parsed to 7 and reported as changed.
            if(!day.equals(String.valueOf(argu.duration))) {
                argu.duration = Integer.valueOf(day);
                ret = true;
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            if(!desc.equals(argu.desc)) {
                argu.desc = desc;
                ret = true;
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            if(!remark.equals(argu.remark)) {
                argu.remark = remark;
                ret = true;
            }
        }

        return ret;
    }

    public void setListener(Listener value) {
        listener = value;
    }


    /*************************** 接口 ********************/
    public interface Listener {
        void onTemplateStart();

        /**
         * @param isChanged 是否有变动
         */
        void onTemplateSave(boolean isChanged);
    }
}
