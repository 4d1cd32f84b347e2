package com.quanevan.tyty.qpinst.customView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ImageUploadHelper;

/**
 * Portrait dialog for editing the user's profile photo: it shows the current photo, and the
 * change button lets the user pick an image, which is uploaded and becomes the photo. The dialog
 * closes once the server took the new photo; the caller refreshes on dismiss.
 */
public class EditProfilePortDialog extends Dialog {

    private final BaseActivity activity;
    private ImageView photoView;

    public EditProfilePortDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_profile_port);
        photoView = findViewById(R.id.edit_profile_photo);
        findViewById(R.id.edit_profile_change_photo).setOnClickListener(this::onChangePhotoClick);
        findViewById(R.id.dialog_top_right_cancel_btn).setOnClickListener(this::onCancelClick);
        AppContext.imageLoader.display(AppContext.UserRole.profile.photourl, photoView);
        ViewUtils.setupDialog(this);
    }

    private void onChangePhotoClick(View view) {
        new ImageUploadHelper().selectAndUpload(activity.getLauncher(), FileUploadOption.eUploadImage.photo, this::onPhotoUploaded);
    }

    /**
     * Only a photo the server took replaces the profile's photo; a failure leaves the dialog open.
     */
    private void onPhotoUploaded(String url, boolean isSuccess) {
        if (isSuccess) {
            AppContext.UserRole.profile.photourl = url;
            AppContext.UserRole.profile.save();
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
