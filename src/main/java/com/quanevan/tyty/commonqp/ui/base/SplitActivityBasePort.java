/*
 * Portrait left/right page: the layout given to the parent constructor has a left list, a client
 * area and a title header. onCreate looks up the main containers. The title comes either from the
 * ViewStub that initTitleBar inflates or from an addTitleWith... call that inflates the stub with
 * another layout. Text, icon and custom views are added to a header container that is looked up
 * lazily. currentContent, the content of the left side, receives pause, resume and stop and is
 * released when the left side is cleared or the activity is destroyed.
 */
package com.quanevan.tyty.commonqp.ui.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.base.ActivityWithClose;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

/**
 * 左右结构布局，支持扩展framgment或view
 */
public class SplitActivityBasePort extends ActivityWithClose {

    /**
     * Root that setLeftContent inflates into and clearLeftContent empties.
     */
    protected ViewGroup leftLayout;

    protected ViewGroup leftContainer;
    protected ViewGroup clientLayout;                           //右侧视图
    protected TabItem currentContent;                           //左侧容器中当前显示的fragment或view
    private ImageView backgroundImage;

    protected AutoRelativeLayout closeGroupLayout;              //关闭按钮的布局
    protected ColorFiltImageView closeButton;
    protected TextView closeTextView;

    protected ViewGroup listContainer;
    /**
     * Null until the first method that needs it looks it up, then cached.
     */
    private ViewGroup headerTitleContainer;
    /**
     * Reassigned by every setTitle... and addTitleWith... call.
     */
    private TextView titleBar;

    public SplitActivityBasePort() {
        super(R.layout.activity_split_base_port);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clearLeftContent, setClientBackground and findLeftView use these without null checks, so
        // the layout must contain these ids.
        leftLayout = (ViewGroup) findViewById(R.id.split_base_left_layout);
        leftContainer = (ViewGroup) findViewById(R.id.split_base_left_container);
        clientLayout = (ViewGroup) findViewById(R.id.split_base_client_layout);
        backgroundImage = (ImageView) findViewById(R.id.split_base_bg_iv);
    }

