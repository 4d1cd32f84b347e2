/*
 * Builds one page of a campus switcher in code: a horizontal campus row above a four-column
 * subject grid. The page fills the whole remaining height below the row. The constructor takes the
 * industry's campus list from the profile and starts on the campus whose instId matches the
 * current campus. showCampus swaps the shared subjects list and the selected indices, which both
 * inner adapters read on every bind, and refreshes both adapters. selectCampus is the user-facing
 * path; it also updates the activity's search button and title. getSearchItems and selectSubject
 * serve the activity's search, which uses positions in subjects as the link between them.
 */
package com.quanevan.tyty.inst.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;
import com.quanevan.tyty.inst.customView.search.SubjectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of SwitchCampusActivity: the campuses of one industry (education, or the QP campuses of
 * enterprise training) in a row, and the subjects of the selected campus in a grid below. The
 * row is hidden when there is only one campus. A tapped subject is handed to the activity to
 * switch to it.
 */
public class CampusListAdapter extends BaseSubview {

    private static final int SUBJECT_COLUMNS = 4;

    private final SwitchCampusActivity switchActivity;
    private final RecyclerView campusList;
    private final RecyclerView subjectList;
    /**
     * Starts empty so the size checks below still work when the profile has no list for this
     * industry.
     */
    private List<SCampus> campuses = new ArrayList<>();
    private List<SSubject> subjects = new ArrayList<>();
    /**
     * Defaults to 0, the first campus, when no campus matches.
     */
    private int selectedCampusIndex;
    /**
     * -1 means no subject is highlighted; showCampus resets it on each campus change.
     */
    private int selectedSubjectIndex = -1;

    public CampusListAdapter(SwitchCampusActivity activity, eIndustryType type) {
        super(activity, new LinearLayout(activity));
        this.switchActivity = activity;

        LinearLayout root = (LinearLayout) getView();
        root.setOrientation(LinearLayout.VERTICAL);
        campusList = new RecyclerView(activity);
        campusList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        subjectList = new RecyclerView(activity);
        subjectList.setLayoutManager(new GridLayoutManager(activity, SUBJECT_COLUMNS));
        root.addView(campusList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the grid all the height the campus row leaves.
        root.addView(subjectList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // EnterpriseTraining takes the QP list; any other type takes the education list.
        List<SCampus> list = type == eIndustryType.EnterpriseTraining
                ? AppContext.UserRole.profile.getSchoolsAndCoursesQP()
                : AppContext.UserRole.profile.getSchoolsAndCoursesEducation();
        if (list != null) {
            campuses = list;
        }
        // Starts on the campus the user is in, or on the first one.
        SCampus current = AppContext.UserRole.profile.getCurrentCampus();
        // Stops at the first instId match. For example, a current campus with the third campus's
        // instId gives index 2; a null current campus or a null instId leaves index 0.
        for (int i = 0; current != null && i < campuses.size(); i++) {
            if (current.instId != null && current.instId.equals(campuses.get(i).instId)) {
                selectedCampusIndex = i;
                break;
            }
        }
        campusList.setAdapter(new CampusRowAdapter());
        // A single campus, or none, hides the row, since there is nothing to choose.
        campusList.setVisibility(campuses.size() > 1 ? View.VISIBLE : View.GONE);
        subjectList.setAdapter(new SubjectGridAdapter());
        // showCampus reads campuses.get(index), so it runs only when there is a campus; otherwise
        // the grid stays empty.
        if (!campuses.isEmpty()) {
            showCampus(selectedCampusIndex);
        }
    }

    /**
     * Changes only this page's state. It does not tell the activity, because the constructor calls
     * it before the activity's header is ready; selectCampus does that part.
     */
    private void showCampus(int index) {
        selectedCampusIndex = index;
        selectedSubjectIndex = -1;
        SCampus campus = campuses.get(index);
        // A campus with null courses shows an empty grid.
        subjects = campus.courses != null ? campus.courses : new ArrayList<>();
        campusList.getAdapter().notifyDataSetChanged();
        subjectList.getAdapter().notifyDataSetChanged();
    }

    private void selectCampus(int index) {
        showCampus(index);
        // The search button follows the new campus's subject count, and the activity's title shows
        // the campus.
        switchActivity.updateSearchVisibility(subjects.size());
        switchActivity.setCampusTitle(campuses.get(index));
    }

    /**
     * The search button follows the subject count of the page shown. The first page is shown while
     * the activity is still being created, before its header buttons exist, so the update is
     * posted.
     */
    @Override
    public void setVisibleState(boolean active) {
        super.setVisibleState(active);
        if (active) {
            getView().post(() -> switchActivity.updateSearchVisibility(subjects.size()));
        }
    }

    /**
     * The subjects of the selected campus as search entries; an entry's data is a SubjectItem
     * whose id is the subject's position.
     */
    public List<SearchResultItem> getSearchItems() {
        // The ids are positions: the third subject gets id "2", the same index selectSubject
        // takes.
        List<SearchResultItem> items = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            SearchResultItem item = new SearchResultItem();
            SubjectItem subjectItem = new SubjectItem();
            subjectItem.id = String.valueOf(i);
            item.title = subjects.get(i).courseName;
            item.data = subjectItem;
            items.add(item);
        }
        return items;
    }

    /**
     * Marks the subject at the position as found; with scroll the grid scrolls to it.
     */
    public void selectSubject(int index, boolean scroll) {
        // An index outside the current subjects is ignored, for example one from a search made
        // before a campus change left fewer subjects.
        if (index < 0 || index >= subjects.size()) {
            return;
        }
        selectedSubjectIndex = index;
        // The whole grid is rebound, so the cell highlighted before loses its selected state.
        subjectList.getAdapter().notifyDataSetChanged();
        if (scroll) {
            subjectList.scrollToPosition(index);
        }
    }

    /**
     * Centred, single-line text as wide as its parent suits a grid column; the campus row replaces
     * the width.
     */
    private static TextView createCell(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CellHolder(TextView view) {
            super(view);
            textView = view;
        }
    }

    private class CampusRowAdapter extends RecyclerView.Adapter<CellHolder> {
        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = createCell(parent);
            // Wrap-content width lets campus names sit side by side in the horizontal row instead
            // of each filling it.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CellHolder(view);
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            holder.textView.setText(campuses.get(position).title);
            // Only the selected campus's cell gets the view's selected state, for its drawables to
            // show.
            holder.textView.setSelected(position == selectedCampusIndex);
            // The position is read at click time, because a holder can be rebound to another row
            // after this bind.
            holder.textView.setOnClickListener(v -> selectCampus(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return campuses.size();
        }
    }

    private class SubjectGridAdapter extends RecyclerView.Adapter<CellHolder> {
        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CellHolder(createCell(parent));
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            SSubject subject = subjects.get(position);
            holder.textView.setText(subject.courseName);
            holder.textView.setSelected(position == selectedSubjectIndex);
            // A tap goes straight to the activity's switch with the subject at the clicked
            // position; it does not depend on the search highlight.
            holder.textView.setOnClickListener(v -> switchActivity.switchToSubject(subjects.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return subjects.size();
        }
    }
}
