/*
 * Shows the attendance of one lecture as a paged list of students, with a header of four columns,
 * a footer of counts and a one-tap sign-in for everyone. start puts the lecture id, times, group
 * and the two enum extras into the intent; onCreate reads them back, builds the header and footer,
 * then lets PagedListController page through onRequesterData, which also refreshes the shared
 * lecture, footer counts and hidden-user icon. Rows open a leave/consume dialog whose submit
 * refreshes the list. Sign-in-all may first warn about exceeding users, then calls signInAll and
 * polls its status every second on a scheduler until a result arrives or the screen is destroyed.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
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
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.dialog.LectureStatusDialog;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureUserCell;
import com.quanevan.tyty.qpinst.ui.course.progress.LectureDetailPortActivity;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import solid.ren.skinlibrary.b.h;

public class LectureDetailActivity extends ViewBaseActivity implements CellCallback {

    /**
     * Column width arguments for landscape; index i feeds the i-th header column added in
     * initHeader, so the array needs at least four entries.
     */
    private static final float[] DEFAULT_WIDTHS = new float[]{11, 6, 9, 11};
    /**
     * Portrait counterpart of DEFAULT_WIDTHS, chosen by getHeaderWidths with the same index order.
     */
    private static final float[] PORTRAIT_WIDTHS = new float[]{8, 5, 4, 4};

    private PagedListController<SUserLecture, ListView> listController;
    private String groupId;
    private String startTime;
    private String datePeriod;
    private eLectureType lectureType;
    private eAssignType assignType;
    private long lectureId;
    private ImageView hiddenUsersIcon;
    private ColorFiltButton signinAllButton;
    /**
     * Response of the first page (pageIndex 0), kept so the hidden-users screen can be opened from
     * it; null until that page has loaded.
     */
    private LectureUsersResponse usersResponse;
    private TextView totalText;
    private TextView doneText;
    private TextView leaveText;
    private TextView absentText;
    /**
     * Holds at most one live poller: startPolling shuts the old one down before replacing it, and
     * onDestroy shuts it down.
     */
    private ScheduledExecutorService pollScheduler;
    /**
     * True from a successful signInAll until polling ends or the activity is destroyed;
     * onExceedClick refuses a second sign-in while it is set, and onPollResult drops late results
     * once it is cleared.
     */
    public boolean isPolling = false;
    /**
     * Lecture from the latest page response; leave dialogs and the remark button do nothing while
     * it is null, since buildConsumePeriod reads its fields.
     */
    private SLecture lecture;

    public static void start(Context context, String groupId, long lectureId, eLectureType lectureType, eAssignType assignType, String startTime, String endTime) {
        // The extra keys written here must match the ones onCreate reads; endTime is not passed
        // on, only folded into the preformatted datePeriod string.
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(LectureDetailActivity.class, LectureDetailPortActivity.class));
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("datePeriod", DateUtils.formatDatePeriod(startTime, endTime, false));
        intent.putExtra("groupId", groupId);
        IntentExtras.put(intent, assignType, "kassigntype");
        IntentExtras.put(intent, lectureType, "lecturetype");
        context.startActivity(intent);
    }

    /** The same, with the lecture id as the lecture models carry it. */
    public static void start(Context context, String groupId, String lectureId, eLectureType lectureType, eAssignType assignType, String startTime, String endTime) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric id, so callers
        // must pass a numeric string.
        start(context, groupId, Long.parseLong(lectureId), lectureType, assignType, startTime, endTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        startTime = getIntent().getStringExtra("startTime");
        // A missing extra yields 0, which is then sent as "0" in every service call.
        lectureId = getIntent().getLongExtra("lectureId", 0);
        datePeriod = getIntent().getStringExtra("datePeriod");
        lectureType = IntentExtras.get(getIntent(), eLectureType.class, "lecturetype");
        assignType = IntentExtras.get(getIntent(), eAssignType.class, "kassigntype");
        initHeader();
        initList();
        PullToRefreshListView listView = getPullListView();

        // Page size is 20; this activity serves as context, cell callback and requester, so
        // onRequesterData, createCellView and bindCell are all driven by the controller.
        listController = new PagedListController<>(this, this, this, listView, 20);
        listController.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), h.c(R.string.nodata_message_header_no_member_yet), "");
        listController.reload();
        listController.setRequester(this);
    }

    /**
     * Reads orientation at each call, so every column in one header takes its widths from the same
     * array as long as orientation holds.
     */
    private float[] getHeaderWidths() {
        return AppContext.isPortrait() ? PORTRAIT_WIDTHS : DEFAULT_WIDTHS;
    }

    private void initHeader() {
        // Portrait uses a tighter "a-b" title, landscape puts spaces around the dash.
        TitleHeader header = new TitleHeader(String.format(AppContext.isPortrait() ? "%s-%s" : "%s - %s", datePeriod, h.c(R.string.title_dmy)));
        setTitleHeader(header);

        if (AppContext.isRemarkEnabled()) {
            ColorFiltButton remarkButton;
            if (AppContext.isPortrait()) {
                header.setRightPadding(0, 0, 0, 0);
                header.setRightTextSize(R.dimen.font_text_t5);
                remarkButton = header.addRightButton(h.c(R.string.button_khdp), R.drawable.ls_qp_shape_solid_radius_10, 0, 0);
            } else {
                remarkButton = header.addRightTextButton(R.string.button_khdp);
            }
            remarkButton.setOnClickListener(this::onRemarkClick);
        }

        int tipIconId = AppContext.isPortrait() ? R.drawable.ls_icon_userhelp_portrait : R.drawable.ls_icon_userhelp_black;
        // The first column carries the hidden-users tip icon; it starts hidden and onRequesterData
        // shows it only when the first page reports hidden users.
        hiddenUsersIcon = addTipIconColumn(h.c(R.string.description_x_yuan), tipIconId, getHeaderWidths()[0], this::onHiddenUsersClick);
        hiddenUsersIcon.setVisibility(View.GONE);
        addTipColumn(h.c(R.string.description_cqzt), tipIconId, getHeaderWidths()[1], this::onAttendanceHelpClick);
        addColumn(h.c(R.string.description_k_hao), getHeaderWidths()[2]);
        addColumn(h.c(R.string.description_c_zuo_cao), getHeaderWidths()[3]);

        if (AppContext.isPortrait()) {
            setColumnHeaderMargins(70, 30, 30, 0);
        } else {
            setColumnHeaderMargins((int) (getActivityContext().getResources().getDimension(R.dimen.list_header_h)),
                    (int) getActivityContext().getResources().getDimension(R.dimen.full_screen_margin_left),
                    (int) getActivityContext().getResources().getDimension(R.dimen.full_screen_margin_right),
                    0);
        }

        // The footer holds the four count fields later filled by showLectureStats and the
        // sign-in-all button.
        View footerView = addBottomView(VersionSelector.chooseIntWhenL(R.layout.bottom_lecture_detail, R.layout.bottom_lecture_detail_port));

        if (AppContext.isPortrait()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Portrait margins and padding go through screenAdapter.scale so 30 adapts to the
            // screen instead of being raw pixels.
            lp.leftMargin = AppContext.AppModules.screenAdapter.scale(30);
            lp.rightMargin = AppContext.AppModules.screenAdapter.scale(30);
            lp.bottomMargin = AppContext.AppModules.screenAdapter.scale(30);
            footerView.setLayoutParams(lp);
            footerView.setPadding(AppContext.AppModules.screenAdapter.scale(30), 0, AppContext.AppModules.screenAdapter.scale(30), 0);
        }

        totalText = (TextView) footerView.findViewById(R.id.bottom_detail_total);
        doneText = (TextView) footerView.findViewById(R.id.bottom_detail_done);
        leaveText = (TextView) footerView.findViewById(R.id.bottom_detail_leave);
        absentText = (TextView) footerView.findViewById(R.id.bottom_detail_absent);

        TextView tv_totalStudentNum = (TextView) footerView.findViewById(R.id.bottom_lecture_total);
        TextView tv_totalAttendanceNum = (TextView) footerView.findViewById(R.id.bottom_lecture_attend);
        TextView tv_totalLeaveNum = (TextView) footerView.findViewById(R.id.bottom_lecture_leave);
        TextView tv_totalAbsentNum = (TextView) footerView.findViewById(R.id.bottom_lecture_absent);
        h.a(tv_totalStudentNum, R.string.description_zrs_sub);
        h.a(tv_totalAttendanceNum, R.string.description_c_qin_sub);
        h.a(tv_totalLeaveNum, R.string.description_q_jia_sub);
        h.a(tv_totalAbsentNum, R.string.description_k_ke_sub);
        // The button is always looked up because onRequesterData enables or disables it even when
        // its container is hidden below.
        signinAllButton = (ColorFiltButton) findContentView(R.id.bottom_lecture_signin_all);
        // Sign-in-all is offered only for offline lecture types and interact; a null lectureType
        // hides it.
        if (lectureType != null && (lectureType.isOffline() || lectureType == eLectureType.interact)) {
            signinAllButton.setText(h.c(R.string.button_qbqd));
            signinAllButton.setOnClickListener(this::onSigninAllClick);
        } else {
            findContentView(R.id.bottom_lecture_signin_all_container).setVisibility(View.GONE);
        }
    }

    private void onRemarkClick(View v) {
        if (lecture != null) {
            RemarkActivity.start(context, lecture);
        } else {
            LSLogUtils.d("lecture = null");
        }
    }

    private void onHiddenUsersClick(View v) {
        showHiddenUsersDialog();
    }

    private void onAttendanceHelpClick(View v) {
        showAttendanceHelpDialog();
    }

    private void onSigninAllClick(View v) {
        onExceedClick();
    }

    private void showAttendanceHelpDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(R.string.title_t_shi);
        // Live, public, one-to-many live and one-to-one live lectures get the online help text;
        // every other type, and null, gets the general one.
        dialog.setMessageRes(lectureType != null &&
                (eLectureType.live == lectureType
                        || eLectureType.public_course == lectureType
                        || eLectureType.one_to_many_live == lectureType
                        || eLectureType.one_to_one_live == lectureType)
                ? R.string.message_attendance_status_help_online : R.string.message_attendance_status_help);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setConfirmButton(h.c(R.string.button_q_ding), v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Called by the controller for each page; every successful page replaces lecture and the
     * footer counts, while only page 0 updates the hidden-users icon and usersResponse.
     */
    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver arrayReceiver) {
        ServiceApi.courseService.getLectureUsers(String.valueOf(lectureId), AppContext.isAdminMode(), pageIndex, pageSize, (response, e) -> {
            if (ResponseChecker.checkResponse(response, e, h.c(R.string.description_hqsj))) {
                this.lecture = response.lecture;
                if (lecture != null){
                    // Sign-in-all stays enabled unless the lecture status is done.
                    signinAllButton.setCustomEnable(!(eLectureStatus.done.equals(lecture.lectureStatus)));
                    showLectureStats(response.lecture);
                }
                if (pageIndex == 0) { // first page
                    hiddenUsersIcon.setVisibility(hasUsers(response.hideLectureUsers) ? View.VISIBLE : View.GONE);
                    usersResponse = response;
                }
                arrayReceiver.receiveArray(response.lectureUsers, null);
            } else {
                // On failure the controller gets a null list plus the error built from the raw
                // response and exception.
                arrayReceiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    private boolean hasUsers(List<SUserLecture> hideLectureUsers) {
        // Null and empty both count as no hidden users.
        return hideLectureUsers != null && hideLectureUsers.size() > 0;
    }

    private void showLectureStats(SLecture lecture) {
        // Copies the four lecture counters as plain numbers into the footer.
        totalText.setText(String.valueOf(lecture.sdutentNumber));
        doneText.setText(String.valueOf(lecture.attendanceNumber));
        leaveText.setText(String.valueOf(lecture.leaveNumber));
        absentText.setText(String.valueOf(lecture.absentNumber));
    }

    @Override
    public boolean onClickItem(int position, Object data) {
        return showActionDialog(position, (SUserLecture) data);
    }

    /**
     * The dialog's result listener only dismisses it; the method returns false whatever the user
     * picks.
     */
    public boolean showActionDialog(final int position, final SUserLecture item) {
        LectureStatusDialog statusDialog = new LectureStatusDialog(this);
        statusDialog.setUserLecture(item);

        statusDialog.setOnResultListener(r -> {
            statusDialog.dismiss();
        });

        statusDialog.show();
        return false;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    @Override
    public View createCellView(ViewGroup parent) {
        View convertView;

        convertView = new LectureProgressCell().createView(getLayoutInflater(), parent);

        return convertView;
    }

    @Override
    public void bindCell(int position, View cell, Object data) {
        bindItem(position, cell, (SUserLecture) data);
    }


    /**
     * Rows are recycled, so every branch sets the icon, style and listener anew; otherwise a
     * reused row would keep the state of the student it showed before.
     */
    public void bindItem(int position, final View cell, final SUserLecture data) {

        final LectureProgressCell viewHolder;

        if ((cell.getTag() instanceof LectureProgressCell)) {
            viewHolder = (LectureProgressCell) cell.getTag();
        } else {
            // A view whose tag is not a LectureProgressCell is left unbound.
            return;
        }

        viewHolder.bind(position, data, false);

        if (AppContext.isPortrait()) {
            // In portrait an ended course only swaps the roll icon; its click handlers below are
            // still attached.
            if (data.hasCourseEnd) {
                h.a(viewHolder.rollPortrait, R.drawable.icon_roll_disabled_portrait);
            } else {
                h.a(viewHolder.rollPortrait, R.drawable.icon_roll_portrait);
            }
        } else {
            // In landscape an ended course greys out and disables the action button with the
            // finished label.
            if (data.hasCourseEnd) {
                viewHolder.actionButton.setTextColor(h.a(R.color.ls_color_gray));
                viewHolder.actionButton.setEnabled(false);
                viewHolder.actionButton.setStyle(h.c(R.string.description_finish_not_dot), R.drawable.ls_call_name_icon_disable);
            } else {
                viewHolder.actionButton.setTextColor(h.a(R.color.ls_color_theme));
                viewHolder.actionButton.setEnabled(true);
                viewHolder.actionButton.setStyle(h.c(R.string.button_d_ming), R.drawable.ls_call_name_icon);
            }
        }

        if (AppContext.isPortrait()) {
            // Both the roll icon and its parent row open the same leave dialog.
            viewHolder.rollPortrait.setOnClickListener(v -> onPortraitClick(data, v));
            ((ViewGroup) viewHolder.rollPortrait.getParent()).setOnClickListener(v -> onRowClick(data, v));
        } else {
            VerticalImageButton actionButton = viewHolder.actionButton;
            // Ended courses get no click handler
            View.OnClickListener actionListener = data.hasCourseEnd ? null : v -> onActionClick(data, v);
            // Setting null explicitly clears a listener left over from an earlier binding of this
            // recycled view.
            actionButton.setOnClickListener(actionListener);
        }
    }

    private void onPortraitClick(SUserLecture data, View v) {
        showLeaveDialog(data);
    }

    private void onRowClick(SUserLecture data, View v) {
        showLeaveDialog(data);
    }

    private void onActionClick(SUserLecture data, View v) {
        showLeaveDialog(data);
    }

    /**
     * Requires a loaded lecture because buildConsumePeriod reads its gratis flag and class period.
     */
    private void showLeaveDialog(SUserLecture data) {
        if (lecture == null) return;
        CourseLectureHelper.showConsumePeriodDialog(getActivityContext(), buildConsumePeriod(data), data.getUser(), argu -> submitLeave(data, argu));
    }

    private void submitLeave(SUserLecture data, SLectureLeaveArgu argu) {
        // The row is marked unHandle and redrawn before the request so it shows its pending state
        // while the change is sent.
        showLoading();
        data.setHanderResult(eHandleResult.unHandle);
        listController.notifyDataChanged();
        // On success the list is refreshed and message 110 is posted with no payload; loading is
        // hidden either way.
        CourseLectureHelper.modifyLectureLeave(argu, result -> {
            if (result) {
                listController.refresh();
                AppContext.AppModules.messageCenter.post(110, null);
            }
            hideLoading();
        });
    }

    /**
     * Combines lecture-wide values (gratis, class period, lecture id) with the student's own
     * consumed period, status, comment and exceed data into the dialog argument.
     */
    private SConsumePeriod buildConsumePeriod(SUserLecture data) {
        SConsumePeriod consumePeriod = new SConsumePeriod();
        consumePeriod.setAutoConsume(data.isAutoConsume());
        consumePeriod.setHasGratis(lecture.hasGratis);
        consumePeriod.setClassPeriod(lecture.getClassPeriod().toString());
        consumePeriod.setLectureId(String.valueOf(lectureId));
        consumePeriod.setConsumePeriod(data.getConsumedPeriod().toString());
        consumePeriod.setLectureStatus(data.getLectureStatus());
        consumePeriod.setRecordMessage(data.getComment());
        // A null exceed period is sent as "0".
        consumePeriod.setExceedPeriod(data.getExceedPeriod() != null ? data.getExceedPeriod().toString() : "0");
        consumePeriod.setExceedPeriodStatus(data.getExceedPeriodStatus());
        consumePeriod.setAutoConsume(data.isAutoConsume());
        return consumePeriod;
    }

    @Override
    public Class<?> getCellClass() {
        return LectureUserCell.class;
    }

    /**
     * Three paths: a poll already running only shows a toast, admin mode signs in at once, and
     * otherwise the exceeding users are fetched first for a warning.
     */
    private void onExceedClick() {
        if (isPolling) {
            ToastUtils.show(this, h.c(R.string.description_qsh_so));
        } else if (AppContext.isAdminMode()) {
            startPolling();
        } else {
            ServiceApi.courseService.getExceedUsers(String.valueOf(lectureId), (response, e) -> {
                if (ResponseChecker.checkResponse(response, e, h.c(R.string.description_hqsj))) {
                    if (response.exceedUsers != null && response.exceedUsers.size() > 0) {
                        StringBuilder names = new StringBuilder();
                        boolean hasNotEnded = false;
                        // Collects comma-separated nicknames of exceeding users whose course has
                        // not ended; for A (open), B (ended), C (open) the list is "A,C".
                        for (int i = 0; i < response.exceedUsers.size(); i++) {
                            SUserLecture su = response.exceedUsers.get(i);
                            // Only users whose course has not ended are named.
                            if (!su.hasCourseEnd) {
                                names.append(names.length() > 0 ? "," : "").append(su.getUser().nickname);
                                hasNotEnded = true;
                            }
                        }

                        // The warning appears only if at least one such name exists; when every
                        // exceeding user has ended, sign-in proceeds directly.
                        if (hasNotEnded) {
                            showExceedDialog(names.toString());
                        } else {
                            startPolling();
                        }
                    } else {
                        startPolling();
                    }
                } else {
                    // A failed lookup does not block sign-in; it goes straight to startPolling.
                    startPolling();
                }
            });
        }
    }

    private void showExceedDialog(String names) {
        MessageDialog dialog = new MessageDialog(getActivityContext());
        dialog.setTitleText(h.c(R.string.title_chaoshang_remand));
        String message = h.c(R.string.description_yxxybcjcsshjxwtmdm);
        // The message and the names are separated by a blank line, and the highlight styling
        // targets the message part.
        dialog.setMessageSpan(SpanHelper.highlight(String.format("%1$s\n\n%2$s", message, names), message, h.a(R.color.ls_color_black), ViewUtils.getDimension(getActivityContext(), R.dimen.text_content_normal_font)));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_jxdm), this::onExceedConfirm);
        dialog.show();
    }

    private void onExceedConfirm(View v) {
        startPolling();
    }

    private void showHiddenUsersDialog() {
        // Does nothing unless the first page reported hidden users.
        if (hiddenUsersIcon.getVisibility() == View.GONE) return;

        MessageDialog dialog = new MessageDialog(getActivityContext());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageGravity(Gravity.CENTER);
        String message = h.c(R.string.description_stu_yzdyckcwksdycxy) + "\n\n" + h.c(R.string.description_stu_ckbycdxy);
        dialog.setMessageSpan(SpanHelper.highlightWords(message, h.a(R.color.ls_color_theme), new String[]{h.c(R.string.description_stu_ckbycdxy)}, null));
        dialog.setSingleButton(h.c(com.quanevan.tyty.common.R.string.message_dig_dialogue_comfirm), R.drawable.bg_button_common, v -> dialog.dismiss());
        dialog.show();

        // Replaces the dismiss-only handler given above, so confirming opens the hidden-users
        // screen instead of only closing.
        dialog.getSingleButton().setOnClickListener(view -> onHiddenConfirmClick(dialog, view));
    }

    private void onHiddenConfirmClick(MessageDialog dialog, View v) {
        openHiddenUsers(dialog);
    }

    private void openHiddenUsers(MessageDialog dialog) {
        dialog.dismiss();
        // Before the first page arrives usersResponse is null and confirming only closes the
        // dialog.
        if (usersResponse != null) {
            showLoading();
            LectureHiddenUserActivity.start(this, usersResponse);
            hideLoading();
        }
    }

    /**
     * Polling starts only after signInAll succeeds; the list is reloaded first so rows reflect the
     * new state.
     */
    private void startPolling() {
        ServiceApi.courseService.signInAll(String.valueOf(lectureId), (r, e) -> {
            if (ResponseChecker.checkResponse(getActivityContext(), r, e, h.c(R.string.title_xgzt))) {
                listController.reload();
                isPolling = true;
                // Poll the sign-in status once per second
                if (pollScheduler != null) {
                    // Shutting the old scheduler down keeps a repeated call from leaving two
                    // pollers running.
                    pollScheduler.shutdown();
                }
                pollScheduler = Executors.newSingleThreadScheduledExecutor();
                // First check runs immediately, then every 1000 ms on the scheduler thread, not
                // the UI thread.
                pollScheduler.scheduleAtFixedRate(this::pollStatus, 0, 1000, TimeUnit.MILLISECONDS);
            }
        });

    }

    /**
     * Runs on the scheduler thread; all UI work in the result handler is posted through
     * runOnUiThread.
     */
    private void pollStatus() {
        ServiceApi.courseService.getSignInAllStatus(String.valueOf(lectureId), this::onPollResult);
    }

    private void onPollResult(ServiceResponse r, Exception e) {
        // Results arriving after polling stopped or the activity was destroyed are ignored.
        if (!isPolling) return;
        // Code -8001 only shows the server message; isPolling and the scheduler are left as they
        // are, so the next tick asks again.
        if (isCourseEndError(r)) {
            ToastUtils.show(this, r.message);
        } else if (ResponseChecker.checkResponse(getActivityContext(), r, e, h.c(R.string.message_tst_get_data), false)) {
            // A successful status ends polling: the flag is cleared before shutdown, then the list
            // is reloaded on the UI thread.
            isPolling = false;
            if (pollScheduler != null) {
                pollScheduler.shutdown();
            }

            runOnUiThread(this::onPollFinished);
        } else {
            // Any other failure also ends polling, and its message is shown when a response
            // exists.
            isPolling = false;
            if (pollScheduler != null) {
                pollScheduler.shutdown();
            }

            if (r != null) {
                runOnUiThread(() -> showError(r));
            }
        }
    }

    private void onPollFinished() {
        listController.reload();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag first makes any in-flight poll result return early; shutdown lets a
        // running task finish but starts no new ones.
        isPolling = false;
        if (pollScheduler != null) {
            pollScheduler.shutdown();
        }
        super.onDestroy();
    }

    private void showError(ServiceResponse r) {
        ToastUtils.show(this, r.message);
    }

    private boolean isCourseEndError(ServiceResponse serviceResponse) {
        // Null responses never match, so a missing response falls through to the normal response
        // check.
        return serviceResponse != null && -8001 == serviceResponse.code;
    }
}
