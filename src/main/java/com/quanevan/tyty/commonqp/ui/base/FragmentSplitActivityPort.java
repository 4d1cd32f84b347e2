/*
 * Hosts tab fragments in the client area of the split page. onCreate builds a ListToggleController
 * over split_base_client_layout, removes any fragments the fragment manager already holds, and
 * clears the controller, so tabs start empty. The add methods record each fragment in tabFragments
 * and register its button with the controller. removeTab drops a fragment from the manager, the
 * list and the controller. onDestroy clears and nulls the shared state, so tabs may only be added
 * or removed between onCreate and onDestroy.
 */
package com.quanevan.tyty.commonqp.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanevan.common.UI.ListToggleController;
import com.quanevan.common.UI.TabFragment;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentSplitActivityPort extends SplitActivityBasePort {

    protected FragmentManager fragmentManager;
    protected ListToggleController tabController;
    /**
     * Mirrors the fragments given to the controller; addTab and addTabWithSize append to it, and
     * removeTab removes from it.
     */
    ArrayList<Fragment> tabFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("FragmentSplitActivityPort", "onCreate");
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();
        // The controller shows fragments in the client layout that super.onCreate has already
        // looked up.
        tabController = new ListToggleController(fragmentManager, R.id.split_base_client_layout);

        // Fragments the manager restored would otherwise stay attached beside the tabs a subclass
        // adds again.
        removeRestoredFragments();
        tabController.clear(true);
    }

    /*
     * 移除已添加到FragmentManager中的fragment
     * */
    private void removeRestoredFragments() {
        List<Fragment> fLists = fragmentManager.getFragments();
        // With no fragments, no transaction is begun or committed.
        if (fLists != null && fLists.size() > 0) {
            FragmentTransaction mBeginTreansaction = fragmentManager.beginTransaction();
            for (Fragment f : fLists) {
                if (f != null && f.isAdded()) {
                    mBeginTreansaction.remove(f);
                }
            }
            // commit() schedules the removals; it does not run them at once.
            mBeginTreansaction.commit();
        }
    }


    public void addTab(ButtonBar tabBar, int normalSrc, int selectSrc, TabFragment fragment, View.OnClickListener clickListener) {
        tabFragments.add(fragment);
        tabController.addTab(tabBar.view, tabBar.position, normalSrc, selectSrc, fragment, clickListener);
    }

    public void addTabWithSize(ButtonBar tabBar, int normalSrc, int selectSrc, int w, int h, TabFragment fragment, View.OnClickListener clickListener) {
        tabFragments.add(fragment);
        tabController.addTabWithSize(tabBar.view, tabBar.position, normalSrc, selectSrc, w, h, fragment, clickListener);
    }

    public void addTextTab(ButtonBar tabBar, String title, TabFragment fragment) {
        // The old theme styles the button and takes the default text-tab path; the new theme sets
        // the title and goes through addTabWithSize with no click listener.
        if (!AppContext.useNewTheme()) {
            ViewUtils.applyTextStyle(tabBar.view);
            addDefaultTextTab(tabBar, title, fragment);
        } else {
            tabBar.view.setText(title);
            addTabWithSize(tabBar, getResources().getColor(R.color.ls_new_color_theme), getResources().getColor(R.color.ls_new_color_main), R.drawable.btn_white_corner_35, 0, fragment, null);
        }
    }

    public void addDefaultTextTab(ButtonBar tabBar, String title, TabFragment fragment) {
        ViewUtils.applyTextStyle(tabBar.view);
        tabBar.view.setText(title);
        addTab(tabBar, R.drawable.btn_default, 0, fragment, null);
    }

    public void removeTab(TabFragment fragment) {
        // Only an added fragment is removed; one not yet added stays in tabFragments and in the
        // controller.
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction beginTreansaction = fragmentManager.beginTransaction();
            beginTreansaction.remove(fragment);
            beginTreansaction.commit();
            tabFragments.remove(fragment);
            tabController.removeTab(fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v("FragmentSplitActivity", "onSaveInstanceState");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("FragmentSplitActivity", "onstop");
    }

    @Override
    protected void onDestroy() {
        // Clearing runs before super.onDestroy, while the fragment manager is still in use.
        tabController.clear(true);
        super.onDestroy();
        // With these nulled, any later tab call throws NullPointerException.
        fragmentManager = null;
        tabController = null;
        tabFragments.clear();
        Log.v("FragmentSplitActivity", "onDestroy");
    }

}
