/*
 * Shows picture-frame snapshots in a list with one row marked selected, loading each item's
 * snapshotUrl. Callers can choose the item layout through the second constructor and read back the
 * selected position.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

/**
 * 描述: 相框图片列表, 选中项显示选中标记.
 */
public final class PictureFrameKAdapter extends BaseQuickAdapter<PictureFrameResponse.PictureFrameBean,BaseViewHolder> {
	/**
	 * Starts at 1, so the second row shows the marker until setSelectedPosition is called.
	 */
	private int selectedPosition = 1;

	public PictureFrameKAdapter(int layoutResId) {
		super(layoutResId);
	}

	public PictureFrameKAdapter() {
		super(R.layout.item_picture_kuang);
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	protected void convert(BaseViewHolder helper, PictureFrameResponse.PictureFrameBean item) {
		if(item!= null){
			if(helper!= null){
				// Each rebind compares the row's layout position with the current selection; a
				// selection outside the list marks no row.
				helper.setVisible(R.id.img_select,helper.getLayoutPosition()==selectedPosition);
				AppContext.imageLoader.display(item.snapshotUrl, (ImageView) helper.getView(R.id.img_bg));
			}
		}
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// A full rebind clears the old marker and draws the new one.
		notifyDataSetChanged();
	}
}
