/*
 * Holds the views of one portrait preview cell, which ViewHolderBase builds from the
 * cell_dotask_preview_port layout. The constructor looks each view up once, and callers then read
 * them as public fields.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class ContentPreviewCellPort extends ViewHolderBase {

    public View contentContainer;
    public RoundImageView contentPreviewImage;
    public TextView contentIndexView;
    public View contentDeleteView;
    public View contentAudioFlag;
    public View addView;
    public TextView contentCurrentEdit;

    public ContentPreviewCellPort(ViewGroup parent, int position) {
        // The layout, parent and position go to the superclass first, and each findView call below
        // looks up its id from that layout.
        super(R.layout.cell_dotask_preview_port, parent, position);
        contentContainer = findView(R.id.cell_content_container);
        contentPreviewImage = findView(R.id.cell_content_preview_imgv);
        contentIndexView = findView(R.id.cell_content_indexview);
        contentDeleteView = findView(R.id.cell_content_delete);
        contentAudioFlag = findView(R.id.cell_content_audio_flalg);
        addView = findView(R.id.cell_add_view);
        contentCurrentEdit = findView(R.id.cell_content_current_edit);
    }
}
