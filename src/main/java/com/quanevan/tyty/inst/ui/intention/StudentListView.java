package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 意向学员: a paged list of intention students (clues) of one kind: all of the institution
 * (isAll), the user's own, the public pool or the recycle bin (see the subclasses). The list has
 * a search bar (shown while searchHidden is false) whose search shows the cancel button; the quick
 * choices (quickChosenType) and the filter fields narrow the query. A tap opens the student.
 */
public class StudentListView extends ManageListBaseView<SIntendUser> {

    /** The kinds of list the backend knows (the first argument of the query). */
    protected static final String LIST_ALL = "all";
    protected static final String LIST_MINE = "mine";
    protected static final String LIST_POOL = "";
    protected static final String LIST_RECYCLE = "recycle";

    private final boolean all;
    protected String listType;

    public boolean searchHidden = true;
    /** The search text of the list (the user management screen sets it directly). */
    public String searchKey = "";
    public int quickChosenIndex;
    public String quickChosenType = "";
    /** Filter fields set by the list's filter controller. */
    public String stageFilter = "";
    public String subjectFilter = "";
    public String tracerFilter = "";

    private List<QuickChosen> quickChosenList = new ArrayList<>();
    private View cancelButton;
    private EditText searchInput;

    public StudentListView(BaseActivity activity, boolean all) {
        super(activity, R.layout.subview_intention_list);
        this.all = all;
        this.listType = all ? LIST_ALL : LIST_MINE;
    }

    @Override
    protected void initViews() {
        searchInput = findView(R.id.intention_search_input);
        searchInput.setHint(h.c(R.string.button_s_suo));
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            searchKey = v.getText().toString().trim();
            if (cancelButton != null) {
                cancelButton.setVisibility(TextUtils.isEmpty(searchKey) ? View.GONE : View.VISIBLE);
            }
            searching = !TextUtils.isEmpty(searchKey);
            reload();
            return true;
        });
        updateSearch();
        setupList(R.id.intention_list_view, 20);
        listController.setEmptyView(0, R.string.title_yxxy);
        listController.refresh();
    }

    public boolean isAll() {
        return all;
    }

    /** Shows or hides the search bar as searchHidden says. */
    public void updateSearch() {
        if (searchInput != null) {
            searchInput.setVisibility(searchHidden ? View.GONE : View.VISIBLE);
        }
    }

    /** The button that cancels the search; shown while a search is on. */
    public void setCancelButton(View cancelButton) {
        this.cancelButton = cancelButton;
    }

    /** Drops the search text, hides the cancel button and the search bar, and loads again. */
    public void cancelSearch() {
        searchKey = "";
        clearSearch();
        if (searchInput != null) {
            searchInput.setText("");
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        searchHidden = true;
        updateSearch();
        reload();
    }

    /** The quick choices the backend offered with the last page. */
    public List<QuickChosen> getQuickChosenList() {
        return quickChosenList;
    }

    @Override
    protected void onLoadData(int start, int count, ArrayReceiver<SIntendUser> receiver) {
        load(start, count, searchKey, receiver);
    }

    @Override
    protected void onLoadDataByKey(String keyword, int start, int count, ArrayReceiver<SIntendUser> receiver) {
        load(start, count, keyword, receiver);
    }

    /**
     * The backend pages from 1; its arguments after the page are: list kind, search text, quick
     * choice, stage, subject, tracer (the others unused here).
     */
    private void load(int start, int count, String keyword, ArrayReceiver<SIntendUser> receiver) {
        int page = count > 0 ? start / count + 1 : 1;
        ServiceApi.socialService.getIntentionStudents(page, count, listType, keyword == null ? "" : keyword, quickChosenType,
                stageFilter, subjectFilter, tracerFilter, "", "", "", "", (response, e) -> {
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.title_yxxy)) && response.data != null) {
                        if (response.data.quickChosenList != null) {
                            quickChosenList = response.data.quickChosenList;
                        }
                        receiver.receiveArray(response.data.list == null ? new ArrayList<>() : new ArrayList<SIntendUser>(response.data.list), null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(response, e));
                    }
                });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        row.setTag(row);
        return row;
    }

    @Override
    public Class<?> getCellClass() {
        return LinearLayout.class;
    }

    @Override
    public void bindCell(int position, View cellView, SIntendUser user) {
        LinearLayout row = (LinearLayout) cellView;
        ((TextView) row.getChildAt(0)).setText(user.studentName);
        ((TextView) row.getChildAt(1)).setText(user.phone);
        ((TextView) row.getChildAt(2)).setText(user.intentionLevelDesc);
        ((TextView) row.getChildAt(3)).setText(user.tracerName);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, SIntendUser user) {
        IntentionDetailActivity.start(getActivity(), user);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listController != null) {
            listController.release();
        }
    }
}
