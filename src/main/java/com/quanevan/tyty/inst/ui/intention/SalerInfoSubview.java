/*
 * Shows one intended user's record as a header of profile fields above a pull-to-refresh list of
 * editable rows: subjects, intention level, tracer, enrollment source, an optional introducer and
 * a remark. The fragment is both the requester and the cell binder for its PagedListController, so
 * each reload fetches the user from the intention service, rebuilds the rows and header, and hands
 * the rows back to the controller. Tapping a row opens a dialog. A confirmed choice is sent to the
 * service, and the row value and cached user fields change only after a successful response.
 * Enrollment sources and introducers are loaded in initView and kept in fields that the dialogs
 * read later.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.EnrollSourceResponse;
import com.quanevan.service.social.model.IntendUserInfoResponse;
import com.quanevan.service.social.model.IntroducerResponse;
import com.quanevan.service.social.model.SEnrollSource;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.social.model.SIntroducers;
import com.quanevan.service.social.model.eTarget;
import com.quanevan.service.user.model.AddTracerArgu;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.service.user.model.EditSubjectArgu;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eIntentionLevel;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.customView.IntendUserEditDialog;
import com.quanevan.tyty.inst.customView.MultiSelectDialog;
import com.quanevan.tyty.inst.customView.item.SubjectCheckItem;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.user.dialog.EnrollSelectDialog;
import com.quanevan.tyty.inst.ui.user.dialog.SelectionDialog;
import com.quanevan.tyty.inst.ui.user.cell.SalerInfoCell;
import com.quanevan.tyty.inst.ui.user.info.profile.SetRemarkDialog;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself twice to the controller, so the controller calls onRequesterData for data and
 * createCellView and bindCell for every row.
 */
public class SalerInfoSubview extends BaseListFragment implements PagedRequester<SalerInfoSubview.SalerInfoItem>, CellBinder<SalerInfoSubview.SalerInfoItem> {

    PullToRefreshListView listView;

    /**
     * Null until initListAdapter runs, which happens only when a user was given; refreshList
     * checks for that.
     */
    private PagedListController<SalerInfoItem, ListView> cellList;
    /**
     * Replaced whole by each successful reload in onUserInfoLoaded, and otherwise patched field by
     * field after each successful save.
     */
    private SIntendUser intendUser;
    /**
     * buildItems fixes the row order: index 0 subjects, 1 intention level, 2 tracer, 3 enrollment
     * source, then the introducer at 4 when present, and the remark last. The save callbacks
     * address rows by these positions, so the size is 5 without an introducer row and 6 with one.
     */
    private List<SalerInfoItem> items = new ArrayList<>();
    private List<SEnrollSource> enrollSources = new ArrayList<>();
    private List<SIntroducers.SIntroducer> introducers = new ArrayList<>();
    private final List<SelectionDialog.SelectionOption> traceStates = new ArrayList<>();
    /**
     * Options for the intention-level dialog; each value is later parsed as an index into
     * eIntentionLevel.values() by saveIntentionLevel.
     */
    private final List<SelectionDialog.SelectionOption> intentionLevels = new ArrayList<>();

    /**
     * Debounce timer for introducer searches; the no-argument Handler binds to the looper of the
     * thread that builds the fragment, so delayed searches run there.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the enrollment source item picked in the first step of the two-step source dialog, so
     * the second step can save it together with the chosen introducer.
     */
    private EnrollSelectDialog.SelectItem pendingIntroducer;

    private TextView nicknameView;
    private TextView genderView;

    private TextView nameTitleView;
    private TextView nameView;
    private TextView birthdayTitleView;
    private TextView birthdayView;
    private TextView mobileView;
    private TextView gradeView;
    private TextView schoolView;
    private TextView addressView;
    /**
     * Rebuilt on every showUser call from the user's address parts.
     */
    private String address;
    private TextView ageView;
    private AutoLinearLayout editParent;
    DisguiseImageView avatarImage;

    /**
     * Only stores the user; views, lists and lookups are set up in initView.
     */
    public SalerInfoSubview(BaseActivity activity, SIntendUser intendUser) {
        super(activity);
        this.intendUser = intendUser;
    }

    public SIntendUser getIntendUser() {
        return intendUser;
    }

