package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape split page whose left buttons switch fragments in the client area (the twin of
 * commonqp's FragmentSplitActivityPort): addTab / setButtonFragment bind a left button to a
 * fragment, tabIndicator selects one, and setOnTabClickListener hears every tap. While category
 * managing is on, a tap only goes to that listener and the page shown stays.
 */
public class FragmentSplitActivity extends SplitActivityBase {

    /** The left buttons and the fragment each one shows. */
    public class TabIndicator {

        private final List<View> tabs = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();
        private int current = -1;

        void add(View tab, Fragment fragment) {
            tabs.add(tab);
            fragments.add(fragment);
            if (tab != null) {
                tab.setOnClickListener(this::onTabClick);
            }
        }

        void remove(Fragment fragment) {
            int index = fragments.indexOf(fragment);
            if (index < 0) {
                return;
            }
            tabs.remove(index);
            fragments.remove(index);
            if (index == current) {
                current = -1;
            } else if (index < current) {
                current--;
            }
        }

        /** Forgets every tab (their fragments stay until removed). */
        public void clear() {
            tabs.clear();
            fragments.clear();
            current = -1;
        }

        /** Selects the tab of this view (the tab view itself, or a view inside or around it), as a tap would. */
        public void select(View view) {
            int index = indexOf(view);
            if (index >= 0) {
                onTabClick(tabs.get(index));
            }
        }

        public void selectIndex(int index) {
            if (index >= 0 && index < tabs.size()) {
                onTabClick(tabs.get(index));
            }
        }

        public int getCurrentIndex() {
            return current;
        }

        private void onTabClick(View tab) {
            int index = tabs.indexOf(tab);
            if (index < 0) {
                return;
            }
            if (!categoryManaging) {
                show(index);
            }
            if (tabClickListener != null) {
                tabClickListener.onClick(tab);
            }
        }

        private void show(int index) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) != null) {
                    tabs.get(i).setSelected(i == index);
                }
            }
            current = index;
            Fragment fragment = fragments.get(index);
            if (fragment != null) {
                showFragment(fragment);
            }
        }

        private int indexOf(View view) {
            for (int i = 0; i < tabs.size(); i++) {
                View tab = tabs.get(i);
                if (tab == view || isInside(view, tab) || isInside(tab, view)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** The sound effects of the page's actions (each action plays the app's click sound). */
    public static class SoundEffects {
        private boolean loaded;

        public void load() {
            loaded = true;
        }

        public void play(String action) {
            if (loaded && AppContext.soundEffects != null) {
                AppContext.soundEffects.play();
            }
        }
    }

    protected FragmentManager fragmentManager;
    /** The split page's root; null once the page is destroyed. */
    protected ViewGroup splitLayout;
    public TabIndicator tabIndicator = new TabIndicator();
    protected ActionTracker actionTracker;
    protected final SoundEffects soundEffects = new SoundEffects();

    private final List<Fragment> addedFragments = new ArrayList<>();
    private Fragment shownFragment;
    private View.OnClickListener tabClickListener;
    private boolean categoryManaging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        removeRestoredFragments();
    }

    /** Makes sure the left panel holds the button list (its ScrollContainer has id scrollview). */
    protected void initContentView() {
        if (findViewById(R.id.scrollview) == null) {
            setLeftLayout(R.layout.view_left_button_list);
        }
    }

    /** Sets up the split page: the left button list and the client area the fragments go into. */
    protected void initSplitView() {
        initContentView();
        splitLayout = (ViewGroup) getContentRoot();
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
    }

    /** The view that holds the whole page. */
    public View getContentRoot() {
        View root = findViewById(android.R.id.content);
        return root != null ? root : getWindow().getDecorView();
    }

    /** Binds the left button bar, titled title, to the fragment it shows. */
    public void addTab(ButtonBar bar, String title, Fragment fragment) {
        setButton(bar, title, fragment, null);
    }

    public void setButtonFragment(ButtonBar bar, String title, Fragment fragment) {
        setButton(bar, title, fragment, null);
    }

    /** Titles the left button; a tap shows fragment (when not null) and then tells listener (when not null). */
    public void setButton(ButtonBar bar, String title, Fragment fragment, View.OnClickListener listener) {
        if (bar == null) {
            return;
        }
        if (bar.button != null) {
            bar.button.setText(title);
        } else if (bar.titleView != null) {
            bar.titleView.setText(title);
        } else if (bar.view != null) {
            bar.view.setText(title);
        }
        View tab = tabView(bar);
        if (tab == null) {
            return;
        }
        tab.setVisibility(View.VISIBLE);
        if (fragment != null) {
            int old = indexOfTab(tab);
            if (old >= 0) {
                tabIndicator.fragments.set(old, fragment);
            } else {
                tabIndicator.add(tab, fragment);
            }
        }
        if (listener != null) {
            View.OnClickListener tabListener = fragment != null ? tabIndicator::onTabClick : null;
            tab.setOnClickListener(v -> {
                if (tabListener != null) {
                    tabListener.onClick(v);
                }
                listener.onClick(v);
            });
        }
    }

    /** Removes the fragment's tab and takes the fragment out of the client area. */
    public void removeTab(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        tabIndicator.remove(fragment);
        if (fragment == shownFragment) {
            shownFragment = null;
        }
        addedFragments.remove(fragment);
        if (fragmentManager != null && fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Shows the fragment in the client area, hiding the one shown before. */
    public void showFragment(Fragment fragment) {
        if (fragment == null || fragmentManager == null || fragment == shownFragment) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shownFragment != null && shownFragment.isAdded()) {
            transaction.hide(shownFragment);
        }
        if (addedFragments.contains(fragment) || fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.split_base_client_layout, fragment);
            addedFragments.add(fragment);
        }
        shownFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    /** Told of every tap on a left button (and of each selection made through tabIndicator). */
    public void setOnTabClickListener(View.OnClickListener listener) {
        this.tabClickListener = listener;
    }

    /** While managing categories a tap on a tab does not change the page shown. */
    public void setCategoryManaging(boolean managing) {
        this.categoryManaging = managing;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabIndicator.clear();
        addedFragments.clear();
        shownFragment = null;
        splitLayout = null;
        fragmentManager = null;
    }

    /** After a restart the fragment manager brings back old fragments; only the tabs added again stay. */
    private void removeRestoredFragments() {
        List<Fragment> restored = fragmentManager.getFragments();
        if (restored == null || restored.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment f : restored) {
            if (f != null && f.isAdded()) {
                transaction.remove(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private int indexOfTab(View tab) {
        return tabIndicator.tabs.indexOf(tab);
    }

    private static View tabView(ButtonBar bar) {
        if (bar.button != null) {
            return bar.button;
        }
        if (bar.view != null) {
            return bar.view;
        }
        return bar.container;
    }

    private static boolean isInside(View view, View ancestor) {
        if (view == null || ancestor == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
