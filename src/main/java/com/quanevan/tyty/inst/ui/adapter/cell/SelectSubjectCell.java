package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.tyty.inst.R;

/**
 * A subject (timetable) to switch to: its photo and name, with marks for the selected subject
 * and for the two special kinds of subject. Its views are built in code.
 */
public class SelectSubjectCell extends RecyclerView.ViewHolder {

    public final FrameLayout itemLayout;
    public final LinearLayout contentLayout;
    public final ImageView photoView;
    public final TextView nameText;
    public final ImageView selectedIcon;
    public final ImageView watermelonIcon;
    public final ImageView qpIcon;
    private String loadedPhotoUrl;

    /**
     * @param count      the number of subjects shown
     * @param fromMain   opened from the main page (the current subject comes first)
     * @param landscape  the landscape layout (two columns) rather than the portrait list
     */
    public SelectSubjectCell(ViewGroup parent, int viewType, int count, boolean fromMain, boolean landscape) {
        super(new FrameLayout(parent.getContext()));
        itemLayout = (FrameLayout) itemView;
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new LinearLayout(parent.getContext());
        contentLayout.setOrientation(landscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);
        itemLayout.addView(contentLayout);
        photoView = new ImageView(parent.getContext());
        contentLayout.addView(photoView);
        nameText = new TextView(parent.getContext());
        contentLayout.addView(nameText);
        watermelonIcon = new ImageView(parent.getContext());
        contentLayout.addView(watermelonIcon);
        qpIcon = new ImageView(parent.getContext());
        contentLayout.addView(qpIcon);
        selectedIcon = new ImageView(parent.getContext());
        itemLayout.addView(selectedIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Loads the subject's photo (again only when the URL changed, unless forced).
     */
    public void loadPhoto(int index, String url, boolean force) {
        if (!force && url != null && url.equals(loadedPhotoUrl)) {
            return;
        }
        loadedPhotoUrl = url;
        if (url == null || url.isEmpty()) {
            photoView.setImageResource(R.drawable.ls_book_default);
        } else {
            Glide.with(photoView).load(url).placeholder(R.drawable.ls_book_default).into(photoView);
        }
    }
}
