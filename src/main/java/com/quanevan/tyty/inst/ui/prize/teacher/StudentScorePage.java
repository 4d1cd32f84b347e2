/*
 * Shows a paged ranking of students by points, a header with the available points total, and
 * per-row buttons that list a student's classes or reset or award points. AchieveRequester fetches
 * each page, feeds it to a RankHelper and reports availPoints back to updateScoreText;
 * bindAchieveRow then asks the same requester for each row's rank. Resetting goes from onMoreClick
 * or the popup menu to a confirmation dialog and then the service call. The reset path, the reward
 * dialog and the LIST_REFRESH and NOTIFY_REFRESH events all end by refreshing the list.
 */
package com.quanevan.tyty.inst.ui.prize.teacher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AchievesResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SUserAchieve;
import com.quanevan.service.social.model.eOrdersType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ClassListDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.requester.BaseRequester;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.rank.RankHelper;
import com.quanevan.tyty.inst.ui.prize.cell.AchieveCell;
import com.quanevan.tyty.inst.ui.prize.dialog.GivePointDialog2;
import com.quanevan.tyty.inst.ui.prize.view.HelpActivity;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 学生积分排行
 */

public class StudentScorePage extends BaseListFragment {
    /**
     * Passed to AchieveRequester, which sends it on to getAchieves with every page request.
     */
    private eOrdersType orderType;
    /**
     * Found once in onInitView from the top layout, then rewritten by updateScoreText each time a
     * page response reports available points.
     */
    private TextView scoreNumberView;
    private ListController<SUserAchieve, ListView, AchieveCell> achieveList;

