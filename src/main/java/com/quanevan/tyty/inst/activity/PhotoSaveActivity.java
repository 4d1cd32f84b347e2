/*
 * Shows the image and title from AppContext.UserRole.wechatProgInfo, saves the image on long press
 * and reports the save result. onCreate sets the layout, wires the close icon, fills the views,
 * then registers a notify listener. onSaveResult treats null data as a failed save; otherwise it
 * expects a Uri, asks the media scanner to index it and shows a success toast.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class PhotoSaveActivity extends BaseActivity {

    private ImageView photoView;
    private TextView titleView;
    /**
     * Holds the same URL that is displayed; when null, long press saves nothing.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_save);

        initCloseButton();

        initViews();

        registerSaveCallback();
    }

    private void initViews() {
        photoView = (ImageView) findView(R.id.min_long_iv);
        photoView.setLongClickable(true);
        photoView.setOnLongClickListener(v -> onPhotoLongClick(v));
        titleView = (TextView) findView(R.id.min_d_tv);

        // The URL is both displayed and stored, so a save targets the image on screen.
        AppContext.imageLoader.displayImage(AppContext.UserRole.wechatProgInfo.wechatProgUrl, photoView);

        photoUrl = AppContext.UserRole.wechatProgInfo.wechatProgUrl;

        // The layout's own title text stays when the stored title is null or empty.
        if (!TextUtils.isEmpty(AppContext.UserRole.wechatProgInfo.wechatProgTitle)){
            titleView.setText(AppContext.UserRole.wechatProgInfo.wechatProgTitle);
        }
    }

    private boolean onPhotoLongClick(View v) {
        if (photoUrl != null) {
            ShareHelper.saveImage(activity, photoUrl);
        }
        // Returning false reports the long click as not consumed, whether or not a save started.
        return false;
    }

    private void initCloseButton() {
        ColorFiltImageView image = (ColorFiltImageView) findViewById(R.id.close_funpark);
        image.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void registerSaveCallback() {
        activity.addNotifyListener(48, (messageId, data) -> onSaveResult(messageId, data));
    }

    private void onSaveResult(int messageId, Object data) {
        if (data == null) {
            activity.showToast(h.c(R.string.message_tst_save_failed));
        } else {
            // Any non-null data must be a Uri; a different type fails at this cast.
            Uri uri = (Uri) data;
            // The scan broadcast asks the media scanner to add the saved file to the media store,
            // so it shows up in galleries.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            activity.showToast(h.c(R.string.message_tst_save_success));
        }
    }
}
