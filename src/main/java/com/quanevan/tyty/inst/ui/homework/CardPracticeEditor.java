/*
 * A form that edits an SWorkcellArgu in place. setupViews fills four text fields from it, and the
 * commit button copies them back, requires a title, then runs the service calls for the
 * eEditAction chosen by the public constructor used. A success ends the activity with a result for
 * the opener: RESULT_OK for an info edit, 110 with the workcell for a card update, or 111 with the
 * added setting. A create instead goes on to the hand-made card screen. On any failure no finish
 * is called, so the form stays open.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The form of a card practice (clock-in) workcell: its title, days, description and remark. The
 * commit button saves according to how the editor was opened: a new workcell (then its cards are
 * made by hand), the workcell's info, one of its cards, or a card added to it.
 */
public class CardPracticeEditor extends BaseSubview {

    /**
     * The header button that saves; set before the editor is attached.
     */
    public ColorFiltButton commitButton;

    /**
     * Used only by create, which passes it on to CreateCardByHandActivity.
     */
    private final WorkcellActionHelper parentCard;
    private final eEditAction action;
    /**
     * Never null: a missing workcell is replaced by an empty one, and the form writes into this
     * object directly.
     */
    private final SWorkcellArgu workcell;
    private final STaskSetting taskSetting;
    private final String workcellId;
    /**
     * Read only by create, where it picks serial over plan.
     */
    private final boolean isAuto;
    private EditText titleEdit, dayEdit, descEdit, remarkEdit;

    /**
     * Updates one card of the workcell.
     */
    public CardPracticeEditor(BaseActivity activity, WorkcellActionHelper parentCard, STaskSetting taskSetting, SWorkcell workcell) {
        // isAuto is true only for a serial workcell; a null workcell leaves the id null and the
        // flag false, and the form starts blank.
        this(activity, parentCard, eEditAction.eUpdate, workcell, taskSetting, workcell == null ? null : workcell.workcellId, workcell != null && workcell.workcellType == eWorkcellType.serial);
    }

    /**
     * Adds a card to the workcell; with createForAdd and no setting a new custom card is made.
     */
    public CardPracticeEditor(BaseActivity activity, WorkcellActionHelper parentCard, String workcellId, SWorkcell workcell, STaskSetting taskSetting, boolean createForAdd) {
        // Always treated as serial. A default custom setting is made only when createForAdd is set
        // and no setting was given.
        this(activity, parentCard, eEditAction.eAdd, workcell, taskSetting == null && createForAdd ? STaskSetting.initTaskSetting(eTaskType.custom, true) : taskSetting, workcellId, true);
    }

    /**
     * Edits the workcell's info.
     */
    public CardPracticeEditor(BaseActivity activity, WorkcellActionHelper parentCard, SWorkcellArgu workcell, boolean isCard, boolean isShowWorkType) {
        // No task setting; isCard becomes isAuto.
        this(activity, parentCard, eEditAction.eEditInfo, workcell, null, workcell.workcellId, isCard);
    }

    /**
     * Creates a card workcell (serial when isAuto) starting with the given card.
     */
    public CardPracticeEditor(BaseActivity activity, WorkcellActionHelper parentCard, STaskSetting taskSetting, boolean isAuto) {
        // Starts from an empty SWorkcellArgu with no id; the id comes from the server's create
        // response.
        this(activity, parentCard, eEditAction.eCreate, new SWorkcellArgu(), taskSetting, null, isAuto);
    }

    private CardPracticeEditor(BaseActivity activity, WorkcellActionHelper parentCard, eEditAction action, SWorkcellArgu workcell, STaskSetting taskSetting, String workcellId, boolean isAuto) {
        super(activity, R.layout.dialog_create_card_practice_workcell);
        this.parentCard = parentCard;
        this.action = action;
        this.workcell = workcell == null ? new SWorkcellArgu() : workcell;
        this.taskSetting = taskSetting;
        this.workcellId = workcellId;
        this.isAuto = isAuto;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        titleEdit = findView(R.id.create_practice_workcell_et);
        dayEdit = findView(R.id.create_practice_workcell_day_et);
        descEdit = findView(R.id.create_practice_workcell_ms_et);
        remarkEdit = findView(R.id.create_practice_workcell_bz_et);
        titleEdit.setText(workcell.title);
        // A duration of 0 or less shows as an empty field, not as 0.
        dayEdit.setText(workcell.duration > 0 ? String.valueOf(workcell.duration) : "");
        descEdit.setText(workcell.desc);
        remarkEdit.setText(workcell.remark);
        // Needs commitButton to be assigned before this runs.
        commitButton.setOnClickListener(v -> commit());
    }

