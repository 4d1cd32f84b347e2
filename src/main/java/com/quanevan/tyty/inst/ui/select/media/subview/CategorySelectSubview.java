/*
 * initContent builds a five-column grid that pages 20 books at a time, and then asks
 * loadCategories for the category list. When the list arrives, the first category becomes current
 * and the grid reloads. onRequesterData fetches the books of whichever category is current, and
 * the tab button's touch listener changes that category through showCategory, which reloads the
 * grid. Subclasses change only loadCategories, so the grid, the menu and the book taps stay the
 * same for each of them.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The school's material categories to pick contents from: the books of one category in a grid,
 * page by page; a tap hands the book to the picker. A tap on the page's tab button lists the
 * categories to switch to.
 */
public class CategorySelectSubview extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {
    /**
     * These are protected for subclasses. Of the four, this class reads only shareListener, when a
     * book is tapped.
     */
    protected final ShareListener shareListener;
    protected final boolean closeable;
    protected final String eFrom;
    protected final SimpleLessonSelectListener lessonListener;
    /**
     * Refilled each time loadCategories answers, and read by the tab button's menu.
     */
    private final List<LSCategory> categories = new ArrayList<>();
    /**
     * Null until the categories arrive, or when none arrived. While it is null, every page request
     * returns an empty page.
     */
    private LSCategory category;
    private PagedListController<Paper, GridView> listController;

    public CategorySelectSubview(BaseActivity activity, ShareListener shareListener, boolean closeable, String eFrom,
                                 SimpleLessonSelectListener lessonListener) {
        super(activity);
        this.shareListener = shareListener;
        this.closeable = closeable;
        this.eFrom = eFrom;
        this.lessonListener = lessonListener;
    }

    /** The categories the page offers; the school's material categories. */
    protected void loadCategories(ResultCallback<List<LSCategory>> callback) {
        // A failed response check passes null instead of a list.
        ServiceApi.categoryService.getCategories(0, 0, null, (response, e) ->
                callback.onFinish(ResponseChecker.check(getActivity(), response, e) ? response.categories : null));
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(5);
        listController = new PagedListController<Paper, GridView>(getActivity(), this, this, grid, 20);
        // Each tapped book is converted with toShare and handed on. Without a shareListener a tap
        // does nothing.
        listController.setOnItemClickListener((position, paper) -> {
            if (shareListener != null) {
                shareListener.selectShare(paper.toShare(), null);
            }
            return false;
        });
        loadCategories(list -> {
            // The list is cleared before filling, so a repeated answer does not duplicate
            // categories. A null list leaves it empty.
            categories.clear();
            if (list != null) {
                categories.addAll(list);
            }
            // The first category is shown by default. With no categories, null is passed and the
            // grid reloads empty.
            showCategory(categories.isEmpty() ? null : categories.get(0));
        });
    }

    private void showCategory(LSCategory category) {
        this.category = category;
        // The controller is null after release, or before initContent has built it, so in those
        // cases the category is only stored.
        if (listController != null) {
            listController.reload();
        }
    }

    /** A tap on the page's tab button lists the categories; picking one shows its books. */
    public View.OnTouchListener getTouchListener() {
        return (view, event) -> {
            // The menu opens only on finger-up and only once categories have loaded. Returning
            // false leaves the touch unconsumed, so the view's own handling still runs.
            if (event.getAction() == MotionEvent.ACTION_UP && !categories.isEmpty()) {
                SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                for (LSCategory item : categories) {
                    // Each menu item captures its own category, and picking it reloads the grid
                    // with that category's books.
                    builder.addItem(item.title, v -> showCategory(item));
                }
                builder.setAnchor(getActivity(), view);
                builder.show();
            }
            return false;
        };
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<Paper> receiver) {
        // With no category the receiver gets an empty list and no error, so the grid shows an
        // empty page instead of a failure.
        if (category == null) {
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        // An empty search string is sent, so every book in the category is listed page by page.
        ServiceApi.paperService.getPapers(category.id, pageOffset, pageSize, "", (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_book))) {
                receiver.receiveArray(response.papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.createView(getActivity().getLayoutInflater(), parent, R.layout.book_item_layout);
    }

    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        ((BookCell) cellView.getTag()).bind(position, paper, false);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void release() {
        // The null check skips the controller after an earlier release, and clearing the field
        // stops showCategory from reloading it later.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
