/*
 * Shows category tiles in a grid. Each tile loads its item's thumbnail through the shared Glide
 * request manager and reports a tap anywhere on the tile through onItemClick. Items are diffed
 * with CategoryItem.DIFF_CALLBACK, and CategoriesAdapter creates one instance of this adapter per
 * grid row.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.databinding.CategoryGridItemBinding
import com.bribevan.androidradio.search.ui.model.CategoryItem

internal class CategoriesGridAdapter(
    private val glideRequestManager: RequestManager,
    private val onItemClick: (CategoryItem) -> Unit,
) : ListAdapter<CategoryItem, CategoriesGridAdapter.ViewHolder>(CategoryItem.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CategoryGridItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    internal inner class ViewHolder(private val binding: CategoryGridItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The image load and click listener are set on every bind, so a recycled tile shows and
         * reports the item now at its position rather than the one it held before.
         */
        fun bind(item: CategoryItem) {
            glideRequestManager.load(item.thumbnail).into(binding.thumbnail)

            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
