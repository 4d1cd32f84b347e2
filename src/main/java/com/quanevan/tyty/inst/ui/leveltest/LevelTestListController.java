/*
 * Lists a user's level-test results in a paged pull-to-refresh table and drives the flows for
 * asking for or taking a test. onCreateContent builds the columns and a PagedListController. That
 * controller calls back into onRequesterData to fetch pages and into createCellView and bindCell
 * to render rows. The userId given at construction is used for every user-scoped service call. In
 * non-compact mode a header bar is added, and a same-class check may add an ask button.
 * requestTest branches into two server flows: asking (postLevelTest, a confirm dialog, then
 * confirmAskLevelTest) or testing (checkTestDate, then the web page or a wait notice).
 */
package com.quanevan.tyty.inst.ui.leveltest;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CheckTestDateResponse;
import com.quanevan.service.social.model.LevelTestGradeListResponse;
import com.quanevan.service.social.model.LevelTestResult;
import com.quanevan.service.social.model.PostLevelTestResponse;
import com.quanevan.service.social.model.course.CheckSameClassResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

public class LevelTestListController extends BaseListFragment implements PagedRequester<LevelTestResult>, CellBinder<LevelTestResult> {

    /**
     * When true, onCreateContent skips the header bar and the same-class server call.
     */
    private boolean compact;
    private String userId;
    /**
     * Created in onCreateContent; the notification listener and item clicks both use it, so
     * neither can run before content is created.
     */
    private PagedListController<LevelTestResult, ListView> pagedList;

