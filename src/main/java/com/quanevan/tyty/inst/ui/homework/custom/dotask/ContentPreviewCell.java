package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * One thumbnail cell of the page strip in {@link DoTaskContentView}. The child views are looked up
 * once here; the content view binds them (thumbnail, page number, delete button, audio mark and the
 * frame drawn around the current page).
 */
public class ContentPreviewCell extends ViewHolderBase {

    /** Frame of the cell; its background marks the page shown in the pager. */
    public View background;
    public ImageView thumbnail;
    public TextView pageNumber;
    public View deleteButton;
    /** Shown when the page carries an audio. */
    public View audioIcon;

    public ContentPreviewCell(ViewGroup parent, int viewType) {
        super(R.layout.cell_dotask_preview_port, parent, viewType);
        background = findView(R.id.cell_content_container);
        thumbnail = findView(R.id.cell_content_preview_imgv);
        pageNumber = findView(R.id.cell_content_indexview);
        deleteButton = findView(R.id.cell_content_delete);
        audioIcon = findView(R.id.cell_content_audio_flalg);
    }
}
