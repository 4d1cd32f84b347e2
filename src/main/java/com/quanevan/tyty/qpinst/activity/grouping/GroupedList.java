/*
 * Keeps items in one flat list as contiguous runs, one per int key, with groupSizes holding each
 * run's length. SparseArrayCompat keeps its keys sorted, so a run starts at the sum of the sizes
 * of all smaller keys. add and addAll insert at the end of their key's run, shifting later runs,
 * and getGroupKey walks the sizes to map a flat index back to its key.
 */
package com.quanevan.tyty.qpinst.activity.grouping;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

// Flat item list kept in contiguous runs per key; runs are ordered by key.
public final class GroupedList {
    final List<Object> items = new ArrayList<Object>();
    /**
     * Each entry must equal the length of its key's run in items. Every mutation updates both
     * together.
     */
    final SparseArrayCompat<Integer> groupSizes = new SparseArrayCompat<Integer>();

    public void clear() {
        items.clear();
        groupSizes.clear();
    }

    public void add(int key, Object item) {
        int idx = groupSizes.indexOfKey(key);
        // The new key is put first so indexOfKey returns its sorted slot. Example: with sizes
        // {1:2, 5:3}, adding key 3 gets slot 1 and offset 2, so the item lands before key 5's run.
        if (idx < 0) {
            groupSizes.put(key, 1);
            int to = getGroupOffset(groupSizes.indexOfKey(key));
            items.add(to, item);
        } else {
            int groupSize = groupSizes.valueAt(idx);
            groupSizes.setValueAt(idx, groupSize + 1);
            int to = getGroupOffset(idx);
            // Appends after the existing run: key 5 at offset 2 with size 3 inserts at index 5.
            items.add(to + groupSize, item);
        }
    }

    public <T> void addAll(int key, List<T> itemList) {
        int idx = groupSizes.indexOfKey(key);
        // An empty list for a new key still records that key with size 0, and getGroupKey passes
        // over it.
        if (idx < 0) {
            int size = itemList.size();
            groupSizes.put(key, size);
            int to = getGroupOffset(groupSizes.indexOfKey(key));
            for (int i = 0; i < size; i++) {
                items.add(to + i, itemList.get(i));
            }
        } else {
            int oldGroupSize = groupSizes.valueAt(idx);
            int size = itemList.size();
            groupSizes.setValueAt(idx, oldGroupSize + size);

            int to = getGroupOffset(idx);
            for (int i = 0; i < size; i++) {
                items.add(to + oldGroupSize + i, itemList.get(i));
            }
        }
    }

    /**
     * nd is a slot index in groupSizes, not a key, and the sum walks every earlier slot.
     */
    final int getGroupOffset(int nd) {
        int offset = 0;
        for (int i = 0; i < nd; i++) {
            offset += groupSizes.valueAt(i);
        }
        return offset;
    }

    /**
     * Example: with sizes {1:2, 5:3}, index 3 skips key 1's two items, leaving 1, which is below
     * 3, so key 5 is returned. An index at or past the item count throws.
     */
    public final int getGroupKey(int index) {
        for (int i = 0, n = groupSizes.size(); i < n; i++) {
            int gs = groupSizes.valueAt(i);
            if (index < gs) {
                return groupSizes.keyAt(i);
            }
            index -= gs;
        }
        throw new IllegalStateException("out of range");
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public final int getItemCount() {
        return items.size();
    }

}
