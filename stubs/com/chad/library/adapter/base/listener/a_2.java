/*
 * Stand-in for BaseRecyclerViewAdapterHelper's item drag listener (com.chad.library, v2 API,
 * obfuscated type listener.a_2): a = drag started, a(4 args) = moved from one position to
 * another, b = drag ended.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface a_2 {

    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void b(RecyclerView.ViewHolder viewHolder, int pos);
}
