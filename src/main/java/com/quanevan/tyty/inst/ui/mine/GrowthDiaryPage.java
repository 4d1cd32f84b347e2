/*
 * Lists the growth diary as paged groups, each a date header with its own nested list of records.
 * initContent sets up a pull-to-refresh list driven by a PagedListController that uses this page
 * as requester and binder. onRequesterData fetches pages from the growth diary service and also
 * picks up an evaluation URL. bindCell hands that URL to each group's AdapterGrowthDiaryDetList.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.GrowthDiaryGroupDet;
import com.quanevan.service.social.model.course.GrowthDiaryResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

public class GrowthDiaryPage extends BaseListFragment implements PagedRequester<GrowthDiaryGroupDet>, CellBinder<GrowthDiaryGroupDet> {
    private PagedListController<GrowthDiaryGroupDet, ListView> diaryPager;
    /**
     * Starts empty and is only ever replaced by a non-empty value, so the last URL received stays
     * in use for all later binds.
     */
    private String evaluateUrl = "";

    public GrowthDiaryPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();

        setTopBar(new ButtonBar(h.c(R.string.description_wdczrj)));

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pullToRefreshListView.setDividerHeight(0);
        // Raw pixel padding, not scaled for screen density.
        pullToRefreshListView.setPadding(20, 0, 20, 0);
        diaryPager = new PagedListController<>(getBaseActivity(), this, this, pullToRefreshListView, 20);
        diaryPager.setEmptyView(R.drawable.ls_default_bookmark_icon, h.c(R.string.description_zwczrj), "", new String[]{""});

        diaryPager.refresh();
    }

    @Override
    public void onRequesterData(int from, int size, ArrayReceiver<GrowthDiaryGroupDet> receiver) {
        ServiceApi.growthDiaryService.getGrowthDiaries(from, size, new ServiceCallback<GrowthDiaryResponse>() {
            @Override
            public void onFinish(GrowthDiaryResponse response, Exception error) {
                // On failure a toast is shown whose text joins two string resources.
                if (ResponseChecker.isSuccessOrToast(getBaseActivity(), response, error, h.c(R.string.message_tst_get) + h.c(R.string.description_czrj))) {
                    // An empty URL in a later page keeps the earlier one. The URL is stored before
                    // receiveArray runs, so the rows of this same page already get it.
                    if (!TextUtils.isEmpty(response.evaluateHtmlUrl)) {
                        evaluateUrl = response.evaluateHtmlUrl;
                    }
                    receiver.receiveArray(response.result, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(error));
                }
            }
        });
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return GrowthDiaryCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return new GrowthDiaryCell().createView(getInflater(), viewGroup);
    }

    @Override
    public void bindCell(int position, View view, GrowthDiaryGroupDet parentObj) {
        // Views whose tag is not a GrowthDiaryCell are left as they are.
        if (view.getTag() instanceof GrowthDiaryCell) {
            GrowthDiaryCell cell = (GrowthDiaryCell) view.getTag();
            cell.dateText.setText(parentObj.categoryDate);
            // A new adapter and layout manager are created on every bind, so a recycled row shows
            // only the current group's records. Each adapter takes evaluateUrl as it stands at
            // bind time.
            AdapterGrowthDiaryDetList adapter = new AdapterGrowthDiaryDetList(activity, parentObj.records, evaluateUrl);
            cell.diaryList.setAdapter(adapter);
            cell.diaryList.setLayoutManager(new LinearLayoutManager(activity));
        }
    }
}
