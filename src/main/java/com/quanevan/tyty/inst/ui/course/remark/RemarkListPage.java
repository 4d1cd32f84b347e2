/*
 * Shows a paged list of the students in one lecture with their achievements, to be remarked
 * individually or in batch, filtered by attendance state. PagedListController drives it: the
 * controller asks onRequesterData for each page of 20, then createCellView and bindCell for the
 * rows. The class keeps shared state that requests, binding, clicks and the remark screen all
 * read: the batchMode flag, the checkedUserIds selection and the dataOper filter. Evaluated lists
 * show ranks and view/share actions. Other lists get batch controls and per-student remark
 * buttons.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.LectureUserAchieve;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import java.util.ArrayList;

public class RemarkListPage extends BaseListFragment implements PagedRequester<LectureUserAchieve>, CellBinder<LectureUserAchieve> {


    /**
     * The lecture supplies the id for requests, its type (offline, one-to-one) for column choice,
     * and its title and lesson index for sharing.
     */
    private SLecture lecture;
    /**
     * The remark type selects which students are fetched and whether the page works in remark mode
     * or review mode.
     */
    private eRemarkType remarkType;

    public PagedListController<LectureUserAchieve, ListView> listHelper;

    private ColorFiltImageView batchButton;
    private ColorFiltImageView batchCloseButton;
    private Button checkAllButton;
    private Button checkUsersButton;

    /**
     * This is the current attendance filter, and null means all students. It is sent with every
     * page request and passed along when remarking everyone.
     */
    private eDataOper dataOper;

    private boolean batchMode;

    /**
     * The selection outlives paging and refreshes, because each fetched page and each bind
     * recomputes LectureUserAchieve.isChecked from this list.
     */
    public ArrayList<String> checkedUserIds = new ArrayList<>();

    private StudentNumberListener studentNumberListener;

    private CustomPullDownButton filterButton;// 筛选按钮


    /**
     * Maps an attendance state to a color resource. For example, leave maps to text_stress_color,
     * while null or a state not listed falls back to ls_color_gray.
     */
    private int getOperColor(eDataOper dataOper) {
        int result = R.color.ls_color_gray;
        if (dataOper != null) {
            switch (dataOper) {
                case consuming:
                case leave_extra_done:
                case absent_extra_done:
                    result = R.color.text_warming_good;
                    break;

                case leave:
                    result = R.color.text_stress_color;
                    break;
                case absenteeism:
                    result = R.color.ls_color_red_100;
                    break;

                case unlabeled:
                    result = R.color.ls_color_light;
                    break;
            }
        }
        return result;
    }

    public RemarkListPage(BaseActivity activity, SLecture lecture, eRemarkType remarkType) {
        super(activity);
        this.lecture = lecture;
        this.remarkType = remarkType;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The header columns are added before the list content is created.
        initTextViews();
        PullToRefreshListView pullListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // A transparent selector removes the pressed highlight on rows.
        pullListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Batch remarking only applies to students not yet evaluated, so evaluated lists get no
        // batch controls.
        if (remarkType != eRemarkType.evaluated) {
            initBatchView();
        }

        // This page acts as both the page requester and the cell binder, with a page size of 20.
        listHelper = new PagedListController<>(activity, this, this, pullListView, 20);
        listHelper.setOnItemClickListener((pos, obj) -> {
            // In batch mode a row tap only toggles that student's selection and refreshes the rows
            // and buttons. It never opens the detail screen.
            if (batchMode) {
                toggleChecked(obj);
                listHelper.notifyDataChanged();
                updateButtonStates();
                return false;
            } else if (NetworkGuard.check())
                LectureRemarkDetailActivity.start(getActivity(), lecture, obj.user.userId, UserNameFormatter.format(obj.user), remarkType != eRemarkType.evaluated, eRemarkFromType.fromClass);
            return false;
        });
        listHelper.setEmptyView(
                R.drawable.ls_default_homework_icon,
                solid.ren.skinlibrary.b.h.c(remarkType != eRemarkType.evaluated ? R.string.description_not_comment_stu_nodata : R.string.description_has_comment_stu_nodata),
                "");
        // Reloading starts the first onRequesterData call.
        listHelper.reload();

        // When notification 105 arrives, the selection is dropped and the list is refreshed, so
        // stale checks and button states do not linger.
        getActivity().addNotifyListener(105, new NotifyListener() {
            @Override
            public void onNotifyMessage(int identifier, Object param) {
                checkedUserIds.clear();
                updateButtonStates();
                listHelper.refresh();
            }
        });
    }

    public TextView tipView;

    private void initTextViews() {
        // This tip header row stays hidden until toggleBatchMode enters batch mode.
        tipView = addHeaderText("", 2.0f);
        tipView.setVisibility(View.GONE);

        // The rank column header appears only where shouldShowRank puts ranks in the rows.
        boolean showRankMode = shouldShowRank();

        TextView rankTv = null;

        if (showRankMode) {//如果是已点评且不是一对一的模式是显示排名列表
            rankTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_p_ming), 4.0f);
        }
        TextView nameTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_x_ming), 11.0f);


        filterButton = addHeaderPullDownButton(solid.ren.skinlibrary.b.h.c(R.string.title_z_tai), 7.0f);
        filterButton.setButtonEnabled(true);
        filterButton.setOnClickListener((v) -> {
            onFilterClick(v);
        });

        TextView flowersTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_live_get_flower), 7.0f);
        TextView rateTv = null;
        TextView durationTv = null;
        TextView goUpOntoTimesTv = null;
        // Duration, go-up count and accuracy columns are added only for lectures that are not
        // offline, matching the rows that hide those fields for offline lectures.
        if (!lecture.lectureType.isOffline()) {
            durationTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_live_statistics_time), 6.0f);
            goUpOntoTimesTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_live_go_up_onto_times), 6.0f);
            rateTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_accuracy), 7.0f);
        }
        // The last column gets weight 10 unless the type is exactly unevaluate, in which case it
        // gets 7.
        TextView workTv = addHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_c_zuo_cao), (remarkType != eRemarkType.unevaluate) ? 10.0f : 7.0f);

        // Compact mode shrinks every header to font_text_t4. The optional rank, duration, go-up
        // and accuracy headers are null-checked because they may not have been created.
        if(AppContext.isCompactMode()){
            if (rankTv!=null){
                rankTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            }
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            filterButton.setButtonTextSize(ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            flowersTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            if (durationTv!=null){
                durationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            }
            if (goUpOntoTimesTv != null){
                goUpOntoTimesTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            }
            if (rateTv!=null){
                rateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
            }
            workTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t4));
        }

    }

    private void onFilterClick(View view) {
        showFilterMenu(view);
    }


    /**
     * Outside portrait, initBatchButtons does not look the buttons up, so these two setters must
     * supply them before initContentView runs.
     */
    public void setCheckUsersButton(Button checkUsersButton) {
        this.checkUsersButton = checkUsersButton;
    }

    /**
     * This only sets the flag. It does not change visibility or rebind rows the way
     * toggleBatchMode does.
     */
    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    public void setCheckAllButton(Button checkAllButton) {
        this.checkAllButton = checkAllButton;
    }

    /**
     * In portrait the batch bar is added as a bottom view with the content padding cleared, before
     * the buttons inside it are looked up.
     */
    private void initBatchView() {
        if (AppContext.isPortrait()) {
            setContentPadding(0, 0, 0, 0);
            addBottomView(R.layout.subview_batch_remark_bottom_port);
        }
        initBatchButtons();
    }

    private void initBatchButtons() {
        if (AppContext.isPortrait()) {
            batchButton = (ColorFiltImageView) findView(R.id.remark_batch_btn);
            solid.ren.skinlibrary.b.h.a(batchButton, R.drawable.icon_batch_operation_port_portrait);
            batchButton.setOnClickListener(this::onBatchClick);

            batchCloseButton = (ColorFiltImageView) findView(R.id.remark_batch_btn_close);
            solid.ren.skinlibrary.b.h.a(batchCloseButton, VersionSelector.chooseIntWhenLAlt(R.drawable.btn_take_back, R.drawable.icon_batch_operation_port_portrait));
            batchCloseButton.setOnClickListener(this::onBatchCloseClick);

            checkAllButton = (Button) findView(R.id.remark_checked_all);
            if (AppContext.isPortrait()) {
                checkUsersButton = (Button) findView(R.id.remark_checked_users);
            }
        }

        checkAllButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_comment_all_stu));
        checkAllButton.setOnClickListener(this::onCheckAllClick);
        checkUsersButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_comment_select_stu));
        checkUsersButton.setOnClickListener(this::onCheckUsersClick);
    }

    private void onBatchClick(View v) {
        toggleBatchMode();
    }

    private void onBatchCloseClick(View v) {
        toggleBatchMode();
    }

    /**
     * Remark-all on an empty list shows a toast instead of opening the remark screen.
     */
    private void onCheckAllClick(View v){
        if(listHelper.getCount() == 0){
            ToastUtils.show(getActivity(),R.string.description_need_comment_stu_nodata);
            return;
        }
        openRemarkDetail(true);
    }

    private void onCheckUsersClick(View v) {
        openRemarkDetail(false);
    }

    /**
     * The check-all label includes the selected filter label, for example the label for leave when
     * that filter is active.
     */
    public void setCheckAllText(String text) {
        if (checkAllButton != null)
            checkAllButton.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.button_comment_all_attendtype_stu), text));
    }

    /**
     * Flips batch mode and swaps which controls are visible. Leaving batch mode clears the
     * selection. The final notifyDataChanged makes bindCell redraw every row's checkbox and remark
     * button.
     */
    private void toggleBatchMode() {
        batchMode = !batchMode;

        batchButton.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        tipView.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        batchCloseButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        checkAllButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        checkUsersButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        if (!batchMode) {
            checkedUserIds.clear();
        }
        updateButtonStates();
        listHelper.notifyDataChanged();
    }

    // 未选中学生时可点评全部，选中学生后可点评所选
    public void updateButtonStates(){
        if (remarkType != eRemarkType.evaluated) {
            if(checkAllButton != null){
                ViewUtils.setEnabled(checkAllButton, checkedUserIds.size() == 0);
            }
            if(checkUsersButton != null){
                ViewUtils.setEnabled(checkUsersButton, checkedUserIds.size() > 0);
            }
        }
    }

    /**
     * Passing true remarks every student matching the current filter, with no id list. Passing
     * false remarks exactly the checked ids, with no filter.
     */
    public void openRemarkDetail(boolean autoAudio) {
        if (autoAudio) {
            LectureRemarkDetailActivity.start(getActivity(), lecture, true, dataOper, null,eRemarkFromType.fromClass);

        } else {
            LectureRemarkDetailActivity.start(getActivity(), lecture, false, null, checkedUserIds,eRemarkFromType.fromClass);

        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<LectureUserAchieve> receiver) {
        ServiceApi.courseService.getLectureUserAchieves(String.valueOf(lecture.id), remarkType, dataOper, pageOffset, pageSize, (response, e) -> {
            if (ResponseChecker.isSuccess(response, e, "")) {

                if (studentNumberListener != null) {
                    studentNumberListener.getStudentNumber(response.unRemarkNum, response.remarkNum, response.studentNumber, response.attendanceNumber);
                }

                // The selection marking is guarded against a null response or a null student
                // array.
                if (response != null && response.lectureUserAchieves != null) {
                    for (LectureUserAchieve achievement : response.lectureUserAchieves) {
                        if (checkedUserIds.contains(achievement.user.userId)) {
                            achievement.isChecked = true;
                        }
                    }
                }

                receiver.receiveArray(response.lectureUserAchieves, null);
            } else
                receiver.receiveArray(null, new ResponseError(e));
        });
    }

    @Override
    public Class<?> getCellClass() {
        return RemarkChildCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Each new row gets its own holder through RemarkChildCell.createView.
        return new RemarkChildCell().createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View convertView, LectureUserAchieve data) {
        // A row whose tag is not a RemarkChildCell is left unbound.
        if (convertView.getTag() instanceof RemarkChildCell) {
            RemarkChildCell cell = (RemarkChildCell) convertView.getTag();

            cell.checkboxContainer.setVisibility(batchMode ? View.VISIBLE : View.GONE);
            // Outside batch mode the flag is cleared on every bind, so no row keeps a checked
            // state.
            if (batchMode) {
                data.isChecked = checkedUserIds.contains(data.user.userId);
                cell.checkBox.setChecked(data.isChecked);
            } else {
                data.isChecked = false;
            }

            cell.rankContainer.setVisibility(shouldShowRank() ? View.VISIBLE : View.GONE);

            //排名按名次样式
            switch (data.ranking) {
                case 1:
                    cell.rankText.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.icon_sort_one));
                    cell.rankText.setText("");
                    break;
                case 2:
                    cell.rankText.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.icon_sort_two));
                    cell.rankText.setText("");
                    break;
                case 3:
                    cell.rankText.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.icon_sort_three));
                    cell.rankText.setText("");
                    break;
                default:
                    cell.rankText.setBackground(null);
                    cell.rankText.setText(data.ranking + "");
                    break;
            }
            //头像框
            if (data.user.dress != null && data.user.isMember()) {
                cell.headImage.setDisguise(data.user.dress.headPendant);
                cell.headImage.getDisguiseIv().setVisibility(View.VISIBLE);

            } else {
                cell.headImage.getDisguiseIv().setVisibility(View.GONE);

            }
            if (data.user.isMember()) {
                // The second argument is false when the row belongs to the current user.
                cell.headImage.setLevelIv(data.user.level, !AppContext.UserRole.isSelf(data.user.userId));
            } else {
                cell.headImage.setLevelIv("", false);
            }
            cell.headImage.setSourceUrl(data.user.photourl, data.user.getShowName());
            //姓名
            cell.nameText.setText(UserNameFormatter.format(data.user));
            //学生课堂考勤状态，未被标记为eDataOper.unlabeled，请假为eDataOper.leave，旷课eDataOper.absenteeism

            cell.workStatusText.setText(data.operateType != null ? data.operateType.getName() : "--");
            // The status color comes from getOperColor, so a missing status shown as "--" gets
            // gray.
            solid.ren.skinlibrary.b.h.b(cell.workStatusText, getOperColor(data.operateType));

            cell.getFlowersText.setText(String.valueOf(data.flower));
            //正确率: 线下课不显示
            if (lecture.lectureType.isOffline()) {
                cell.accuracyRateText.setVisibility(View.GONE);
            } else {
                cell.accuracyRateText.setVisibility(View.VISIBLE);
                cell.accuracyRateText.setText(data.answerRightRate + "%");
            }
            //统计时长
            cell.durationText.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_surplus_live_minute), data.studyMinute));
            //上下麦次数
            cell.goUpOntoTimesText.setText(String.valueOf(data.speakCount));

            cell.durationText.setVisibility(!lecture.lectureType.isOffline() ? View.VISIBLE : View.GONE);
            cell.goUpOntoTimesText.setVisibility(!lecture.lectureType.isOffline() ? View.VISIBLE : View.GONE);

            // In batch mode the per-row remark button is disabled and its listener removed, so
            // taps fall through to the row's selection toggle.
            if (remarkType != eRemarkType.evaluated) {
                cell.operationUnEvaluate.setVisibility(View.VISIBLE);
                cell.operationEvaluated.setVisibility(View.GONE);
                ViewUtils.setEnabled(cell.goToRemarkButton, !batchMode);
                if (batchMode) {
                    cell.goToRemarkButton.setOnClickListener(null);
                } else {
                    cell.goToRemarkButton.setOnClickListener((v) -> {
                        openEditRemark(data, v);
                    });
                }
            } else {
                cell.operationUnEvaluate.setVisibility(View.GONE);
                cell.operationEvaluated.setVisibility(View.VISIBLE);
                // Evaluated rows can open the remark read-only or share it.
                cell.checkUpdateRemarkButton.setOnClickListener((v) -> {
                    openViewRemark(data, v);
                });
                // Compact mode hides the share button.
                if(AppContext.isCompactMode()){
                    cell.shareButton.setVisibility(View.GONE);
                }
                cell.shareButton.setOnClickListener((v) -> {
                    onShareClick(data, v);
                });
            }
        }
    }

    private void openEditRemark(LectureUserAchieve data, View view) {
        // The same screen as openViewRemark, but with editing enabled.
        LectureRemarkDetailActivity.start(getActivity(), lecture, data.user.userId, UserNameFormatter.format(data.user), true,eRemarkFromType.fromClass);

    }

    private void openViewRemark(LectureUserAchieve data, View view) {
        LectureRemarkDetailActivity.start(getActivity(), lecture, data.user.userId, UserNameFormatter.format(data.user), false,eRemarkFromType.fromClass);
    }

    private void onShareClick(LectureUserAchieve data, View view) {
        shareAchievement(data);
    }


    /**
     * Ranks appear only for evaluated lists, and never for one-to-one live lectures.
     */
    private boolean shouldShowRank() {
        return (remarkType == eRemarkType.evaluated) && (lecture.lectureType != eLectureType.one_to_one_live);
    }

    @Override
    public void setCellVisible(View cell, boolean first) {
    }

    /**
     * The share text is filled with the student's name, the lecture title and the lesson index.
     * The title is filled with the institution title and the student's name.
     */
    public void shareAchievement(LectureUserAchieve data) {
        String text = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_khdp_share_content), UserNameFormatter.format(data.user), lecture.title, lecture.lessonIndex);
        String title = String.format(solid.ren.skinlibrary.b.h.c(R.string.title_share_class_report), AppContext.UserRole.institution.title, UserNameFormatter.format(data.user));
        ShareHelper.share(getActivity(), data.user.userId, String.valueOf(lecture.id), text, title);
    }

    /**
     * The contains check keeps each user id in the selection at most once.
     */
    private void toggleChecked(LectureUserAchieve data) {
        if (checkedUserIds.contains(data.user.userId)) {
            checkedUserIds.remove(data.user.userId);
            data.isChecked = false;
        } else {
            checkedUserIds.add(data.user.userId);
            data.isChecked = true;
        }
    }


    /**
     * This index is used to preselect the current filter when the menu reopens.
     */
    private int selectedFilterIndex = 0;
    /**
     * Index 0 is the "all" label, paired with a null filter.
     */
    private String[] filterLabels =
            new String[]{
                    solid.ren.skinlibrary.b.h.c(R.string.button_q_bu),
                    solid.ren.skinlibrary.b.h.c(R.string.description_c_qin),
                    solid.ren.skinlibrary.b.h.c(R.string.description_q_jia),
                    solid.ren.skinlibrary.b.h.c(R.string.description_k_ke),
                    solid.ren.skinlibrary.b.h.c(R.string.description_qjyb),
                    solid.ren.skinlibrary.b.h.c(R.string.description_kkyb),
                    solid.ren.skinlibrary.b.h.c(R.string.description_wbj)
            };
    // 与filterLabels按下标一一对应，null表示全部
    private eDataOper[] filterDataOpers =
            new eDataOper[]{
                    null,
                    eDataOper.consuming,
                    eDataOper.leave,
                    eDataOper.absenteeism,
                    eDataOper.leave_extra_done,
                    eDataOper.absent_extra_done,
                    eDataOper.unlabeled
            };

    /**
     * The listener is called with the counts from every successful page response.
     */
    public void setStudentNumberListener (StudentNumberListener listener) {
        this.studentNumberListener = listener;
    }

    /**
     * Adds one menu item per filter label. Choosing an item stores its index and filter, relabels
     * the check-all button and refreshes the list so requests use the new filter. Dismissing the
     * menu resets the pull-down arrow.
     */
    private void showFilterMenu(View anchor) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {
            int index = i;
            builder.addItem(filterLabels[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilterIndex = index;
                    dataOper = filterDataOpers[index];
                    setCheckAllText(filterLabels[index]);
                    listHelper.refresh();
                    ((CustomPullDownButton) v).setButtonStatus(false);
                }
            });
        }
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) anchor).setButtonStatus(false);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is 310 wide when the app language is English and 230 otherwise.
        builder.setWidth(AppContext.settings.language == eLan.en ? 310 : 230);
        builder.show(getActivity(), anchor);
        // The current filter is highlighted after the menu is shown.
        builder.setSelection(selectedFilterIndex);
        ((CustomPullDownButton) anchor).setButtonStatus(true);
    }
    /**
     * Receives the unremarked, remarked, student and attendance counts from each successful page
     * request.
     */
    public interface StudentNumberListener {
        void getStudentNumber (int unRemarkNum, int remarkNum, int studentNum, int attendanceNum);
    }
}
