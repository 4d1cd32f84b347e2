/*
 * A vertical variant of the level list: it pages the papers of one level type from the category
 * service into a RecyclerView through LectureAdapter, acting as both its PagedRequester and its
 * DaysBindable. Each page is searched for selectedMediaId to set selectedIndex and handed to the
 * receiver. The selection is then reported to the optional PaperSelectListener, and the list
 * scrolls to it 300 ms later on the app handler. A click sets selectedIndex and redraws; if the
 * cell isn't vertically centred, it scrolls there first and a one-shot scroll listener reports the
 * click, with notifyOnScroll making the callback fire once.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class NGLevelDelegateV2 implements PagedRequester<Paper>, DaysBindable {

    private BaseActivity activity;
    protected RecyclerView recyclerView;
    protected NGLevelDelegate.PaperSelectListener paperListener;
    protected LectureAdapter listAdapter;

    protected String levelType;
    protected String selectedMediaId;
    protected NGLevelDelegate.PaperClickListener clickListener;
    /**
     * Starts at 0, so the first cell is highlighted until a page contains selectedMediaId or the
     * user clicks a cell.
     */
    protected int selectedIndex;
    /**
     * Shared by the click handler and its scroll listener. A later click on an already centred
     * cell sets it to true, which stops a scroll listener still waiting from reporting its older
     * paper.
     */
    boolean notifyOnScroll = true;

    public NGLevelDelegateV2(BaseActivity activity, RecyclerView recyclerView, String levelType, NGLevelDelegate.PaperClickListener clickListener) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.levelType = levelType;
        this.clickListener = clickListener;

        // setup hands this delegate to the adapter as both its page requester and its cell binder.
        listAdapter = new LectureAdapter<Paper, NGLevelDelegateCellV2>(activity, recyclerView, null, 4, 1);
        listAdapter.setup(this, this, -1);
    }

    public void setSelectedMediaId(String selectedMediaId) {
        this.selectedMediaId = selectedMediaId;
    }

    public void setPaperListener(NGLevelDelegate.PaperSelectListener paperListener) {
        this.paperListener = paperListener;
    }

    public void pauseLoading() {
        if (listAdapter != null) {
            listAdapter.resume();
        }
    }

    /**
     * Set selectedMediaId before calling this so that the page containing it can select it.
     */
    public void startLoading() {
        if (listAdapter != null) {
            listAdapter.reload();
        }
    }

    /**
     * The search stops at the first match: startIndex 40 with a match at i = 2 gives selectedIndex
     * 42 and pageIndex 2. With no match, pageIndex stays as the earlier selectedIndex minus
     * startIndex.
     */
    @Override
    public void onRequesterData(int startIndex, int pageSize, final ArrayReceiver<Paper> receiver) {
        ServiceApi.categoryService.getPapers(levelType, startIndex, pageSize, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse papersResponse, Exception e) {
                if (ResponseChecker.checkResponse(activity, papersResponse, e, h.c(R.string.message_tst_hqkwxx), false, true)) {
                    if (papersResponse.papers != null) {
                        int pageIndex = selectedIndex - startIndex;
                        for (int i = 0; i < papersResponse.papers.size(); i++) {
                            if (papersResponse.papers.get(i).mediaId.equals(selectedMediaId)) {
                                selectedIndex = startIndex + i;
                                pageIndex = i;
                                break;
                            }
                        }

                        receiver.receiveArray(papersResponse.papers, null);

                        if (paperListener != null) {
                            // A page without the selected position reports a null paper; an empty page also has a total of 0.
                            paperListener.onPaperSelected(pageIndex >= 0 && pageIndex < papersResponse.papers.size() ? papersResponse.papers.get(pageIndex) : null, papersResponse.papers.size());
                        }

                        // Runs on the shared handler 300 ms after the receiver has the page and
                        // reads selectedIndex at that moment, so a click made in between changes
                        // where the list scrolls.
                        AppContext.AppModules.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                            }
                        }, 300);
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
        NGLevelDelegateCellV2 cell = (NGLevelDelegateCellV2) viewHolder;
        Paper data = (Paper) object;
        bindCell(cell, index, data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    /**
     * Only one cell layout is used here; levelType changes only the label text.
     */
    public NGLevelDelegateCellV2 createCell(ViewGroup parent, int index) {
        return new NGLevelDelegateCellV2(parent, index);
    }

    /**
     * HaiMaKnight titles lose their first 9 characters, as Big_Cat_Grading titles do. Other types
     * show the part after a single slash, so "Level/5" gives "5". Without exactly one slash, the
     * cell at position 0 shows "1".
     */
    public void bindCell(NGLevelDelegateCellV2 cell, final int position, final Paper paper) {

        if ("Big_Cat_Grading".equals(levelType)) {
            String level = paper.title.substring(9);
            cell.titleView.setText(level);
        } else if ("Big_Cat_Spelling".equals(levelType)) {
            String level = paper.title.substring(7);
            cell.titleView.setText(level);
        } else if ("HaiMaKnight".equals(levelType)) {
            String level = paper.title.substring(9);
            cell.titleView.setText(level);
        } else {
            String[] split = paper.title.split("/");

            if (split != null && split.length == 2) {
                cell.titleView.setText(split[1]);
            } else {
                cell.titleView.setText(position + 1 + "");
            }
        }

        // Both branches of setHighlighted set background and colour, so a reused holder never
        // keeps a stale highlight.
        cell.setHighlighted(selectedIndex == position);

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
                    // A cell that is not laid out gets an offset of 1, so it also scrolls before
                    // the click is reported.
                    if (offsetToCenter != 0) {
                        // The listener removes itself at the first idle state, so it reports at
                        // most once, using the paper captured when this cell was bound.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            }

                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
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
     * 获取View的中心位置到RecyclerView的中心位置的垂直偏移量, View为空时返回1
     */
    public int getOffsetToCenter(View childView, RecyclerView.LayoutManager layoutManager) {
        // Example: a decorated top of 0 and bottom of 100 with no margins give a centre of 50. A
        // 500-tall layout with 50 padding at top and bottom has its centre at 50 + 200 = 250, so
        // the result is 200; a positive value means the child lies above centre.
        if (childView == null )return 1;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
        //获取该View的中心y坐标
        int tt = layoutManager.getDecoratedTop(childView) - params.topMargin;
        int bb = layoutManager.getDecoratedBottom(childView) + params.bottomMargin;
        int childCenterY = tt + (bb - tt) / 2;

        //RecyclerView中心y坐标
        int toppadding = layoutManager.getPaddingTop();
        int buttompadding = layoutManager.getPaddingBottom();
        int recyclerViewCenterY = toppadding + (layoutManager.getHeight() - buttompadding - toppadding) / 2;
        return recyclerViewCenterY - childCenterY;
    }

    public static class NGLevelDelegateCellV2 extends ViewHolderBase {

        /**
         * Set after the ViewHolderBase constructor runs, so layout_nglevel_cell_v2 must contain
         * ng_left_level_title.
         */
        public ColorFiltButton titleView = (ColorFiltButton) findView(R.id.ng_left_level_title);

        public NGLevelDelegateCellV2(ViewGroup parent, int layoutId) {
            super(R.layout.layout_nglevel_cell_v2, parent, layoutId);
        }

        /**
         * A selected cell gets the drawable background and white text. Any other cell clears the
         * background and uses black text.
         */
        public void setHighlighted(boolean isHighlighted) {
            if (isHighlighted) {
                titleView.setBackground(h.b(R.drawable.bg_ng_main_level_title));
                titleView.setTextColor(h.a(R.color.ls_color_white));
            } else {
                titleView.setBackground(null);
                titleView.setTextColor(h.a(R.color.ls_color_black));
            }
        }
    }


}
