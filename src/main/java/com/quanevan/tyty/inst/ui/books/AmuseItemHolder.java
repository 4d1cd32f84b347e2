/*
 * Builds and fills one grid cell for a shared item. createView inflates item_amuse, collects its
 * child views into a new holder and stores that holder as the view's tag. bindData, called on that
 * tagged holder, shows the cover, title, bought badge and continue icon. The continue icon depends
 * on state outside the holder: the last media id kept in the app's reading history.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class AmuseItemHolder implements AdapterItemView {
    public AutoRelativeLayout container;
    public ImageView coverImage;
    public ImageView continueIcon;
    public TextView titleView;
    public TextView boughtView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_amuse, viewGroup, false);
        // The views are stored on this new holder, not on this instance, so callers must take it
        // from getTag before calling bindData.
        AmuseItemHolder holder = new AmuseItemHolder();
        holder.coverImage = view.findViewById(R.id.amuse_item_img);
        holder.continueIcon = view.findViewById(R.id.amuse_item_continue);
        holder.titleView = view.findViewById(R.id.amuse_item_title_tv);
        holder.boughtView = view.findViewById(R.id.amuse_item_bought_tv);  //已购买
        holder.container = view.findViewById(R.id.amuse_item_container);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindData(int position, Object object, boolean extra) {

        // The object must be an SShare, or the cast fails.
        SShare share = (SShare) object;
        AppContext.imageLoader.displayImage(share.snapshotUrl, coverImage, R.drawable.ls_amuse_learn);
        titleView.setText(share.title);
        boughtView.setVisibility(share.isActivate ? View.VISIBLE : View.GONE);
        String myLastReadMediaId = AppContext.readingHistory.getLastMediaId();
        // Only the item whose mediaId equals the last read media id shows the icon. All other
        // items hide it, so a reused cell never keeps a stale icon.
        if (myLastReadMediaId.equals(share.mediaId)) {
            continueIcon.setVisibility(View.VISIBLE);
        } else {
            continueIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void setVisible(boolean editMode) {

    }

}
