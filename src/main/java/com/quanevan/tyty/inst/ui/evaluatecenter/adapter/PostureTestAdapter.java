/*
 * Lists posture test items, each with a title, a horizontal nested list of rate options and a
 * label naming the chosen rate. Each bind builds a new PostureTestItemAdapter seeded with the
 * item's score. A tap writes the chosen rateScore back into the item as a string, updates the
 * label and requests a partial rebind of that row, and the rebind rebuilds the inner list with the
 * new score. AppContext.scoreChangedListener is told on every tap.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Item;
import com.quanevan.service.social.model.evaluatecenter.Rate;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class PostureTestAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    public PostureTestAdapter(List<Item> data) {
        super(R.layout.item_posture_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        helper.setText(R.id.tv_title, item.itemTitle);
        RecyclerView recycleView = helper.getView(R.id.item_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setHasFixedSize(true);
        // Nested scrolling is turned off so the inner horizontal list does not take vertical
        // scrolling from the outer list.
        recycleView.setNestedScrollingEnabled(false);
        // An empty itemScore counts as 0, so the inner list highlights the rate scored 0 if there
        // is one.
        PostureTestItemAdapter adapter = new PostureTestItemAdapter(Integer.parseInt(TextUtils.isEmpty(item.itemScore) ? "0" : item.itemScore), item.rates);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            onItemClick(helper, adapter, clickedAdapter, view, position);
        });

        // The label is cleared first so a recycled row does not keep an earlier item's title when
        // no rate matches the score.
        helper.setText(R.id.tv_type, "");
        for (Rate rate : item.rates) {
            if (Integer.parseInt(TextUtils.isEmpty(item.itemScore) ? "0" : item.itemScore) == rate.rateScore) {
                helper.setText(R.id.tv_type, rate.rateTitle);
                break;
            }
        }

    }

    private void onItemClick(BaseViewHolder helper,PostureTestItemAdapter recyclerViewAdapter,
                             BaseQuickAdapter adapter, View view, int position) {
        // The global listener is called before the score is written, so at that point it still
        // sees the old value.
        if (AppContext.scoreChangedListener != null) {
            AppContext.scoreChangedListener.onScoreChanged();
        }
        // The tapped rate's score is stored back as text; for example, a rate with rateScore 3
        // sets itemScore to "3".
        getData().get(helper.getLayoutPosition()).itemScore = recyclerViewAdapter.getData().get(position).rateScore + "";
        helper.setText(R.id.tv_type, recyclerViewAdapter.getData().get(position).rateTitle);
        // The payload makes this a partial change of the row, which runs convert again and
        // recreates the inner adapter with the new score.
        notifyItemChanged(helper.getLayoutPosition(), R.id.recycler_view);
    }
}
