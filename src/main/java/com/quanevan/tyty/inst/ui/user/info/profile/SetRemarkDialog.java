/*
 * A dialog with one text box for editing a remark, with a live length counter and cancel and
 * confirm buttons. Callers set the hint, the starting remark, the listener and the empty-text tip
 * before the dialog is first shown, because onCreate reads those fields once while building the
 * content. Confirm passes the box's text to the OnConfirmListener, or an empty string when the
 * text is null, and then closes the dialog. Cancel only dismisses it.
 */
package com.quanevan.tyty.inst.ui.user.info.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SetRemarkDialog extends CommonDialog {
    private OnConfirmListener listener;
    private String hint;
    private String remark;
    private TextView countView;
    /**
     * Values of zero or below give a limit of 100.
     */
    private int maxLength;
    private boolean allowEmpty;
    private String emptyTip;
    private Activity activity;

    public SetRemarkDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;

    }

    public SetRemarkDialog setListener(OnConfirmListener listener){
        this.listener = listener;
        return this;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    /** The remark the box starts with; the same as setRemark. */
    public void setContent(String content) {
        setRemark(content);
    }

    /** The same as setListener. */
    public void setOnConfirmListener(OnConfirmListener listener) {
        setListener(listener);
    }

    public void setEmptyTip(boolean allowEmpty, String emptyTip) {
        this.allowEmpty = allowEmpty;
        this.emptyTip = emptyTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_set_remark);
        setTitle(h.c(R.string.title_xgbzxx));

        final EditText editText = (EditText) findViewById(R.id.dialog_set_remark_et);
        // An empty or null hint falls back to the default prompt.
        editText.setHint(TextUtils.isEmpty(hint) ? h.c(R.string.description_qsrxybzxxc): hint);
        countView = (TextView) findViewById(R.id.dialog_set_remark_tv);
        TextLimiter.attach(editText);
        editText.setText(remark);


        setCloseVisible(false);
        // The listener rewrites the counter as length/max on every change, so 12 characters under
        // the default limit show 12/100.
        TextLimiter.attach(editText).setMaxLength(maxLength <= 0 ? 100 : maxLength, new TextLimiter.LengthListener() {
            @Override
            public void onLengthChanged(int maxLength, int length) {
                countView.setText(length + "/" + maxLength);
            }
        });
        // A starting remark sets the counter and moves the cursor after its last character, so a
        // 7-character remark shows 7/100. With no remark the counter waits for the first change.
        if (remark != null){
            countView.setText(remark.length() + "/100");
            editText.setSelection(remark.length());
        }

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When allowEmpty is set and the box is empty, the tip is shown and the dialog
                // stays open without calling the listener.
                if(TextUtils.isEmpty(editText.getText().toString()) && allowEmpty){
                    ToastUtils.show(activity, emptyTip);
                    return;
                }

                if (listener != null){
                    if (editText.getText() != null){
                        listener.onClick(v, editText.getText().toString());
                    }else {
                        listener.onClick(v, "");
                    }
                }
                // close runs after the listener, and also when no listener is set.
                close();
            }
        });
    }

    /**
     * onCreate calls setTitle with its default, so a different title has to be set after that.
     */
    public void updateTitle(String title) {
        setTitle(title);
    }

    /** The same as updateTitle: call it after show. */
    public void setDialogTitle(String title) {
        updateTitle(title);
    }
    public interface OnConfirmListener{
        void onClick(View view, String remark);
    }

    /**
     * Does nothing before onCreate, since countView is only found there.
     */
    public void hideCount(){
        if (countView != null) {
            countView.setVisibility(View.GONE);
        }

    }

}
