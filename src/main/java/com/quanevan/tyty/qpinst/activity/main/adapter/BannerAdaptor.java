/*
 * Supplies banner pages that each show a card's picture, using the banner_item layout for every
 * view type.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.widget.ImageView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdaptor extends BaseBannerAdapter<SubassemblyBean> {

    /**
     * This is taken once, when the adapter is created, so every picture loaded through this
     * instance gets the same query value.
     */
    String startTimestamp = String.valueOf(System.currentTimeMillis());
    @Override
    protected void a(BaseViewHolder<SubassemblyBean> holder, SubassemblyBean data, int position, int pageSize) {
        ImageView imageView = (ImageView) holder.a(R.id.banner_image);
        AppContext.imageLoader.display(buildPictureUrl(data.getModuleCardPictureUrl()), imageView);
    }
    private String buildPictureUrl(String pictureUrl){
        // Example: the picture url a.png with timestamp 12345 gives a.png?12345.
        return String.format("%s?%s", pictureUrl, startTimestamp);
    }
    @Override
    public int a(int viewType) {
        return R.layout.banner_item;
    }
}
