/*
 * Shows a video preview screen. onCreate sets the layout, titles the header from the kTitle extra
 * and fills the thumbnail with a fixed cover drawable.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.widget.ImageView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

public class VideoPreviewActivity extends ViewBaseActivity {

    public ImageView thumbnailView;
    public ImageView playButton;
    public String videoTitle;
    public String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.video_preview);

        // A missing kTitle extra leaves videoTitle null, and it is passed to the header unchanged.
        videoTitle = getIntent().getStringExtra("kTitle");
        videoUrl = getIntent().getStringExtra("kUrl");

        setHeader(new TitleHeader(videoTitle));
        thumbnailView = (ImageView) findView(R.id.video_thumbnail);
        playButton = (ImageView) findView(R.id.play_btn);

        thumbnailView.setImageResource(R.drawable.img_cover_coursewaregroup_pad);
    }
}
