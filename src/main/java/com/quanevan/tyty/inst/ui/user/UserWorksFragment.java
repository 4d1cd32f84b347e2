/*
 * Lists one user's shares of a single media type in a paged pull-to-refresh list, newest first,
 * and opens each tapped share in a screen chosen by its kind. The fragment is handed to a
 * PagedListController as both page requester and cell binder. It supplies pages through
 * onRequesterData and draws rows through createCellView and bindCell. Each page wraps every
 * returned share in a UserShareObj. When a homework review or record screen returns result code
 * 2576, the pager refreshes.
 */
package com.quanevan.tyty.inst.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.recordshow.ShareContentUtils;
import com.quanevan.tyty.inst.ui.user.cell.UserShareCell;
import com.quanevan.tyty.inst.ui.user.cell.UserShareObj;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class UserWorksFragment extends BaseListFragment implements PagedRequester<UserShareObj>, CellBinder<UserShareObj> {
    private PagedListController<UserShareObj, ListView> worksPager;
    /**
     * Fixed per instance and sent with every page request, so one fragment lists a single media
     * type.
     */
    private eQueryMeidaType mediaType;
    /**
     * Its userId goes into each request, and the object itself is passed on to the record screen.
     */
    private SUser student;

    public UserWorksFragment(BaseActivity activity, SUser student, eQueryMeidaType myWork) {
        super(activity);
        this.student = student;
        this.mediaType = myWork;
    }

    @Override
    protected void initView() {
        super.initView();

        addSortHeaders();

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        worksPager = new PagedListController<UserShareObj, ListView>(getBaseActivity(), this, this, listView, 20);

        worksPager.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_no_work_yet), "");

        worksPager.reload();

        worksPager.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object itemObj) {
                UserShareObj obj = (UserShareObj) itemObj;
                SShare share = obj.share;

                // Checks run in order: homework first, then dubbing, and anything else opens the
                // record screen, so a homework share never reaches the dubbing branch.
                if (ShareContentUtils.isHomeworkShare(share)) {   // 如果是作业，跳转到作业详情

                    CustomeHomeworkReviewActivity.startForResult(activity, share, false, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            if (resultCode == 2576) {
                                worksPager.refresh();
                            }
                        }
                    });

                } else if (share.contentType == eContentType.Dubbing) {   // 如果是配音作品
                    // isSynchronize is true when the share belongs to someone other than the
                    // current user.
                    boolean isSynchronize = !AppContext.UserRole.isCurrentUser(share.user);
                    ExamTaskActivity.startForResult(getBaseActivity(), share, isSynchronize, false, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {

                        }
                    });

                } else {
                    openRecord(share);
                }
                return false;
            }
        });
    }

    /**
     * The student and share go in under plain string keys, which must match the names
     * UserRecordActivity reads. CanAddFlower is always true from this list.
     */
    private void openRecord(SShare share) {
        Intent intent = new Intent(getBaseActivity(),
                UserRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("CanAddFlower", true);
        bundle.putSerializable("SUser", student);
        bundle.putSerializable("SShare", share);
        intent.putExtras(bundle);

        startForResult(intent, new ActivityLauncher.ActivityResultCallback() {

            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == 2576) {
                    worksPager.refresh();
                }
            }
        });
    }

    /**
     * The first header gets weight 6.7 and the other two get 3.0 each.
     */
    private void addSortHeaders() {
        addColumnHeader(h.c(R.string.description_z_pin), 6.7f);
        addColumnHeader(h.c(R.string.description_s_jian), 3.0f);
        addColumnHeader(h.c(R.string.description_d_ping), 3.0f);
    }

    @Override
    public void onRequesterData(int pageIndex, final int pageSize, final ArrayReceiver<UserShareObj> receiver) {
        ServiceApi.categoryService.getUserShares(student.userId, eUserShareRankType.latest,
                mediaType, pageIndex, pageSize, new ServiceCallback() {
                    @Override
                    public void onFinish(Object result, Exception e) {
                        SharesResponse response = (SharesResponse) result;
                        if (ResponseChecker.isSuccess(getBaseActivity(), response, e,
                                h.c(R.string.message_tst_get_product))) {
                            List<UserShareObj> list = new ArrayList<UserShareObj>();
                            if (response.shares != null) {
                                for (SShare share : response.shares) {
                                    UserShareObj obj = new UserShareObj();
                                    obj.setShare(share);
                                    list.add(obj);
                                }
                            }
                            receiver.receiveArray(list, null);
                        } else if (response != null) {
                            receiver.receiveArray(null,
                                    new ResponseError(response));
                        } else {
                            receiver.receiveArray(null, new ResponseError(e));
                        }
                    }
                });
    }

    @Override
    public Class<?> getCellClass() {

        return UserShareCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserShareCell.inflate(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View view, UserShareObj item) {
        // Relies on each view from createCellView carrying its UserShareCell as tag; every row is
        // bound with false as the last argument.
        UserShareCell holder = (UserShareCell) view.getTag();
        holder.bind(position, item, false);
    }

    @Override
    public void setCellVisible(View cellView, boolean isVisibleToUser) {
    }
}
