/*
 * Starts class selection for a user through GroupListActivityNew.startForAllot, choosing a
 * SelectClassConfig and requester by the kind of user. chooseClass handles three cases.
 * chooseClassForResult runs the assignment flow and turns the returned groups into a display
 * string for its caller. The activity reference is held until dismissDialogs closes any dialogs
 * and clears it; after that, assignClass and chooseClassForResult return early.
 */
package com.quanevan.tyty.inst.ui.group.assign;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.GenericListDialog;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignClassRequester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AuditionRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;

import java.util.List;

public class ClassAssigner {
    private BaseActivity activity;

    private MessageDialog tipDialog;
    private GenericListDialog<SCourseArgu> courseDialog;

    public ClassAssigner(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * There are three paths. A true isAudition argument opens the list with no requester. An
     * audition user gets an AuditionRequester built from the user's courses. Any other user goes
     * to assignClass.
     */
    public void chooseClass(SUser user, boolean isAudition) {
        if(isAudition) {
            SelectClassConfig config = new SelectClassConfig(false, false, true, null, true, false);
            GroupListActivityNew.startForAllot(activity, user, true, config, (resultCode, intent) -> onSelectResult(resultCode, intent));
        } else if(user.isAudition()) {
            SelectClassConfig config = new SelectClassConfig(false, false, true, null, true, false);
            config.setActivityListenerCreator(AuditionRequester.create(user, user.courses));
            GroupListActivityNew.startForAllot(activity, user, false, config, (resultCode, intent) -> onAuditionResult(resultCode, intent));
        } else {
            assignClass(user);
        }
    }

    private static void onSelectResult(int resultCode, Intent intent) {

    }

    private static void onAuditionResult(int resultCode, Intent intent) {
    }

    private void assignClass(SUser user) {
        if(activity == null)
            return;

        // Unlike the audition paths, this config carries the user's id and an
        // AssignClassRequester, and no result callback is registered.
        SelectClassConfig config = new SelectClassConfig(false, false,true, user.userId,true,false);
        config.setActivityListenerCreator(AssignClassRequester.create(user, null));
        GroupListActivityNew.startForAllot(activity, user, true, config, null);
    }

    public void chooseClassForResult(SUser user, ResultCallback<String> callback) {
        // With no activity, the callback still gets one call, with null, so callers always hear
        // back.
        if(activity == null) {
            callback.onFinish(null);
            return;
        }

        SelectClassConfig config = new SelectClassConfig(false, false,true, user.userId,true,false);
        // This differs from assignClass only in hiding the manage button and registering a result
        // callback.
        config.setHideManageBtn(true);
        config.setActivityListenerCreator(AssignClassRequester.create(user, null));
        GroupListActivityNew.startForAllot(activity, user, true, config, (resultCode, intent) -> parseGroupResult(callback, resultCode, intent));
    }

    private static void parseGroupResult(ResultCallback callback, int resultCode, Intent intent) {
        // The result is null for a non-OK code or missing intent, "" when the response has no
        // groups, the single title for one group, and the formatted text otherwise.
        if(resultCode != Activity.RESULT_OK || intent == null){
            callback.onFinish(null);
            return;
        }

        /*
         * 解析选班信息
         * 选中一个班级时返回班级名，多个时返回提示文字，没有选中时返回空串
         * */
        GroupsResponse response = (GroupsResponse) intent.getSerializableExtra("kUserForGroup");
        if(response.groups == null || response.groups.isEmpty()) {
            callback.onFinish("");
            return;
        }

        List<SGroupInfo> groups = response.groups;
        // With groups titled "A" and "B", the template is filled with "A" and 2. Only the span's
        // plain string is passed back, so the highlight colour does not reach the caller.
        String text = solid.ren.skinlibrary.b.h.c(R.string.button_has_classes_learn_course_port_enq_s);
        String groupName = groups.get(0).title;
        String msg = String.format(text, groupName, groups.size());
        SpannableString ss = SpanHelper.highlight(msg, solid.ren.skinlibrary.b.h.a(R.color.text_stress_color), new String[]{groupName, String.valueOf(groups.size())});

        String s = groups.size() == 1 ? groups.get(0).title : ss.toString();
        callback.onFinish(s);
    }

    public void dismissDialogs() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            this.tipDialog = null;
        }

        if (courseDialog != null) {
            courseDialog.dismiss();
            this.courseDialog = null;
        }

        // Clearing activity makes later assignClass and chooseClassForResult calls return early.
        this.activity = null;
    }

}
