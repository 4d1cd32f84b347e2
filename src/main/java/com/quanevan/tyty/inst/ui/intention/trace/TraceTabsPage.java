/*
 * Hosts trace lists in tabs: an "all" tab added only when AppConfig.canViewAll() allows it, and a
 * "mine" tab that is always added. Both lists are built as non-sale lists. Each tab gets a clear
 * button, hidden at first and handed to its list so clearStudentSearch can hide it again, plus a
 * "more" button. The "more" menu's search, filter and quick-search actions all act on whichever
 * tab is current through getCurrentView. Quick search writes into that list's queryArgs and
 * quickSearchIndex and then reloads it.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.QuickSearchDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import solid.ren.skinlibrary.b.h;

public class TraceTabsPage extends BaseTabPage {
    private TraceListView allTraceView;
    private TraceListView followTraceView;
    private SheetMenuControllerView allMoreButton;
    private SheetMenuControllerView followMoreButton;

    public TraceTabsPage(BaseActivity context) {
        super(context);
    }

    @Override
    public void setupViews() {
        getBackButton().setVisibility(View.VISIBLE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Without permission to view all, allTraceView and allMoreButton stay null and only the
        // "mine" tab exists.
        if (AppConfig.canViewAll()) {
            allTraceView = new TraceListView(getActivity(),true, false);
            String allTitle = h.c(R.string.description_q_bu);
            addTab(allTitle, allTraceView);
            ColorFiltButton clearAllTraceButton = addButton(allTraceView, R.string.button_q_xiao);
            clearAllTraceButton.setVisibility(View.GONE);
            allTraceView.setClearButton(clearAllTraceButton);
            clearAllTraceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allTraceView.clearStudentSearch();

                }
            });
            allMoreButton = addMenuButton(allTraceView);
            allMoreButton.setText(h.c(R.string.button_course_more));
            allMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(allMoreButton);
                }
            });
        }

        // The "mine" list is always created, with the MINE tab key because isStudentTrace is
        // false.
        followTraceView = new TraceListView(getActivity(),false, false);
        String followTitle = h.c(R.string.title_my_follow);
        addTab(followTitle, followTraceView);
        ColorFiltButton clearTraceButton = addButton(followTraceView, R.string.button_q_xiao);
        clearTraceButton.setVisibility(View.GONE);
        followTraceView.setClearButton(clearTraceButton);
        clearTraceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followTraceView.clearStudentSearch();
            }
        });
        followMoreButton = addMenuButton(followTraceView);
        followMoreButton.setText(h.c(R.string.button_course_more));
        followMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(followMoreButton);
            }
        });
    }

    /**
     * Despite its name, this opens no menu; it only refreshes the current list's adapter.
     */
    public void showFilterMenu() {
        TraceListView list = (TraceListView) getCurrentView();
        list.refreshList();
    }

    public void toggleSearchFromMenu() {
        TraceListView list = (TraceListView) getCurrentView();
        list.toggleStudentSearch();
    }

    private void showQuickSearchSheet() {
        final TraceListView list = (TraceListView) getCurrentView();
        // Skipped when there is no current list, or before its first successful page load has
        // filled quickChosenList.
        if (list == null||list.quickChosenList==null) return;
        QuickSearchDialog quickSearchDialog = new QuickSearchDialog(getActivity(), h.c(R.string.button_kssx));
        quickSearchDialog.setItems(list.quickChosenList);
        quickSearchDialog.setSelectedIndex(list.quickSearchIndex);
        quickSearchDialog.setOnChosenListener(new QuickSearchDialog.QuickSearchListener() {
            @Override
            public void onChosen(QuickChosen quickChosen, int index) {
                // Picking the entry that is already active changes nothing. A different entry
                // updates the query and index and reloads from the start.
                if (list.quickSearchIndex != index){
                    list.queryArgs.quickSearch = quickChosen.type.toString();
                    list.quickSearchIndex = index;
                    list.reload();
                }
            }
        });
        quickSearchDialog.show();
    }


    /**
     * The drop-down is anchored to the button that was tapped. Its three items forward to the
     * current tab.
     */
    private void showMoreMenu(SheetMenuControllerView context) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.attach(getActivity(), context);
        builder.setTitle(h.c(R.string.button_course_more));
        builder.addItem(h.c(R.string.button_s_suo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearchFromMenu();
            }
        });
        builder.addItem(h.c(R.string.button_shai_xuan), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu();
            }
        });
        builder.addItem(h.c(R.string.button_kssx), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickSearchSheet();
            }
        });
        builder.setWidth(AppContext.settings.language== eLan.en?230:190);
        builder.showDropDown();
    }
}
