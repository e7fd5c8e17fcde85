/*
 * Models a category tile whose type is MP3s or Videos. Its DiffUtil callback matches items by id
 * and treats them as changed when any field differs.
 */
package com.bribevan.androidradio.search.ui.model

import androidx.recyclerview.widget.DiffUtil

data class CategoryItem(
    val id: Int,
    val name: String,
    val thumbnail: String,
    val type: Type
) {

    enum class Type {
        MP3s,
        Videos
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CategoryItem>() {
            override fun areItemsTheSame(
                oldItem: CategoryItem,
                newItem: CategoryItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: CategoryItem,
                newItem: CategoryItem
            ): Boolean {
                // Data-class equality compares id, name, thumbnail and type, so a changed name or
                // thumbnail with the same id counts as a content change.
                return oldItem == newItem
            }
        }
    }

}
