/*
 * Shows items in a RecyclerView through an inner Adapter whose holders are made and bound by a
 * DaysBindable. setup must run before anything is shown, because the item count is 0 while no
 * binder is set. reload and refresh call load(0), and a scroll to the end calls loadMore. Each
 * load asks the requester for a page and merges the answer into the shared items list, unless a
 * newer load has started since. The tap listener installed on each row records selectedIndex. An
 * ItemTouchHelper made by setDragListener reorders the same list in place when startDrag is
 * called.
 */
package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView list that loads its items page by page from a requester and binds them with a
 * DaysBindable; one item can be selected, items can be reordered by dragging, and scrolling to
 * the end loads the next page.
 */
public class LectureAdapter<T, VH extends RecyclerView.ViewHolder> {

    /** Reordering by drag: told about every move of a dragged item onto another. */
    public interface DragListener<VH> {
        /**
         * Read on every touch; when true, rows may also be swiped toward start or end.
         */
        boolean isItemViewSwipeEnabled();

        /**
         * Called after the item has already moved in the list, with the holders of the dragged row
         * and the row it crossed.
         */
        void onItemMoved(VH dragged, VH target);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final List<T> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    private PagedRequester<T> requester;
    private DaysBindable<T, ? super VH> binder;
    /**
     * Zero or below means no paging: loadMore never fires and hasMore stays false, so only loads
     * from position 0 happen.
     */
    private int pageSize = -1;

    private RecyclerAdapterBase.OnItemClickListener<VH, T> clickListener;
    private RecyclerAdapterBase.OnItemLongClickListener longClickListener;
    private DragListener<VH> dragListener;
    private ItemTouchHelper touchHelper;

    private int selectedIndex = -1;
    private boolean loading;
    private boolean hasMore;
    private boolean paused;
    private boolean loadFailed;
    /**
     * Raised by each load; an answer that carries an older number is ignored.
     */
    private int generation;
    /**
     * Position to scroll to after the next load that succeeds; -1 means none.
     */
    private int pendingScroll = -1;
    private boolean pendingSmooth;

