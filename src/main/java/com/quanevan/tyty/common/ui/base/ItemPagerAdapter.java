/*
 * Keeps a list of items and shows each one as a ViewPager page. instantiateItem has the factory
 * create a view, bind the item to it, tag it with its position and add it to the container.
 * destroyItem lets the factory recycle the view and then removes it. getItemPosition always
 * answers POSITION_NONE, so every notifyDataSetChanged (from setItems or refresh) makes the pager
 * drop and rebuild all its live pages. setPrimaryItem records the front page so that
 * refreshCurrent can rebind only that view.
 */
package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of items, one page each, made and filled by an ItemViewFactory.
 */
public class ItemPagerAdapter<T> extends PagerAdapter {

    private final Context context;
    private final ItemViewFactory<T> factory;
    private final ViewPager pager;
    /**
     * getItems hands out this live list, so changes made through it show only after refresh or
     * setItems.
     */
    private final List<T> items = new ArrayList<>();
    private View currentView;

    public ItemPagerAdapter(Context context, ItemViewFactory<T> factory, ViewPager pager) {
        this.context = context;
        this.factory = factory;
        this.pager = pager;
        // A null pager is allowed, but then refreshCurrent does nothing because no current index
        // can be read.
        if (pager != null) {
            pager.setAdapter(this);
        }
    }

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** Redraws every page. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Fills the page shown now again. */
    public void refreshCurrent() {
        if (pager != null && currentView != null) {
            int position = pager.getCurrentItem();
            if (position >= 0 && position < items.size()) {
                factory.bindItemView(position, currentView, items.get(position));
            }
        }
    }

    public View getCurrentView() {
        return currentView;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page is still valid, so every live page
        // is destroyed and created again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = factory.createItemView(position, LayoutInflater.from(context), container);
        factory.bindItemView(position, view, items.get(position));
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        factory.recycleItemView(position, view);
        container.removeView(view);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // currentView stays null until the pager first picks a primary page, and until then
        // refreshCurrent is a no-op.
        currentView = (View) object;
    }
}
