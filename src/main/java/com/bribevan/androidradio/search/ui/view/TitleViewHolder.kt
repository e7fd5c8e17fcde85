/*
 * Shows a section heading in the recent searches list. create inflates the title_list_item layout
 * for the parent, and bind copies the section item's title into the view.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.databinding.TitleListItemBinding
import com.bribevan.androidradio.search.ui.model.RecentListItem

class TitleViewHolder(private val binding: TitleListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: RecentListItem.SectionItem) {
        // The holder keeps no other state, so binding a recycled holder only overwrites the
        // heading text.
        binding.title.setText(item.title)
    }

    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            val binding =
                TitleListItemBinding.bind(
                    parent.inflate(
                        R.layout.title_list_item,
                    ),
                )

            return TitleViewHolder(binding)
        }
    }
}
