/*
 * Shows one intention student's follow-ups as a TraceListView whose query is filtered by the
 * student's name. It offers two actions: adding a follow-up through the inherited trace popup, and
 * editing the student's remark through a dialog. saveRemark sends the remark together with the id,
 * name and phone held here. It updates the local remark only after the service check passes, so
 * the next dialog opens with the saved text.
 */
package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.intention.trace.TraceListView;
import com.quanevan.tyty.inst.ui.user.info.profile.SetRemarkDialog;

import solid.ren.skinlibrary.b.h;

/**
 * 跟进信息 (备注信息 when remarkMode): the follow-ups of one intention student. addFollowInfo
 * opens the form that adds a follow-up for the student, addRemark edits the student's remark.
 */
public class FollowInfoPanel extends TraceListView {

    private final String intendId;
    private final String studentName;
    private final String traceType;
    private final String studentId;
    private final boolean remarkMode;
    private String phone;
    private String remark;

    public FollowInfoPanel(BaseActivity activity, String intendId, String studentName, String traceType, String studentId, boolean remarkMode) {
        super(activity, true, false);
        this.intendId = intendId;
        this.studentName = studentName;
        this.traceType = traceType;
        this.studentId = studentId;
        this.remarkMode = remarkMode;
        // Setting queryArgs.studentName narrows the inherited list query to this student.
        this.queryArgs.studentName = studentName;
    }

    /**
     * Only this constructor fills phone and remark; with the other constructor both stay null and
     * the remark dialog starts empty.
     */
    public FollowInfoPanel(BaseActivity activity, SIntendUser user, boolean remarkMode) {
        this(activity, user.id, user.studentName, user.traceType, user.formastudentId, remarkMode);
        this.phone = user.phone;
        this.remark = user.remark;
    }

    /** Opens the form that adds a follow-up for this student. */
    public void addFollowInfo() {
        TraceManageList.TraceDetail trace = new TraceManageList.TraceDetail();
        // Falls back to studentId when there is no intention id, so the trace always names some
        // student.
        trace.intendedStudentId = intendId != null ? intendId : studentId;
        showAddTracePopup(trace);
    }

    /** Edits the remark of this student. */
    public void addRemark() {
        SetRemarkDialog dialog = new SetRemarkDialog(getActivity());
        dialog.setHint(h.c(R.string.description_qsrxybzxx));
        if (remark != null) {
            dialog.setContent(remark);
        }
        dialog.setOnConfirmListener((lastDialog, text) -> saveRemark(text));
        dialog.show();
    }

    private void saveRemark(String text) {
        // The edit request carries the name and phone this panel was built with, alongside the new
        // remark.
        EditIntendUserInfoArgu argu = new EditIntendUserInfoArgu(intendId, studentName, phone);
        argu.remark = text;
        ServiceApi.intentionService.editIntendUserInfo(argu, (r, e) -> {
            if (ResponseChecker.check(getActivity(), r, e, h.c(R.string.title_xgbzxx), false)) {
                // Runs only when the check passes, so a failed save keeps the old text for the
                // next dialog.
                remark = text;
            }
        });
    }

    /**
     * Reloads the inherited list, so a refresh repeats the query with the same name filter.
     */
    @Override
    public void refresh() {
        reload();
    }
}
