/*
 * Shows background thumbnails in a list and marks one row as selected. convert shows the
 * img_select marker only on the row whose layout position equals selectedPosition and loads each
 * item's thumbnailUrl; setSelectedPosition moves the mark.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

/**
 * 描述: 背景图片列表, 选中项显示选中标记.
 */
public final class PictureBgKAdapter extends BaseQuickAdapter<PictureBgResponse.PictureBgBean,BaseViewHolder> {
	/**
	 * Starts at 1, so the second row carries the marker before any call to setSelectedPosition.
	 */
	private int selectedPosition = 1;
	public PictureBgKAdapter() {
		super(R.layout.item_picture_kuang);
	}

	@Override
	protected void convert(BaseViewHolder helper, PictureBgResponse.PictureBgBean item) {
		if(item!= null){
			if(helper!= null){
				helper.setVisible(R.id.img_select,helper.getLayoutPosition()==selectedPosition);
				AppContext.imageLoader.display(item.thumbnailUrl, (ImageView) helper.getView(R.id.img_bg));
			}
		}
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Rebinding every row clears the marker from the previously selected row as well as
		// drawing it on the new one.
		notifyDataSetChanged();
	}
}
