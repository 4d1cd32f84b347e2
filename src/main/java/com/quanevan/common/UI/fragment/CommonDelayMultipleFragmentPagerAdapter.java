/*
 * Pager adapter that makes each page by reflectively creating the given fragment class. Tags and
 * titles are optional parallel arrays. The adapter records the fragment the pager actually
 * attached at each position, so callers can reach it later through getFragment.
 */
package com.quanevan.common.UI.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager pages made from fragment classes, one per tab, with their titles. Only the page in
 * front is resumed, so delayed fragments load when they are shown.
 */
public class CommonDelayMultipleFragmentPagerAdapter<T extends BaseDelayFragment2> extends FragmentPagerAdapter {

    private final String[] tags;
    private final String[] titles;
    /**
     * The page count comes from this array. The tags and titles arrays may be null or shorter than
     * it.
     */
    private final Class<? extends T>[] fragmentClasses;
    /**
     * Filled by instantiateItem, indexed by page position, and sized to the number of classes.
     */
    private final Fragment[] fragments;

    public CommonDelayMultipleFragmentPagerAdapter(FragmentManager fragmentManager, String[] tags, String[] titles,
                                                   Class<? extends T>[] fragmentClasses) {
        // With this behavior, pages that are not in front stay at STARTED and only the current
        // page receives onResume.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tags = tags;
        this.titles = titles;
        this.fragmentClasses = fragmentClasses;
        this.fragments = new Fragment[fragmentClasses.length];
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // This needs an accessible no-argument constructor. Any failure is rethrown as
            // IllegalStateException that names the class.
            return fragmentClasses[position].newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + fragmentClasses[position], e);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds for this position, for
        // example after the activity is recreated, and calls getItem only when there is none.
        // Storing that result keeps the array pointing at the attached instance.
        Object item = super.instantiateItem(container, position);
        fragments[position] = (Fragment) item;
        return item;
    }

    @Override
    public int getCount() {
        return fragmentClasses.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 classes and 2 titles, page 2 has no title (null).
        return titles != null && position < titles.length ? titles[position] : null;
    }

    public String getTag(int position) {
        return tags != null && position < tags.length ? tags[position] : null;
    }

    /**
     * The fragment made for the position, or null before the pager made it.
     */
    @SuppressWarnings("unchecked")
    public T getFragment(int position) {
        // Unchecked cast of what instantiateItem stored. Negative or out-of-range positions return
        // null.
        return position >= 0 && position < fragments.length ? (T) fragments[position] : null;
    }
}
