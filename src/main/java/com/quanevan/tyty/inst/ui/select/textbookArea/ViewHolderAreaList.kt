/*
 * Binds one category row of a selectable list, setting its title, its divider and a select mark
 * that reflects the selected flag. Taps are forwarded to CategorySelectListener only for
 * categories that have an id.
 */
package com.quanevan.tyty.inst.ui.select.textbookArea

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanevan.service.social.model.LSCategory
import com.quanevan.tyty.inst.R
import solid.ren.skinlibrary.b.h

class ViewHolderAreaList(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView
    private val selectIcon: ImageView
    private val dividerLine: View
    fun bind(
        lastIem: Boolean,
        data: LSCategory,
        listInterface: CategorySelectListener,
        selected: Boolean
    ) {
        dividerLine.visibility = if (lastIem) View.VISIBLE else View.GONE
        titleView.text = data.title
        // Entries with an empty id, such as the one added after an empty or failed load, get no
        // select icon and no callback on tap.
        selectIcon.visibility = if (TextUtils.isEmpty(data.id)) View.GONE else View.VISIBLE
        h.a(selectIcon, if (selected) R.drawable.ls_alone_select_p else R.drawable.ls_alone_select_n)
        itemView.setOnClickListener { if (!TextUtils.isEmpty(data.id)) listInterface.onCategorySelected(data) }
    }

    interface CategorySelectListener {
        fun onCategorySelected(category: LSCategory)
    }

    init {
        titleView = itemView.findViewById(R.id.cftvRemark)
        selectIcon = itemView.findViewById(R.id.ivRemarkSelect)
        dividerLine = itemView.findViewById(R.id.vLineRemark)
    }
}