    @Override
    protected void initView() {
        super.initView();
        {
            setContentLayout(R.layout.subview_saler_info);
            nicknameView = (TextView) findView(R.id.user_info_nickname);
            genderView = (TextView) findView(R.id.user_info_gender);

            nameTitleView = (TextView) findView(R.id.user_info_name_title);
            nameView = (TextView) findView(R.id.user_info_name);
            birthdayTitleView = (TextView) findView(R.id.user_info_birthday_title);
            birthdayView = (TextView) findView(R.id.user_info_birthday);
            mobileView = (TextView) findView(R.id.user_info_mobile);
            gradeView = (TextView) findView(R.id.user_info_grade);
            schoolView = (TextView) findView(R.id.user_info_school);
            addressView = (TextView) findView(R.id.user_address);
            ageView = (TextView) findView(R.id.user_info_age);
            avatarImage = (DisguiseImageView) findView(R.id.user_info_photo_imgv);
            editParent = (AutoLinearLayout) findView(R.id.user_info_edit_parent);

            listView = (PullToRefreshListView) findView(R.id.baseinfo_listview);
            // Without a user the views are still bound, but no list, options or lookups are
            // created and cellList stays null.
            if (intendUser == null) {
                return;
            }

            // The controller is built and reloaded first. The header is then filled at once from
            // the user given to the constructor, and the service response replaces that user
            // later.
            initListAdapter();
            initTraceStates();
            initIntentionLevels();

            // Enrollment sources may come from the app-wide cache; introducers are always
            // requested from the service.
            loadEnrollSources();
            loadIntroducers();

            showUser(intendUser);
        }
    }

    /**
     * Builds the paged controller with this fragment as both requester and binder, then
     * initializes it and reloads.
     */
    private void initListAdapter() {
        // 构建列表
        cellList = new PagedListController<>(
                getBaseActivity(),
                this,
                this,
                listView, -1);

        cellList.init();
        // Reloading calls onRequesterData, which ignores paging and fetches the full user record.
        cellList.reload();
    }

    /**
     * Used when the edit dialog is dismissed, so the header and rows show what the server holds
     * after edits made there.
     */
    public void refreshList() {
        if (cellList != null) {
            cellList.refresh();
        }
    }

