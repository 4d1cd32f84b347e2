/*
 * Loads the papers of one level type from the category service, page by page, into a RecyclerView
 * through LectureAdapter, and draws each paper as a stroked level label. The adapter calls back
 * into this object both as PagedRequester (onRequesterData) and as DaysBindable (createViewHolder,
 * bindViewHolder). Each fetched page is searched for selectedMediaId to set selectedIndex, which
 * drives the highlight and an initial scroll, and the result goes to the optional
 * PaperSelectListener. A click highlights the cell and centres it horizontally if needed before
 * telling the PaperClickListener. notifyOnScroll is shared by the click handler and a one-shot
 * scroll listener so that the callback fires once.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.b.a.i;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.StrokeTextViewStyle;

import solid.ren.skinlibrary.b.h;

@Deprecated
public class NGLevelDelegate implements PagedRequester<Paper>, DaysBindable{

    private BaseActivity activity;
    private RecyclerView recyclerView;
    private PaperSelectListener paperListener;
    private LectureAdapter listAdapter;

    private String levelType;
    private String selectedMediaId;
    private PaperClickListener clickListener;
    /**
     * Adapter position of the selected paper. It starts at 0, so the first cell is highlighted
     * until a loaded page contains selectedMediaId or the user clicks a cell.
     */
    private int selectedIndex;
    /**
     * Cleared by a click that has to scroll first, and set again once that click is reported. A
     * later click on a cell that is already centred sets it to true, which stops a scroll listener
     * still waiting from reporting its older paper.
     */
    boolean notifyOnScroll = true;

    public NGLevelDelegate(BaseActivity activity, RecyclerView recyclerView, String levelType, PaperClickListener clickListener) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.levelType = levelType;
        this.clickListener = clickListener;

        // setup hands this delegate to the adapter as both its page requester and its cell binder.
        listAdapter = new LectureAdapter<Paper, NGLevelDelegateCell>(activity, recyclerView, null, 3, 1);
        listAdapter.setup(this, this, -1);
    }

    /**
     * Only later page requests and later cell creation and binding see the new value; nothing here
     * reloads the list.
     */
    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    /**
     * Read when each page arrives, so set it before loading if the matching paper should become
     * selected.
     */
    public void setSelectedMediaId(String selectedMediaId) {
        this.selectedMediaId = selectedMediaId;
    }

    public void setPaperListener(PaperSelectListener paperListener) {
        this.paperListener = paperListener;
    }

    public void pauseLoading() {
        if (listAdapter != null) {
            listAdapter.pause();
        }
    }

    public void resumeLoading() {
        if (listAdapter != null) {
            listAdapter.resume();
        }
    }

    /**
     * Requests pageSize papers starting at startIndex. Every paper on the page is compared and the
     * last match wins: startIndex 20 with a match at i = 3 sets selectedIndex to 23. With no
     * match, selectedIndex keeps its earlier value. A failed response check or a null list reaches
     * the receiver as a ResponseError.
     */
    @Override
    public void onRequesterData(final int startIndex, int pageSize, final ArrayReceiver<Paper> receiver) {
        ServiceApi.categoryService.getPapers(levelType, startIndex, pageSize, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse papersResponse, Exception e) {
                if (ResponseChecker.checkResponse(activity, papersResponse, e, h.c(R.string.message_tst_hqkwxx), false, true)) {
                    if (papersResponse.papers != null) {
                        for (int i = 0; i < papersResponse.papers.size(); i++) {
                            if (papersResponse.papers.get(i).mediaId.equals(selectedMediaId)) {
                                selectedIndex = startIndex + i;
                            }
                        }

                        // The list is redrawn and scrolled to selectedIndex before the new page is
                        // handed to the receiver.
                        listAdapter.notifyDataChanged();
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);

                        receiver.receiveArray(papersResponse.papers, null);
                        if (paperListener != null) {
                            // Position of the selection within this page: selectedIndex 23 with
                            // startIndex 20 gives 3. If the selection lies on another page, the
                            // index is out of range and the listener gets null, always together
                            // with this page's size as the total.
                            int pageIndex = selectedIndex - startIndex;
                            paperListener.onPaperSelected(pageIndex >= 0 && pageIndex < papersResponse.papers.size() ? papersResponse.papers.get(pageIndex) : null, papersResponse.papers.size());
                        }
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int index, Object object) {
        NGLevelDelegateCell cell = (NGLevelDelegateCell) viewHolder;
        Paper data = (Paper) object;
        bindCell(cell, index, data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    /**
     * The viewType from createViewHolder is passed on. NationalGeographic gets the plain cell
     * layout; every other level type, null included, gets the Big Cat layout.
     */
    public NGLevelDelegateCell createCell(ViewGroup parent, int index) {
        if ("NationalGeographic".equals(levelType)) {
            return new NGLevelDelegateCell(parent, index);
        } else {
            return new BigCatLevelDelegateCell(parent, index);
        }
    }

    public void bindCell(NGLevelDelegateCell cell, final int position, final Paper paper) {

        // The two Big Cat types drop a fixed prefix of the title (9 or 7 characters). Other types
        // show the part after a single slash, so "Level/5" gives "5". A title without exactly one
        // slash shows position + 1, so position 0 shows "1".
        if ("Big_Cat_Grading".equals(levelType)) {
            String level = paper.title.substring(9);
            cell.titleView.setText(level);
        } else if ("Big_Cat_Spelling".equals(levelType)) {
            String level = paper.title.substring(7);
            cell.titleView.setText(level);
        } else {
            String[] split = paper.title.split("/");

            if (split != null && split.length == 2) {
                cell.titleView.setText(split[1]);
            } else {
                cell.titleView.setText(String.valueOf(position + 1));
            }
        }

        // The highlight follows selectedIndex, which is why both loading and clicking call
        // notifyDataChanged after changing it.
        if (selectedIndex == position) {
            cell.titleView.setStrokeColor(h.a(R.color.white), h.a(R.color.ls_natgo_tapitem_selected));
        } else {
            cell.titleView.setStrokeColor(h.a(R.color.ls_natgo_tapitem_lable_border), h.a(R.color.white));
        }


        cell.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Cleared before any scroll starts, so the listener added below knows that
                    // this click is still unreported.
                    notifyOnScroll = false;

                    selectedIndex = position;
                    listAdapter.notifyDataChanged();

                    // 偏移量不为0说明不在中心, 需要先滚动到中心再回调
                    int offsetToCenter = getOffsetToCenter(recyclerView.getLayoutManager().findViewByPosition(position), recyclerView.getLayoutManager());
                    // A cell that is not laid out gets an offset of 1, so it also takes the
                    // scroll-first path.
                    if (offsetToCenter != 0) {
                        // The listener removes itself at the first idle state, so each click's
                        // listener reports at most once, using the paper captured when this cell
                        // was bound.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                i.a("滑动监听onScrolled" + dx + "_____" + dy);
                            }

                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                i.a("滑动监听onScrollStateChanged" + newState);

                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    recyclerView.removeOnScrollListener(this);
                                    if (!notifyOnScroll) {
                                        clickListener.onPaperClick(paper);
                                        notifyOnScroll = true;
                                    }
                                }
                            }
                        });
                        // The scroll starts after the listener is registered, so its idle state
                        // cannot be missed.
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);

                    } else {
                        // The cell is already centred: report at once, and cancel any report still
                        // waiting on an earlier scroll.
                        notifyOnScroll = true;
                        clickListener.onPaperClick(paper);
                    }

                }
            }
        });
    }

    /**
     * 获取View的中心位置到RecyclerView的中心位置的水平偏移量, View为空时返回1
     */
    public int getOffsetToCenter(View childView, RecyclerView.LayoutManager layoutManager) {
        // Example: a decorated left of 100 and right of 200 with zero margins give a child centre
        // of 150. A 600-wide layout with no padding has its centre at 300, so the result is 150; a
        // positive value means the child lies left of centre.
        if (childView == null)return 1;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
        //获取该View的中心x坐标
        int ll = layoutManager.getDecoratedLeft(childView) - params.leftMargin;
        int rr = layoutManager.getDecoratedRight(childView) + params.rightMargin;
        int childCenterX = ll + (rr - ll) / 2;

        //RecyclerView中心x坐标
        int leftpadding = layoutManager.getPaddingLeft();
        int rightpadding = layoutManager.getPaddingRight();
        int recyclerViewCenterX = leftpadding + (layoutManager.getWidth() - rightpadding - leftpadding) / 2;

        return recyclerViewCenterX - childCenterX;
    }

    /**
     * Called only after the clicked cell sits at the centre.
     */
    public interface PaperClickListener {

        void onPaperClick(Paper data);
    }

    /**
     * titleView is set in a field initializer, which runs after the ViewHolderBase constructor, so
     * the layout passed to super must contain nglevel_title.
     */
    public static class NGLevelDelegateCell extends ViewHolderBase {

        public StrokeTextViewStyle titleView = (StrokeTextViewStyle) findView(R.id.nglevel_title);

        public NGLevelDelegateCell(ViewGroup parent, int layoutId) {
            super(R.layout.layout_nglevel_cell, parent, layoutId);
        }

        /**
         * Lets subclasses supply a different layout resource.
         */
        public NGLevelDelegateCell(int layoutId, ViewGroup parent, int index) {
            super(layoutId, parent, index);
        }
    }

    /**
     * Its layout must also contain nglevel_title, because the inherited field looks that id up.
     */
    public static class BigCatLevelDelegateCell extends NGLevelDelegateCell {

        public BigCatLevelDelegateCell(ViewGroup parent, int layoutId) {
            super(R.layout.layout_big_cat_level_cell, parent, layoutId);
        }
    }

    /**
     * Called once per loaded page with the selected paper from that page, or null, and that page's
     * size.
     */
    interface PaperSelectListener {

        void onPaperSelected(Paper data, int total);
    }
}
