package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.BaseHeader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * The frame of a list page shared by ViewBaseActivity and BaseListFragment, top to bottom: the
 * header, a top area, the row of column titles (hidden until finishColumns), the content and a
 * bottom area. Column titles are laid out by weight so they line up with the cells below.
 */
public class PageFrame {

    public final Context context;
    public final LinearLayout root;
    public final FrameLayout headerContainer;
    public final LinearLayout topContainer;
    public final LinearLayout columnRow;
    public final FrameLayout contentContainer;
    public final LinearLayout bottomContainer;
    private View contentView;
    private iRightBaseViewListener.eContentStyle contentStyle;
    private Object header;

    public PageFrame(Context context) {
        this.context = context;
        root = new com.zhy.autolayout.AutoLinearLayout(context); // pages take their root (base_view_parentview) as one
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        topContainer = vertical(context);
        columnRow = new LinearLayout(context);
        columnRow.setOrientation(LinearLayout.HORIZONTAL);
        columnRow.setGravity(Gravity.CENTER_VERTICAL);
        columnRow.setVisibility(View.GONE);
        contentContainer = new FrameLayout(context);
        bottomContainer = vertical(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(columnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bottomContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout vertical(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private LayoutInflater inflater() {
        return LayoutInflater.from(context);
    }

    // ---- header ----

    /**
     * Replaces the header: its layout is inflated into the header area and bound.
     */
    public void setHeader(BaseHeader header) {
        headerContainer.removeAllViews();
        addHeader(header);
    }

    /**
     * Adds a header below the ones already shown.
     */
    public View addHeader(BaseHeader header) {
        this.header = header;
        if (header == null) {
            return null;
        }
        View view = inflater().inflate(header.getLayoutResource(), null, false);
        // A header is as tall as its content, whatever its layout says.
        if (headerContainer.getChildCount() > 0) {
            // More than one header: they stack in the top area instead.
            topContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.bindView(view);
        return view;
    }

    public Object getHeader() {
        return header;
    }

    // ---- column titles ----

    public TextView addColumn(String title, float weight, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        addColumnView(view, weight);
        return view;
    }

    /**
     * A column title with a tappable icon after it; returns the icon.
     */
    public ImageView addIconColumn(String title, int iconRes, float weight, View.OnClickListener listener) {
        LinearLayout column = new LinearLayout(context);
        column.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.DKGRAY);
        column.addView(text);
        ImageView icon = new ImageView(context);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        if (listener != null) {
            icon.setOnClickListener(listener);
        }
        column.addView(icon);
        addColumnView(column, weight);
        return icon;
    }

    public CustomPullDownButton addPullDownColumn(String title, float weight) {
        CustomPullDownButton button = new CustomPullDownButton(context);
        button.setButtonText(title);
        addColumnView(button, weight);
        return button;
    }

    public void addColumnView(View view, float weight) {
        columnRow.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }

    /**
     * Shows the column titles once they are all added.
     */
    public void finishColumns() {
        columnRow.setVisibility(columnRow.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    // ---- content ----

    /**
     * Makes the content view of the given style (once; later calls return the same view).
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T createContentView(iRightBaseViewListener.eContentStyle style) {
        if (contentView != null && style == contentStyle) {
            return (T) contentView;
        }
        View view;
        if (style == iRightBaseViewListener.eContentStyle.ePullToRefreshGrid) {
            view = new PullToRefreshGridView(context);
        } else if (style == iRightBaseViewListener.eContentStyle.eSimpleList) {
            view = new PullToRefreshListView(context); // every caller takes the simple list as a PullToRefreshListView
        } else {
            view = new PullToRefreshListView(context);
        }
        contentStyle = style;
        setContentView(view);
        return (T) view;
    }

    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentView = view;
        if (view != null) {
            contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T setContentLayout(int layoutId) {
        View view = inflater().inflate(layoutId, contentContainer, false);
        setContentView(view);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getContentView() {
        return (T) contentView;
    }

    /**
     * The list inside the content, whatever its style.
     */
    public View getListView() {
        if (contentView instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
            return ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) contentView).getRefreshableView();
        }
        return contentView;
    }

    public GridView getGridView() {
        View view = getListView();
        return view instanceof GridView ? (GridView) view : null;
    }

    // ---- top and bottom areas ----

    @SuppressWarnings("unchecked")
    public <T extends View> T addTop(int layoutId) {
        View view = inflater().inflate(layoutId, topContainer, false);
        topContainer.addView(view);
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T addBottom(int layoutId) {
        View view = inflater().inflate(layoutId, bottomContainer, false);
        bottomContainer.addView(view);
        return (T) view;
    }

    public ViewStub addBottomStub(int layoutId) {
        ViewStub stub = new ViewStub(context);
        stub.setLayoutResource(layoutId);
        bottomContainer.addView(stub);
        stub.inflate(); // callers look up the stub's views at once; the stub's setVisibility then shows or hides them
        return stub;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findBottomView(int id) {
        return (T) bottomContainer.findViewById(id);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
