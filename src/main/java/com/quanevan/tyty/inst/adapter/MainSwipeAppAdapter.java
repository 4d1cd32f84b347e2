/*
 * Shows common functions as cells built in code, each a vertical stack of a centered title and a
 * red badge text. The adapter is made with layout id 0 and replaces onCreateViewHolder, so views
 * are made by hand and found again by the fixed ids TITLE_ID and BADGE_ID. convert fills each
 * cell: the title from moduleActionType, the badge from isHot, and then the host's BadgeUpdater,
 * which may overwrite the badge.
 */
package com.quanevan.tyty.inst.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.CommonFunctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The common functions in the home page's swipe drawer, in the user's order (they can be dragged):
 * each shows the function's name, a "hot" mark and a badge the host fills.
 */
public class MainSwipeAppAdapter extends BaseQuickAdapter<CommonFunctionBean, BaseViewHolder> {

    /** Fills the badge of a function (e.g. a dot for new schedule items). */
    public interface BadgeUpdater {
        void updateBadge(CommonFunctionBean item, TextView badge);
    }

    /**
     * These small fixed ids only need to be unique within one cell, where convert looks up the
     * title and badge views by them.
     */
    private static final int TITLE_ID = 1;
    private static final int BADGE_ID = 2;

    private final solid.ren.skinlibrary.base.a_2 skinHelper;
    private final BadgeUpdater badgeUpdater;

    public MainSwipeAppAdapter(solid.ren.skinlibrary.base.a_2 skinHelper, BadgeUpdater badgeUpdater) {
        super(0, new ArrayList<>());
        this.skinHelper = skinHelper;
        this.badgeUpdater = badgeUpdater;
    }

    public void setApps(List<CommonFunctionBean> apps) {
        // setApps never passes null to setNewData; a null list becomes an empty one.
        setNewData(apps == null ? new ArrayList<>() : apps);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        TextView title = new TextView(parent.getContext());
        title.setId(TITLE_ID);
        title.setGravity(Gravity.CENTER);
        item.addView(title);
        TextView badge = new TextView(parent.getContext());
        badge.setId(BADGE_ID);
        badge.setTextColor(Color.RED);
        item.addView(badge);
        return new BaseViewHolder(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonFunctionBean item) {
        TextView title = helper.getView(TITLE_ID);
        // A missing action type shows an empty title rather than the text "null".
        title.setText(item.moduleActionType == null ? "" : item.moduleActionType.toString());
        TextView badge = helper.getView(BADGE_ID);
        // The badge text is set on every bind, so a recycled cell does not keep the HOT mark of an
        // earlier item. The updater runs after it and so has the final say.
        badge.setText(item.isHot ? "HOT" : "");
        if (badgeUpdater != null) {
            badgeUpdater.updateBadge(item, badge);
        }
    }
}
