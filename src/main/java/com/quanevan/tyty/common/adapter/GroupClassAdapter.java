package com.quanevan.tyty.common.adapter;

/**
 * GroupClassAdapter: written from the members its callers use (generated-by-core).
 */
public class GroupClassAdapter {
    public GroupClassAdapter(Object a0, Object a1, Object a2, Object a3) {
    }

    public static java.util.List<com.quanevan.tyty.common.adapter.GroupClassAdapter.Item> createItems(Object a0, Object a1) {
        return null;
    }

    public void updateItems(Object a0) {
    }

    public void notifyDataSetChanged() {
    }

    public static class Item {
        public boolean selected;
    }
}
