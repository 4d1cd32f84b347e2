/*
 * Shows the category list in a bottom sheet with close, sort and add controls. The list is drawn
 * by CategoryAdapter, and row and add clicks go to the CategoryClickListener. Sort flips the
 * adapter between normal and sort mode. After an action reloads the categories, the owner passes
 * the new list to one of the onCategory methods. Added and deleted swap in a new adapter over the
 * new list, while sorted and edited copy the items into the current list. Views are bound in
 * onViewCreated, so those methods need the sheet's view to exist first.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class EditCategoryDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * The adapter wraps this same list object, so refreshCategories and updateCategories clear and
     * refill the list passed to the constructor until setCategories replaces it.
     */
    List<LSCategory> categories;
    CategoryClickListener listener;
    /**
     * Kept here as well as in the adapter, so a new adapter built in setCategories starts in the
     * same mode.
     */
    protected OpenCourseCategorySubview.eShowType showType = OpenCourseCategorySubview.eShowType.eNormal;

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private TextView sortText;

    public EditCategoryDialogFragment(List<LSCategory> categories, CategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * The framework recreates the sheet with this after rotation or process death. Such a sheet
     * has no listener, and closes itself in onCreate.
     */
    public EditCategoryDialogFragment() {
        this(new ArrayList<>(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looks up the material sheet's container in the dialog, which exists by onStart, and
        // opens it fully expanded with the peek height from the helper call on 974.
        View view = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) view);
        behavior.setPeekHeight(com.zhy.autolayout.c.b_2.d(974)); //默认展开的高度
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_category_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        view.findViewById(R.id.common_dialog_close).setOnClickListener(this);
        view.findViewById(R.id.sort).setOnClickListener(this);
        view.findViewById(R.id.add_btn).setOnClickListener(this);
        sortText = view.findViewById(R.id.sort_tv);
        recyclerView = view.findViewById(R.id.list);
        // Draws a vertical divider of 10 in the light skin colour between rows.
        recyclerView.addItemDecoration(new LSDividerItemDecoration(LinearLayoutManager.VERTICAL, 10, h.a(R.color.ls_color_light)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares the categories list, so in-place changes appear after
        // notifyDataSetChanged.
        adapter = new CategoryAdapter(categories, listener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.common_dialog_close) {
            dismiss();
        } else if (vId == R.id.sort) {
            // Each tap flips the mode and the label and then redraws every row, so the index swaps
            // with the edit and delete buttons.
            if (showType == OpenCourseCategorySubview.eShowType.eSort) {
                showType = OpenCourseCategorySubview.eShowType.eNormal;
                sortText.setText(h.c(R.string.menu_text_p_xu));
            } else {
                sortText.setText(h.c(R.string.button_q_xiao));
                showType = OpenCourseCategorySubview.eShowType.eSort;
            }
            adapter.setShowType(showType);
            adapter.notifyDataSetChanged();
        } else if (vId == R.id.add_btn) {
            // Close and sort work without a listener; add is forwarded only when a listener is
            // set.
            if (listener != null) {
                listener.getAddClickListener().onClick(v);
            }
        }
    }

    /**
     * A failed reload is ignored. On success, the new list object is adopted and wrapped in a new
     * adapter that keeps the current sort mode, so the caller's list is no longer touched by later
     * in-place refreshes.
     */
    public void setCategories(boolean success, List<LSCategory> category) {
        if (success) {
            this.categories = category;
            adapter = new CategoryAdapter(categories, listener);
            adapter.setShowType(showType);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Keeps the same list object and adapter and replaces the contents, so a null category list on
     * success empties the sheet.
     */
    public void refreshCategories(boolean success, List<LSCategory> category) {
        if (success) {
            categories.clear();
            if(category!=null) {
                categories.addAll(category);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void replaceCategories(boolean success, List<LSCategory> category) {
        // Same as setCategories.
        setCategories(success, category);
    }

    public void updateCategories(boolean success, List<LSCategory> category) {
        // Same as refreshCategories: it clears the list and refills it in place.
        if (success) {
            categories.clear();
            if(category!=null) {
                categories.addAll(category);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // The category page's names, one per action that reloaded the categories.

    public void onCategoryAdded(boolean success, List<LSCategory> category) {
        // A new category swaps in a new list and adapter.
        setCategories(success, category);
    }

    public void onCategoryDeleted(boolean success, List<LSCategory> category) {
        // A deletion also swaps in a new list and adapter.
        replaceCategories(success, category);
    }

    public void onCategorySorted(boolean success, List<LSCategory> category) {
        // A new order is copied into the current list.
        refreshCategories(success, category);
    }

    public void onCategoryEdited(boolean success, List<LSCategory> category) {
        // An edit is copied into the current list the same way as a sort.
        updateCategories(success, category);
    }
}
