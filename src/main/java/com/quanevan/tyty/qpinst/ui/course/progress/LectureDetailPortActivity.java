/*
 * Shows one lecture's attendance: a paged list of users with per-user leave handling, summary
 * counts, and a sign-in-all action that polls the server until it finishes. onCreate reads the
 * lecture's ids and types from the intent and builds the header columns and the top and bottom
 * views. It then hands paging to a PagedListController, whose page requests reach onRequesterData
 * and land in onUsersLoaded, which caches the lecture and the first page's response. Leave dialogs
 * and remarks need that cached lecture. Sign-in-all may first show users from getExceedUsers, then
 * calls signInAll and schedules getSignInAllStatus every second on a background executor until a
 * result stops polling; onDestroy stops the executor.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.ExceedUsersResponse;
import com.quanevan.service.social.model.course.LectureUsersResponse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.dialog.LectureStatusDialog;
import com.quanevan.tyty.inst.ui.course.progress.LectureHiddenUserActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureProgressCell;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.TimetableCell;

import solid.ren.skinlibrary.b.h;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LectureDetailPortActivity extends ViewBaseActivity implements CellCallback {
    private String groupId;
    private String startTime;
    private long lectureId;
    private String datePeriod;
    private eLectureType lectureType;
    private eAssignType assignType;
    private PagedListController<SUserLecture, ListView> userList;
    private TextView totalText;
    private TextView doneText;
    private TextView leaveText;
    private TextView absentText;
    /**
     * Replaced on each successful page load and null before the first one, which blocks the remark
     * button and leave dialogs.
     */
    private SLecture lecture; // 从用户列表返回中取出
    /**
     * Kept only from the first page (startPosition 0) and passed whole to the hidden-users screen.
     */
    private LectureUsersResponse usersResponse; // 用户出席列表请求结果
    private ImageView hiddenUsersIcon;
    private ColorFiltButton signinAllButton;
    /**
     * Relative widths that initHeader reads in order for its four header columns.
     */
    public static final float[] headerWidths = new float[]{8, 5, 4, 4};

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public boolean onClickItem(int position, Object t) {
        // Tapping a row opens the status dialog, and its false result is returned unchanged.
        return showActionDialog(position, (SUserLecture) t);
    }

    @Override
    public void bindCell(int position, View view, Object t) {
        bindUserLecture(position, view, (SUserLecture) t);
    }

    @Override
    public Class<?> getCellClass() {
        return TimetableCell.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        startTime = getIntent().getStringExtra("startTime");
        // lectureId defaults to 0 when the extra is missing; every service call sends it as a
        // string.
        lectureId = getIntent().getLongExtra("lectureId", 0);
        datePeriod = getIntent().getStringExtra("datePeriod");
        lectureType = IntentExtras.get(getIntent(), eLectureType.class, "lecturetype");
        assignType = IntentExtras.get(getIntent(), eAssignType.class, "kassigntype");
        initHeader();
        initContentView();
        PullToRefreshListView lv = getPullListView();
        // Requests pages of 20 users.
        userList = new PagedListController<>(this, this, this, lv, 20);
        userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), h.c(R.string.nodata_message_header_no_member_yet), "");
        userList.reload();
        userList.setRequester(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag makes any poll callback still in flight return early, and shutdownNow
        // stops further scheduled polls once the activity is gone.
        isPolling = false;
        if (pollScheduler != null) {
            pollScheduler.shutdownNow();
        }
        super.onDestroy();
    }

    private float[] getHeaderWidths() {
        return headerWidths;
    }

    private void initHeader() {
        // The title is the date period, a dash, then the fixed suffix string.
        String title = String.format("%s-%s", datePeriod, h.c(R.string.title_dmy));
        TitleHeader headerView = new TitleHeader(title, true);
        setHeader(headerView);

        // The remark button is added only when the feature is on, and the title padding and text
        // size are reduced along with it.
        if (AppContext.hasRemarkFeature()) {
            headerView.setTitlePadding(0, 0, 0, 0);
            headerView.setTitleTextSize(R.dimen.font_text_t5);
            View btnRemark = headerView.addRightButton(h.c(R.string.button_khdp), R.drawable.ls_qp_shape_solid_radius_10, 0, 0);
            btnRemark.setOnClickListener(v -> onRemarkClick(v));
        }
        hiddenUsersIcon = addIconColumn(h.c(R.string.description_x_yuan), R.drawable.ls_icon_userhelp_portrait, getHeaderWidths()[0], v -> onHiddenUsersClick(v));
        // Hidden until the first page reports hidden users.
        hiddenUsersIcon.setVisibility(View.GONE);

        addHelpColumn(h.c(R.string.description_cqzt), R.drawable.ls_icon_userhelp_portrait, getHeaderWidths()[1], v -> onAttendanceHelpClick(v));
        addColumn(h.c(R.string.description_k_hao), getHeaderWidths()[2]);
        addColumn("", getHeaderWidths()[3]);

        setColumnsPadding(70, 30, 30, 0);
        addTopView(R.layout.top_lecture_detail_port);
        totalText = (TextView) findViewById(R.id.bottom_detail_total);
        doneText = (TextView) findViewById(R.id.bottom_detail_done);
        leaveText = (TextView) findViewById(R.id.bottom_detail_leave);
        absentText = (TextView) findViewById(R.id.bottom_detail_absent);
        TextView totalLabel = (TextView) findViewById(R.id.bottom_lecture_total);
        TextView attendLabel = (TextView) findViewById(R.id.bottom_lecture_attend);
        TextView leaveLabel = (TextView) findViewById(R.id.bottom_lecture_leave);
        TextView absentLabel = (TextView) findViewById(R.id.bottom_lecture_absent);
        h.a(totalLabel, R.string.description_zrs_sub);
        h.a(attendLabel, R.string.description_c_qin_sub);
        h.a(leaveLabel, R.string.description_q_jia_sub);
        h.a(absentLabel, R.string.description_k_ke_sub);

        View signinAllView = addBottomView(R.layout.bottom_lecture_detail_port);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AppContext.AppModules.screenAdapter.scale(32);
        lp.rightMargin = AppContext.AppModules.screenAdapter.scale(32);
        signinAllView.setLayoutParams(lp);
        signinAllButton = (ColorFiltButton) findBottomView(R.id.bottom_lecture_signin_all);
        // Sign-in-all is offered only for offline lecture types or interact. A null type or any
        // other type hides the whole container, and then no click listener is attached.
        if (lectureType == null || !(lectureType.isOffline() || lectureType == eLectureType.interact)) {
            findBottomView(R.id.bottom_lecture_signin_all_container).setVisibility(View.GONE);
        } else {
            signinAllButton.setText(h.c(R.string.button_qbqd));
            signinAllButton.setOnClickListener(v -> onSigninAllClick(v));
        }
    }

    private void onRemarkClick(View view) {
        // The lecture comes from the user list response, so a click before the first load only
        // logs.
        if (lecture != null) {
            RemarkActivity.start(baseActivity, lecture);
        } else {
            LSLogUtils.d("lecture = null");
        }
    }

    private void onHiddenUsersClick(View v) {
        showHiddenUsersDialog();
    }

    private void onAttendanceHelpClick(View view) {
        showAttendanceHelpDialog();
    }

    private void onSigninAllClick(View view) {
        onExceedClick();
    }

    private void showAttendanceHelpDialog() {
        // Default help text; live, public_course, one_to_one_live and one_to_many_live switch to
        // the online variant, while interact and all other types keep the default.
        int messageId = R.string.message_attendance_status_help;

        if (lectureType != null) {
            switch (lectureType) {
                case live:
                case public_course:
                case one_to_one_live:
                case one_to_many_live:
                    messageId = R.string.message_attendance_status_help_online;
                    break;
                case interact:
                    break;
            }
        }

        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(R.string.title_t_shi);
        messageDialog.setMessageRes(messageId);
        messageDialog.setMessageGravity(Gravity.LEFT);
        messageDialog.setPositiveButton(h.c(R.string.button_q_ding), v -> messageDialog.dismiss());
        messageDialog.show();
    }

    // ===========================================================================================
    // 列表
    // ===========================================================================================

    @Override
    public void onRequesterData(int startPosition, int limit, final ArrayReceiver receiver) {
        // Fetches one page starting at startPosition with the given limit. The start position is
        // carried into onUsersLoaded so it can tell the first page from later ones.
        ServiceApi.courseService.getLectureUsers(String.valueOf(lectureId), AppContext.isSimpleMode(),
                startPosition, limit, (usersResponse, e) -> onUsersLoaded(startPosition, receiver, usersResponse, e));
    }

    private void onUsersLoaded(int startPosition, ArrayReceiver receiver, LectureUsersResponse usersResponse, Exception e) {
        // On failure the receiver gets a ResponseError built from the response and exception
        // instead of rows.
        if (ResponseChecker.isSuccess(usersResponse, e, h.c(R.string.description_hqsj))) {
            lecture = usersResponse.lecture;
            if (lecture != null) {
                // 课节已结束时禁用全部签到
                signinAllButton.setCustomEnable(!eLectureStatus.done.equals(lecture.lectureStatus));
                // 显示顶部信息
                showLectureStats(usersResponse.lecture);
            }

            // Only the first page updates the hidden-users icon and the cached response. Later
            // pages, for example startPosition 20 with page size 20, only append rows.
            if (startPosition == 0) {
                hiddenUsersIcon.setVisibility(hasUsers(usersResponse.hideLectureUsers) ? View.VISIBLE : View.GONE);
                this.usersResponse = usersResponse;
            }
            receiver.receiveArray(usersResponse.lectureUsers, null);
        } else {
            receiver.receiveArray(null, new ResponseError(usersResponse, e));
        }
    }

    private boolean hasUsers(List<SUserLecture> users) {
        // Null and empty lists both count as having no users.
        return users != null && users.size() > 0;
    }

    private void showLectureStats(SLecture lecture) {
        // Fills the four counts in the top view that initHeader added from the lecture in the
        // latest response.
        totalText.setText(String.valueOf(lecture.sdutentNumber));
        doneText.setText(String.valueOf(lecture.attendanceNumber));
        leaveText.setText(String.valueOf(lecture.leaveNumber));
        absentText.setText(String.valueOf(lecture.absentNumber));
    }

    // ===========================================================================================
    // 选择弹框 - 切换学生状态
    // ===========================================================================================
    public boolean showActionDialog(int position, SUserLecture userLecture) {
        // Choosing any option only dismisses the dialog; no request is sent from here.
        final LectureStatusDialog dialog = new LectureStatusDialog(this);
        dialog.setUserLecture(userLecture);
        dialog.setOnSelectListener(lectureRow -> dialog.dismiss());
        dialog.show();

        return false;
    }

    // ===========================================================================================
    // 学生列表
    // ===========================================================================================
    public boolean isPolling = false;
    private ScheduledExecutorService pollScheduler;

    // 显示   成员行
    @Override
    public View createCellView(ViewGroup parent) {
        LectureProgressCell cell = new LectureProgressCell();
        return cell.createCellView(getLayoutInflater(), parent);
    }

    /**
     * Views whose tag is not a LectureProgressCell are left unbound.
     */
    public void bindUserLecture(int position, View convertView, SUserLecture userLecture) {
        // 设置出勤状态内容
        if (convertView.getTag() instanceof LectureProgressCell) {
            LectureProgressCell cell = (LectureProgressCell) convertView.getTag();
            cell.bindData(position, userLecture, false);
            // An ended course shows the disabled icon. The icon and its parent row still get
            // listeners, and showLeaveDialog then rejects the tap with a toast.
            if (userLecture.hasCourseEnd) {
                h.a(cell.rollPortrait, R.drawable.icon_roll_disabled_portrait);
            } else {
                h.a(cell.rollPortrait, R.drawable.icon_roll_portrait);
            }
            cell.rollPortrait.setOnClickListener(v -> onItemIconClick(userLecture, v));
            ((ViewGroup)cell.rollPortrait.getParent()).setOnClickListener(v -> onItemRowClick(userLecture, v));
        }
    }

    private void onItemIconClick(SUserLecture userLecture, View view) {
        showLeaveDialog(userLecture);
    }

    private void onItemRowClick(SUserLecture userLecture, View view) {
        showLeaveDialog(userLecture);
    }

    // 显示请假弹框
    private void showLeaveDialog(SUserLecture userLecture) {
        // An ended course shows a toast. A missing lecture, meaning no page has loaded yet, only
        // logs, because buildConsumePeriod reads lecture fields.
        if (userLecture.hasCourseEnd) {
            ToastUtils.show(getActivityContext(), "已经结课了");
            return;
        }
        if (lecture == null) {
            LSLogUtils.d("lecture = null");
            return;
        }

        // The argument chosen in the consume-period dialog is passed to submitLeave together with
        // the same user row.
        CourseLectureHelper.showConsumePeriodDialog(getActivityContext(), buildConsumePeriod(userLecture), userLecture.getUser(), argu -> submitLeave(userLecture, argu));
    }

    // 学生请假
    private void submitLeave(SUserLecture userLecture, SLectureLeaveArgu argu) {
        // Marks the row unHandle and redraws it immediately, before the leave request returns.
        showLoading();
        userLecture.setHanderResult(eHandleResult.unHandle);
        userList.notifyDataChanged();
        CourseLectureHelper.modifyLectureLeave(argu, ret -> { onLeaveSubmitted(ret); });
    }

    private void onLeaveSubmitted(boolean ret) {
        // Only a successful result refreshes the list and posts event 110 on the event center;
        // loading is hidden in both cases.
        if (ret) {
            userList.refresh();
            AppContext.AppModules.eventCenter.post(110, null);
        }
        hideLoading();
    }

    // 课时消耗参数包装
    private SConsumePeriod buildConsumePeriod(SUserLecture userLecture) {
        // Combines lecture-wide values (gratis flag, class period, lecture id) with the user's
        // auto-consume flag, consumed period, status, comment and exceed data. A null exceed
        // period is sent as "0". It needs lecture to be non-null, which showLeaveDialog checks.
        SConsumePeriod period = new SConsumePeriod();
        period.setAutoConsume(userLecture.isAutoConsume());
        period.setHasGratis(this.lecture.hasGratis);
        period.setClassPeriod(this.lecture.getClassPeriod().toString());
        period.setLectureId(String.valueOf(this.lectureId));
        period.setConsumePeriod(userLecture.getConsumedPeriod().toString());
        period.setLectureStatus(userLecture.getLectureStatus());
        period.setRecordMessage(userLecture.getComment());
        if (userLecture.getExceedPeriod() != null)
            period.setExceedPeriod(userLecture.getExceedPeriod().toString());
        else
            period.setExceedPeriod("0");
        period.setExceedPeriodStatus(userLecture.getExceedPeriodStatus());
        period.setAutoConsume(userLecture.isAutoConsume());

        return period;
    }

    // ===========================================================================================
    // 全班签到：弹框 - 加载超上用户信息
    // ===========================================================================================

    private void onExceedClick() {
        // While a poll runs, a toast blocks a second start. Simple mode skips the exceed check and
        // calls signInAll directly.
        if (isPolling) {
            ToastUtils.show(this, h.c(R.string.description_qsh_so));
        } else if (AppContext.isSimpleMode()) {
            loadExceedUsers();
        } else {
            ServiceApi.courseService.getExceedUsers(String.valueOf(lectureId), (usersResponse, e) -> onExceedUsersLoaded(usersResponse, e));
        }
    }

    private void onExceedUsersLoaded(ExceedUsersResponse usersResponse, Exception e) {
        // The confirmation dialog appears only when at least one returned user has not ended the
        // course. An empty list, only ended users, or a failed request all go straight to
        // signInAll.
        if (ResponseChecker.isSuccess(usersResponse, e, h.c(R.string.description_hqsj))) {
            if (usersResponse.exceedUsers != null && usersResponse.exceedUsers.size() > 0) {
                boolean hasExceed = false;
                StringBuilder builder = new StringBuilder();
                for (int i=0; i<usersResponse.exceedUsers.size(); i++) {
                    SUserLecture userLecture = usersResponse.exceedUsers.get(i);
                    if (!userLecture.hasCourseEnd) {
                        hasExceed = true;
                        // A comma goes before every name except the first, so three users give
                        // "A,B,C".
                        builder.append(builder.length() > 0 ? "," : "");
                        builder.append(userLecture.getUser().nickname);
                    }
                }
                if (hasExceed) {
                    showExceedDialog(builder.toString());
                } else {
                    loadExceedUsers();
                }
            } else {
                loadExceedUsers();
            }
        } else {
            loadExceedUsers();
        }
    }

    // ===========================================================================================
    // 全班签到：弹框 - 超上用户信息
    // ===========================================================================================

    // 超上信息
    private void showExceedDialog(String users) {
        final MessageDialog messageDialog = new MessageDialog(getActivityContext());
        messageDialog.setTitleText(h.c(R.string.title_chaoshang_remand));
        String highlight = h.c(R.string.description_yxxybcjcsshjxwtmdm);
        // The text is the highlighted sentence, a blank line, then the names. The same sentence
        // string is used to mark that part in black at the normal content size.
        String summary = String.format("%1$s\n\n%2$s",highlight, users);

        messageDialog.setMessageText(SpanHelper.highlight(summary, highlight, h.a(R.color.ls_color_black), ViewUtils.getDimension(getActivityContext(), R.dimen.text_content_normal_font)));
        // Cancel only closes the dialog; the positive button runs signInAll.
        messageDialog.setNegativeButton(h.c(R.string.button_q_xiao));
        messageDialog.setPositiveButton(h.c(R.string.button_jxdm), v -> onExceedConfirm(v));
        messageDialog.show();
    }

    private void onExceedConfirm(View view) {
        loadExceedUsers();
    }

    // ===========================================================================================
    // 隐藏课时用户
    // ===========================================================================================

    private void showHiddenUsersDialog() {
        // Does nothing while the icon is hidden, that is, when the first page had no hidden users.
        if (hiddenUsersIcon.getVisibility() == View.GONE) {
            return;
        }

        final MessageDialog messageDialog = new MessageDialog(getActivityContext());
        messageDialog.setTitleText(h.c(R.string.title_t_shi));
        messageDialog.setMessageGravity(Gravity.CENTER);
        String message = h.c(R.string.description_stu_yzdyckcwksdycxy);
        String highlighted = h.c(R.string.description_stu_ckbycdxy);
        messageDialog.setMessageText(SpanHelper.highlightWords(message + "\n\n" + highlighted, h.a(R.color.ls_color_theme), new String[]{highlighted}, null));
        messageDialog.setConfirmButton(h.c(com.quanevan.tyty.common.R.string.message_dig_dialogue_comfirm), R.drawable.bg_button_common, v -> messageDialog.dismiss());
        messageDialog.show();
        // The listener is set after show. Tapping the message text dismisses the dialog and opens
        // the hidden-users screen only if a first-page response was cached.
        messageDialog.getMessageView().setOnClickListener(v -> onHiddenConfirmClick(messageDialog, v));
    }

    private void onHiddenConfirmClick(MessageDialog messageDialog, View view) {
        openHiddenUsers(messageDialog);
    }

    private void openHiddenUsers(MessageDialog messageDialog) {
        messageDialog.dismiss();
        if (usersResponse != null) {
            showLoading();
            LectureHiddenUserActivity.start(this, usersResponse);
            hideLoading();
        }
    }

    // ===========================================================================================
    // 全班签到
    // ===========================================================================================

    private void loadExceedUsers() {
        // Asks the server to sign in everyone for this lecture; polling starts in onPollStarted
        // only if checkResult accepts the reply.
        ServiceApi.courseService.signInAll(String.valueOf(lectureId), (ret, e) -> onPollStarted(ret, e));
    }

    private void onPollStarted(ServiceResponse ret, Exception e) {
        if (ResponseChecker.checkResult(getActivityContext(), ret, e, h.c(R.string.title_xgzt))) {
            userList.refresh();
            isPolling = true;
            // Creates a new single-thread executor for each accepted start; the isPolling check in
            // onExceedClick prevents a second start while one is running. The first poll runs
            // immediately, then every 1000 ms.
            pollScheduler = Executors.newSingleThreadScheduledExecutor();
            pollScheduler.scheduleAtFixedRate(() -> pollStatus(), 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void pollStatus() {
        // Runs on the executor thread, so onPollResult posts its UI work through runOnUiThread.
        ServiceApi.courseService.getSignInAllStatus(String.valueOf(lectureId), (usersResponse, e) -> onPollResult(usersResponse, e));
    }

    private void onPollResult(ServiceResponse s, Exception e) {
        // Results that arrive after polling has stopped, such as after onDestroy or an earlier
        // final result, are ignored.
        if (!isPolling) {
            return;
        }
        // A response with code -8001 shows its message and leaves polling running. A pass from
        // checkResultWithFlag stops polling and refreshes the list. Any other outcome stops
        // polling and shows the message when a response exists.
        if (isCourseEndError(s)) {
            ToastUtils.show(this, s.message);
        } else if (ResponseChecker.checkResultWithFlag(getActivityContext(), s, e, h.c(R.string.message_tst_get_data), false)) {
            // The flag is cleared before shutdown so that callbacks already queued drop out at the
            // guard above.
            isPolling = false;
            if (pollScheduler != null) {
                pollScheduler.shutdown();
            }
            runOnUiThread(() -> onPollFinished());
        } else {
            isPolling = false;
            if (pollScheduler != null) {
                pollScheduler.shutdown();
            }
            if (s != null) {
                runOnUiThread(() -> showError(s));
            }
        }
    }

    private void onPollFinished() {
        userList.refresh();
    }

    // 中止
    private void showError(ServiceResponse s) {
        ToastUtils.show(this, s.message);
    }

    private boolean isCourseEndError(ServiceResponse s) {
        // Matches only a non-null response whose code is -8001.
        return (s != null && -8001 == s.code);
    }
}
