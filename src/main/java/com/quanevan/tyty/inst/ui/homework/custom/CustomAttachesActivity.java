/*
 * Reads an index and an AttachList from the intent and shows them in a black ViewPager. Its
 * adapter creates one ImageView per attachment when the pager needs that page and removes it when
 * the page is dropped. Each page checks the file type: a video page shows the thumbnail and opens
 * an external viewer on tap, and any other page shows the source itself. Images load through the
 * shared AppContext.imageLoader, using the local or the remote call depending on the source.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapCache;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows a list of attachments (photos, videos) one page at a time, starting at the given index;
 * swiping moves between them. A photo shows itself (local path or address), a video its thumbnail
 * and plays on a tap in the device's video viewer.
 */
public class CustomAttachesActivity extends BaseActivity {

    /**
     * The same keys are used by start to write the extras and by onCreate to read them.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_ATTACHES = "attaches";

    /** One attachment: its address (url) or local file (path), its kind, and a video's thumbnail. */
    public static class Attach implements Serializable {
        public String url;
        public String path;
        public String thumbnailPath;
        public eFileType fileType;

        /**
         * A non-empty url wins; otherwise path is used, which may be null.
         */
        String source() {
            return !TextUtils.isEmpty(url) ? url : path;
        }
    }

    /**
     * A concrete ArrayList subclass, so the list can travel as a Serializable extra and be cast
     * back in onCreate.
     */
    public static class AttachList extends ArrayList<Attach> {
    }

    public static void start(BaseActivity activity, int index, AttachList attaches, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CustomAttachesActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_ATTACHES, attaches);
        activity.startForResult(intent, callback);
    }

    /** The form two callers use, with a flag (both pass true); the viewer has one way of showing. */
    public static void start(BaseActivity activity, int index, boolean flag, AttachList attaches, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, index, attaches, callback);
    }

    private AttachList attaches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the list is empty and the pager has no pages.
        attaches = (AttachList) getIntent().getSerializableExtra(KEY_ATTACHES);
        if (attaches == null) {
            attaches = new AttachList();
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new AttachAdapter());
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // An index out of range is ignored and the pager stays on page 0. For example, index 5
        // with three attachments shows the first one. The call comes after setAdapter so the pager
        // knows the page count. Passing false skips the scroll animation.
        if (index >= 0 && index < attaches.size()) {
            pager.setCurrentItem(index, false);
        }
        setContentView(pager);
    }

    private void display(String source, ImageView view) {
        if (FileUtils.isLocalFile(source)) {
            AppContext.imageLoader.displayLocalImage(source, view, true);
        } else if (source != null) {
            AppContext.imageLoader.displayImage(source, view, R.drawable.ls_book_default);
        }
    }

    private void playVideo(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // A local file is turned into a shareable Uri through BitmapCache.getShareUri, while a
        // remote address is parsed directly. The read-permission flag lets the receiving viewer
        // open that Uri.
        Uri uri = FileUtils.isLocalFile(source) ? BitmapCache.getShareUri(this, source) : Uri.parse(source);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private class AttachAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return attaches.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Attach attach = attaches.get(position);
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only PageVideo counts as video. Any other type, including null, is displayed as an
            // image.
            if (attach.fileType == eFileType.PageVideo) {
                display(attach.thumbnailPath, view);
                // The tap plays the attachment's source (url or path), not the thumbnail.
                view.setOnClickListener(v -> playVideo(attach.source()));
            } else {
                display(attach.source(), view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is removed when the pager drops it, matching the view added in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
