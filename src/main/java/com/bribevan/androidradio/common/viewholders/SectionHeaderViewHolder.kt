/*
 * Binds a section header row. The title comes from a string resource, formatted with `args` when
 * there are any, and an optional "see all" control passes the item's `link` to `onClick`.
 */
package com.bribevan.androidradio.common.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.common.models.SectionHeaderItemDelegate
import com.bribevan.androidradio.databinding.SectionHeaderListItemBinding

class SectionHeaderViewHolder(
    private val binding: SectionHeaderListItemBinding,
    private val onClick: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SectionHeaderItemDelegate) {
        if (item.args.isNotEmpty()) {
            // The spread operator passes the list as the format arguments of `getString`.
            binding.title.text = binding.root.context.getString(item.title, *item.args.toTypedArray())
        } else {
            binding.title.text = binding.root.context.getString(item.title)
        }

        binding.seeAll.visibility = if (item.showSeeAll) View.VISIBLE else View.GONE
        if (item.showSeeAll) {
            binding.seeAll.setOnClickListener { onClick(item.link) }
        } else {
            // The listener is cleared so a recycled header without "see all" cannot report an
            // earlier link.
            binding.seeAll.setOnClickListener(null)
        }
    }

    companion object {
        fun create(parent: ViewGroup, onClick: (p: String) -> Unit) = SectionHeaderViewHolder(
            SectionHeaderListItemBinding.bind(parent.inflate(R.layout.section_header_list_item)), onClick
        )
    }
}
