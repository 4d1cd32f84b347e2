/*
 * Hosts one tab of an intended-student (clue) record and the action buttons for it. The tab is
 * chosen by permissionType. Either a full SIntendUser or separate ids and names feed the panel.
 * initTabs first adds the tab, then the contact and follow buttons. When a user object exists it
 * then adds either the trial, course and give-up buttons or, for a recycle-bin record, a menu with
 * recover and delete. Give up, recover and delete call ServiceApi.intendService. Their callbacks
 * pass the reply to ResponseChecker, and on success they close the activity and post event 99.
 * hideTabs lets the host hide the course and trial buttons and refresh whichever tab was built.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.social.model.eExecType;
import com.quanevan.service.user.eStudentType;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import java.util.ArrayList;
import java.util.List;

public class IntentionPanel2 extends BaseTabPage {


    private SalerInfoSubview infoTab;
    private FollowInfoPanel followInfoTab;
    private IntentionLogPanel followLogTab;


    /**
     * Also decides follow buttons: initFollowButtons adds its buttons only when this is 1.
     */
    private final int type;//0:学员信息页 1:跟进信息页 2:跟进记录页
    private SIntendUser intendUser;
    /**
     * Only the user-object constructor sets this. On the other path it stays null, so
     * fetchUserPhone falls back to studentId.
     */
    private String intendId;
    private final String studentId;
    private String studentName;
    private String phone;
    private final String traceType;
    /**
     * Only the second constructor sets this, so it is false whenever a user object is given.
     */
    private boolean bzxxControll;//为true时使用备注信息的标题和按钮
    /**
     * 包含了学生Id的
     */
    public IntentionPanel2(BaseActivity popupBaseActivity, int permissionType, SIntendUser _intendUser) {
        super(popupBaseActivity);
        this.type = permissionType;
        this.intendUser = _intendUser;
        // This constructor dereferences _intendUser at once, so it needs a non-null argument.
        this.traceType = _intendUser.traceType;
        this.intendId = _intendUser.id;
        this.studentId = _intendUser.formastudentId;
    }


    /**
     * 不含意向用户对象的
     */
    public IntentionPanel2(BaseActivity popupBaseActivity, int permissionType, String _studentId, String _studentName, String _phone, String _traceType, boolean isLoadBzxx) {
        super(popupBaseActivity);
        this.type = permissionType;
        this.studentId = _studentId;
        this.studentName = _studentName;
        this.phone = _phone;
        this.traceType = _traceType;
        this.bzxxControll = isLoadBzxx;
    }


    @Override
    public void initTabs() {
        // Any other value adds no tab, but the buttons below are still created.
        switch (type) {
            case 0:
                infoTab = new SalerInfoSubview(getBaseActivity(), this.intendUser);
                addTab(solid.ren.skinlibrary.b.h.c((AppContext.isLiteMode() ? R.string.title_xyxx : R.string.button_xyxx)), infoTab);
                break;
            case 1:
                followInfoTab = (this.intendUser == null) ? new FollowInfoPanel(getBaseActivity(), intendId, studentName, this.traceType, this.studentId, this.bzxxControll) : new FollowInfoPanel(getBaseActivity(), this.intendUser, this.bzxxControll);
                addTab(solid.ren.skinlibrary.b.h.c((this.bzxxControll) ? R.string.title_bzxx : R.string.button_follow_info), followInfoTab);
                break;
            case 2:
                followLogTab = (this.intendUser == null) ? new IntentionLogPanel(getBaseActivity(), studentId) : new IntentionLogPanel(getBaseActivity(), this.intendUser);
                addTab(solid.ren.skinlibrary.b.h.c(R.string.button_follow_log), followLogTab);
                break;
        }



        initContactButton();
        initFollowButtons();

        // The trial, course and give-up buttons read intendUser fields, so they are offered only
        // when a user object was passed.
        if (null != intendUser) {
            if (!isRecycled()) {
                initTinButton();
                initCourseButton();
                initGiveUpButton();
            } else {
                // showMoreMenu anchors its sheet to moreMenu, so the field must be assigned before
                // the call. The sheet is shown right away during initTabs.
                moreMenu = createMenuView();
                moreMenu.setText(R.string.button_course_more);
                showMoreMenu();
            }
        }

    }

    private void initContactButton() {
        ColorFiltButton contactButton = null;
        // In lite mode no contact button is made, and the null check below then skips the
        // listener.
        if (!AppContext.isLiteMode()) {
            contactButton = createIconButton(R.drawable.btn_contact, 15);
        }
        if (null != contactButton) {
            contactButton.setOnClickListener(v -> onContactClick(v));
        }
    }

    private void onContactClick(View view) {
        // With a user object its stored phone is used directly. Otherwise the number is first
        // loaded from the user service.
        if (intendUser != null) {
            callPhone(intendUser.phone);
        } else {
            fetchUserPhone();
        }
    }

    private void initTinButton() {
        if (!AppContext.isLiteMode()) {
            tinButton = createButton(R.string.button_s_tin);
            tinButton.setOnClickListener(v -> {
                onTinClick(v);
            });
        }
    }

    private void onTinClick(View view) {
        clickTin();
    }

    private SheetMenuControllerView moreMenu;

    private void initFollowButtons() {
        // In remark mode the add-remark button is always offered. Otherwise the add-follow button
        // appears only when the trace is not formalized and isCycleBin is 0 or less.
        if (type == 1) {
            if (this.bzxxControll == true) {
                createButton(R.string.button_tjbzxx).setOnClickListener(v -> onAddInfoClick(v));
            } else {
                if (!eTraceState.FORMALIZED.mState.equals(traceType) && intendUser.isCycleBin <= 0) {
                    createButton(R.string.button_tjgjxx).setOnClickListener(v -> onAddFollowClick(v));
                }
            }

        }
    }

    private void onAddInfoClick(View v) {
        followInfoTab.addRemark();
    }

    private void onAddFollowClick(View v) {
        followInfoTab.addFollowInfo();
    }


    private void clickTin() {
        int tracerId = 0;
        // An empty tracerId is treated as unassigned and stays 0. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(intendUser.tracerId)) {//跟进人为空时视为未分配
            tracerId = Integer.parseInt(intendUser.tracerId);
        }
        // The first click on an unassigned clue shows a warning whose confirm button opens the
        // booking. After that, tinWarned sends later clicks straight through. For example, with
        // tracerId "", click one shows the dialog and click two opens AppointmentAuditionActivity.
        if (tracerId > 0 || tinWarned) {
            AppointmentAuditionActivity.start(getBaseActivity(), Integer.parseInt(intendUser.id), intendUser.phone, intendUser.studentName, intendUser.courses);
        } else {
            MessageDialog dialog = new MessageDialog(getBaseActivity());
            dialog.title(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi)).message(solid.ren.skinlibrary.b.h.c(R.string.message_clue_no_follow_person_tips)).negativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), null).positiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding),
                    v -> openAudition(v));
            dialog.show();
            tinWarned = true;//只警告一次，再次点击进行推荐
        }
    }

    private void openAudition(View view) {
        AppointmentAuditionActivity.start(getBaseActivity(), Integer.parseInt(intendUser.id), intendUser.phone, intendUser.studentName, intendUser.courses);
    }

    /**
     * Held per panel instance, so the warning comes back only when the panel is created again.
     */
    private boolean tinWarned = false;

    private boolean needsCourseAppend() {

        // Managers can still add courses unless the trace is formalized and some course is formal
        // and belongs to their own instId. Other roles count formal courses from any institution.
        // They are refused only when the trace is formalized and that count reaches the number of
        // subjects in AppContext.state. For example, with 2 formal courses and 3 subjects the
        // result is true, and with 3 formal courses it is false.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isInstManager() || AppContext.UserRole.isPrincipal()) {
            //管理角色：本机构已有正式课程时不可再添加
            if (eTraceState.FORMALIZED.mState.equals(String.valueOf(intendUser.traceType))) {
                if (null != intendUser.courses) {
                    for (SSubject curCourse : intendUser.courses) {
                        if (AppContext.UserRole.profile.instId.equals(curCourse.instId) && eStudentType.formal.equals(curCourse.studentType)) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return true;
            }
        } else {
            int count = 0;
            for (SSubject course : intendUser.courses) {
                if (eStudentType.formal.equals(course.studentType)) {
                    count++;
                }
            }

            if (!eTraceState.FORMALIZED.mState.equals(String.valueOf(intendUser.traceType)) || count < AppContext.state.subjects.size()) {
                return true;
            } else {
                return false;
            }
        }
    }


    private boolean isClueOwner() {
        // Give up is offered only for a clue that is not formalized and whose tracerId equals the
        // logged-in user's id.
        boolean isNotFormalized = !eTraceState.FORMALIZED.mState.equals(String.valueOf(intendUser.traceType));
        boolean isTraceOwner = AppContext.UserRole.profile.userId.equals(intendUser.tracerId);
        return isNotFormalized && isTraceOwner;
    }

    private ColorFiltButton courseButton;

    private void initCourseButton() {
        if (needsCourseAppend() && !AppContext.isLiteMode()) {
            // A formalized trace gets the append-course label and any other trace gets the second
            // label. Clicking it only reloads the host when that host is an
            // IntentionDetailActivity.
            courseButton = createButton(eTraceState.FORMALIZED.mState.equals(String.valueOf(intendUser.traceType)) ? R.string.message_append_course : R.string.description_z_zheng);
            courseButton.setSingleLine();
            courseButton.setOnClickListener(v -> {
                onCourseClick(v);
            });
        }
    }

    private void onCourseClick(View view) {
        refreshDetail();
    }

    private void refreshDetail() {
        if (getBaseActivity() instanceof IntentionDetailActivity) {
            ((IntentionDetailActivity) getBaseActivity()).reloadData();
        }
    }

    private void initGiveUpButton() {
        if (isClueOwner()) {
            createButton(R.string.button_f_qi).setOnClickListener(v -> {
                onGiveUpClick(v);
            });
        }
    }

    private void onGiveUpClick(View view) {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        // Confirming dismisses the dialog itself before sending the request, and the cancel button
        // just closes it.
        dialog.title(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi)).message(solid.ren.skinlibrary.b.h.c(R.string.message_give_up_clue)).messageGravity(Gravity.CENTER)
                .cancelButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao)).positiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), v -> confirmGiveUp(dialog, v))
                .show();
    }

    private void confirmGiveUp(MessageDialog dialog, View view) {
        dialog.dismiss();
        // The service takes a list, so the single intendId is wrapped.
        List<String> ids = new ArrayList<>();
        ids.add(intendId);
        ServiceApi.intendService.giveUpIntends(ids, (r, e) -> onGiveUpResult(r, e));
    }

    private void onGiveUpResult(ServiceResponse response, Exception e) {
        boolean result = ResponseChecker.check(getBaseActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.button_f_qi), true);
        if (result) {
            // On success the activity finishes and event 99 is posted on the shared event bus. On
            // failure the screen stays open.
            getBaseActivity().finish();
            AppContext.state.events.post(99, null);
        }
    }


    private void callPhone(String num) {
        // Numbers that fail IntentExtras.isPhoneNumber get a toast instead of opening the dialer.
        if (!IntentExtras.isPhoneNumber(num)) {
            ToastUtils.makeText(getBaseActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_bind_phoneNum), Toast.LENGTH_SHORT).show();
            return;
        }
        dialPhone(num);
    }

    private void fetchUserPhone() {
        String showIntendId;
        // Uses studentId when intendId is empty, and requests nothing when both are empty.
        if (StringUtil.isEmpty(this.intendId)) {
            showIntendId = studentId;
        } else {
            showIntendId = intendId;
        }
        if (!StringUtil.isEmpty(showIntendId)) {
            ServiceApi.userService.getUser(showIntendId, (r, e) -> onUserInfoResult(r, e));
        }
    }

    private void onUserInfoResult(GetUserResponse r, Exception e) {
        boolean result = ResponseChecker.check(getBaseActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_user_info), false);
        // A checked reply without a user object does nothing, with no message shown.
        if (result && null != r.user) {
            callPhone(r.user.mobile);
        }
    }


    private boolean isRecycled() {
        if (null == intendUser) {
            return false;
        }
        // Only isCycleBin above 0 counts as recycled, and with no user object the record never
        // counts.
        return intendUser.isCycleBin > 0;
    }


    private void showMoreMenu() {
        new SheetMenuPresenter.SheetMenuBuilder()
                .addItem(R.string.button_h_yuan, v -> onRecoverClick(v))
                .addItem(R.string.description_cdsc, v -> onDeleteClick(v))
                .width(150)
                .itemSize(AppContext.state.layoutSizes.getSize(5))
                .cancelable(true).title(solid.ren.skinlibrary.b.h.c(R.string.button_course_more))
                .anchor(getBaseActivity(), moreMenu)
                .show();
        // Set after show so the arrow applies to the sheet that was just anchored.
        moreMenu.setArrowUp(false);
    }

    private void onRecoverClick(View v) {
        execDeleteOrRecover(true);
    }

    private void onDeleteClick(View v) {
        execDeleteOrRecover(false);
    }

    /**
     * One path serves both menu items. isRecover picks the recovery or delete exec type and also
     * picks the label that handleDeleteResult gives to ResponseChecker.
     */
    private void execDeleteOrRecover(final boolean isRecover) {
        if (intendUser == null) {
            return;
        }
        String[] ids = {intendUser.id};
        ServiceApi.intendService.execIntends((isRecover ? eExecType.recovery.toString() : eExecType.delete.toString()), ids,
                (r, e) -> onDeleteCallback(isRecover, r, e));
    }

    private void onDeleteCallback(boolean isRecover, ServiceResponse response, Exception e) {
        handleDeleteResult(isRecover, response, e);
    }

    private void handleDeleteResult(boolean isRecover, ServiceResponse response, Exception e) {
        boolean result = ResponseChecker.check(getBaseActivity(), response, e, solid.ren.skinlibrary.b.h.c((isRecover ? R.string.button_h_yuan : R.string.description_cdsc)), true);
        if (result) {
            AppContext.state.events.post(99, null);
            getBaseActivity().finish();
        }
    }

    private void dialPhone(String num) {//去拨打电话
        // ACTION_DIAL only opens the dialer with the number filled in, without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + num));
        startActivity(intent);
    }

    public SIntendUser getIntendUser() {
        // Prefers the info tab's user object when that tab exists and returns one, and falls back
        // to the object passed in.
        return this.infoTab == null ? intendUser : (null == this.infoTab.getIntendUser() ? intendUser : this.infoTab.getIntendUser());
    }


    private ColorFiltButton tinButton;

    /**
     * A formalized record hides the course and trial buttons. The refreshes below run either way,
     * but only the one tab built in initTabs is non-null.
     */
    public void hideTabs(boolean isFormalized) {
        if (isFormalized) {
            if (null != courseButton) {
                courseButton.setVisibility(View.GONE);
            }
        }
        if (isFormalized) {
            if (null != tinButton) {
                tinButton.setVisibility(View.GONE);
            }
        }

        if (null != infoTab) {
            infoTab.refresh();
        }
        if (null != followInfoTab) {
            followInfoTab.refresh();
        }
        if (null != followLogTab) {
            followLogTab.refreshList();
        }

    }


}
