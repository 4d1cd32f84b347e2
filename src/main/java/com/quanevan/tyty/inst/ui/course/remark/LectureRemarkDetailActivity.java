package com.quanevan.tyty.inst.ui.course.remark;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.LectureRemarkDetailPortActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's remark on a lecture for one student (written or viewed), or one remark written for
 * several students at once (batch: the students with an attendance status, or those picked), in
 * LectureRemarkDetailSubview. The RemarkParameter comes in the "kRemarkParameter" extra.
 */
public class LectureRemarkDetailActivity extends ViewBaseActivity {

    /** What the remark screen shows and for whom. */
    public static class RemarkParameter implements Serializable {
        public SLecture lecture;
        public String userId;
        public String userName;
        public boolean add;
        /** One remark for several students: those with dataOper, or userIds. */
        public boolean batchAdd;
        public eDataOper dataOper;
        public List<String> userIds;
        public eRemarkFromType remarkFromType;

        /** Writing a new remark (always so in batch) rather than viewing one. */
        public boolean isAdd() {
            return add || batchAdd;
        }
    }

    private LectureRemarkDetailSubview detailView;

    /** The remark of one student; isAdd: write a new one, else view (and change) it. */
    public static void start(BaseActivity activity, SLecture lecture, String userId, String userName, boolean isAdd, eRemarkFromType fromType) {
        RemarkParameter parameter = new RemarkParameter();
        parameter.lecture = lecture;
        parameter.userId = userId;
        parameter.userName = userName;
        parameter.add = isAdd;
        parameter.remarkFromType = fromType;
        start(activity, parameter);
    }

    /** One remark for several students: byStatus picks those with dataOper, else userIds. */
    public static void start(BaseActivity activity, SLecture lecture, boolean byStatus, eDataOper dataOper, List<String> userIds, eRemarkFromType fromType) {
        RemarkParameter parameter = new RemarkParameter();
        parameter.lecture = lecture;
        parameter.batchAdd = true;
        parameter.dataOper = byStatus ? dataOper : null;
        parameter.userIds = userIds != null ? new ArrayList<>(userIds) : null;
        parameter.remarkFromType = fromType;
        start(activity, parameter);
    }

    private static void start(BaseActivity activity, RemarkParameter parameter) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(LectureRemarkDetailActivity.class, LectureRemarkDetailPortActivity.class));
        intent.putExtra("kRemarkParameter", parameter);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemarkParameter parameter = (RemarkParameter) getIntent().getSerializableExtra("kRemarkParameter");
        if (parameter == null) {
            finish();
            return;
        }
        detailView = new LectureRemarkDetailSubview(getBaseActivity(), parameter);
        detailView.attachTo(getContentContainer());
    }
}
