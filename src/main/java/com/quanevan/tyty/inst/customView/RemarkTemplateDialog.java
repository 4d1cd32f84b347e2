/*
 * Edits a remark template (its title, up to six ordered dimensions and linked courses) in a dialog
 * and sends it to the server through ServiceApi.remarkService.saveTemplate. The dialog works on
 * the passed SRemarkTemplate in place: the name watcher writes template.title, and
 * RemarkDimensionAdapter shares the template.vdoings list, which this class grows, reorders and
 * shrinks through its listener callbacks. On confirm, validateInput checks the title and the
 * dimensions, then buildSaveTemplate copies the data into a fresh request object. Dimensions whose
 * title is blank or that the user deleted have their server ids sent as rmVdoingIds.
 */
package com.quanevan.tyty.inst.customView;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.tools.ViewVisibility;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.adapter.RemarkDimensionAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the adapter's DimensionActionListener, so the positions given to onMoveUp, onMoveDown
 * and onDelete are indexes into template.vdoings.
 */
public class RemarkTemplateDialog extends CommonDialog implements RemarkDimensionAdapter.DimensionActionListener {

    /**
     * True creates a new template and false edits an existing one; it picks the dialog title, how
     * initTemplate prepares the list and the flag passed to saveTemplate.
     */
    private final boolean addMode;
    private SRemarkTemplate template;
    private final FinishCallback callback;

    private AutoRelativeLayout addDimensionLayout;
    private TextView addDimensionText;
    private ColorFilterTextView setDefaultButton;
    private EditText nameEdit;
    private RemarkDimensionAdapter dimensionAdapter;
    private RecyclerView dimensionList;
    private List<String> removedVdoingIds; //  记录被删除的评语维度ID，提交时需要请求服务端将他们移除

    public RemarkTemplateDialog(BaseActivity baseActivity, boolean addMode, FinishCallback callback) {
        // In add mode the empty template's dimension list is replaced in initTemplate, so this
        // constructor needs no prepared list.
        this(baseActivity, addMode, new SRemarkTemplate(), callback);
    }

    public RemarkTemplateDialog(BaseActivity baseActivity, boolean addMode, SRemarkTemplate template, FinishCallback callback) {
        super(baseActivity);
        this.callback = callback;
        this.addMode = addMode;
        this.template = template;
    }