    /**
     * columns: 0 a horizontal list, 1 a vertical list, more a grid of that many columns;
     * orientation 1 vertical, 0 horizontal (for grids).
     */
    public LectureAdapter(Context context, RecyclerView recyclerView, RecyclerView.ItemDecoration decoration, int columns, int orientation) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Without a RecyclerView nothing is attached, so scrolling and drag setup do nothing, but
        // loading still fills the items.
        if (recyclerView == null) {
            return;
        }
        int direction = orientation == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
        if (columns > 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columns, direction, false));
        } else {
            // columns 0 always gives a horizontal list, whatever orientation says; columns 1
            // follows orientation.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, columns == 0 ? RecyclerView.HORIZONTAL : direction, false));
        }
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires when the list cannot scroll further either way, which includes a list too
                // short to fill the screen.
                if (!rv.canScrollVertically(1) && !rv.canScrollHorizontally(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setup(PagedRequester<T> requester, DaysBindable<T, ? super VH> binder, int pageSize) {
        this.requester = requester;
        this.binder = binder;
        this.pageSize = pageSize;
        // Only redraws; no load starts here, so reload or refresh must follow.
        adapter.notifyDataSetChanged();
    }

    public void setup(PagedRequester<T> requester, DaysBindable<T, ? super VH> binder) {
        setup(requester, binder, -1);
    }

    // ------------------------------------------------------------------ loading

    /** Drops the items and loads the first page. */
    public void reload() {
        items.clear();
        selectedIndex = -1;
        // Unlike refresh, the old rows vanish at once instead of staying until the answer arrives.
        adapter.notifyDataSetChanged();
        load(0);
    }

    /** Loads the first page again, replacing the items when it comes. */
    public void refresh() {
        load(0);
    }

    /** Loads the first page again and then scrolls to position. */
    public void refresh(int position, boolean smooth) {
        pendingScroll = position;
        pendingSmooth = smooth;
        refresh();
    }

    private void loadMore() {
        // The loading check keeps two next-page requests from running at the same time. Calls to
        // refresh do not check it and supersede any load in flight.
        if (hasMore && !loading && pageSize > 0) {
            // Asks from the current end, e.g. with 40 items held the request starts at 40.
            load(items.size());
        }
    }

    private void load(int start) {
        if (requester == null) {
            return;
        }
        loading = true;
        loadFailed = false;
        final int gen = ++generation;
        requester.onRequesterData(start, pageSize, new ArrayReceiver<T>() {
            @Override
            public void receiveArray(List<T> array, ResponseError error) {
                // A reply from a superseded load is dropped. For example, if loadMore starts
                // generation 3 and refresh starts generation 4 before it answers, the generation 3
                // page is discarded.
                if (gen != generation) {
                    return;
                }
                loading = false;
                if (error != null && error.isFailure()) {
                    // Returns before the scroll below, so pendingScroll stays set until a later
                    // load succeeds.
                    showLoadFailed();
                    return;
                }
                // A first page replaces the held items, and later pages are appended to them.
                if (start == 0) {
                    items.clear();
                }
                if (array != null) {
                    items.addAll(array);
                }
                // A full page means there may be more. With pageSize 20, getting 20 items sets
                // hasMore, while getting 12 clears it.
                hasMore = pageSize > 0 && array != null && array.size() >= pageSize;
                notifyDataChanged();
                if (pendingScroll >= 0) {
                    scrollToPosition(pendingScroll, pendingSmooth);
                    pendingScroll = -1;
                }
            }
        });
    }

    /** The last load failed; the items shown stay and the next reload tries again. */
    public void showLoadFailed() {
        // Public so a caller can flag a failure itself; it also clears loading, so loadMore may
        // run again.
        loading = false;
        loadFailed = true;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /** While paused the list keeps its items but does not redraw. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Calls the adapter directly because notifyDataChanged would still see the paused flag as
        // unchanged. clear, select and clearSelection also bypass the pause this way.
        adapter.notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ data

    /** Redraws the list; a call from within its own layout (a binder's) has nothing more to redraw. */
    public void notifyDataChanged() {
        if (!paused && (recyclerView == null || !recyclerView.isComputingLayout())) {
            adapter.notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int position, boolean smooth) {
        // The bound is adapter.getItemCount, which is 0 while no binder is set, so no scroll
        // happens before setup.
        if (recyclerView == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    // ------------------------------------------------------------------ selection and listeners

    /** Selects the item at index; with notify the listener is told as for a tap. */
    @SuppressWarnings("unchecked")
    public void select(int index, boolean notify) {
        // The index is stored as given, without a range check; the row whose position equals it is
        // drawn selected on the next bind.
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        if (notify && clickListener != null && index >= 0 && index < items.size() && recyclerView != null) {
            // This lookup returns null when the row has no laid-out view, and that null is passed
            // to the listener.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            clickListener.onItemClick((VH) holder, index, items.get(index));
        }
    }

    public void select(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            // getAdapterPosition returns -1 for a holder no longer in the adapter, which clears
            // the selection.
            select(holder.getAdapterPosition(), false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearSelection() {
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerAdapterBase.OnItemClickListener<VH, T> listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerAdapterBase.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Items can be dragged onto each other (started by startDrag); the listener is told each move. */
    public void setDragListener(DragListener<VH> listener) {
        this.dragListener = listener;
        // The helper is created only once; later calls just swap the listener, because the
        // callback reads the field each time.
        if (touchHelper == null && recyclerView != null) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                    int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    // Dragging is allowed in all four directions, and swiping only when the
                    // listener enables it.
                    int swipe = dragListener != null && dragListener.isItemViewSwipeEnabled() ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
                    return makeMovementFlags(drag, swipe);
                }

                @Override
                @SuppressWarnings("unchecked")
                public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                    int a = from.getAdapterPosition();
                    int b = to.getAdapterPosition();
                    if (a < 0 || b < 0 || a >= items.size() || b >= items.size()) {
                        return false;
                    }
                    // Remove and then insert moves a single item. For a=2 and b=5, the item at
                    // index 2 ends at 5 and items 3 to 5 shift up by one; selectedIndex is not
                    // adjusted.
                    items.add(b, items.remove(a));
                    // notifyItemMoved animates the move without rebinding the rows.
                    adapter.notifyItemMoved(a, b);
                    if (dragListener != null) {
                        dragListener.onItemMoved((VH) from, (VH) to);
                    }
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Drags begin only through startDrag, never from a long press.
                    return false;
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return dragListener != null && dragListener.isItemViewSwipeEnabled();
                }
            });
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        if (touchHelper != null && holder != null) {
            touchHelper.startDrag(holder);
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is used when no binder is set, although getItemCount is then 0 and no rows
            // are asked for.
            return binder != null ? binder.getItemViewType(position) : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder) binder.createViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            T item = items.get(position);
            holder.itemView.setSelected(position == selectedIndex);
            // The row's own tap first: a binder that sets one on the row (the subject choice) keeps it.
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind time, because rows
                // may have moved since.
                int p = holder.getAdapterPosition();
                if (p < 0 || p >= items.size()) {
                    return;
                }
                // The selection is recorded without a redraw, so the row's selected look updates
                // only at its next bind.
                selectedIndex = p;
                if (clickListener != null) {
                    clickListener.onItemClick(vh, p, items.get(p));
                }
            });
            // Returns false when no listener is set, so the long press is not consumed.
            holder.itemView.setOnLongClickListener(v -> longClickListener != null
                    && longClickListener.onItemLongClick(holder, holder.getAdapterPosition()));
            // The binder runs after the listeners are set, so anything it sets on the row
            // overrides them.
            binder.bindViewHolder(vh, position, item);
        }

        @Override
        public int getItemCount() {
            // Reporting 0 without a binder keeps onCreateViewHolder from ever using a null binder.
            return binder == null ? 0 : items.size();
        }
    }
}
