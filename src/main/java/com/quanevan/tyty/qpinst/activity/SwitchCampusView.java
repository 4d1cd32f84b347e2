/*
 * Shows the user's campuses and their courses so one can be picked to switch to. Campuses come
 * from the profile's cached list, which is the education list or the QP list depending on the
 * industry type, or from a getMyProfile request when that list is empty. For enterprise training,
 * a single business-school course anywhere flattens every campus's courses into one list and hides
 * the campus row. Otherwise a horizontal campus row drives selectCampus. selectCampus fills the
 * vertical subject list, fetches school counts once per campus into schoolCountCache, rebuilds
 * search from the current subjects, and scrolls to the saved subject. Tapping a subject notifies
 * AppContext.switchCampusCallback and forwards the subject to the hosting
 * SwitchCampusActivityPort.
 */
package com.quanevan.tyty.qpinst.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSchoolCount;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SubjectUtils;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;
import com.quanevan.tyty.inst.customView.search.SubjectItem;
import com.quanevan.tyty.qpinst.activity.adapter.SubjectAdapterPort;
import com.quanevan.tyty.qpinst.customView.search.AutoCompleteSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SwitchCampusView extends BaseSubview {
    /**
     * Row height is scaled for the screen once, at class load. scrollToSubject multiplies it by a
     * row index, so every subject row must have exactly this height.
     */
    private static final int itemHeight = AppContext.AppModules.screenAdapter.scale(244);

    private RecyclerView campusRecycler;
    private RecyclerView subjectRecycler;
    private AutoCompleteSearchView searchView;
    private TextView titleView;

    private List<SCampus> campuses = new ArrayList<>();
    /**
     * Index into campuses of the highlighted tab. It stays 0 when the current campus is not in the
     * list. CampusAdapter binding and getSavedSubjectIndex both read it.
     */
    private int selectedCampusIndex;

    /**
     * The list the subject adapter and search refer to. selectCampus replaces it with the chosen
     * campus's courses, while business-school mode appends every campus's courses to it.
     */
    private List<SSubject> subjects = new ArrayList<>();
    private SubjectAdapterPort subjectAdapter;
    /**
     * Outer key is a campus instId; the inner map goes from a course instId to its count. Entries
     * are added on the first successful fetch and never removed, so revisiting a campus makes no
     * request.
     */
    private final HashMap<String, HashMap<String, SSchoolCount>> schoolCountCache = new HashMap<>();
    /**
     * Search appears only above this count: 5 subjects show it, 4 hide it.
     */
    final int visibleSubjectLimit = 4;
    /**
     * Only showCampuses sets this, and nothing resets it. It also picks the business-school
     * wording for the search hint and the empty-result text.
     */
    private boolean hasBusinessSchool;
    private eIndustryType industryType;

    /**
     * The title view may be null, in which case updateTitleCount skips setting the text.
     */
    public SwitchCampusView(BaseActivity activity, eIndustryType type, TextView tilte) {
        super(activity, R.layout.activity_switch_campus_port);
        this.industryType = type;
        this.titleView = tilte;
    }

    @Override
    protected void initViews() {
        campusRecycler = (RecyclerView) findView(R.id.rv_campus);
        subjectRecycler = (RecyclerView) findView(R.id.rv_subject);
        searchView = (AutoCompleteSearchView) findView(R.id.search_view);
        loadCampuses();
    }

    private void setupSearchView() {
        // Education takes priority, then the business-school flag, and the sale wording is the
        // fallback. The same order applies to the empty-result text.
        int hintTextId = industryType == eIndustryType.Education ? R.string.message_dia_input_subject : hasBusinessSchool ? R.string.business_school_message_dia_input_subject : R.string.sale_message_dia_input_subject;
        int emptyTextId = industryType == eIndustryType.Education ? R.string.message_tst_seach_subject_nonexistence_text_enq_s : hasBusinessSchool ? R.string.business_school_message_tst_seach_subject_nonexistence_text_enq_s : R.string.sale_message_tst_seach_subject_nonexistence_text_enq_s;
        String hint = solid.ren.skinlibrary.loader.b_2.f().e(hintTextId);
        String emptyText = solid.ren.skinlibrary.loader.b_2.f().e(emptyTextId);
        // Search items are snapshotted from subjects at this moment, so this must run after
        // subjects is reassigned. A null item means nothing matched: the toast shows the
        // empty-result text if non-blank text was typed, otherwise the hint. Otherwise the item's
        // id is the list index written by buildSearchItems, parsed back and scrolled to with
        // animation.
        searchView.setup(getActivity(), buildSearchItems(), hint, (SearchResultItem item, String text) -> {
            if (item == null) {
                ToastUtils.show(getActivity(), TextUtils.getTrimmedLength(text) > 0 ? emptyText : hint);
            } else {
                SubjectItem subjectItem = (SubjectItem) item.extra;
                try {
                    scrollToSubject(Integer.parseInt(subjectItem.id), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadCampuses() {
        // Only EnterpriseTraining takes the QP path, which can switch to business-school mode.
        // Every other industry type uses the education list.
        if(industryType == eIndustryType.EnterpriseTraining) {
            loadQpCampuses();
        }else{
            loadEducationCampuses();
        }
    }

    private void loadEducationCampuses() {
        campuses.clear();
        // A non-empty cached list is used directly with no request. Otherwise the profile is
        // fetched and the result handled in onEducationCampusesLoaded.
        if(AppContext.UserRole.profile.getSchoolsAndCoursesEducation()!=null && AppContext.UserRole.profile.getSchoolsAndCoursesEducation().size() > 0){
            campuses = AppContext.UserRole.profile.getSchoolsAndCoursesEducation();
            refreshCampusList();
        }else {
            ServiceApi.userService.getMyProfile(industryType, this::onEducationCampusesLoaded);
        }
    }

    private void onEducationCampusesLoaded(MyProfileResponse resp, Exception e) {
        // On a failed check, the server message (or the exception) is logged and campuses stay
        // empty, so nothing is shown.
        if (!ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_get_person_info), false, false)) {
            LSLogUtils.e(resp != null ? resp.message : String.valueOf(e));
            return;
        }

        if (resp.schoolsAndCourses == null)
            return;
        List<SCampus> campus = resp.schoolsAndCourses;
        // Appends to the list that loadEducationCampuses cleared before sending the request.
        campuses.addAll(campus);
        refreshCampusList();
    }

    private void loadQpCampuses() {
        campuses.clear();
        if(AppContext.UserRole.profile.getSchoolsAndCoursesQP()!=null && AppContext.UserRole.profile.getSchoolsAndCoursesQP().size() > 0){
            campuses = AppContext.UserRole.profile.getSchoolsAndCoursesQP();
            showCampuses();
        }else{
            ServiceApi.userService.getMyProfile(industryType, this::onQpCampusesLoaded);
        }
    }

    private void onQpCampusesLoaded(MyProfileResponse resp, Exception e) {
        if (!ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_get_person_info), false, false)) {
            LSLogUtils.e(resp != null ? resp.message : String.valueOf(e));
            return;
        }

        if (resp.schoolsAndCourses == null)
            return;
        List<SCampus> campus = resp.schoolsAndCourses;
        campuses.addAll(campus);
        showCampuses();
    }

    /** The business-school subjects when any campus has such a course, else the campus list. */
    private void showCampuses() {
        // The inner break only leaves the course loop; the outer check stops at the first campus
        // holding a business-school course. Each campus's courses must be non-null here.
        for (SCampus campus : campuses) {
            for (SSubject subject : campus.courses) {
                if(subject.courseType.equals(eSubjectType.business_school.toString())){
                    hasBusinessSchool = true;
                    break;
                }
            }
            if(hasBusinessSchool) break;
        }
        if(hasBusinessSchool) showBusinessSchoolSubjects();
        else refreshCampusList();
    }

    private void refreshCampusList() {
        // With no campuses, neither recycler gets an adapter and the title is not updated.
        if (campuses == null) return;
        if (campuses.size() == 0) return;

        // Matches the profile's current campus by instId. With no match, selectedCampusIndex keeps
        // its previous value.
        for (int i = 0; i < campuses.size(); i++) {
            if (AppContext.UserRole.profile.getCurrentCampus().instId.equals(campuses.get(i).instId)) {
                selectedCampusIndex = i;
                break;
            }
        }

        CampusAdapter campusAdapter = new CampusAdapter();
        campusRecycler.setAdapter(campusAdapter);
        campusRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        campusRecycler.scrollToPosition(selectedCampusIndex);
        // The campus row is hidden when there is only one campus.
        campusRecycler.setVisibility(campuses.size() > 1 ? View.VISIBLE : View.GONE);

        // At this point subjects is still the initial empty list; selectCampus supplies the real
        // one through setNewData. The click listener reads the field at tap time, so it indexes
        // whichever list is current.
        subjectAdapter = new SubjectAdapterPort(subjects);
        subjectAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps do nothing unless a switch callback is registered. The callback runs before the
            // activity's switchCampus, and the host activity must be a SwitchCampusActivityPort
            // for the cast to succeed.
            if (AppContext.switchCampusCallback != null) {
                AppContext.switchCampusCallback.onSwitch();
                SSubject subject = subjects.get(position);
                ((SwitchCampusActivityPort) getActivity()).switchCampus(subject);
            }
        });
        subjectRecycler.setAdapter(subjectAdapter);
        subjectRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        subjectRecycler.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(20), com.zhy.autolayout.c.b_2.d(0)));
        updateTitleCount();
        // recordAccess is true here, so the first load scrolls to the saved subject rather than to
        // the top.
        selectCampus(campuses.get(selectedCampusIndex), true);
    }

    private void showBusinessSchoolSubjects() {
        for (SCampus campus : campuses) {
            // Each campus's first course takes the campus title as its name, labelling that
            // campus's block in the flat list. This needs every campus to have at least one
            // course.
            campus.courses.get(0).courseName = campus.title;
            subjects.addAll(campus.courses);
        }
        // Visibility counts the flattened subjects of all campuses together.
        updateSearchVisibility(subjects.size());
        setupSearchView();
        campusRecycler.setVisibility(View.GONE);
        subjectAdapter = new SubjectAdapterPort(subjects);
        subjectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (AppContext.switchCampusCallback != null) {
                AppContext.switchCampusCallback.onSwitch();
                SSubject subject = subjects.get(position);
                ((SwitchCampusActivityPort) getActivity()).switchCampus(subject);
            }
        });
        subjectRecycler.setAdapter(subjectAdapter);
        subjectRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        subjectRecycler.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(20), com.zhy.autolayout.c.b_2.d(0)));

        showLoading();

        // Joins the instIds of business-school courses from all campuses. For courses a and b this
        // builds "a,b,", and the trailing comma is then removed to give "a,b".
        StringBuilder instIds = new StringBuilder();
        for (SCampus campus : campuses) {
            for (int i = 0; i < campus.courses.size(); i++) {
                if (campus.courses.get(i).courseType.equals(eSubjectType.business_school.toString())) {
                    instIds.append(campus.courses.get(i).instId).append(",");
                }
            }
        }

        if (instIds.toString().endsWith(",")) {
            instIds.deleteCharAt(instIds.length()-1);
        }

        // Every uncached campus sends the same joined id string, and each response is cached under
        // that campus's instId. The requested flag hides the loading indicator at once when every
        // campus was already cached; otherwise each callback hides it, on failure as well.
        boolean requested = false;
        for (SCampus campus : campuses) {
            if (schoolCountCache.get(campus.instId) != null) {
                subjectAdapter.setSchoolCounts(schoolCountCache.get(campus.instId), true);
                subjectAdapter.setNewData(subjects);
            }else {
                requested = true;
                ServiceApi.schoolCountApi.getSchoolCounts(instIds.toString(), (resp, ex) -> {
                    hideLoading();
                    if (ex != null || resp == null) {
                        LSLogUtils.e(String.valueOf(ex));
                        return;
                    }
                    HashMap<String, SSchoolCount> map = new HashMap<>();
                    for (SSchoolCount count : resp.data) {
                        map.put(count.instId, count);
                    }
                    schoolCountCache.put(campus.instId, map);
                    subjectAdapter.setSchoolCounts(map, true);
                    subjectAdapter.setNewData(subjects);
                });
            }
        }
        if (!requested) hideLoading();
    }

    private void updateTitleCount() {
        // Totals courses across all campuses, skipping null lists. For example, 3 and 2 courses
        // give 5 in the title, whose label differs between EnterpriseTraining and the other
        // industries.
        int subjectCount = 0;
        for(int i=0;i<campuses.size();i++){
            if(campuses.get(i).courses!=null)
            subjectCount+=campuses.get(i).courses.size();
        }
        String title;
        if(industryType == eIndustryType.EnterpriseTraining){
           title = String.format("岗位(%s)", subjectCount);
        }else{
           title = String.format("科目(%s)", subjectCount);
        }

        if(titleView!=null){
            titleView.setText(title);
        }
    }

    private void selectCampus(SCampus campus, boolean recordAccess) {
        if (campus == null) return;

        // When the institution setting is on, the courses pass through SubjectUtils.filterSubjects
        // before they are counted, searched or shown.
        if (AppContext.settings.institution.isPageinDependentStudy) {
            SubjectUtils.filterSubjects(campus.courses);
        }

        // A campus without courses leaves the previous subject list and search state unchanged.
        if (campus.courses != null && campus.courses.size() > 0) {
            List<SSubject> subjects = campus.courses;
            updateSearchVisibility(subjects.size());
            // A comma is added only between items, so three courses give "a,b,c".
            StringBuilder instIds = new StringBuilder();
            for (int i = 0; i < subjects.size(); i++) {
                instIds.append(subjects.get(i).instId);
                if(i != subjects.size()-1){
                    instIds.append(",");
                }
            }
            // This must be assigned before setupSearchView, because buildSearchItems reads the
            // field.
            this.subjects = campus.courses;
            setupSearchView();

            // recordAccess true (the initial load) scrolls to the saved subject; false (a tab tap)
            // scrolls to the top. Loading is hidden on both the failure and success paths.
            if (schoolCountCache.get(campus.instId) != null) {
                subjectAdapter.updateSchoolCounts(schoolCountCache.get(campus.instId));
                subjectAdapter.setNewData(this.subjects);
                scrollToSubject(recordAccess ? getSavedSubjectIndex() : 0, false);
            } else {
                showLoading();
                ServiceApi.schoolCountApi.getSchoolCounts(instIds.toString(), (response, e) -> {
                    if (e != null || response == null) {
                        LSLogUtils.e(String.valueOf(e));
                        hideLoading();
                        return;
                    }
                    HashMap<String, SSchoolCount> map = new HashMap<>();
                    for (SSchoolCount count : response.data) {
                        map.put(count.instId, count);
                    }
                    schoolCountCache.put(campus.instId, map);
                    subjectAdapter.updateSchoolCounts(map);
                    subjectAdapter.setNewData(this.subjects);
                    scrollToSubject(recordAccess ? getSavedSubjectIndex() : 0, false);
                    hideLoading();
                });
            }
        }
    }

    public void scrollToSubject(int index, boolean animated) {
        if (animated) {
            // The distance is the target row offset minus the current offset. With row height H
            // and the list scrolled one row down, index 3 scrolls by 2H.
            subjectRecycler.smoothScrollBy(0, (index) * itemHeight - subjectRecycler.computeVerticalScrollOffset());
        } else {
            subjectRecycler.scrollBy(0, (index) * itemHeight - subjectRecycler.computeVerticalScrollOffset());
        }
    }

    private int getSavedSubjectIndex() {
        // Returns the position of the course whose instId equals the saved institution code. That
        // happens only after main entry succeeded and only when the selected campus is the current
        // one; every other case returns 0.
        if (AppContext.settings.enterMainSuccess) {
            if (AppContext.UserRole.profile.getCurrentCampus().instId.equals(campuses.get(selectedCampusIndex).instId)) {
                SCampus campus = campuses.get(selectedCampusIndex);
                for (int i = 0; i < campus.courses.size(); i++) {
                    if (campus.courses.get(i).instId.equals(AppContext.settings.institution.institutionCode)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Renders the horizontal campus tabs, styling the selectedCampusIndex tab differently from the
     * rest.
     */
    private class CampusAdapter extends RecyclerView.Adapter<CampusViewHolder> {
        @NonNull
        @Override
        public CampusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CampusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campus_switch_port, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CampusViewHolder holder, int position) {
            if(position == selectedCampusIndex){
                holder.titleView.setBackground(h.b(R.drawable.shape_secondary_tab_selected_bg));
                holder.titleView.setTextColor(h.a(R.color.ls_color_theme));
            }else {
                holder.titleView.setBackground(h.b(R.drawable.shape_secondary_tab_normal_bg));
                holder.titleView.setTextColor(h.a(R.color.sub_tab_unselected_text_color));
            }
            final SCampus campus = campuses.get(position);
            holder.titleView.setText(campus.title);
            holder.titleView.setOnClickListener(v ->{
                // The adapter position is read at click time rather than the bound position.
                // notifyDataSetChanged rebinds every tab so the highlight moves, and selectCampus
                // is called with recordAccess false, so the list scrolls to the top.
                selectedCampusIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                selectCampus(campus, false);
            });
        }

        @Override
        public int getItemCount() {
            return campuses.size();
        }
    }

    static class CampusViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CampusViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_campus_name);
        }
    }

    public List<SearchResultItem> buildSearchItems() {
        List<SearchResultItem> searchResultItems = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            SearchResultItem item = new SearchResultItem();
            SubjectItem subjectItem = new SubjectItem();
            // The id holds the subject's list index as a string, which the search callback parses
            // back into a scroll position.
            subjectItem.id = String.valueOf(i);
            item.title = subjects.get(i).courseName;
            item.extra = subjectItem;
            searchResultItems.add(item);
        }

        return searchResultItems;
    }

    private void updateSearchVisibility(int count) {
        searchView.setVisibility(count > visibleSubjectLimit ? View.VISIBLE : View.GONE);
    }
}
