/*
 * Holds the views of one subject-choice cell in the portrait layout and loads its subject image,
 * falling back to a default book drawable. Java runs field initializers after the super
 * constructor call, so these findView lookups happen only after ViewHolderBase has been
 * constructed with the layout id.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

//
// 科目选择的cell view holder
//
public class SelectSubjectCellPort extends ViewHolderBase {

    /**
     * Set once from the constructor argument and kept for callers to read.
     */
    public boolean highlighted;
    public AutoShadowLayout container = (AutoShadowLayout) findView(R.id.cell_subject_container);
    public ImageView subjectImage = (ImageView) findView(R.id.subject);
    public TextView subjectName = (TextView) findView(R.id.subject_name);
    public TextView recommend = (TextView) findView(R.id.tv_recommend);
    public TextView subjectLabel = (TextView) findView(R.id.subject_label);

    public SelectSubjectCellPort(ViewGroup parent, int itemID, boolean highlighted) {
        super(R.layout.cell_select_subject_portrait_port, parent, itemID);
        this.highlighted = highlighted;
    }

    public void loadCover(int position, String cover, boolean selected) {
        AppContext.imageLoader.displayImage(cover, subjectImage, R.drawable.ls_book_default);
    }
}
