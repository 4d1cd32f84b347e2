/*
 * Shows a group's registration code in a full-screen dialog. onCreate picks the layout, finds the
 * views and immediately fetches the code from the group service. Long-pressing the code copies it
 * to the clipboard, and the share button hands the shown text to the callback. The refresh link
 * closes this dialog and asks for confirmation in a MessageDialog. Cancel reshows this dialog;
 * confirm resets the code on the server and reshows it when the reply arrives. The
 * ClassCodeCallback from setCallback hears about copies, shares and regenerations.
 */
package com.quanevan.tyty.common.customView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;

public class ClassCodeDialog extends CommonDialog {
    public interface ClassCodeCallback {
        void onCopied();
        void onShare(String sn);
        void onRegenerated();
    }

    private TextView codeView;
    private TextView refreshView;
    private ImageView closeButton;
    private TextView shareButton;

    private BaseActivity activity;
    private ClassCodeCallback callback;
    private SGroupInfo groupInfo;

    public ClassCodeDialog(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        // The owner is set in addition to ActivityDialog's weak reference, and the activity field
        // below keeps a strong reference as well.
        setOwnerActivity(activity);
        this.activity = activity;
        this.groupInfo = groupInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.dialog_class_sn, R.layout.dialog_class_sn_port));

        ViewUtils.setupDialog(this);

        // initViews must run first, because bindListeners attaches listeners to the views it looks
        // up.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        codeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies whatever codeView shows at that moment, which is the layout's
                // initial text if the fetch has not finished yet.
                ClipData data = ClipData.newPlainText("Label", codeView.getText());
                if (cm != null) {
                    cm.setPrimaryClip(data);
                    callback.onCopied();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first takes this dialog away behind the confirmation; the cancel branch
                // calls show() to bring back the same instance with its current code.
                close();

                // Ask for confirmation before regenerating the class code
                MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setTitle(R.string.title_t_shi);
                dialog.setMessage(R.string.message_dig_after_regeneration_system_create_class_code_old_will_expire);
                dialog.setNegativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View button) {
                        ClassCodeDialog.this.show();
                    }
                });
                dialog.setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View button) {
                        refreshRegCode();
                    }
                });
                dialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is skipped when no callback has been set.
                if (callback != null)
                    callback.onShare(codeView.getText().toString());
            }
        });

        if (AppContext.isShareDisabled()) {
            // GONE removes the button from the layout rather than leaving an empty slot.
            shareButton.setVisibility(View.GONE);
        }
    }

    private void loadRegCode() {
        ServiceApi.groupService.getRegCode(groupInfo.getID(), new ServiceCallback<RegCodeResponse>() {
            @Override
            public void onFinish(RegCodeResponse response, Exception e) {
                // The code text changes only when ResponseChecker.isSuccess accepts the response
                // and exception pair; otherwise the view keeps its previous text.
                if (ResponseChecker.isSuccess(response, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                    if (codeView != null) {
                        codeView.setText(response.regCode.code);
                    }
                }
            }
        });
    }

    private void refreshRegCode() {
        ServiceApi.groupService.resetRegCode(groupInfo.getID(), new ServiceCallback<RegCodeResponse>() {
            @Override
            public void onFinish(RegCodeResponse response, Exception e) {
                // show() runs before the result is checked, so the dialog comes back after a reset
                // whether it succeeded or failed.
                show();
                if (ResponseChecker.isSuccess(response, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                    if (codeView != null) {
                        codeView.setText(response.regCode.code);
                        callback.onRegenerated();
                    }
                }
            }
        });
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.dialog_class_sn_close_btn);
        codeView = (TextView) findViewById(R.id.dialog_class_sn_tv);
        refreshView = (TextView) findViewById(R.id.dialog_class_sn_refresh_tv);
        shareButton = (TextView) findViewById(R.id.dialog_class_share_btn);
        shareButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_yqxyjrbj));

        // The fetch starts as soon as the views are found, so each onCreate issues one request.
        loadRegCode();
    }

    public void setCallback(ClassCodeCallback callback) {
        this.callback = callback;
    }
}
