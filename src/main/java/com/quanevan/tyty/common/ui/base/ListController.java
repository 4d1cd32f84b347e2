package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;

/**
 * A paged list whose cells are objects of type C made by a CellCreator and kept as view tags;
 * the selected position (setSelectedIndex) is bound as selected.
 */
public class ListController<T, V extends AbsListView, C> extends PagedListController<T, V> {

    private final CellCreator<C> creator;

    public ListController(Context context, PagedRequester<T> requester, CellCreator<C> creator, PullToRefreshAdapterViewBase<V> view, int pageSize) {
        super(context, requester, null, view, pageSize);
        this.creator = creator;
        setCellBinder(new CreatorBinder());
    }

    /** A cell listener whose cell is this list's cell type C. */
    public interface CellListener<T, C> extends com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener<T, C> {
    }

    /** The listener gets each bound cell as its C (a lambda's third parameter is typed C). */
    public void setCellUpdateListener(CellListener<T, C> listener) {
        super.setCellUpdateListener(listener);
    }

    private class CreatorBinder implements CellBinder<T> {
        @Override
        public View createCellView(ViewGroup parent) {
            return creator.inflateView(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public Class<?> getCellClass() {
            return creator.getViewClass();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindCell(int position, View cellView, T item) {
            creator.bindView(position, item, (C) cellView.getTag(), isSelected(position));
        }

        @Override
        public void setCellVisible(View cellView, boolean visible) {
            Object tag = cellView.getTag();
            if (tag instanceof com.quanevan.tyty.common.ui.adapter.item.AdapterItemView) {
                ((com.quanevan.tyty.common.ui.adapter.item.AdapterItemView) tag).setVisible(visible);
            }
        }
    }
}
