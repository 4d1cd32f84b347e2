package com.quanevan.tyty.common.ui.base;

import android.view.View;

/**
 * Finds a view in a cell: the cell itself when it has the id, else its descendant.
 */
public class ViewFinder {

    public static View find(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.getId() == id ? root : root.findViewById(id);
    }
}