    public StudentScorePage(BaseActivity mActivity, eOrdersType orderType) {
        super(mActivity);
        this.orderType = orderType;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The top layout must be added before findView can locate the score text and the rule
        // button.
        this.addTopLayout(VersionSelector.chooseIntWhenL(R.layout.head_student_score, R.layout.head_student_score_port));
        scoreNumberView = (TextView) findView(R.id.tv_score_number);
        ColorFiltButton btn = (ColorFiltButton) findView(R.id.score_rule);
        //积分规则帮助按钮
        btn.setOnClickListener(v -> showHelp(v));

        // Column weights change with orientation. The class column is left out in compact mode,
        // and the action column exists only when creating is allowed, with a blank header in
        // portrait.
        this.addColumn(h.c(R.string.description_p_ming),
                AppContext.isPortrait() ? 1 : 1.5f);

        this.addColumn(h.c(R.string.description_x_yuan), AppContext.isPortrait() ? 4 : 4.5f);
        if (!AppContext.isCompactMode()) {
            this.addColumn(h.c(R.string.description_szbj),
                    2);
        }
        this.addColumn(h.c(R.string.description_kdjfjf), AppContext.isPortrait() ? 3.5f : 3);
        if (AppConfig.isCreateAllowed())
            this.addColumn(AppContext.isPortrait() ? " " : h.c(R.string.button_c_zuo),
                    AppContext.isPortrait() ? 1 : 2);

        final PullToRefreshListView lsList = (PullToRefreshListView) this.findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Portrait gives the container and the list matching side padding, shows the bottom view
        // and uses the portrait table background.
        if (AppContext.isPortrait()) {
            this.getContainer().setPadding(com.zhy.autolayout.c.b_2.a(32), com.zhy.autolayout.c.b_2.d(0),
                    com.zhy.autolayout.c.b_2.a(32), 0);
            this.getBottomView().setVisibility(View.VISIBLE);
            lsList.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            lsList.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), com.zhy.autolayout.c.b_2.d(0),
                    com.zhy.autolayout.c.b_2.a(32), 0);
        }

        // The callback receives the available points parsed from each response and redraws the
        // header text.
        AchieveRequester requester = new AchieveRequester(mActivity, h.c(R.string.message_tst_get_student_integration),
                orderType,
                availPoints -> updateScoreText(availPoints));
        achieveList = new ListController<>(mActivity, requester, AchieveCell.create(), lsList, 20);
        achieveList.reload();
        // The listener reads ranks from this same requester instance, so each rank comes from the
        // RankHelper that saw the fetched pages.
        achieveList.setCellUpdateListener((index, data, view) -> bindAchieveRow(requester, index, data, view));

        // Portrait uses string values and an extra true flag. Landscape picks its texts by role,
        // and a user who is neither admin, teacher nor org manager gets no empty view from here.
        if (AppContext.isPortrait())
            achieveList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_POINT), h.c(R.string.nodata_message_header_no_point_for_member_yet),
                    h.c(R.string.nodata_message_content_no_point_for_member_yet),
                    true);
        else if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isTeacher()) {
            achieveList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_POINT), R.string.nodata_message_header_no_point_for_member_yet, R.string.nodata_message_content_no_point_for_member_yet);
        } else if (AppContext.UserRole.isOrgManager()) {
            achieveList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_POINT), R.string.nodata_message_header_no_the_member_in_point, R.string.nodata_message_content_no_the_member_in_point);
        }
        achieveList.setOnItemClickListener((index, data) -> showUserInfo(index, data));
        // Both events only refresh the list, and only while it has not been released.
        this.listenEvent(NotifyCodes.EventTypes.LIST_REFRESH, (eventId, data) -> refreshList(eventId, data));
        this.listenEvent(NotifyCodes.EventTypes.NOTIFY_REFRESH,
                (notifyId,info)-> refreshOnNotify(notifyId, info));
    }

    private void showHelp(View v) {
        HelpActivity.start(getActivity());
    }

    private void updateScoreText(Integer availPoints) {
        // The label and the number are joined directly; for 120 points the text is the label
        // followed by 120.
        String availPointsText = h.c(R.string.description_kdzjf_sub) + availPoints;
        if (AppContext.isPortrait()) {
            //重点色
            int labelColor = h.a(
                    VersionSelector.chooseIntWhenLAlt(R.color.ls_color_white, R.color.ls_new_color_sub_main));
            int numberColor = h.a(
                    VersionSelector.chooseIntWhenLAlt(R.color.text_stress_color, R.color.ls_qipei_grass_green_color));
            //计算高亮文本
            CharSequence highlight = SpanHelper.highlight(availPointsText,
                    h.c(R.string.description_kdzjf_sub), String.valueOf(availPoints),
                    labelColor, numberColor);
            scoreNumberView.setText(highlight);
        } else
            scoreNumberView.setText(availPointsText);
    }

    private void bindAchieveRow(AchieveRequester requester, int index, SUserAchieve data, AchieveCell view) {
        // The rank comes from the requester's RankHelper, not from the row index, and is written
        // into the cell's scoreText.
        final int rank = requester.rankOf(data);
        view.scoreText.setText(String.valueOf(rank));
        view.classesButton.setOnClickListener(v -> showClassesDialog(data, v));
        view.moreButton.setOnClickListener(v -> onMoreClick(view, data, v));
    }


    // 显示班级列表
    private void showClassesDialog(SUserAchieve data, View v) {
        ClassListDialog classesDialog = new ClassListDialog(getActivity());
        classesDialog.setTitle(h.c(R.string.description_szbj));
        // Items are set only when the class list is non-empty. The empty text is set in every
        // case, so the dialog has something to fall back on.
        if (data.classes != null && data.classes.size() > 0) {
            ArrayList<String> classNames = new ArrayList<>();
            for (SGroupInfo groupInfo : data.classes) {
                classNames.add(groupInfo.title);
            }
            classesDialog.setItems(classNames);
        }
        classesDialog.setEmptyText(h.c(R.string.message_student_no_class));
        classesDialog.show();
    }


    private void onMoreClick(AchieveCell view, SUserAchieve data, View v) {
        // Portrait checks VIP-or-official access, then offers reset or reward. Landscape skips the
        // check and goes straight to the reset confirmation.
        if (AppContext.isPortrait()) {
            if (!AccessGuard.requireVipOrOfficial(this.getActivity()))
                return;
            showPopupMenu(view.moreButton, data.user.userId);
        } else
            confirmReset(data.user.userId);
    }

    private boolean showUserInfo(int index, SUserAchieve data) {
        ShowUserInfoAction.create(getActivity(), data.user)
                .setOpenPointTo(ShowUserInfoAction.eOpenPointTo.ePrize)
                .start();
        return false;
    }

    private void refreshList(int eventId, Object info) {
        if (achieveList != null) {
            achieveList.refresh();
        }
    }

    private void refreshOnNotify(int notifyId, Object info) {
        if (achieveList != null) {
            achieveList.refresh();
        }
    }


    private void showPopupMenu(View view, String userId) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        // Both items capture the userId. Reset goes through the confirmation dialog, and reward
        // opens GivePointDialog2.
        builder.addItemRes(R.string.description_course_ql, v -> onResetClick(userId, v));
        builder.addItemRes(AppContext.isPortrait() ? R.string.description_z_song : R.string.button_jljf, v -> onRewardItemClick(userId, v));

        builder.setYOffset(AppContext.AppModules.sizer.scaleHeight(5))
                .setWidth(220)
                .setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .setAnchor(getActivity(), view)
                .showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onResetClick(String userId, View v) {
        confirmReset(userId);
    }

    private void onRewardItemClick(String userId, View v) {
        showRewardDialog(userId);
    }

    private void confirmReset(String userId) {
        // The callback acts only on true. The dialog's cancel button dismisses it without calling
        // the callback, so cancelling never resets.
        showResetPointsDialog(confirm -> onConfirmResult(userId, confirm));
    }

    private void onConfirmResult(String userId, boolean confirm) {
        if (confirm)
            resetPoints(userId);
    }

    private void showRewardDialog(String userId) {
        GivePointDialog2 dialog = new GivePointDialog2(getActivity(), userId);
        dialog.setOwnerActivity(getActivity());
        // The awarded amount is ignored; the list is refreshed to pull new totals and ranks.
        dialog.setGivePointListener(points -> reloadAchieves(points));
        dialog.show();
    }

    private void reloadAchieves(int points) {
        if (achieveList != null)
            achieveList.refresh();
    }

    /**
     * 重置积分
     */
    private void showResetPointsDialog(FinishCallback callback) {
        MessageDialog dialog = MessageDialog.create(this.getActivity());
        dialog.setTitle(h.c(R.string.title_t_shi));
        dialog.setMessage(h.c(R.string.message_reset_user_point_inquiry));
        dialog.setSubMessage(h.c(R.string.message_reset_user_point_warn));
        dialog.setMessageColor(R.color.ls_notice_create_tip_text_color);
        dialog.setGravity(Gravity.CENTER);
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> dismissDialog(dialog, v));
        // OK calls the callback with true and then dismisses the dialog; cancel only dismisses it.
        dialog.setPositiveButton(R.string.button_q_ding, v -> confirmDialogOk(callback, dialog, v));
        dialog.show();
    }

    private static void dismissDialog(MessageDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void confirmDialogOk(FinishCallback callback, MessageDialog dialog, View v) {
        callback.onFinish(true);
        dialog.dismiss();
    }

    private void resetPoints(String userId) {
        // The loading indicator stays up until onResetResult hides it. It does that first,
        // whatever the outcome.
        showLoading();
        ServiceApi.socialService.resetUserPoints(userId, (response, e) -> onResetResult(response, e));
    }


    private void onResetResult(ServiceResponse response, Exception e) {
        hideLoading();
        // Only when the check passes is the list refreshed and the server's message shown as a
        // toast.
        boolean isOk = ResponseChecker.check(getActivity(), response, e, h.c(R.string.descrip_q_qiu), false, true);
        if (isOk) {
            if (achieveList != null)
                achieveList.refresh();
            ToastUtils.show(getActivity(), response.message);
        }
    }

    @Override
    public void onDestroy() {
        // The list is released before super.onDestroy and set to null, so later event or dialog
        // callbacks skip their refresh.
        if(achieveList != null){
            achieveList.release();
            achieveList = null;
        }
        super.onDestroy();
    }

    /**
     * Public and static, so it carries its own state: the order type, the callback for available
     * points, and a RankHelper that persists across pages.
     */
    public static class AchieveRequester extends BaseRequester<AchievesResponse, SUserAchieve> implements PagedRequester<SUserAchieve> {

        private eOrdersType orderType;
        public ResultCallback<Integer> pointsCallback;
        public RankHelper rankHelper;

        public AchieveRequester(Context context, String toastMessage, eOrdersType orderType, ResultCallback<Integer> pointCallback) {
            super(context, toastMessage);
            this.pointsCallback = pointCallback;
            this.orderType = orderType;
            this.rankHelper = new RankHelper();
        }

        @Override
        protected List<SUserAchieve> parseResponse(AchievesResponse resp) {
            // Each parsed page goes to rankHelper and its availPoints go to the callback, before
            // the rows are returned to the list.
            rankHelper.setData(resp.achieves);
            pointsCallback.onFinish(resp.availPoints);
            return resp.achieves;
        }

        @Override
        public void onRequesterData(int index, int pagesize, ArrayReceiver<SUserAchieve> receiver) {
            // A request starting at 0 resets the rank state. Later pages keep it, so ranks
            // continue from the previous page.
            if (index == 0)
                rankHelper.reset();
            // The receiver is wrapped by BaseRequester before the call, which also passes the page
            // start, page size and order type.
            ServiceApi.socialService.getAchieves(index, pagesize, orderType, wrapReceiver(receiver));
        }

        public int rankOf(SUserAchieve data) {
            // Delegates to the RankHelper that parseResponse fills with each page.
            return rankHelper.rankOf(data);
        }
    }
}