    @Override
    protected void setupCloseViews() {
        // closeButton must exist because its listener is set unconditionally; the text view is
        // optional.
        closeGroupLayout = (AutoRelativeLayout) findViewById(R.id.activity_close_group_layout);
        closeButton = (ColorFiltImageView) findViewById(R.id.activity_close_btn);
        h.a(closeButton, R.drawable.ls_new_back_icon);
        closeTextView = (TextView) findViewById(R.id.activity_close_tv);
        if (closeTextView != null) {
            // A tap on the text notifies closeNotifier, then clicks closeButton, whose listener
            // runs performClose.
            closeTextView.setOnClickListener(this::onCloseClicked);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClose();
            }
        });

        listContainer = (ViewGroup) findView(R.id.list_container);
    }

    private void onCloseClicked(View v) {
        AppContext.closeNotifier.notifyClose();
        closeButton.callOnClick();
    }

    @Override
    protected void inflateTitleContent() {
        initTitleBar();
    }

    /**
     * The title hook, run once while the page is set up (from inflateTitleContent). The default
     * inflates the plain title; an override may set the title up with an addTitleWith... method
     * instead, as those need the stub not yet inflated.
     */
    protected void initTitleBar() {
        // Once a ViewStub is inflated it leaves the view tree, so a repeated call finds null and
        // does nothing.
        ViewStub stub = (ViewStub) findViewById(R.id.header_base_title_content_stub);
        if (stub != null) {
            stub.inflate();
        }
    }

    /*
    * 左侧容器显示自定义的按钮列表
    * */
    protected void showLeftButtonList() {
        // Replaces anything already on the left side.
        setLeftContent(R.layout.view_left_button_list_port);
    }

    /*
    * 隐藏左侧容器
    * */
    protected void hideLeftLayout() {
        if (leftLayout != null) leftLayout.setVisibility(View.GONE);
    }

    /*
     * 设置标题文字
     * */
    public TextView addHeaderTextView(String text, int titleRightMargin) {
        if (headerTitleContainer == null)
            headerTitleContainer = (ViewGroup) findView(R.id.header_base_title_container);

        TextView titleTv = new TextView(headerTitleContainer.getContext());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(h.a(R.color.ls_color_theme));
        titleTv.setText(text);
        titleTv.setMaxLines(1);
        // 20 scaled width units of padding on each side.
        titleTv.setPadding(AppContext.AppModules.layoutScaler.scaleWidth(20), 0, AppContext.AppModules.layoutScaler.scaleWidth(20), 0);
        titleTv.setTypeface(ViewUtils.defaultTypeface);
        // The dimension is scaled by height and set in pixels, so no further sp scaling applies.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.layoutScaler.scaleHeight(headerTitleContainer.getResources().getDimensionPixelOffset(R.dimen.font_size_t2)));

        LinearLayout.LayoutParams layoutParams = createTextLayoutParams();
        // A positive margin becomes the view's right margin. With 0 or less, the container's right
        // padding is removed instead; for example, 0 leaves no right margin and sets the
        // container's right padding to 0.
        if (titleRightMargin > 0) {
            layoutParams.rightMargin = b_2.a(titleRightMargin);
        }
        titleTv.setLayoutParams(layoutParams);
        headerTitleContainer.addView(titleTv);
        if (titleRightMargin <= 0) {
            removeTitlePaddingRight();
        }
        return titleTv;
    }

    private void removeTitlePaddingRight() {
        if (headerTitleContainer == null)
            headerTitleContainer = (ViewGroup) findView(R.id.header_base_title_container);
        // Only the right padding changes; left, top and bottom are kept.
        int left = headerTitleContainer.getPaddingLeft();
        int top = headerTitleContainer.getPaddingTop();
        int bottom = headerTitleContainer.getPaddingBottom();

        headerTitleContainer.setPadding(left, top, 0, bottom);
    }

    /*
    * 设置标题图片
    * */
    public ImageView addHeaderImageView(int imageRes) {
        if (headerTitleContainer == null)
            headerTitleContainer = (ViewGroup) findView(R.id.header_base_title_container);

        ImageView titleIv = new ImageView(clientLayout.getContext());
        titleIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        h.a(titleIv, imageRes);

        // Top margin 0, so the icon gets only the horizontal margins from createIconLayoutParams.
        LinearLayout.LayoutParams layoutParams = createIconLayoutParams(0);
        titleIv.setLayoutParams(layoutParams);
        headerTitleContainer.addView(titleIv);
        return titleIv;
    }

    /** The page title (the same as setTitle). */
    public TextView setHeaderTitle(String text) {
        return setTitle(text);
    }

    /** The page's layout: the left list, the client area and the title container. */
    public class PageLayout {
        /** Lays the page out again after tabs or title params changed. */
        public void refresh() {
            if (headerTitleContainer == null) {
                headerTitleContainer = (ViewGroup) findView(R.id.header_base_title_container);
            }
            if (headerTitleContainer != null && headerTitleContainer.getLayoutParams() != null) {
                // Setting the same params back makes the container request a new layout.
                headerTitleContainer.setLayoutParams(headerTitleContainer.getLayoutParams());
            }
            if (leftLayout != null) {
                leftLayout.requestLayout();
            }
            if (clientLayout != null) {
                clientLayout.requestLayout();
            }
        }

        /** Applies changed layout params (e.g. the title container's margins). */
        public void apply() {
            refresh();
        }
    }

    /**
     * splitView and pageLayout refer to one instance, so either name may be used.
     */
    protected final PageLayout splitView = new PageLayout();
    /** The same layout as splitView. */
    protected final PageLayout pageLayout = splitView;

    /*
    * 设置标题文字
    * */
    public TextView setTitle(String text) {
        titleBar = (TextView) findView(R.id.header_base_title_bar);
        if (titleBar != null) {
            titleBar.setText(text);
            ViewUtils.applyTextStyle(new TextView[]{titleBar});
            titleBar.setVisibility(View.VISIBLE);
        }
        return titleBar;
    }

    /*
     * 设置标题文字居中
     * */
    public TextView setTitleCentered(String text) {
        titleBar = (TextView) findView(R.id.header_base_title_bar);
        // Without a title bar nothing changes and null is returned.
        if (titleBar == null) return null;
        AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // A RIGHT_OF anchor of 0 removes that rule, so CENTER_IN_PARENT alone places the title.
        // The cast requires the title bar's params to be AutoRelativeLayout params.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.setLayoutParams(layoutParams);

        if (titleBar != null) {
            titleBar.setText(text);
            ViewUtils.applyTextStyle(new TextView[]{titleBar});
            titleBar.setVisibility(View.VISIBLE);
        }
        return titleBar;
    }

    public View addTitleWithIcon(String text, int imageRes, View.OnClickListener onClickListener) {
        // The stub exists only before it is inflated, so this must run in place of the default
        // initTitleBar inflation; otherwise findView gives null.
        ViewStub stub = (ViewStub) findView(R.id.header_base_title_content_stub);
        // The layout is swapped before inflate, so the header shows the title-with-icon layout.
        stub.setLayoutResource(R.layout.title_with_icon_layout);
        stub.inflate();

        titleBar = (TextView) findView(R.id.header_base_title_bar);
        // Both ids come from the layout just inflated.
        ColorFiltImageView titleIcon = (ColorFiltImageView) findView(R.id.iv_icon);

        if (titleBar != null) {
            titleBar.setText(text);
            ViewUtils.applyTextStyle(new TextView[]{titleBar});
        }
        if (titleIcon != null) {
            h.a(titleIcon, imageRes);
            // Unlike addTitleWithRightIcon, the listener is set even when null, and the icon, not
            // the title, is returned.
            titleIcon.setOnClickListener(onClickListener);
        }
        return titleIcon;
    }

    /*
     * 正常标题+图片,图片在右边
     * */
    public TextView addTitleWithRightIcon(String text, int imageRes, View.OnClickListener onClickListener) {
        ViewStub stub = (ViewStub) findView(R.id.header_base_title_content_stub);
        stub.setLayoutResource(R.layout.title_with_right_icon_layout);
        stub.inflate();

        titleBar = (TextView) findView(R.id.header_base_title_bar);
        ColorFiltImageView titleIcon = (ColorFiltImageView) findView(R.id.iv_icon);

        if (titleBar != null) {
            titleBar.setText(text);
            ViewUtils.applyTextStyle(new TextView[]{titleBar});
        }
        if (titleIcon != null) {
            h.a(titleIcon, imageRes);
            // A null listener leaves the icon's click handling unchanged.
            if (onClickListener != null)
                titleIcon.setOnClickListener(onClickListener);
        }
        return titleBar;
    }

    /*
    * 标题区域显示自定义的view
    * @param layoutId 布局id
    * */
    public View addHeaderView(int layoutId) {
        // A layout id of 0 returns null without touching the header.
        if (layoutId == 0) return null;
        if (headerTitleContainer == null)
            headerTitleContainer = (ViewGroup) findView(R.id.header_base_title_container);

        // The container is passed so the inflated layout gets its params, but attachToRoot is
        // false and the view is added explicitly.
        View headerView = LayoutInflater.from(headerTitleContainer.getContext()).inflate(layoutId, headerTitleContainer, false);
        headerTitleContainer.addView(headerView);
        return headerView;
    }


    private LinearLayout.LayoutParams createTextLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin from b_2.a(20); height set from b_2.d(50); centered in the row.
        layoutParams.setMargins(b_2.a(20), 0, 0, 0);
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = b_2.d(50);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    protected LinearLayout.LayoutParams createIconLayoutParams(int topMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.d(44), b_2.d(88));
        int leftIconMargin;
        // The left margin is 10 or 20 scaled width units, depending on b_2.a(). The right margin
        // is always 20, and the top margin is topMargin scaled by height.
        if (b_2.a()) {
            leftIconMargin = AppContext.AppModules.layoutScaler.scaleWidth(10);
        } else {
            leftIconMargin = AppContext.AppModules.layoutScaler.scaleWidth(20);
        }
        layoutParams.setMargins(leftIconMargin, AppContext.AppModules.layoutScaler.scaleHeight(topMargin), AppContext.AppModules.layoutScaler.scaleWidth(20), 0);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    protected void setLeftContent(int layoutId) {
        // Clearing first releases currentContent and empties leftLayout, so successive layouts do
        // not stack.
        clearLeftContent();
        LayoutInflater layoutInflater = getLayoutInflater();
        // attachToRoot is true, so the inflated views go directly into leftLayout.
        layoutInflater.inflate(layoutId, leftLayout, true);
    }

    protected void clearLeftContent() {
        if (currentContent != null) {
            currentContent.release();
            currentContent = null;
        }
        leftLayout.removeAllViews();
    }

    public void setClientBackground(int colorId) {
        clientLayout.setBackgroundColor(h.a(colorId));
    }

    /** The landscape host's name for setClientBackground. */
    public void setContentBackground(int colorId) {
        setClientBackground(colorId);
    }

    /** Sets a text from a string resource (the skin library's strings). */
    public void setViewText(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    /** Marks a view selected or not (selectors draw the two states). */
    public void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /** Finds a view in the left layout. */
    public <T extends View> T findLeftView(int id) {
        // Returns null if no view has the id; the result is cast to whatever type the caller
        // expects.
        return leftLayout.findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Left content follows the activity's pause, resume and stop after the superclass handles
        // them.
        if (currentContent != null) {
            currentContent.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentContent != null) {
            currentContent.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentContent != null) {
            currentContent.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The left content is released after the superclass's onDestroy and then dropped.
        super.onDestroy();
        if (currentContent != null) {
            currentContent.release();
            currentContent = null;
        }
    }
}