    public LevelTestListController(BaseActivity activity, String userId, boolean compact) {
        super(activity);
        this.compact = compact;
        this.userId = userId;
    }

    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        if (!compact) {
            // Trial users see the go-test label and other users see the level-test title.
            final ButtonBar toolBar = new ButtonBar(AppContext.UserRole.isTrial() ? R.string.button_go_test : R.string.title_level_test);
            setHeaderBar(toolBar);
            // The loading indicator stays up until the same-class check returns. It is hidden
            // before the response is checked, so it also goes away on failure.
            getActivity().showLoading();
            requestSameClass(new ServiceCallback<CheckSameClassResponse>() {
                @Override
                public void onFinish(CheckSameClassResponse response, Exception exception) {
                    getActivity().hideLoading();
                    if (ResponseChecker.check(getActivity(), response, exception)) {
                        // The ask button is added only when the server reports a shared class;
                        // otherwise the bar keeps just its title.
                        if (response.hasSameClass) {
                            toolBar.addButton(h.c(R.string.button_ask_level_test), R.dimen.spinner_4_length_w)
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestTest(true);
                                }
                            });
                        }
                    }
                }
            });
        }

        addColumnTitle(R.string.description_level_test_date, 1.0F);
        addColumnTitle(R.string.description_level_test_score, 1.0F);
        addColumnTitle(R.string.description_level_test_report, 1.0F);
        // The cast relies on the ePullToRefreshList style returning a PullToRefreshListView.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // This instance acts as both the page requester and the cell binder; 20 is the page size
        // given to the paged controller.
        pagedList = new PagedListController<>(getActivity(), this, this, listView, 20);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(listView.getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        pagedList.setOnItemClickListener(new ItemClickListener<LevelTestResult>() {
            @Override
            public boolean onClickItem(int index, LevelTestResult item) {
                // Each row opens its own result URL in the web activity.
                LevelTestWebActivity.start(getActivity(), item.levelTestResultUrl, false);
                return false;
            }
        });
        // Notification 58 reloads the list from the start, but only while the user role is not
        // online.
        getActivity().addNotifyListener(58, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notification, Object param) {
                if (!AppContext.UserRole.isOnline()) {
                    pagedList.refresh();
                }
            }
        });
        // Sets the icon and no-data message shown when the list has nothing to display.
        pagedList.setEmptyView(R.drawable.ls_default_comments_icon, h.c(R.string.nodata_message_level_list), "");
        // Starts the first page fetch, which arrives through onRequesterData.
        pagedList.reload();
    }

    @Override
    public void onRequesterData(int skip, int limit, final ArrayReceiver<LevelTestResult> levelTestArrayReceiver) {
        ServiceApi.levelTestService.getLevelTestGrades(userId, skip, limit, new ServiceCallback<LevelTestGradeListResponse>() {

            @Override
            public void onFinish(LevelTestGradeListResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception)) {
                    levelTestArrayReceiver.receiveArray(response.levelTestResultList, null);
                } else {
                    levelTestArrayReceiver.receiveArray(null, new ResponseError(exception));
                }
            }
        });
    }

    @Override
    public void bindCell(int position, View cell, LevelTestResult param) {
        // Only cells tagged with a LevelTestCellHolder are filled; any other cell is left as it
        // is.
        if (cell.getTag() instanceof LevelTestCellHolder) {
            LevelTestCellHolder holder = (LevelTestCellHolder) cell.getTag();
            // The date is shown as year/month/day separated by slashes.
            holder.dateView.setText(DateUtils.instance.format(param.levelTestDate, "yyyy/MM/dd"));
            holder.levelView.setText(param.level);
            holder.detailView.setText(h.c(R.string.button_see_report_detail));
            holder.detailView.setTextColor(h.a(R.color.ls_color_theme));
        }
    }

    /**
     * ask true asks the server for a test; ask false checks whether the user may take one now.
     */
    public void requestTest(boolean ask) {
        if (ask) {// 询问-发送摸底请求
            sendLevelTestRequest();

        } else {// 测试-获取测试地址
            enterLevelTest();
        }
    }

    private void sendLevelTestRequest() {

        ServiceApi.levelTestService.postLevelTest(userId, new ServiceCallback<PostLevelTestResponse>() {

            @Override
            public void onFinish(PostLevelTestResponse response, Exception exception) {
                // Only a response that passes the check continues; otherwise checkAndToast reports
                // the result with the ask-test message.
                if (ResponseChecker.checkAndToast(getActivity(), response, exception, h.c(R.string.message_tst_ask_level_test), false, false)) {
                    // If posting is not allowed, the else branch shows an alert explaining why.
                    if (response.canPostLevelTest) {

                        // With a next test date, the dialog names the test period and the days
                        // left; otherwise a plain confirm message is shown. Both confirm buttons
                        // lead to confirmAskLevelTest.
                        if (response.nextLevelTestDate != null && !TextUtils.isEmpty(response.nextLevelTestDate)) {

                            int leaveDay = DateUtils.instance.daysFromToday(response.nextLevelTestDate);
                            // The format arguments go in order: first the period's timeDurValue,
                            // then leaveDay.
                            String message = String.format(h.c(R.string.message_dig_ask_level_test_info_enq_s), response.levelTestPeriod.timeDurValue, leaveDay);

                            MessageDialog.show(getActivity(), h.c(R.string.title_qxdj), message, h.c(R.string.button_q_xiao), null,
                                    h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            confirmAskLevelTest();
                                        }
                                    });
                        } else {
                            MessageDialog.show(getActivity(), h.c(R.string.title_qxdj), h.c(R.string.message_dig_is_send_level_test), h.c(R.string.button_q_xiao), null,
                                    h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmAskLevelTest();
                                        }
                                    });
                        }


                    } else {

                        // hasOwn chooses between the two refusal messages.
                        String msg = h.c(response.hasOwn ? R.string.message_dig_stu_not_finish_pre_test_can_not_sen : R.string.message_dig_already_has_tea_send_can_not_send);
                        MessageDialog.showAlert(getActivity(), h.c(R.string.title_qxdj), msg, h.c(R.string.button_q_ding),
                                new MessageDialog.DialogClickListener() {

                                    // The confirm listener does nothing further.
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                }
            }
        });
    }

    private void enterLevelTest() {
        // Progress stays visible until checkTestDate answers. It is hidden first in the callback,
        // so it clears on both success and failure.
        showProgress();
        ServiceApi.levelTestService.checkTestDate(new ServiceCallback<CheckTestDateResponse>() {

            @Override
            public void onFinish(CheckTestDateResponse response, Exception exception) {
                hideProgress();
                if (ResponseChecker.check(getActivity(), response, exception)) {
                    // When testing is allowed, the server-supplied URL opens. Otherwise a tip
                    // states the test period and the days until the next allowed date.
                    if (response.canLevelTest) {
                        LevelTestWebActivity.start(getActivity(), response.levelTestUrl, false);
                    } else {
                        int leaveDay = DateUtils.instance.daysFromToday(response.nextLevelTestDate);
                        String message = String.format(h.c(R.string.message_dig_level_test_interval_short_days_enq_s), response.levelTestPeriod.timeDurValue, leaveDay);

                        TipDialog.show(getActivity(), message, h.c(R.string.button_zdl), new TipDialog.ConfirmListener() {

                            @Override
                            public void onClick() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Called from both confirm dialogs in sendLevelTestRequest. It sends the confirmation for
     * userId, and the outcome is reported only through checkAndToast.
     */
    public void confirmAskLevelTest() {

        ServiceApi.levelTestService.confirmPostLevelTest(userId, new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse response, Exception exception) {

                ResponseChecker.checkAndToast(getActivity(), response, exception, h.c(R.string.message_tst_ask_level_test), true, true);
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        // Both this method and createCellView use LevelTestCellHolder, the type bindCell expects
        // to find in the cell tag.
        return LevelTestCellHolder.class;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return LevelTestCellHolder.create(getContext(), parent);
    }

    /**
     * Runs the same-class check for userId and passes the response and exception to the caller's
     * callback unchanged.
     */
    private void requestSameClass(final ServiceCallback<CheckSameClassResponse> callback) {

        ServiceApi.courseService.checkSameClass(userId, new ServiceCallback<CheckSameClassResponse>() {

            @Override
            public void onFinish(CheckSameClassResponse response, Exception exception) {

                callback.onFinish(response, exception);
            }
        });
    }
}
