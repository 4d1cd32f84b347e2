/*
 * Binds one template card: the title, a cover title wrapped onto two lines when long, a cover
 * image loaded through AppContext.imageLoader, and a fixed time and count text.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.TemplateInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SelectTemplateAdapter extends BaseQuickAdapter<TemplateInfo, BaseViewHolder> {
    public SelectTemplateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, TemplateInfo info){
        holder.setText(R.id.tv_title, info.tmpTitle);
        String coverTitle = info.tmpCoverTitle;
        // A cover title over 7 characters is split after the seventh, so a 10-character title
        // becomes 7 characters, a newline, then the last 3.
        if (coverTitle.length() > 7) {
            coverTitle = coverTitle.substring(0, 7) + "\n" + coverTitle.substring(7);
        }
        holder.setText(R.id.tv_cover_title, coverTitle);
        AppContext.imageLoader.displayImage(info.coverImg, holder.getView(R.id.template_img));
        holder.setText(R.id.tv_time, h.c(R.string.description_cpsj_sub) + "XXXX-XX-XX" + "\n" + h.c(R.string.description_cpls_sub) + "XX");
    }
}
