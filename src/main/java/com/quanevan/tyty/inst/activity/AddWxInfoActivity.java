/*
 * initViews fills three fields from the session profile, then initListeners wires each one to an
 * editor. The two text fields open an InputDialog whose accepted text goes through updateProfile
 * to the user service. The image starts ImageUploadHelper's select-and-upload flow. All paths
 * share AppContext.UserRole's profile, which is changed and saved only after the server or the
 * upload reports success, and they share the profileChanged flag that onDestroy reads. initViews
 * must run after setContentView, because every view lookup reads that layout.
 */
package com.quanevan.tyty.inst.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ImageUploadHelper;
import com.quanevan.tyty.inst.ui.common.header.HeaderTextview;

import solid.ren.skinlibrary.b.h;

/**
 * Edits the WeChat contact fields of the current user's profile: username, tip text and the wxTdc
 * image. Each edit that succeeds sets RESULT_OK, so the caller hears it when the activity finishes.
 */
public class AddWxInfoActivity extends BaseActivity {

    private ColorFiltImageView backButton;
    private TextView wxUsernameTv;
    private TextView wxUsernameDesc;
    private HeaderTextview contactWechatHeader;
    private TextView clickUploadTv;
    private TextView wxTipTv;
    private TextView wxTipDesc;
    private ColorFiltImageView qrcodeImage;
    /**
     * Set to true by each successful edit of username, tip or image and never reset, so onDestroy
     * can tell whether at least one edit went through.
     */
    public boolean profileChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wxinfo);
        initViews();
    }

    /**
     * A placeholder text is shown when a profile value is empty. With no session at all, the three
     * fields keep what the layout gives them.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        wxUsernameTv = findViewById(R.id.wx_usernmae_tv);
        wxTipTv = findViewById(R.id.wx_tip_tv);
        clickUploadTv = findViewById(R.id.click_upload_tv);
        qrcodeImage = findViewById(R.id.qrcode_imgv);
        contactWechatHeader = findViewById(R.id.contact_wechat);
        contactWechatHeader.setText(h.c(R.string.title_wxlx));
        wxUsernameDesc = findViewById(R.id.wx_usernmae_desc);
        wxUsernameDesc.setText(h.c(R.string.description_wxid));
        wxTipDesc = findViewById(R.id.wx_tip_desc);
        wxTipDesc.setText(h.c(R.string.description_jwwwxhysts));
        ViewUtils.setupWindow(this);
        UserSession userSession = AppContext.UserRole;
        // The has/is helpers dereference AppContext.UserRole directly, so they are only called
        // inside this null check.
        if (userSession != null) {
            wxUsernameTv.setText(hasWxUsername() ? userSession.profile.wxUsername : h.c(R.string.description_wxhsjh));
            wxTipTv.setText(isWxTipSet() ? userSession.profile.wxTip : h.c(R.string.description_qsrtsdfytx));
            // When no wxTdc value is stored, the image keeps its layout background and the upload
            // label asks for a first upload instead.
            if (hasWxTdc()) {
                AppContext.imageLoader.displayImage(userSession.profile.wxTdc, qrcodeImage);
                clickUploadTv.setText(h.c(R.string.description_nkydjsfewm));
                // The loaded image shows with no background colour behind it.
                qrcodeImage.setBackgroundColor(Color.TRANSPARENT);
            } else {
                clickUploadTv.setText(h.c(R.string.description_qdjsfkbcxz));
            }
        }
        // Listeners are set up whether or not a session exists.
        initListeners();
        ViewUtils.applyTypeface(this, wxUsernameTv, wxTipTv, clickUploadTv);
    }

    private void initListeners() {
        // Captured once here. The text handlers read the profile fields from it at click time, so
        // each dialog is prefilled with the value stored when it opens.
        UserSession userSession = AppContext.UserRole;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wxUsernameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefill rule: a null session gives null, a session whose wxUsername is null
                // gives "", and otherwise the stored username is used.
                final String username = userSession != null ? userSession.profile.wxUsername == null ? "" : userSession.profile.wxUsername : null;
                final InputDialog inputDialog = new InputDialog(getActivityContext(), username, h.c(R.string.message_dia_input_wechatnum_phonenum), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(final String input) {
                        // The label changes only after the server accepts the update. On failure
                        // updateProfile shows a toast and the label keeps its old text.
                        updateWxUsername(input, new BoolCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    AddWxInfoActivity.this.wxUsernameTv.setText(input);
                                    AddWxInfoActivity.this.profileChanged = true;
                                    setResult(RESULT_OK);
                                }
                            }
                        });
                    }
                });
                inputDialog.show();
            }
        });
        wxTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same prefill rule as the username dialog, applied to wxTip.
                final String tip = userSession != null ? userSession.profile.wxTip == null ? "" : userSession.profile.wxTip : null;
                final InputDialog inputDialog = new InputDialog(getActivityContext(), tip, h.c(R.string.description_qsrtsdfytx), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(final String inputText) {
                        updateWxTip(inputText, new BoolCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    AddWxInfoActivity.this.wxTipTv.setText(inputText);
                                    AddWxInfoActivity.this.profileChanged = true;
                                    setResult(RESULT_OK);
                                }
                            }
                        });
                    }
                });
                inputDialog.show();
            }
        });
        qrcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUploadHelper selectHelper = new ImageUploadHelper();
                // The picked image is uploaded as the wx_tdc kind. On success the returned path
                // becomes the profile's wxTdc, is saved and is loaded into the image view. On
                // failure nothing on screen or in the profile changes.
                selectHelper.selectAndUpload(activityLauncher, FileUploadOption.eUploadImage.wx_tdc, new ImageUploadHelper.UploadCallback() {
                    @Override
                    public void onUploaded(String path, boolean isSuccess) {
                        if (isSuccess) {
                            UserSession userSession = AppContext.UserRole;
                            userSession.profile.wxTdc = path.toString();
                            userSession.profile.save();
                            AppContext.imageLoader.displayImage(path.toString(), qrcodeImage);
                            profileChanged = true;
                            setResult(RESULT_OK);
                        }
                    }
                });
            }
        });
    }

    /**
     * All three helpers treat null and empty alike through TextUtils.isEmpty, and they need
     * AppContext.UserRole to be non-null.
     */
    private boolean isWxTipSet() {
        return !TextUtils.isEmpty(AppContext.UserRole.profile.wxTip) ? true : false;
    }

    private boolean hasWxUsername() {
        return !TextUtils.isEmpty(AppContext.UserRole.profile.wxUsername) ? true : false;
    }

    private boolean hasWxTdc() {
        return !TextUtils.isEmpty(AppContext.UserRole.profile.wxTdc) ? true : false;
    }

    private void updateWxUsername(final String content, final BoolCallback callback) {
        updateProfile(UserService.eUpdateProfileKey.wxUsername, content, callback);
    }

    private void updateWxTip(final String content, final BoolCallback callback) {
        updateProfile(UserService.eUpdateProfileKey.wxTip, content, callback);
    }

    /**
     * Sends one profile key and value to the user service. Success needs both no exception and
     * isSucess() on the response. Because && short-circuits, the response is not read when an
     * exception came back. Only on success is the matching local field set and saved before the
     * callback gets true. A key other than wxUsername or wxTip still triggers a save, but no local
     * field changes.
     */
    private void updateProfile(final UserService.eUpdateProfileKey key, final String content, final BoolCallback callback) {
        final UserSession userSession = AppContext.UserRole;
        ServiceApi.userService.updateProfile(key, content, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception exception) {
                if (exception == null && serviceResponse.isSucess()) {
                    if (key == UserService.eUpdateProfileKey.wxUsername) {
                        userSession.profile.wxUsername = content;
                    } else if (key == UserService.eUpdateProfileKey.wxTip) {
                        userSession.profile.wxTip = content;
                    }
                    userSession.profile.save();
                    callback.onResult(true);
                } else {
                    // The callback hears false before the toast is shown, so callers only need to
                    // act on success.
                    callback.onResult(false);
                    ToastUtils.makeText(getActivityContext(), h.c(R.string.message_tst_edit_fail_again), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Repeats the RESULT_OK that each successful edit already set.
        if (profileChanged) {
            // No result is set when nothing changed.
            setResult(RESULT_OK);
        }
        super.onDestroy();
    }

    /**
     * Reports whether a profile update was accepted by the server and stored in the local profile.
     */
    private interface BoolCallback {
        void onResult(boolean isSuccess);
    }

}
