/*
 * Lists the viewed user's homework for today and the share already done. A PagedListController
 * drives the list with this class as both data requester and cell binder. onRequesterData fetches
 * today's assignment; onAssignmentLoaded sorts its elements by task type, hands them to the
 * controller and updates the bottom completeness text; bindCell fills a TodayWorksCell for each
 * row. onItemClick opens a different screen per task type, test results and homeworkChanged events
 * trigger listLoader.refresh, and onDestroy releases the controller.
 */
package com.quanevan.tyty.inst.ui.user.info.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes.EventTypes;
import com.quanevan.tyty.common.model.NotifyCodes.ResultHolder;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.aisparring.SparringHistoryReviewActivity;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.cell.TodayWorksCell;

import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class TodayHomeworkList extends UserInfoView implements PagedRequester<SElement>, CellBinder<SElement> {
    private PagedListController<SElement, ListView> listLoader;
    private TextView completenessText;
    /**
     * Set from each successful load and passed to the dubbing screen.
     */
    private String assignmentId;

    public TodayHomeworkList(BaseActivity activity, UserProvider provider) {
        super(activity, provider);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setupHeaders();
        PullToRefreshListView listView = (PullToRefreshListView) getContentView(iRightBaseViewListener.eContentStyle.eSimpleList);
        if (AppContext.isPhone()) {
            listView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
            listView.getRefreshableView().setClipToPadding(false);
        }
        // Page size 20, although onRequesterData serves the whole assignment as page 0 and answers
        // every later page with an empty result.
        listLoader = new PagedListController<>(getActivity(), this, this, listView, 20);
        listLoader.init();
        listLoader.setOnItemClickListener(this::onItemClick);

        initBottomBar();
        // A homeworkChanged event reloads the list, but only when it carries a ResultHolder with a
        // non-null result.
        addNotifyListener(EventTypes.homeworkChanged, this::onCustomResult);
        listLoader.setEmptyView(R.drawable.ls_default_homework_icon, h.c( R.string.nodata_message_header_no_homework_yet), "", AppContext.isPhone());
    }


    private boolean onItemClick(int position, final SElement ele) {

        // Rows whose answer content id is invalid do nothing on tap; every branch returns false.
        if (!ele.isAnswerContentIdValid()) {
            return false;
        }

        if (ele.task.taskType == eTaskType.record) {// 录音评测

            Intent recordIt = new Intent(getActivity(), UserRecordActivity.class);
            Bundle recordb = new Bundle();
            // CanAddFlower is true unless isStudent reports the id of getCurrentUser() as a
            // student.
            recordb.putBoolean("CanAddFlower", !AppContext.UserRole.isStudent(getCurrentUser().userId));
            recordb.putSerializable("SUser", getCurrentUser());
            recordb.putSerializable("SElement", ele);
            recordIt.putExtra("kNeedTaskId", true);
            recordIt.putExtras(recordb);
            getActivity().startActivity(recordIt);
        } else if (ele.task.taskType == eTaskType.custom ||
                eTaskType.video == ele.task.taskType ||
                eTaskType.practice == ele.task.taskType) {  // 自定义任务,也用这个自定义的页面.
            // The practice flag is written onto the element itself before it goes to the review
            // screen; custom and video tasks get false.
            ele.isPractiseHomework = eTaskType.practice == ele.task.taskType;
            CustomeHomeworkReviewActivity.start(getActivity(), getCurrentUser(), ele, true);
        } else if (ele.task.taskType == eTaskType.exam || eTaskType.examinationPaper == ele.task.taskType || ele.task.taskType == eTaskType.word) {
            // 测试类型
            if (AppContext.isPhone()) {
                // Phones open ExerciseActivity through the launcher, other devices
                // ExamTaskActivity; both callbacks refresh the list so a finished test shows its
                // new status.
                ExerciseActivity.start(getActivity().getLauncher(), new ExerciseActivity.Parameter(
                                ExamUrlUtils.buildUrl(ele.task.examUrl, ele.task.taskId, getCurrentUser().userId),
                                ele.task.contentType,
                                ele.task.taskId,
                                ele.workcellType),
                        this::onExerciseResult);
            } else {
                ExamTaskActivity.startExam(getActivity(),
                        ExamUrlUtils.buildUrl(ele.task.examUrl, ele.task.taskId, getCurrentUser().userId), ele, getCurrentUser(), this::onExamResult, true);
            }
        } else if (eTaskType.dubbing == ele.task.taskType) { // 配音类型
            // Dubbing uses the assignmentId from the last load and ignores the result, so the list
            // is not refreshed afterwards.
            ExamTaskActivity.startDubbing(getActivity(), assignmentId, ele, getCurrentUser(), TodayHomeworkList::ignoreResult, true);
        } else if (eTaskType.chatProduction == ele.task.taskType) {    //口语陪练
            // Only finished sparring tasks open; tapping an unfinished one does nothing.
            if (ele.isDone()) {
                int scores = 0;
                try {
                    scores = Integer.parseInt(ele.answer.score);
                } catch (Exception e) {
                    // 分数解析失败时按0分处理
                } finally {
                    // Runs in finally so the review opens even when the score is missing or not an
                    // integer, e.g. "85" gives 85 while "85.5" or null gives 0.
                    SparringHistoryReviewActivity.start(getActivity(), ele.answer.contentId, getCurrentUser().userId, scores, ele.isToCheck());
                }
            }
        } else {
            ToastUtils.makeText(activity, h.c( R.string.message_tst_not_support_this_type), Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    private void onExerciseResult(int request, Intent data) {
        // listLoader is null after onDestroy, so a result arriving later is dropped.
        if (listLoader != null) {
            listLoader.refresh();
        }
    }

    private void onExamResult(int request, Intent data) {
        if (listLoader != null) {
            listLoader.refresh();
        }
    }


    private void onCustomResult(int eventId, Object data) {
        if (data instanceof ResultHolder && ((ResultHolder) data).result != null) {
            if (listLoader != null) {
                listLoader.refresh();
            }
        }
    }

    /**
     * Picks the port bottom layout on phones, then finds completenessText in it and shows 0% until
     * the first load; phones highlight the percentage in ls_new_color_theme.
     */
    private void initBottomBar() {
        if (AppContext.isPhone()) {

            setPortBottomLayout(R.layout.bottom_today_works_port);
        } else {
            setBottomLayout(R.layout.bottom_today_works);
        }

        completenessText = (TextView) findView(R.id.bottom_today_works_completeness_tv);
        completenessText.setTypeface(ViewUtils.kTypeface);
        completenessText.setTextColor(h.a(VersionSelector.chooseIntWhenLAlt(R.color.ls_color_black, R.color.ls_new_color_main)));
        if (AppContext.isPhone()) {

            SpannableString str = SpanHelper.highlight(String.format(h.c(R.string.description_wcd_end_s), "0%"), "0%", h.a(R.color.ls_new_color_theme));
            completenessText.setText(str);
        } else {

            completenessText.setText(String.format(h.c(R.string.description_wcd_end_s), "0%"));
        }
    }

    /**
     * Counts done elements and truncates the share to an int, e.g. 2 of 3 gives 66%. An empty list
     * gives 0/0 = NaN, which the int cast turns into 0, so 0%.
     */
    private void updateCompleteness(AssignmentResponse response) {
        int completeCount = 0;
        for (SElement element : response.assignment.elements) {
            if (element.isDone()) {
                completeCount++;
            }
        }

        String percent = (int) (completeCount * 100f / response.assignment.elements.size()) + "%";
        if (AppContext.isPhone()) {
            SpannableString str = SpanHelper.highlight(String.format(h.c(R.string.description_wcd_end_s), percent), percent, h.a(R.color.ls_new_color_theme));
            completenessText.setText(str);
        } else {
            completenessText.setText(String.format(h.c(R.string.description_wcd_end_s), percent));
        }
    }


    /**
     * Header widths add up to 125 in both layouts. Phones use 22, 37, 32, 22 and a blank 12, and
     * also show the bottom view; other devices use 22, 37, 22, 22 and 22.
     */
    private void setupHeaders() {
        addHeader(h.c( R.string.description_zylx_lx), 22f);
        addHeader(h.c( R.string.description_zyxq), 37f);
        addHeader(h.c( R.string.description_sszy), AppContext.isPhone() ? 32f : 22f);
        addHeader(h.c( R.string.description_status_homework), 22f);
        if (AppContext.isPhone()) {
            addHeader(" ", 12f);
            getBottomView().setVisibility(View.VISIBLE);
        } else {
            addHeader(h.c( R.string.description_c_zuo_cao), 22f);
        }
    }

    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<SElement> arrayReceiver) {
        // Only page 0 calls the service; any later page gets null data and no error straight away.
        if (page != 0) {
            arrayReceiver.receiveArray(null, null);
            return;
        }
        ServiceApi.assignmentService.getTodayAssignment(
                getCurrentUser().userId,
                (response, e) -> onAssignmentLoaded(arrayReceiver, response, e)
        );

    }

    private void onAssignmentLoaded(ArrayReceiver<SElement> arrayReceiver, AssignmentResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c( R.string.message_tst_get_today_homework))) {
            // A checked response with no assignment yields an empty list without an error, while a
            // failed check passes a ResponseError built from the response and exception.
            if (response.assignment != null) {
                // Stored before the list receives the elements, so it is set for any tap on the
                // new rows.
                assignmentId = response.assignment.assignmentId;
                arrayReceiver.receiveArray(sortElements(response.assignment.elements), null);
                // Runs after sorting, which reorders the same list in place; counting done
                // elements does not depend on order.
                updateCompleteness(response);
            } else {
                arrayReceiver.receiveArray(null, null);
            }
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(response ,e ));
        }
    }


    private static int compareByTaskType(SElement elem1, SElement elem2) {
        // Enum compareTo orders by the declaration order of eTaskType; Collections.sort is stable,
        // so elements of one type keep the server's order.
        return elem1.task.taskType.compareTo(elem2.task.taskType);
    }

    private List<SElement> sortElements(List<SElement> elements) {
        // Sorts the passed list in place and returns that same list.
        Collections.sort(elements, (o1, o2) -> compareByTaskType(o1, o2));
        return elements;
    }


    @Override
    public View createCellView(ViewGroup viewGroup) {
        return TodayWorksCell.newView(getInflater(), viewGroup);
    }

    @Override
    public Class<?> getCellClass() {
        return TodayWorksCell.class;
    }

    @Override
    public void bindCell(int position, View view, final SElement element) {
        if (view.getTag() instanceof TodayWorksCell) {
            TodayWorksCell holder = (TodayWorksCell) view.getTag();
            // ls_word_cover for word practice content, the default cover otherwise; set on every
            // bind so a recycled holder does not keep the previous row's cover.
            holder.setCoverRes(element.contentType == eContentType.WordPractice ? R.drawable.ls_word_cover : R.drawable.ls_book_default);
            // The listener is replaced on each bind so a tap on the workcell text always refers to
            // this row's element.
            holder.workcellText.setOnClickListener(v -> onWorkcellClick(element, v));
            holder.bind(position, element, false);
        }
    }

    private void onWorkcellClick(SElement element, View v) {
        TipDialog mTipDialog = new TipDialog(activity);
        // Shows the full workcell title in a dialog, with an empty string when it is null or
        // empty.
        mTipDialog.setContent(TextUtils.isEmpty(element.workcellTitle) ? "" : element.workcellTitle);
        mTipDialog.setPositiveButton(R.string.button_q_ding);
        mTipDialog.show();
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
        if (view.getTag() instanceof TodayWorksCell) {
            ((TodayWorksCell) view.getTag()).setVisible(visible);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (listLoader != null) {
            // Released and nulled so the refresh callbacks above skip their work once the view is
            // destroyed.
            listLoader.release();
            listLoader = null;
        }
    }


    /**
     * Result callback that does nothing, used for dubbing so its result triggers no refresh.
     */
    private static void ignoreResult(int resultCode, Intent data) {
    }

}
