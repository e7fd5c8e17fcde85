/*
 * Models the rows of the category listing as either a titled section or a grid of CategoryItem
 * values. The diff callback lets a ListAdapter match rows across list updates.
 */
package com.bribevan.androidradio.search.ui.view

import androidx.recyclerview.widget.DiffUtil
import com.bribevan.androidradio.search.ui.model.CategoryItem

sealed class CategoriesListItem {

    data class Section(val title: String) : CategoriesListItem()

    data class Grid(val items: List<CategoryItem>) : CategoriesListItem()


    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CategoriesListItem>() {
            // Sections match by title and grids by their whole item list, so any change inside a
            // grid makes it a new row rather than an updated one. Rows of different subtypes never
            // match.
            override fun areItemsTheSame(
                oldItem: CategoriesListItem,
                newItem: CategoriesListItem
            ): Boolean =
                if (oldItem is Section && newItem is Section) {
                    oldItem.title == newItem.title
                } else if (oldItem is Grid && newItem is Grid) {
                    oldItem.items == newItem.items
                } else {
                    false
                }

            override fun areContentsTheSame(
                oldItem: CategoriesListItem,
                newItem: CategoriesListItem
            ): Boolean =
                oldItem == newItem

        }
    }
}
