/*
 * Builds a dialog's layout in code and shows it: a picture, a title, a recipient row with avatar
 * and nickname, and a close button. The caller fills a PrizeDetailData, whose snapshotUrl and
 * title are fixed at construction and whose nickname and photo URL are set afterwards, then calls
 * show. dismiss closes the Dialog that the last show created.
 */
package com.quanevan.tyty.inst.ui.prize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Shows a prize: its picture and title, and the user it went to (photo and nickname).
 */
public class PrizeDetailDialog {

    /** What the dialog shows. */
    public static class PrizeDetailData {
        public final String snapshotUrl;
        public final String title;
        /**
         * The recipient fields start null and are set only through the setters, so the row shows
         * an empty nickname and no avatar when they are never set.
         */
        public String nickname;
        public String photoUrl;

        public PrizeDetailData(String snapshotUrl, String title) {
            this.snapshotUrl = snapshotUrl;
            this.title = title;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }

    private final Context context;
    private final PrizeDetailData data;
    /**
     * This stays null until show runs. Each show builds a new Dialog and replaces this reference,
     * so dismiss reaches only the latest one.
     */
    private Dialog dialog;

    public PrizeDetailDialog(Context context, PrizeDetailData data) {
        this.context = context;
        this.data = data;
    }

    public void show() {
        // Sizes are given in dp and multiplied by the density. At a density of 2.0, pad is 32 px,
        // the picture is 400x400 px and the avatar is 80x80 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);

        ImageView prizeImage = new ImageView(context);
        prizeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(prizeImage, new LinearLayout.LayoutParams((int) (200 * density), (int) (200 * density)));
        // With a null or empty URL no image is requested, and the picture area stays blank at its
        // fixed size.
        if (!TextUtils.isEmpty(data.snapshotUrl)) {
            AppContext.imageLoader.displayImage(data.snapshotUrl, prizeImage);
        }

        TextView titleView = new TextView(context);
        titleView.setText(data.title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout userRow = new LinearLayout(context);
        userRow.setOrientation(LinearLayout.HORIZONTAL);
        userRow.setGravity(Gravity.CENTER_VERTICAL);
        userRow.setPadding(0, pad / 2, 0, pad / 2);
        ImageView photoView = new ImageView(context);
        userRow.addView(photoView, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        // A photo URL made only of whitespace is skipped too: " " passes the first check, but
        // trims to "". The nickname is handed to loadAvatar along with the URL.
        if (!TextUtils.isEmpty(data.photoUrl) && !TextUtils.isEmpty(data.photoUrl.trim())) {
            AppContext.imageLoader.loadAvatar(data.photoUrl, photoView, data.nickname);
        }
        TextView nicknameView = new TextView(context);
        nicknameView.setText(data.nickname);
        nicknameView.setPadding(pad / 2, 0, 0, 0);
        userRow.addView(nicknameView);
        content.addView(userRow);

        Button closeButton = new Button(context);
        closeButton.setText(h.c(R.string.button_q_ding));
        // The button and a tap outside the dialog both close it.
        closeButton.setOnClickListener(v -> dismiss());
        content.addView(closeButton);

        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before show has run, or once the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
