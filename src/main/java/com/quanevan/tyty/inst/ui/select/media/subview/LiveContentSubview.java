package com.quanevan.tyty.inst.ui.select.media.subview;

import android.text.TextUtils;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * One tab of the live coursewares to pick from: the user's own coursewares, the school's, or the
 * courseware library, in a grid page by page; a tap hands the courseware to the picker. The
 * search button filters by title; the loaded coursewares can be sorted by time or by name.
 */
public class LiveContentSubview extends BaseListFragment implements PagedRequester<SShare> {

    /** Whose coursewares the tab lists. */
    public enum eLiveContentType {
        Mine, School, Library
    }

    private final ShareListener selectListener;
    private String sourceKey;
    private eLiveContentType contentType = eLiveContentType.Mine;
    private ColorFiltButton searchButton;
    private boolean pickOnly;
    private String keyword = "";
    private int sortCode;
    private PagedListController<SShare, GridView> listController;

    public LiveContentSubview(BaseActivity activity, ShareListener selectListener) {
        super(activity);
        this.selectListener = selectListener;
    }

    /**
     * @param sourceKey   the library's source key (the library tab lists that source)
     * @param searchButton the shared search button, relabelled while a search is on
     */
    public void init(String sourceKey, eLiveContentType contentType, ColorFiltButton searchButton, boolean pickOnly) {
        this.sourceKey = sourceKey;
        this.contentType = contentType;
        this.searchButton = searchButton;
        this.pickOnly = pickOnly;
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(4);
        listController = new PagedListController<SShare, GridView>(getActivity(), this, new ShareCellBinder(getActivity(), false), grid, 20);
        listController.setOnItemClickListener((position, share) -> {
            if (selectListener != null) {
                selectListener.selectShare(share, null);
            }
            return false;
        });
        listController.reload();
    }

    private String getSourceId() {
        switch (contentType) {
            case Mine:
                return AppContext.UserRole.profile.userId;
            case School:
                return AppContext.UserRole.profile.groupId;
            default:
                return sourceKey;
        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        ServiceApi.socialService.getCoursewares(getSourceId(), keyword, pageOffset, pageSize, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                List<SShare> shares = new ArrayList<>();
                if (response.coursewares != null) {
                    List<SCoursewares> coursewares = new ArrayList<>(response.coursewares);
                    sort(coursewares);
                    for (SCoursewares courseware : coursewares) {
                        shares.add(courseware.toShare());
                    }
                }
                receiver.receiveArray(shares, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    private void sort(List<SCoursewares> coursewares) {
        if (sortCode == 1) {
            Collections.sort(coursewares, (a, b) -> String.valueOf(a.title).compareTo(String.valueOf(b.title)));
        } else {
            Collections.sort(coursewares, (a, b) -> String.valueOf(b.date).compareTo(String.valueOf(a.date)));
        }
    }

    /** 0 orders by time (newest first), 1 by name; the list loads again in that order. */
    public void sortBy(int code) {
        this.sortCode = code;
        reloadList();
    }

    /** Searches by title; while a search is on, clears it instead. */
    public void onSearchClick() {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = "";
            if (searchButton != null) {
                h.a(searchButton, R.string.button_s_suo);
            }
            reloadList();
            return;
        }
        new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), text -> {
            if (!TextUtils.isEmpty(text)) {
                keyword = text;
                if (searchButton != null) {
                    h.a(searchButton, R.string.button_q_xiao);
                }
                reloadList();
            }
        }).show();
    }

    /** The tab was chosen: the shared search button shows this tab's search state. */
    public void onSelected() {
        if (searchButton != null) {
            h.a(searchButton, TextUtils.isEmpty(keyword) ? R.string.button_s_suo : R.string.button_q_xiao);
        }
    }

    private void reloadList() {
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void release() {
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
