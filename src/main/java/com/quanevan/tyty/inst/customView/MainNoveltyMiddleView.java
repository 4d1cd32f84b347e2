package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.BindingAreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.model.im.BadgeHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainItemClickListener;
import com.quanevan.tyty.inst.activity.main.MainNoveltyListener;
import com.quanevan.tyty.inst.activity.main.MainWechatRedListener;
import com.quanevan.tyty.qpinst.activity.main.mode.MainView.MiddleItemRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape main page's middle area: a horizontal list with one entry per group of bound areas
 * (see BindingAreasHelper). Each area shows its title and its module tiles (MiddleItemRecyclerAdapter,
 * two rows); a tile tap, its red dot, the next lecture and whether it takes taps all go through the
 * page's main item listener. A group with no area (the page puts one first) is the head: the user's
 * score figures, the message centre's red dot and the official-account red dot, whose listeners are
 * handed to the page. Nothing is bound until the page has set its listener. The page is told how far
 * the list has scrolled.
 */
public class MainNoveltyMiddleView extends RecyclerView implements MainNoveltyListener, MainWechatRedListener {

    /** Told the list's scroll offset (px) whenever it scrolls. */
    public interface MainRvScrollDistanceListener {
        void onScrollDistance(int distance);
    }

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_AREAS = 1;

    private final boolean vertical;
    private final List<BindingAreasModel> areas = new ArrayList<>();
    private final AreasAdapter adapter = new AreasAdapter();
    private MainItemClickListener itemClickListener;
    private solid.ren.skinlibrary.base.a_2 skinListener;
    private MainRvScrollDistanceListener scrollDistanceListener;

    private final LinearLayout headView;
    private final TextView msgCenterRdt;
    private final TextView wechatRdt;
    private final TextView scoreView;
    private final TextView giftCardView;

    public MainNoveltyMiddleView(Context context) {
        this(context, null);
    }

    public MainNoveltyMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * @param vertical true for the portrait page: the areas are stacked and their tiles laid out in
     *                 rows of four.
     */
    protected MainNoveltyMiddleView(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        setLayoutManager(new LinearLayoutManager(context, vertical ? VERTICAL : HORIZONTAL, false));
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollDistanceListener != null) {
                    scrollDistanceListener.onScrollDistance(vertical ? computeVerticalScrollOffset() : computeHorizontalScrollOffset());
                }
            }
        });

        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.VERTICAL);
        headView.setGravity(Gravity.CENTER);
        int padding = dp(12);
        headView.setPadding(padding, padding, padding, padding);
        scoreView = addHeadText(context);
        giftCardView = addHeadText(context);
        LinearLayout dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        msgCenterRdt = createDot(context);
        wechatRdt = createDot(context);
        dots.addView(msgCenterRdt);
        dots.addView(wechatRdt);
        headView.addView(dots);
        // The message dot opens the message centre like a tile of that action.
        msgCenterRdt.setOnClickListener(v -> onMessageEntryClick());
    }

    public void setSkinListener(solid.ren.skinlibrary.base.a_2 skinListener) {
        this.skinListener = skinListener;
    }

    /** The message centre's red dot (in the head). */
    public TextView getMsgCenterRdt() {
        return msgCenterRdt;
    }

    public void setAreas(List<BindingAreasModel> list) {
        areas.clear();
        if (list != null) {
            areas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Whether the list shows the over-scroll effect at its ends. */
    public void setOverScrollCanPull(boolean canPull) {
        setOverScrollMode(canPull ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * Hands the score and official-account listeners and the message dot to the page, then binds the
     * areas.
     */
    public void setMainItemOnClickListener(MainItemClickListener listener) {
        this.itemClickListener = listener;
        if (listener != null) {
            listener.setNoveltyListener(this);
            listener.setWechatRedListener(this);
            listener.bindMessageView(msgCenterRdt);
        }
        adapter.notifyDataSetChanged();
    }

    public void setMainRvScrollDistance(MainRvScrollDistanceListener listener) {
        this.scrollDistanceListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Binds the areas again (tiles, red dots, next lecture). */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserScoreInfo(int first, int second, int third) {
        scoreView.setText(first + "/" + second);
        scoreView.setVisibility(View.VISIBLE);
        giftCardView.setText(String.valueOf(third));
        giftCardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWechatRed(int wechatRed) {
        wechatRdt.setVisibility(wechatRed > 0 ? View.VISIBLE : View.GONE);
    }

    private void onMessageEntryClick() {
        if (itemClickListener == null) {
            return;
        }
        SubassemblyBean item = new SubassemblyBean();
        item.moduleActionType = eMainItemActionType.messageCenter;
        if (itemClickListener.isActionEnabled(item.moduleActionType)) {
            itemClickListener.onItemClick(item, msgCenterRdt, null);
        }
    }

    private static boolean isHead(BindingAreasModel model) {
        return model.areasModels.isEmpty();
    }

    private View createAreasView(BindingAreasModel model) {
        Context context = getContext();
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (AreasModel area : model.areasModels.values()) {
            if (area == null || !area.isMiddleArea()) {
                continue;
            }
            group.addView(createAreaView(area));
        }
        return group;
    }

    private View createAreaView(AreasModel area) {
        Context context = getContext();
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(8);
        block.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(area.areaTitle)) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setText(area.areaTitle);
            if (skinListener != null) {
                skinListener.b(title, R.color.ls_color_theme);
            }
            block.addView(title);
        }
        RecyclerView tiles = new RecyclerView(context);
        tiles.setNestedScrollingEnabled(false);
        MiddleItemRecyclerAdapter tilesAdapter = new MiddleItemRecyclerAdapter(area, context);
        tilesAdapter.setItemClickHandler(itemClickListener);
        int spanCount = vertical ? 4 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, vertical ? VERTICAL : HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = tilesAdapter.getItemViewType(position);
                if (type == 4) {
                    // An area title takes a whole line.
                    return spanCount;
                }
                // A vertical rectangle is two rows high (landscape), a horizontal one two columns
                // wide (portrait).
                return (!vertical && type == 2) || (vertical && type == 3) ? 2 : 1;
            }
        });
        tiles.setLayoutManager(layoutManager);
        tiles.setAdapter(tilesAdapter);
        block.addView(tiles, new LinearLayout.LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return block;
    }

    private TextView addHeadText(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);
        headView.addView(text);
        return text;
    }

    private TextView createDot(Context context) {
        TextView dot = new TextView(context);
        new BadgeHelper().applyStyle(dot);
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dot.setMinWidth(dp(10));
        dot.setMinHeight(dp(10));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        dot.setBackground(background);
        dot.setVisibility(View.GONE);
        return dot;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class AreasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The tiles need the page's listener to bind.
            return itemClickListener == null ? 0 : areas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return isHead(areas.get(position)) ? TYPE_HEAD : TYPE_AREAS;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout frame = new LinearLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout frame = (LinearLayout) holder.itemView;
            frame.removeAllViews();
            BindingAreasModel model = areas.get(position);
            if (isHead(model)) {
                if (headView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headView.getParent()).removeView(headView);
                }
                frame.addView(headView);
            } else {
                frame.addView(createAreasView(model));
            }
        }
    }
}
