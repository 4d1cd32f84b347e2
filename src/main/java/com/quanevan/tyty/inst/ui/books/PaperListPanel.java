/*
 * Shows the papers of one category in a three-column pull-to-refresh grid, loaded page by page.
 * PagedListController drives the grid: it calls onRequesterData for each page of 20 and uses this
 * panel's CellBinder methods to create and fill PaperCellView cells. Tapping a cell adds that
 * paper's share form to paperAdapter. searchType is public and is read on every request, so a
 * change applies to the next page fetched.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperCellView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

public class PaperListPanel extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {
	public eSearchType searchType = eSearchType.book;

	/**
	 * Built in initContent. The panel itself serves as both its requester and its cell binder.
	 */
	PagedListController<Paper,GridView> paperGrid;
	/**
	 * Collects share items from tapped papers.
	 */
	protected HszListView paperAdapter;

	private String subjectId;
	private String categoryId;

	public PaperListPanel(BaseActivity activity, String subjectId, String categoryId) {
		super(activity);

		this.subjectId = subjectId;
		this.categoryId = categoryId;
	}

	@Override
	protected void initContent (){
        super.initContent();

		setButtonBar(new ButtonBar());

		PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
		GridView gridview = grid.getRefreshableView();
		gridview.setNumColumns(3);


		paperAdapter = new HszListView(getActivity());
        // The last argument sets the page size of 20 passed back into onRequesterData.
        this.paperGrid = new PagedListController<Paper,GridView>(getActivity(), this, this, grid, 20);
		paperGrid.reload();

		paperGrid.setOnItemClickListener(new ItemClickListener() {
			@Override
			public boolean onClickItem(int pos, Object object) {
				Paper paper = (Paper) object;
				return sharePaper(pos, paper);
			}

			private boolean sharePaper(int pos, Paper paper) {
				// Adds the paper in its share form each time it is tapped.
				paperAdapter.addItem(paper.toShare(), true);
				return false;
			}

		});
        // Shown in the grid when a request returns no papers.
        paperGrid.setEmptyView(ResourceUtils.getImage(101), h.c(R.string.nodata_message_header_no_content_for_this_category)
                , "", h.a(R.color.ls_color_white), R.dimen.font_text_t2);
 	}


	@Override
	public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {

		// pageOffset and pageSize come from the controller and go to the service unchanged, along
		// with the current searchType and categoryId.
		ServiceApi.paperService.getPapers(searchType, categoryId, "", pageOffset, pageSize, new ServiceCallback<PapersResponse>() {
			@Override
			public void onFinish(PapersResponse papersResponse, Exception e) {

				handlePapers(papersResponse,e);
			}

			public void handlePapers(PapersResponse papersResponse, Exception e){
				// A page counts as data only when the check passes and papers is non-null.
				// Otherwise the error is built from the response if there is one, else from the
				// exception. For example, a failed request with a null response gives
				// ResponseError(e).
				if (ResponseChecker.check(papersResponse, e, "") && papersResponse.papers != null) {
					receiver.receiveArray(papersResponse.papers, null);
				} else {
					if (papersResponse != null) {
						receiver.receiveArray(null, new ResponseError(papersResponse));
					} else {
						receiver.receiveArray(null, new ResponseError(e));
					}
				}
			}
		});
	}

	@Override
	public Class<?> getCellClass() {
		return PaperCellView.class;
	}

	@Override
	public View createCellView(ViewGroup parent) {
		View view = new PaperCellView().inflate(getActivity().getLayoutInflater(), parent);
		return view;
	}

	@Override
	public void bindCell( int pos, View cellView, Paper data) {
		// A cell whose tag is not a PaperCellView is left as it is.
		if (cellView.getTag() instanceof PaperCellView) {
			PaperCellView pcv = (PaperCellView) cellView.getTag();
			pcv.bind( pos, data,false);
		}
	}

	@Override
	public void setCellVisible( View cellView, boolean visible) {
	}

	@Override
	public void release() {
		super.release();
	}

}
