/*
 * Shows one user's point records as a pull-to-refresh table, using a ListController with a
 * PointDetailLoader bound to that user id. Tapping a row's comment text opens a dialog when the
 * comment is too wide for the cell. When the shown user is the current user, the remark cell opens
 * an input dialog that saves the new remark through the social service and patches the row
 * locally. initView builds the header, list and listeners, and release frees the list controller.
 */
package com.quanevan.tyty.qpinst.ui.prize.admin;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.STeacherPoint;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.DialogHandle;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.loader.PointDetailLoader;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.adapter.PointRecordCell;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

public class PointDetailSubviewPort extends BaseListFragment {

    /**
     * Created in initView and nulled in release. The remark-save callback checks it for null
     * before redrawing.
     */
    private ListController<STeacherPoint, ListView, PointRecordCell> pointList;

    private String userId;
    /**
     * Set once in the constructor. It is true only when userId is the signed-in user, so remark
     * edits are offered only on one's own records.
     */
    private boolean canEditRemark;

    public PointDetailSubviewPort(BaseActivity activity, String userId) {
        super(activity);

        this.userId = userId;
        this.canEditRemark = AppContext.UserRole.isCurrentUser(this.userId);
    }

    @Override
    protected void initView() {
        super.initView();

        // Header columns in display order, each added with its own float argument (4, 3, 3, 4).
        addColumn(h.c(R.string.description_x_yuan), 4.0F);
        addColumn(h.c(R.string.description_j_fen), 3.0F);
        addColumn(h.c(R.string.description_s_jian), 3.0F);
        addColumn(h.c(R.string.description_b_zhu), 4.0F);

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Portrait only: table background, side padding and a visible header. Otherwise the base
        // defaults stay.
        if (AppContext.isPortrait()) {
            pullToRefreshListView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            pullToRefreshListView.getRefreshableView().setPadding(b_2.a(32), b_2.d(0), b_2.a(32), 0);
            getHeaderView().setVisibility(View.VISIBLE);
        }
        // The loader is bound to userId, so the list shows only that user's records.
        pointList = new ListController<>(activity, new PointDetailLoader(activity, h.c(R.string.message_tst_get_integration_detail), userId), PointRecordCell.creator(), pullToRefreshListView, 20);

        pointList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_POINT), h.c(R.string.nodata_message_header_have_not_sent_points_to_member), h.c(R.string.nodata_message_content_have_not_sent_points_to_member), true);

        // Row click handlers are attached again each time a cell is updated.
        pointList.setCellUpdateListener(this::bindItemView);
        // acceptPoint returns false for every row.
        pointList.setOnItemClickListener(PointDetailSubviewPort::acceptPoint);
        // Starts the first load once the list and its listeners are wired.
        pointList.reload();
    }

    private void bindItemView(int position, STeacherPoint point, PointRecordCell itemView) {
        // Remark clicks are wired only when canEditRemark is true, while the comment text is
        // clickable for every viewer.
        if (canEditRemark) {
            itemView.remarkCell.setOnClickListener(view -> onRemarkClicked(point, view));
        }
        itemView.commentText.setOnClickListener(view -> onItemCommentClicked(itemView, point, view));
    }

    private void onRemarkClicked(STeacherPoint point, View view) {
        editRemark(point);
    }

    private void onItemCommentClicked(PointRecordCell itemView, STeacherPoint point, View view) {
        showFullComment(itemView.commentText, point.comment);
    }

    /**
     * Editors get an input limited to 100 characters, prefilled with the current comment. Others
     * get a read-only dialog, and only when a comment exists.
     */
    private void editRemark(final STeacherPoint point) {
        if (canEditRemark) {
            final InputDialog dlg = new InputDialog(getActivity(), h.c(R.string.title_bjbz), h.c(R.string.description_qsrbz));
            dlg.setMaxLength(100);
            dlg.setInputText(point.comment);
            dlg.setOnConfirmListener((text, holder) -> saveRemark(point, text, holder));
            dlg.show();
        } else {
            if (point.comment != null) {
                MessageDialog msgDlg = new MessageDialog(getActivity());
                msgDlg.setTitleText(h.c(R.string.title_b_zhu));
                msgDlg.setMessageText(point.comment);
                msgDlg.setConfirmButton(h.c(R.string.button_q_ding), null);
                msgDlg.show();
            }
        }
    }

    /**
     * The dialog handle is passed through so the dialog is closed only after the service accepts
     * the change.
     */
    private void saveRemark(STeacherPoint point, final String remark, final DialogHandle holder) {
        ServiceApi.socialService.updatePointComment(point.id, remark, (response, exception) -> onRemarkSaved(holder, point, remark, response, exception));
    }

    private void onRemarkSaved(final DialogHandle holder, STeacherPoint point, final String remark, ServiceResponse response, Exception exception) {
        // If the check fails, this code neither closes the dialog nor changes the local comment.
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_update_remark))) {
            holder.closeDialog();
            // The row object is patched locally and the list is redrawn instead of reloaded.
            point.comment = remark;
            // Guards against release having run before the response returned.
            if (pointList != null) {
                pointList.notifyDataChanged();
            }
        }
    }

    // Only opens a dialog when the comment is too long to be shown in the cell
    private void showFullComment(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            Paint paint = textView.getPaint();
            // The measured text width is halved before the comparison, so the dialog opens only
            // for text wider than twice the view. For a 250px view, 600px of text gives 300 and
            // opens it, while 400px gives 200 and does not.
            float textWidth = paint.measureText(text) / 2;
            if (textWidth > textView.getMeasuredWidth()) {
                ConfirmDialog msgDlg = new ConfirmDialog(getActivity());
                msgDlg.setTitleText(h.c(R.string.title_b_zhu));
                msgDlg.setMessageText(text);
                msgDlg.setConfirmButton(h.c(R.string.button_q_ding), null);
                msgDlg.show();
            }
        }
    }

    @Override
    public void release() {
        // Clears the controller so that a late remark-save callback skips its redraw.
        if (pointList != null) {
            pointList.release();
            pointList = null;
        }
        super.release();
    }

    /**
     * Item click handler that ignores the row and returns false.
     */
    private static boolean acceptPoint(int position, STeacherPoint point) {
        return false;
    }
}
