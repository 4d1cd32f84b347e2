/*
 * Shows a dialog with a target user's username and nickname plus a message box, and sends that
 * user a friend request carrying the typed message when confirm is pressed. The constructor only
 * stores the user; onCreate inflates the layout, fills the two labels, and wires cancel to dismiss
 * and confirm to sendRequest. The service callback closes the dialog first and then shows a single
 * toast, chosen from the success text, the server's message or the exception message.
 */
package com.quanevan.tyty.inst.customView;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class AddFriendRequestDialog extends ActivityDialog {
    /**
     * May be null; the labels then keep their layout text and confirm sends nothing.
     */
    private SUser user;
    private TextView usernameTv, nicknameTv;
    private Button cancelBtn, confirmBtn;
    private EditText messageEt;

    public static void open(BaseActivity activity, SUser user){
        AddFriendRequestDialog dialog = new AddFriendRequestDialog(activity, user);
        dialog.show();
    }

    public AddFriendRequestDialog(BaseActivity activity, SUser user) {
        super(activity, R.style.common_dialog_style);
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_friend_request);

        this.usernameTv = (TextView) findView(R.id.add_friend_username);
        this.nicknameTv = (TextView) findView(R.id.add_friend_nickname);
        this.confirmBtn = (Button) findView(R.id.confirm);
        this.cancelBtn = (Button) findView(R.id.cancel);

        if(this.user != null){
            usernameTv.setText(user.username);
            nicknameTv.setText(user.nickname);
        }

        ViewUtils.setupDialog(this);
        messageEt = (EditText) findView(R.id.add_friend_message_et);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and passed on as is, so an empty box sends an
                // empty message.
                String message = messageEt.getText().toString();
                sendRequest(user, message);
            }
        });
    }

    private void sendRequest(final SUser user, String message){
        // With no user nothing is sent, and because dismiss only happens in the service callback,
        // the dialog stays open.
        if(user == null){
            return;
        }
        ServiceApi.friendService.sendFriendRequest(user.userId, message,
                new ServiceCallback() {
                    @Override
                    public void onFinish(Object response, Exception e) {
                        onResult((ServiceResponse) response, e);
                    }

                    public void onResult(ServiceResponse response, Exception exception) {
                        // The dialog closes on every outcome before any toast is shown.
                        dismiss();
                        // Success needs a non-null response, isSucess true and no exception.
                        // Otherwise the server message is shown whenever a response exists, even
                        // alongside an exception. The exception text is shown only when there is
                        // no response, and nothing is shown when both are null.
                        if(response != null && response.isSucess() && exception == null){
                            //发送成功.
                            String msg = String.format(h.c(R.string.message_tst_send_friend_ask_success), UserNameFormatter.format(user));
                            ToastUtils.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                        else if(response != null){
                            String msg = response.message;
                            ToastUtils.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                        else if(exception != null){
                            ToastUtils.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
