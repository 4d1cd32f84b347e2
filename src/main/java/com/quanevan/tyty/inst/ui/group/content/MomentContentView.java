/*
 * A subview holding a pull-to-refresh list of moments for one target and moment type, driven by a
 * PagedListController that uses this class as its callback. The controller asks onRequesterData
 * for each page, which getMoments fetches and returns through the receiver, and builds rows with
 * createCellView and bindCell. setupViews creates the controller and starts the first load;
 * refresh, including the one that runs after the publish screen returns, reloads it; onDestroy
 * releases it.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.PublishContentActivity;
import com.quanevan.tyty.qpinst.ui.adapter.cell.NoticeCell;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeDetailActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The moments (posts) of a school or a class, newest first, 20 a page: a tap opens the moment;
 * createMoment opens the publish screen and the list reloads after it.
 */
public class MomentContentView extends BaseSubview implements CellCallback<Moment> {

    /**
     * targetId, targetType and momentType are all sent with the query, and the same values go to
     * the publish screen.
     */
    private final String targetId;
    private final eMomentType momentType;
    private final eTargetType targetType;
    /**
     * Set by the class page: the moments are those of one class.
     */
    public boolean classMode;
    /**
     * Null before setupViews and after onDestroy, which is why refresh checks it.
     */
    private PagedListController<Moment, ListView> listController;

    public MomentContentView(BaseActivity activity, String targetId, eMomentType momentType, eTargetType targetType) {
        // The list passed here becomes rootView, which setupViews casts back to
        // PullToRefreshListView.
        super(activity, new PullToRefreshListView(activity));
        this.targetId = targetId;
        this.momentType = momentType;
        this.targetType = targetType;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Pages hold 20 moments; reload loads the first page at once.
        listController = new PagedListController<>(getActivity(), this, (PullToRefreshListView) rootView, 20);
        listController.reload();
    }

    @Override
    public void refresh() {
        if (listController != null) {
            listController.reload();
        }
    }

    public void createMoment() {
        // An institution target uses startForInst, which takes no targetId; any other target
        // passes it. Both result callbacks reload whatever the result code.
        if (targetType == eTargetType.institution) {
            PublishContentActivity.startForInst(getActivity().getLauncher(), (resultCode, data) -> refresh(), targetType, momentType);
        } else {
            PublishContentActivity.startForGroup(getActivity().getLauncher(), targetId, targetType, momentType, (resultCode, data) -> refresh());
        }
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<Moment> receiver) {
        ServiceApi.communityService.getMoments(targetId, targetType, momentType, pos, pageCount, (response, e) -> {
            // On success the moments go to the receiver with a null error; on failure a null array
            // goes with a ResponseError built from both the response and e.
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                receiver.receiveArray(response.moments, null);
            } else {
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return NoticeCell.inflate(getActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return NoticeCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, Moment item) {
        // The cast relies on the view's tag being a NoticeCell.
        NoticeCell cell = (NoticeCell) cellView.getTag();
        cell.bindMomentType(item, momentType);
        // A moment has no title: its text shows in the title's place.
        if (TextUtils.isEmpty(item.title)) {
            cell.title.setText(item.content);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, Moment item) {
        // The moment type goes with the item so the detail screen knows what kind of moment it
        // shows.
        NoticeDetailActivity.start(getActivity().getLauncher(), new NoticeDetailActivity.DynamicDetailParameter(item, momentType), null);
        return false;
    }

    @Override
    public void onDestroy() {
        // Releasing and then clearing the field makes a later refresh a no-op.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.onDestroy();
    }
}