    public void onBackClick() {
        getActivity().finish();
    }

    private void applyFields() {
        String title = titleEdit.getText().toString().trim();
        // An empty title keeps the old one, so clearing the field on an existing workcell does not
        // blank its title.
        if (!TextUtils.isEmpty(title)) {
            workcell.title = title;
        }
        String days = dayEdit.getText().toString().trim();
        // isDigitsOnly is true for an empty string, hence the extra check. Text such as "-3" or
        // "7d" leaves the old duration unchanged.
        if (TextUtils.isDigitsOnly(days) && !days.isEmpty()) {
            workcell.duration = Integer.parseInt(days);
        }
        // Description and remark are taken as typed, untrimmed, and may become empty.
        workcell.desc = descEdit.getText().toString();
        workcell.remark = remarkEdit.getText().toString();
    }

    private void commit() {
        applyFields();
        // Reached only when neither the field nor the workcell had a title; nothing is sent.
        if (TextUtils.isEmpty(workcell.title)) {
            showToast(h.c(R.string.description_set_homework_name_num_limit));
            return;
        }
        switch (action) {
            case eCreate:
                create();
                break;
            case eEditInfo:
                // Only the workcell info is saved, and RESULT_OK carries no data.
                ServiceApi.workcellService.updateWorkcell(workcell, (response, e) -> {
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_gxzy))) {
                        finishWith(Activity.RESULT_OK, null);
                    }
                });
                break;
            case eUpdate:
                // Two calls in order: first the workcell, then the card's setting, but only if the
                // first succeeded. If the second fails, the workcell stays updated and the screen
                // stays open.
                ServiceApi.workcellService.updateWorkcell(workcell, (response, e) -> {
                    if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_gxzy))) {
                        return;
                    }
                    ServiceApi.socialService.updateTaskSetting(workcellId, taskSetting.id, taskSetting, (updated, e2) -> {
                        if (ResponseChecker.check(getActivity(), updated, e2, h.c(R.string.description_gxzy))) {
                            // Code 110 carries the workcell from the setting update's response
                            // under "workcell_update".
                            finishWith(110, new Intent().putExtra("workcell_update", updated.workcell));
                        }
                    });
                });
                break;
            case eAdd:
                // A non-empty id from the server is copied onto the local setting, so the setting
                // returned with code 111 carries that id.
                ServiceApi.workcellService.addSerialTaskSetting(new SerialCustomSettingArgu(taskSetting, 0), workcellId, (setting, e) -> {
                    if (ResponseChecker.check(getActivity(), setting, e, h.c(R.string.description_gxzy))) {
                        if (!TextUtils.isEmpty(setting.id)) {
                            taskSetting.id = setting.id;
                        }
                        finishWith(111, new Intent().putExtra("workcell_update", taskSetting));
                    }
                });
                break;
        }
    }

    /**
     * The workcell is made on the server first; its cards are then made by hand.
     */
    private void create() {
        // The workcell type depends only on isAuto; the task type is copied from the starting
        // setting when there is one.
        workcell.workcellType = isAuto ? eWorkcellType.serial : eWorkcellType.plan;
        if (taskSetting != null) {
            workcell.taskType = taskSetting.taskType;
        }
        ServiceApi.workcellService.createWorkcell(workcell, (WorkcellResponse response, Exception e) -> {
            // A success whose response has no workcell does nothing further.
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_c_jian), true) && response.workcell != null) {
                // The new workcell's cards are made on the next screen, and this one closes
                // without setting a result.
                CreateCardByHandActivity.launch(getActivity(), parentCard, response.workcell, null);
                getActivity().finish();
            }
        });
    }

    /**
     * The result is set before finishing so the opener receives it.
     */
    private void finishWith(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }
}