    /**
     * Dispatches a row tap by its key. A record with isCycleBin above zero is read-only and every
     * tap is ignored, which matches bindCell hiding the arrows for it. The tracer row opens its
     * picker only for admin or super admin roles; for other roles the tap does nothing.
     */
    private void onItemClicked(SalerInfoItem item) {
        if (intendUser.isCycleBin > 0) {
            return;
        }

        switch (item.getKey()) {
            case "intention_subject": {
                showSubjectPicker();
            }
            break;

            case "intention_level": {
                showIntentionLevelDialog();
            }
            break;

            case "tracer": {
                if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isSuperAdmin())
                    pickTracer();
            }
            break;

            case "enrollment_source": {
                showEnrollSourceDialog();
            }
            break;

            case "introducer": {
                showIntroducerDialog();
            }
            break;

            case "remark": {
                showRemarkDialog();
            }
            break;
        }
    }

    /**
     * Writes the header views from the given user, so initView must have bound them first. The
     * edit button's listener is rebound on every call.
     */
    public void showUser(SIntendUser intendUser) {
        this.nicknameView.setText(intendUser.studentName);
        // Gender 1 and 2 each pick their own string; any other value shows the unknown string.
        if (intendUser.gender == 1) {
            this.genderView.setText(h.c(R.string.button_nan));
        } else if (intendUser.gender == 2) {
            this.genderView.setText(h.c(R.string.button_nv));
        } else {
            this.genderView.setText(h.c(R.string.description_unknown));
        }
        this.nameTitleView.setText(h.c(R.string.description_appzh_sub));

        String appAccountStatus;
        // An appAccountStatus of -1 appends a status suffix to the account text; any other value
        // appends an empty string.
        if(intendUser.appAccountStatus == -1){
            appAccountStatus = h.c(R.string.description_work_deleted);
        } else {
            appAccountStatus = "";
        }
        String appAccount = intendUser.appAccount + appAccountStatus;
        this.nameView.setText(appAccount);
        this.birthdayTitleView.setText(h.c(R.string.description_birthday));

        String birthday = TextUtils.isEmpty(intendUser.birthday) ? h.c(R.string.description_wsz) : intendUser.birthday;
        this.birthdayView.setText(birthday);
        String age = TextUtils.isEmpty("" + intendUser.age) ? h.c(R.string.description_wsz) : intendUser.age + "岁";
        this.ageView.setText(age);
        // The phone shows only when IntentExtras.isPhoneNumber accepts it; otherwise the view is
        // blank.
        String phone = IntentExtras.isPhoneNumber(intendUser.phone) ? intendUser.phone : "";
        this.mobileView.setText(phone);
        String gradeDesc = TextUtils.isEmpty(intendUser.gradeDesc) ? h.c(R.string.description_wsz) : intendUser.gradeDesc;
        this.gradeView.setText(gradeDesc);

        String school = TextUtils.isEmpty(intendUser.school) ? h.c(R.string.description_wsz) : intendUser.school;
        this.schoolView.setText(school);

        // Joins province, city and district with dashes and adds the detailed address as a fourth
        // part when present; for example A, B, C and detail D give A-B-C-D. The address view falls
        // back to the same string used for an empty birthday, grade or school whenever city is
        // empty, even if the other parts are set.
        address = TextUtils.isEmpty(intendUser.detailedAddress) ? intendUser.province + "-" + intendUser.city + "-" + intendUser.district : (intendUser.province + "-" + intendUser.city + "-" + intendUser.district +"-"+ intendUser.detailedAddress);
        this.addressView.setText(TextUtils.isEmpty(intendUser.city) ? h.c(R.string.description_wsz) : address);

        this.avatarImage.setSourceUrl(intendUser.avatar);
        this.avatarImage.setSourcePercentHeight(1.0f);
        this.avatarImage.setBackgroundPercentHeight(0);

        // The edit dialog gets the field intendUser (the latest loaded record), not the method
        // parameter. The dismiss listener is set after show(), and any dismissal reloads the list
        // from the server.
        editParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IntendUserEditDialog dialog = new IntendUserEditDialog(getBaseActivity(), SalerInfoSubview.this.intendUser);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshList();
                    }
                });
            }
        });
    }

    /**
     * Users whose traceType equals FORMALIZED cannot change subjects; bindCell hides the arrow for
     * the same case. One check item is built per subject in AppContext.AppModules.subjects and is
     * pre-checked when its instId is among the user's current course ids.
     */
    private void showSubjectPicker() {
        if (eTraceState.FORMALIZED.mState.equals(this.intendUser.traceType))
            return; //正式生不可编辑意向学科

        List<String> select = new ArrayList<>();
        if (this.intendUser.courses != null && !this.intendUser.courses.isEmpty()) {
            for (SSubject sSubject : this.intendUser.courses) {
                select.add(sSubject.instId);
            }
        }
        List<SubjectCheckItem> subjectCheckItems = new ArrayList<>();
        List<SSubject> subjects = AppContext.AppModules.subjects;
        for (int i = 0; i < subjects.size(); i++) {
            SubjectCheckItem item = new SubjectCheckItem();
            item.setName(subjects.get(i).courseName);
            item.setId(subjects.get(i).instId);
            if (select.contains(item.getId())) {
                item.setChecked(true);
            }
            subjectCheckItems.add(item);
        }

        new MultiSelectDialog(getBaseActivity(), subjectCheckItems, false, list -> saveSubjects(list)).show();
    }

    /**
     * An empty selection sends nothing and leaves the courses unchanged. Ids and names are
     * comma-joined in list order; items (7, Math) and (9, Art) give "7,9" and "Math,Art". New
     * SSubject objects are built to replace the cached courses if the save succeeds.
     */
    private void saveSubjects(List<SubjectCheckItem> list) {
        if (list.isEmpty())
            return;

        StringBuilder ids = new StringBuilder();
        StringBuilder subjects = new StringBuilder();

        List<SSubject> sSubjects = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SubjectCheckItem item = list.get(i);

            SSubject sSubject = new SSubject(getBaseActivity());
            sSubject.courseName = item.getName();
            sSubject.instId = item.getId();

            sSubjects.add(sSubject);

            ids.append(item.getId());
            subjects.append(item.getName());

            if (i != list.size() - 1) {
                ids.append(",");
                subjects.append(",");
            }
        }

        // The subject save sends the user's id, name and phone along with the joined ids.
        EditSubjectArgu argu = new EditSubjectArgu(this.intendUser.id, this.intendUser.studentName, this.intendUser.phone, ids.toString());
        ServiceApi.intentionService.editSubjects(argu, (r, e) -> onSubjectsSaved(subjects, sSubjects, r, e));
    }

    /**
     * On success row 0 shows the comma-joined names until the next reload rebuilds it with slash
     * separators. Event code 99 is posted with a null payload on the shared event bus, as
     * onTracerSaved also does.
     */
    private void onSubjectsSaved(StringBuilder subjects, List<SSubject> sSubjects, ServiceResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.button_xzyxxk), false)) {
            items.get(0).setValue(subjects.toString());
            this.intendUser.courses = sSubjects;
            cellList.notifyDataChanged();
            AppContext.AppModules.eventBus.post(99, null);
        }
    }

    /**
     * Ignores the dialog and saves the picked option directly.
     */
    private void onIntentionLevelPicked(SelectionDialog dialog, SelectionDialog.SelectionOption selectionOption) {
        saveIntentionLevel(selectionOption);
    }

    /**
     * Preselects the user's current level by its value and description; nothing is saved until the
     * dialog's callback fires.
     */
    private void showIntentionLevelDialog() {
        SelectionDialog dialog = new SelectionDialog(getBaseActivity(), h.c(R.string.description_yxjb), 2,
                (lastDialog, selectionOption) -> onIntentionLevelPicked(lastDialog, selectionOption));
        dialog.setOptions(intentionLevels);
        dialog.setSelectedOption(new SelectionDialog.SelectionOption(this.intendUser.intentionLevel, this.intendUser.intentionLevelDesc));
        dialog.show();
    }

    /**
     * A user whose source id is fixed (see isFixedSource) cannot change it, and fixed ids are also
     * left out of the choices. Nothing opens until enrollSources has loaded at least one entry.
     */
    private void showEnrollSourceDialog() {
        if (isFixedSource(this.intendUser.enrollmentSourceId))
            return;

        if (enrollSources == null || enrollSources.isEmpty()) {
            return;
        }

        List<EnrollSelectDialog.SelectItem> selectItems = new ArrayList<>();
        for (SEnrollSource enrollSource : enrollSources) {
            if (!isFixedSource(enrollSource.id)) {
                selectItems.add(new EnrollSelectDialog.SelectItem(enrollSource.id, enrollSource.title));
            }
        }

        EnrollSelectDialog dialog = new EnrollSelectDialog(getBaseActivity(),
                h.c(R.string.button_xzzsly),
                false,
                (lastDialog, selectItem) -> onEnrollSourcePicked(lastDialog, selectItem));
        dialog.setItems(selectItems);
        if (this.intendUser != null)
            dialog.setSelectedItem(new EnrollSelectDialog.SelectItem(this.intendUser.enrollmentSourceId, this.intendUser.enrollmentSourceDesc));
        dialog.show();
    }

    /**
     * One dialog instance serves two steps, told apart by its title text. In the first step,
     * source "1003" turns the same dialog into an introducer picker, and any other source is saved
     * at once. In the second step, the introducer that was picked is saved together with the
     * source held in pendingIntroducer.
     */
    private void onEnrollSourcePicked(EnrollSelectDialog dialog, EnrollSelectDialog.SelectItem selectItem) {
        if (h.c(R.string.button_xzzsly).equals(dialog.getTitleText())) {
            if ("1003".equals(selectItem.id)) {
                // If introducers have not loaded, picking "1003" does nothing: no row change and
                // no save.
                if (introducers == null || introducers.isEmpty()) {
                    return;
                }

                // Shows the introducer row right away with "-" and clears the cached introducer id
                // and name to empty strings, before any save.
                updateIntroducerItem(true, null);
                pendingIntroducer = selectItem;

                List<EnrollSelectDialog.SelectItem> selectItems = new ArrayList<>();
                for (SIntroducers.SIntroducer introducer : introducers) {
                    selectItems.add(new EnrollSelectDialog.SelectItem(introducer.introducerId, introducer.introducerName, introducer.serverId));
                }
                // Swaps the dialog's items for the introducer list, changes the title so the next
                // pick takes the second branch, and turns on the debounced search box.
                dialog.setItems(selectItems);
                dialog.setTitleText(h.c(R.string.description_xzjsr));
                dialog.setSearchVisible(true);
                dialog.setSearchHint(h.c(R.string.description_qsrjsrxm));
                dialog.notifyItemsChanged();
                dialog.setOnSearchListener((text, results) -> onIntroducerInputChanged(dialog, text, results));

                // Shows the same dialog again after 100 ms, posted through the content view.
                getContentView().postDelayed(dialog::show, 100);
            } else {
                // Removes the introducer row when six rows exist, then saves with no introducer,
                // which sends "0" for both introducer id and server id.
                updateIntroducerItem(false, null);
                saveEnrollSource(selectItem, null);
            }
        } else if (h.c(R.string.description_xzjsr).equals(dialog.getTitleText())) {
            updateIntroducerItem(true, selectItem);
            saveEnrollSource(pendingIntroducer, selectItem);
        }
    }

    private void onIntroducerInputChanged(EnrollSelectDialog dialog, String input, List<EnrollSelectDialog.SelectItem> results) {
        postIntroducerSearch(dialog, input, results);
    }

    /**
     * The introducer row exists only for source ids "1003" and "1008" (see buildItems). "1008" is
     * a fixed source and returns here, so only "1003" reaches the dialog. Nothing opens until
     * introducers have loaded.
     */
    private void showIntroducerDialog() {
        if (isFixedSource(this.intendUser.enrollmentSourceId))
            return;

        if (introducers == null || introducers.isEmpty()) {
            return;
        }

        List<EnrollSelectDialog.SelectItem> selectItems = new ArrayList<>();
        for (SIntroducers.SIntroducer introducer : introducers) {
            selectItems.add(new EnrollSelectDialog.SelectItem(introducer.introducerId, introducer.introducerName, introducer.serverId));
        }

        EnrollSelectDialog dialog = new EnrollSelectDialog(getBaseActivity(),
                h.c(R.string.description_xzjsr),
                true,
                (lastDialog, selectItem) -> applyIntroducerChoice(lastDialog, selectItem));
        dialog.setItems(selectItems);

        // Typing runs the same debounced search as the second step of the source dialog.
        dialog.setOnSearchListener((text, results) -> {
            onEnrollSearchInput(dialog, text, results);
        });

        if (this.intendUser != null)
            dialog.setSelectedItem(new EnrollSelectDialog.SelectItem(this.intendUser.introducerId, this.intendUser.introducerName));
        dialog.show();
        // The search hint is set after show().
        dialog.setSearchHint(h.c(R.string.description_qsrjsrxm));
    }

    /**
     * Looks up source "1003" in enrollSources and resends it together with the introducer. If that
     * id is not in the loaded list, no row is updated and nothing is saved. The loop stops at the
     * first match.
     */
    private void applyIntroducerChoice(EnrollSelectDialog dialog, EnrollSelectDialog.SelectItem selectItem) {
        for (SEnrollSource enrollSource : enrollSources) {
            if ("1003".equals(enrollSource.id)) {
                EnrollSelectDialog.SelectItem enrollSourceItem = new EnrollSelectDialog.SelectItem(enrollSource.id, enrollSource.title);

                updateIntroducerItem(true, selectItem);
                saveEnrollSource(enrollSourceItem, selectItem);
                break;
            }
        }
    }

    private void onEnrollSearchInput(EnrollSelectDialog dialog, String input, List<EnrollSelectDialog.SelectItem> results) {
        postIntroducerSearch(dialog, input, results);
    }

    /**
     * The picked item goes to submitTracer; the two boolean flags are passed to TracerPicker
     * unchanged.
     */
    private void pickTracer() {
        TracerPicker.getInstance().show(false, true, getBaseActivity(), (eSelectResult) -> {
            submitTracer(eSelectResult);
        });
    }

    /**
     * Pre-fills the current remark when it is non-empty; saving happens only on confirm.
     */
    private void showRemarkDialog() {
        SetRemarkDialog dialog = new SetRemarkDialog(getBaseActivity());
        dialog.setHint(h.c(R.string.description_qsrxybzxx));
        if (!TextUtils.isEmpty(this.intendUser.remark)) {
            dialog.setContent(this.intendUser.remark);
        }
        dialog.setOnConfirmListener((lastDialog, remark) -> {
            onRemarkEntered(lastDialog, remark);
        });
        dialog.show();
    }

    private void onRemarkEntered(View lastDialog, String remark) {
        saveRemark(remark);
    }

    /**
     * Rebuilds every row from intendUser in the order described at items. Only the tracer row's
     * visible flag depends on role (admin or super admin). The introducer row is added only for
     * source ids "1003" and "1008". Empty source, introducer and remark show "-". Subjects show an
     * empty string when there are no courses, and the intention level shows its description as
     * stored.
     */
    private void buildItems() {
        if (this.intendUser == null)
            return;

        items.clear();

        SalerInfoItem salerInfoItem = new SalerInfoItem("intention_subject", h.c(R.string.button_yxxk),
                courseNames(), true, true, 0);
        items.add(salerInfoItem);

        salerInfoItem = new SalerInfoItem("intention_level", h.c(R.string.description_yxjb), this.intendUser.intentionLevelDesc, true, true, 0);
        items.add(salerInfoItem);

        salerInfoItem = new SalerInfoItem("tracer", h.c(R.string.description_gjr), tracerDisplayName(),
                AppContext.UserRole.isAdmin() || AppContext.UserRole.isSuperAdmin(),
                true, 0);
        items.add(salerInfoItem);

        salerInfoItem = new SalerInfoItem("enrollment_source", h.c(R.string.button_xyly),
                TextUtils.isEmpty(this.intendUser.enrollmentSourceDesc) ? "-" : this.intendUser.enrollmentSourceDesc, true, true, 0);
        items.add(salerInfoItem);

        if ("1003".equals(this.intendUser.enrollmentSourceId) || "1008".equals(this.intendUser.enrollmentSourceId)) {
            salerInfoItem = new SalerInfoItem("introducer", h.c(R.string.description_jsr),
                    TextUtils.isEmpty(this.intendUser.introducerName) ? "-" : this.intendUser.introducerName, true, true, 0);
            items.add(salerInfoItem);
        }

        salerInfoItem = new SalerInfoItem("remark", h.c(R.string.description_b_zhu),
                TextUtils.isEmpty(this.intendUser.remark) ? "-" : this.intendUser.remark, true, true, 0);
        items.add(salerInfoItem);
    }

    /**
     * Joins course names with "/"; Math and Art give "Math/Art", and null or empty courses give an
     * empty string.
     */
    private String courseNames() {
        StringBuilder sb = new StringBuilder();
        if (this.intendUser.courses != null) {
            for (int i = 0; i < this.intendUser.courses.size(); i++) {
                sb.append(this.intendUser.courses.get(i).courseName);
                if (i != this.intendUser.courses.size() - 1) {
                    sb.append("/");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Tracer id "-2" or "0", or an empty tracer name, shows "-"; otherwise the tracer name.
     */
    private String tracerDisplayName() {
        return "-2".equals(this.intendUser.tracerId)
                || "0".equals(this.intendUser.tracerId)
                || TextUtils.isEmpty(this.intendUser.tracerName) ? "-" : this.intendUser.tracerName;
    }

    /**
     * Keeps the optional row at index 4 in step with the chosen source, using the row count. When
     * shown, 5 rows means no introducer row yet, so one is inserted before the remark; 6 rows
     * means its value is rewritten. When hidden, index 4 is removed only when there are 6 rows.
     * Showing also overwrites the cached introducer id and name, with empty strings when
     * introducer is null; hiding leaves them unchanged.
     */
    private void updateIntroducerItem(boolean visible, EnrollSelectDialog.SelectItem introducer) {
        if (visible) {
            if (introducer == null) {
                introducer = new EnrollSelectDialog.SelectItem("", "");
            }

            String name = TextUtils.isEmpty(introducer.name) ? "-" : introducer.name;
            if (items.size() == 5) {
                items.add(4, new SalerInfoItem("introducer", h.c(R.string.description_jsr),
                        name, visible, true, 0));
            } else if (items.size() == 6) {
                items.get(4).setValue(name);
            }

            this.intendUser.introducerId = introducer.id;
            this.intendUser.introducerName = introducer.name;
        } else {
            if (items.size() == 6) {
                items.remove(4);
            }
        }
    }

    /**
     * Ignores pageOffset and pageSize: every request fetches the whole record and answers with the
     * complete row list.
     */
    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SalerInfoSubview.SalerInfoItem> receiver) {
        ServiceApi.intentionService.getIntendUserInfo(String.valueOf(this.intendUser.id), (r, e) -> onUserInfoLoaded(receiver, r, e));
    }

    /**
     * On success the user is replaced, then the rows and header are rebuilt and the same items
     * list is handed to the receiver. On failure the receiver is not called.
     */
    private void onUserInfoLoaded(ArrayReceiver<SalerInfoSubview.SalerInfoItem> receiver, IntendUserInfoResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.button_yxxy), false)) {
            this.intendUser = r.data;
            cellList.notifyDataChanged();

            buildItems();
            showUser(this.intendUser);

            receiver.receiveArray(items, null);
        }
    }

    /**
     * The target is pool when the picked item's name equals TracerPicker.POOL_NAME, and tracer
     * otherwise. The single user id is sent as a one-element array, along with the item's extra.
     */
    private void submitTracer(EnrollSelectDialog.SelectItem tracer) {
        AddTracerArgu argu = new AddTracerArgu(tracer.id, tracer.extra, new String[]{this.intendUser.id}, TracerPicker.POOL_NAME.equals(tracer.name) ? eTarget.pool : eTarget.tracer);
        ServiceApi.intentionService.addTracer(argu, (r, e) -> onTracerSaved(tracer, r, e));
    }

    /**
     * On success updates row 2 and the cached tracer fields, then posts event code 99.
     */
    private void onTracerSaved(EnrollSelectDialog.SelectItem tracer, ServiceResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.button_feng_pei), false)) {
            items.get(2).setValue(tracer.name);
            this.intendUser.tracerId = tracer.id;
            this.intendUser.tracerName = tracer.name;
            cellList.notifyDataChanged();
            AppContext.AppModules.eventBus.post(99, null);
        }
    }

    /**
     * Uses the app-wide cached response when it holds at least one source; otherwise requests
     * sources from the service, and the result is kept only in this fragment.
     */
    private void loadEnrollSources() {
        EnrollSourceResponse cacheData = AppContext.AppModules.enrollSourceResponse;
        if ((cacheData != null)
                && (cacheData.data != null)
                && (cacheData.data.size() > 0)) {
            enrollSources = cacheData.data;
        } else {
            ServiceApi.intentionService.getEnrollSources((r, e) -> onEnrollSourcesLoaded(r, e));
        }
    }

    /**
     * On failure or null data the list keeps its previous contents (empty at first), so the source
     * dialog does not open.
     */
    private void onEnrollSourcesLoaded(EnrollSourceResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.button_xyly), false)) {
            if (r.data == null) {
                return;
            }

            enrollSources = r.data;
        }
    }

    /**
     * The option value is parsed as a decimal integer and used as an index into
     * eIntentionLevel.values(); "0" selects the first constant. A non-numeric value throws
     * NumberFormatException, and an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    private void saveIntentionLevel(SelectionDialog.SelectionOption selectionOption) {
        EditIntendUserInfoArgu argu = new EditIntendUserInfoArgu(this.intendUser.id, this.intendUser.studentName, this.intendUser.phone);
        argu.intentionLevel = eIntentionLevel.values()[Integer.parseInt(selectionOption.value)];
        ServiceApi.intentionService.editIntendUserInfo(argu, (r, e) -> onIntentionLevelSaved(selectionOption, r, e));
    }

    /**
     * On success updates row 1 and caches both the level value and its description.
     */
    private void onIntentionLevelSaved(SelectionDialog.SelectionOption selectionOption, ServiceResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.button_xzyxjb), false)) {
            items.get(1).setValue(selectionOption.name);
            this.intendUser.intentionLevel = selectionOption.value;
            this.intendUser.intentionLevelDesc = selectionOption.name;
            cellList.notifyDataChanged();
        }
    }

    /**
     * Sends the source id; with no introducer item, introducerId and serverId both go as "0".
     */
    private void saveEnrollSource(EnrollSelectDialog.SelectItem enrollSourceItem, EnrollSelectDialog.SelectItem introducerItem) {
        EditIntendUserInfoArgu argu = new EditIntendUserInfoArgu(this.intendUser.id, this.intendUser.studentName, this.intendUser.phone);
        argu.enrollmentSourceId = enrollSourceItem.id;
        argu.introducerId = introducerItem == null ? "0" : introducerItem.id;
        argu.serverId = introducerItem == null ? "0" : introducerItem.serverId;
        ServiceApi.intentionService.editIntendUserInfo(argu, (r, e) -> onEnrollSourceSaved(enrollSourceItem, r, e));
    }

    /**
     * Besides notifying, it passes items to setData again, because updateIntroducerItem may have
     * added or removed a row before this save.
     */
    private void onEnrollSourceSaved(EnrollSelectDialog.SelectItem enrollSourceItem, ServiceResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.button_xzzsly), false)) {
            items.get(3).setValue(enrollSourceItem.name);
            this.intendUser.enrollmentSourceId = enrollSourceItem.id;
            this.intendUser.enrollmentSourceDesc = enrollSourceItem.name;

            cellList.setData(items);
            cellList.notifyDataChanged();
        }
    }

    /**
     * Sends only the remark along with the user's id, name and phone.
     */
    private void saveRemark(String remark) {
        EditIntendUserInfoArgu argu = new EditIntendUserInfoArgu(this.intendUser.id, this.intendUser.studentName, this.intendUser.phone);
        argu.remark = remark;
        ServiceApi.intentionService.editIntendUserInfo(argu, (r, e) -> onRemarkSaved(remark, r, e));
    }

    /**
     * The remark row is always last, so it is addressed by items.size() - 1 whether or not the
     * introducer row is present.
     */
    private void onRemarkSaved(String remark, ServiceResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.title_xgbzxx), false)) {
            items.get(items.size() - 1).setValue(remark);
            this.intendUser.remark = remark;
            cellList.notifyDataChanged();
        }
    }

    /**
     * Always requested from the service, with no cache.
     */
    private void loadIntroducers() {
        ServiceApi.intentionService.getIntroducers((r, e) -> {
            onIntroducersLoaded(r, e);
        });
    }

    /**
     * On failure or missing list data the field keeps its previous contents, and the introducer
     * dialogs stay closed while it is empty.
     */
    private void onIntroducersLoaded(IntroducerResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.description_jsr), false)) {
            if (r.data == null || r.data.list == null) {
                return;
            }

            introducers = r.data.list;
        }
    }

    // Debounces introducer searches typed into the dialog
    private void postIntroducerSearch(EnrollSelectDialog dialog, String input, List<EnrollSelectDialog.SelectItem> results) {
        // Removing every pending callback on this handler (null token) cancels the previous
        // search, so only input left unchanged for 500 ms is sent. Typing a, ab, abc 200 ms apart
        // runs one search, for abc.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> searchIntroducers(results, input, dialog), 500);
    }

    /**
     * Empties the dialog's result list before the request, so it stays empty while waiting and
     * also if the request fails.
     */
    private void searchIntroducers(List<EnrollSelectDialog.SelectItem> results, String input, EnrollSelectDialog dialog) {
        results.clear();
        ServiceApi.intentionService.searchIntroducers(input, (r, e) -> {
            onIntroducerSearchResult(results, dialog, r, e);
        });
    }

    /**
     * Maps each introducer to an item carrying its id, name and server id, appends the items to
     * the dialog's list, and redraws the dialog.
     */
    private void onIntroducerSearchResult(List<EnrollSelectDialog.SelectItem> results, EnrollSelectDialog dialog, IntroducerResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.description_jsr), false)) {
            if (r.data == null || r.data.list == null) {
                return;
            }

            List<EnrollSelectDialog.SelectItem> selectItems = new ArrayList<>();
            for (SIntroducers.SIntroducer introducer : r.data.list) {
                selectItems.add(new EnrollSelectDialog.SelectItem(introducer.introducerId, introducer.introducerName, introducer.serverId));
            }

            results.addAll(selectItems);
            dialog.notifyItemsChanged();
        }
    }

    /**
     * Adds five options in a fixed order each time initView runs with a user.
     */
    private void initTraceStates() {
        traceStates.add(new SelectionDialog.SelectionOption(eTraceState.TO_TRACE.mState, eTraceState.TO_TRACE.mName));
        traceStates.add(new SelectionDialog.SelectionOption(eTraceState.TRACING.mState, eTraceState.TRACING.mName));
        traceStates.add(new SelectionDialog.SelectionOption(eTraceState.INVALID.mState, eTraceState.INVALID.mName));
        traceStates.add(new SelectionDialog.SelectionOption(eTraceState.APPOINTED.mState, eTraceState.APPOINTED.mName));
        traceStates.add(new SelectionDialog.SelectionOption(eTraceState.EXPERIENCED.mState, eTraceState.EXPERIENCED.mName));
    }

    /**
     * The values come from each level's mLevel and are parsed back into an enum index by
     * saveIntentionLevel.
     */
    private void initIntentionLevels() {
        intentionLevels.add(new SelectionDialog.SelectionOption(eIntentionLevel.HIGH.mLevel, eIntentionLevel.HIGH.mName));
        intentionLevels.add(new SelectionDialog.SelectionOption(eIntentionLevel.MEDIUM.mLevel, eIntentionLevel.MEDIUM.mName));
        intentionLevels.add(new SelectionDialog.SelectionOption(eIntentionLevel.LOW.mLevel, eIntentionLevel.LOW.mName));
        intentionLevels.add(new SelectionDialog.SelectionOption(eIntentionLevel.UNKNOWN.mLevel, eIntentionLevel.UNKNOWN.mName));
    }

    /**
     * Source ids "1005" to "1008" and "-1" cannot be changed here. The source and introducer
     * dialogs refuse to open for them, they are left out of the source choices, and bindCell hides
     * the arrows on those rows.
     */
    private boolean isFixedSource(String enrollSourceId) {
        return "1008".equals(enrollSourceId)
                || "1006".equals(enrollSourceId)
                || "1005".equals(enrollSourceId)
                || "1007".equals(enrollSourceId)
                || "-1".equals(enrollSourceId);
    }

    // - CellBinder<SalerInfoItem>
    @Override
    public Class<?> getCellClass() {
        return SalerInfoCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // The SalerInfoCell object is kept as the view's tag, which bindCell reads back. Its
        // listener sends taps to onItemClicked.
        View cellView = SalerInfoCell.createView(getContext(), parent);
        ((SalerInfoCell) cellView.getTag()).setOnCellClickListener(new SalerInfoCell.CellClickListener() {
            @Override
            public void onItemClick(SalerInfoItem item) {
                onItemClicked(item);
            }
        });

        return cellView;
    }

    @Override
    public void bindCell(int position, View cellView, SalerInfoItem data) {
        // The click area is rebound on every bind, so a reused view reports the current row's data
        // rather than the row it first showed.
        if (cellView.getTag() instanceof SalerInfoCell) {
            SalerInfoCell cell = (SalerInfoCell) cellView.getTag();
            cell.bind(position, data, false);

            cell.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.listener != null) {
                        cell.listener.onItemClick(data);
                    }
                }
            });
            // The source and introducer rows show an arrow only when the user's current source id
            // is not fixed.
            if ("enrollment_source".equals(data.key)
                    || "introducer".equals(data.key)) {
                cell.arrowView.setVisibility(isFixedSource(intendUser.enrollmentSourceId) ? View.GONE : View.VISIBLE);
            }

            // The subject row hides its arrow for the FORMALIZED trace state, matching
            // showSubjectPicker.
            if ("intention_subject".equals(data.key)) {
                cell.arrowView.setVisibility(eTraceState.FORMALIZED.mState.equals(this.intendUser.traceType) ? View.GONE : View.VISIBLE);
            }

            // The tracer row hides its arrow for roles that are neither admin nor super admin,
            // matching onItemClicked.
            if ("tracer".equals(data.key) && !AppContext.UserRole.isAdmin() && !AppContext.UserRole.isSuperAdmin())
                cell.arrowView.setVisibility(View.GONE);

            // Runs last, so for a record with isCycleBin above zero it hides the arrow on every
            // row and greys the value text, whatever the rules above chose.
            if(intendUser.isCycleBin > 0){
                cell.arrowView.setVisibility(View.GONE);
                cell.valueView.setTextColor(h.a(R.color.ls_color_gray));
            }
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    /**
     * One row. key selects the tap action in onItemClicked and the arrow rules in bindCell, title
     * is the label, and value is the shown text. Only value changes after creation, through the
     * save callbacks.
     */
    public static class SalerInfoItem {
        int style;
        String key;
        String title;
        String value;
        boolean visible;
        /**
         * Stays false unless the six-argument constructor sets it; buildItems always passes true.
         */
        boolean clickable = false;

        public SalerInfoItem(String key, String title, String value,
                             boolean visible, int style) {
            this.key = key;
            this.title = title;
            this.value = value;
            this.visible = visible;
            this.style = style;
        }

        public SalerInfoItem(String key, String title, String value,
                             boolean visible, boolean clickable, int style) {
            this(key, title, value, visible, style);
            this.clickable = clickable;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }
    }
}