    /**
     * In add mode this gives the list one blank dimension. In edit mode it shows the existing
     * title and needs template.vdoings to be non-null, because size() is read below.
     */
    private void initTemplate() {
        if (addMode) {
            template.vdoings = new ArrayList<>();
            template.vdoings.add(new SRemarkTemplate.VdoingsBean(1));
        } else {
            nameEdit.setText(template.title);
            nameEdit.setSelection(nameEdit.getText().toString().trim().length());
        }
        addDimensionText.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.button_add_remark_dimension), template.vdoings.size()));
        // Six is the dimension cap, also used in onAddDimensionClick. The equality test relies on the
        // list never growing past six.
        if (template.vdoings.size() == 6) {
            ViewVisibility.hide(addDimensionLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_set_remark_template);
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTitle(solid.ren.skinlibrary.b.h.c(addMode ? R.string.title_add_remark_template : R.string.title_edit_remark_template));
        setCloseVisible(false);
        // Order matters: bindViews must run before initTemplate, which writes to nameEdit and
        // addDimensionText. initTemplate must run before setupDimensionList so the adapter gets
        // the list built for add mode. In edit mode, the title is set before bindListeners adds
        // the watcher, so template.title keeps its loaded value until the user types.
        bindViews();

        initTemplate();
        setupDimensionList();
        bindListeners();

        setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    ServiceApi.remarkService.saveTemplate(buildSaveTemplate(template), addMode, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse res, Exception e) {
                            // The dialog closes whether the save worked or failed; the caller's
                            // callback runs only when ResponseChecker accepts the response.
                            dismiss();
                            if (ResponseChecker.check(getActivity(), res, e, solid.ren.skinlibrary.b.h.c(addMode ? R.string.title_add_remark_template : R.string.title_edit_remark_template), true, true)) {
                                callback.onFinish(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Needs a non-empty title and at least one dimension with a non-empty vdoingTitle. Each
     * failure shows its own toast and returns false.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(template.title)) {
            ToastUtils.show(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.description_qsrmbmc));
            return false;
        }
        if (getFilledDimensions().size() == 0) {
            ToastUtils.show(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.description_zstjygwd));
            return false;
        }
        return true;
    }

    /**
     * Copies into a new SRemarkTemplate and leaves out blank dimensions. For example, titles ["A",
     * "", "B"] with ids [x, y, none] give vdoings A and B with indexes 1 and 2, and add y to
     * removedVdoingIds. The kept beans are the same objects as in template.vdoings, so the
     * renumbering below also changes the dialog's list.
     */
    private SRemarkTemplate buildSaveTemplate(SRemarkTemplate template) {
        SRemarkTemplate remarkTemplate = new SRemarkTemplate();
        remarkTemplate.templateId = template.templateId;
        remarkTemplate.instId = AppContext.UserRole.institution.institutionCode;
        remarkTemplate.title = template.title;
        List<SRemarkTemplate.VdoingsBean> vdoings = new ArrayList<>();
        for (int i = 0; i < template.vdoings.size(); i++) {
            SRemarkTemplate.VdoingsBean bean = template.vdoings.get(i);
            if (!TextUtils.isEmpty(bean.vdoingTitle)) {
                vdoings.add(bean);
            } else {
                if (!TextUtils.isEmpty(bean.vdoingId)) {
                    // A blank dimension that already has a server id is treated as a deletion, in
                    // the same way as onDelete.
                    if (removedVdoingIds == null) removedVdoingIds = new ArrayList<>();// vdoingTitle is empty but vdoingId is not empty
                    removedVdoingIds.add(bean.vdoingId);
                }
            }
        }

        // Indexes become contiguous from 1 after blanks are dropped, whatever the indexes were
        // before.
        for (int i = 0; i < vdoings.size(); i++) {
            SRemarkTemplate.VdoingsBean bean = vdoings.get(i);
            bean.index = (i + 1);
        }
        remarkTemplate.vdoings = vdoings;
        // Stays null when no dimension was deleted or blanked.
        remarkTemplate.rmVdoingIds = removedVdoingIds;
        // An empty list is sent when the template has no courses; otherwise only the courses
        // marked select are sent.
        remarkTemplate.courseIds = new ArrayList<>();
        if (template.courses != null && template.courses.size() > 0) {
            remarkTemplate.courseIds = collectSelectedCourseIds(template);
        }
        return remarkTemplate;
    }

    /**
     * Walks backwards, so the result is in reverse order; callers here only use its size.
     */
    private List<SRemarkTemplate.VdoingsBean> getFilledDimensions() {
        List<SRemarkTemplate.VdoingsBean> vdoings = new ArrayList<>();
        for (int i = template.vdoings.size() - 1; i >= 0; i--) {
            SRemarkTemplate.VdoingsBean bean = template.vdoings.get(i);
            if (!TextUtils.isEmpty(bean.vdoingTitle)) {
                vdoings.add(bean);
            }
        }
        return vdoings;
    }

    /**
     * Keeps the order of template.courses.
     */
    private List<String> collectSelectedCourseIds(SRemarkTemplate template) {
        List<String> courses = new ArrayList<>();
        for (int i = 0; i < template.courses.size(); i++) {
            if (template.courses.get(i).select) {
                courses.add(template.courses.get(i).courseId);
            }
        }
        return courses;
    }

    /**
     * The adapter is created once and holds template.vdoings itself, so changes made here only
     * need notifyDataSetChanged to show.
     */
    private void setupDimensionList() {
        if (dimensionAdapter == null) {
            dimensionAdapter = new RemarkDimensionAdapter(template.vdoings, this);
        }
        dimensionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        dimensionList.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(0), com.zhy.autolayout.c.b_2.d(16)));
        dimensionList.setAdapter(dimensionAdapter);
    }

    private void bindListeners() {
        addDimensionLayout.setOnClickListener(this::onAddDimensionClick);
        setDefaultButton.setOnClickListener(this::onSetDefaultClick);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText inside afterTextChanged fires this watcher again. The flag makes
                // that nested call return at once instead of filtering without end.
                if (updatingName) {
                    return;
                }
                updatingName = true;
                String text = StringUtil.filterText(s.toString());
                nameEdit.setText(text);
                nameEdit.setSelection(text.length());
                template.title = text;
                updatingName = false;
            }
        });
    }

    /**
     * Plays the click sound only when the setting is on and a player exists.
     */
    private void onAddDimensionClick(View v) {
        if (AppContext.settings.click_voice && AppContext.voicePlayer != null) {
            AppContext.voicePlayer.playClick();
        }
        // 添加事件
        if (template.vdoings.size() < 6 && (template.vdoings.isEmpty() || !TextUtils.isEmpty(template.vdoings.get(template.vdoings.size() - 1).vdoingTitle))) {
            // The constructor argument is the list size before the add, e.g. 2 when two entries
            // exist.
            template.vdoings.add(new SRemarkTemplate.VdoingsBean(template.vdoings.size()));
            dimensionAdapter.notifyDataSetChanged();
            dimensionList.smoothScrollToPosition(template.vdoings.size() - 1);
            addDimensionText.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.button_add_remark_dimension), template.vdoings.size()));
            if (template.vdoings.size() == 6) {
                ViewVisibility.hide(addDimensionLayout);
            }
        }
    }

    /**
     * Does nothing, with no message, when the network is unavailable.
     */
    private void onSetDefaultClick(View v) {
        if (!NetworkGuard.isAvailable()) {
            return;
        }
        // The first call passes false and every later call passes true, because the flag is set
        // after the first show.
        new HszController(getActivity(), template, addMode, dimensionDialogShown).show();
        dimensionDialogShown = true;
    }

    private void bindViews() {
        nameEdit = (EditText) findView(R.id.template_name);
        dimensionList = (RecyclerView) findView(R.id.rv_remark_dimension);
        setDefaultButton = (ColorFilterTextView) findView(R.id.set_default_remark_template);
        addDimensionText = (TextView) findView(R.id.TvAddRemarkDimension);
        addDimensionLayout = (AutoRelativeLayout) findView(R.id.rlAddRemarkDimension);
    }

    /**
     * Moves only between two titled entries, so a blank entry never changes place. Position must
     * be at least 1 or get(position - 1) throws.
     */
    @Override
    public void onMoveUp(int position) {
        if (!TextUtils.isEmpty(template.vdoings.get(position).vdoingTitle)
                && !TextUtils.isEmpty(template.vdoings.get(position - 1).vdoingTitle)) {
            swapDimensions(position, position - 1);
            dimensionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the two entries and sets each one's 1-based index to its new slot. For example,
     * swapping 0 and 1 gives the old first entry index 2 and the old second entry index 1.
     */
    private void swapDimensions(int a, int b) {
        SRemarkTemplate.VdoingsBean x = template.vdoings.get(a);
        SRemarkTemplate.VdoingsBean y = template.vdoings.get(b);
        x.index = b + 1;
        y.index = a + 1;
        template.vdoings.set(a, y);
        template.vdoings.set(b, x);
    }

    /**
     * Same rule as onMoveUp, but position + 1 must be below the list size.
     */
    @Override
    public void onMoveDown(int position) {
        if (!TextUtils.isEmpty(template.vdoings.get(position).vdoingTitle)
                && !TextUtils.isEmpty(template.vdoings.get(position + 1).vdoingTitle)) {
            swapDimensions(position, position + 1);
            dimensionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the server id of the deleted entry, if it has one, so buildSaveTemplate sends it in
     * rmVdoingIds; entries never saved are just dropped.
     */
    @Override
    public void onDelete(int position) {
        if (removedVdoingIds == null) removedVdoingIds = new ArrayList<>();
        if (!TextUtils.isEmpty(template.vdoings.get(position).vdoingId)) {
            removedVdoingIds.add(template.vdoings.get(position).vdoingId);
        }
        // Any delete leaves fewer than six entries, so the add row can always be shown again.
        ViewVisibility.show(addDimensionLayout);
        template.vdoings.remove(position);
        addDimensionText.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.button_add_remark_dimension), template.vdoings.size()));
        dimensionAdapter.notifyDataSetChanged();
    }

    /**
     * Set to true after the first HszController is opened and never reset while the dialog exists.
     */
    private boolean dimensionDialogShown;
    /**
     * Re-entry guard for the name TextWatcher.
     */
    private boolean updatingName;

}
