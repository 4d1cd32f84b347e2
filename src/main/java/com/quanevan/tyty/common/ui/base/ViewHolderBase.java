package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppContext;

/**
 * A RecyclerView holder whose item view is inflated from a layout into the list; subclasses look
 * their views up with findView.
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {

    protected final int viewType;

    public ViewHolderBase(int layoutId, ViewGroup parent, int viewType) {
        super(inflate(layoutId, parent));
        this.viewType = viewType;
    }

    /** A holder with no layout (layoutId 0 or no parent) gets an empty item view. */
    public ViewHolderBase(int layoutId, ViewGroup parent) {
        this(layoutId, parent, 0);
    }

    private static View inflate(int layoutId, ViewGroup parent) {
        if (layoutId == 0 || parent == null) {
            return new Space(parent != null ? parent.getContext() : AppContext.getContext());
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
}
