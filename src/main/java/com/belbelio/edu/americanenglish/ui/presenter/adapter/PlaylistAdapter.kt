/*
 * Lists entries in the shared base_item layout through view binding, showing each title and
 * optional description and passing the tapped entry back to the caller. ListAdapter holds the rows
 * as Base values, but each is cast to EntryItem when bound.
 */
package com.belbelio.edu.americanenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.databinding.BaseItemBinding

class PlaylistAdapter(private val onItemClick: (Base) -> Unit) :
    ListAdapter<Base, PlaylistAdapter.ViewHolder>(BaseDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = BaseItemBinding.bind(LayoutInflater.from(parent.context).inflate(
            R.layout.base_item, parent, false))

        return ViewHolder(itemView, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position).let {
            // Any Base that is not an EntryItem throws ClassCastException here.
            holder.bindView(it as EntryItem)
        }
    }

    class ViewHolder constructor(
        private val binding: BaseItemBinding,
        val onItemClick: (Base) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {


        fun bindView(entryItem: EntryItem) {

            binding.titleTextView.text = entryItem.title

            binding.descriptionTextView.apply {
                // A null or blank description hides the line. Setting VISIBLE in the other branch
                // undoes a hide left over from a recycled row.
                if (entryItem.description.isNullOrBlank()) {
                    visibility= View.GONE
                } else {
                    visibility= View.VISIBLE
                    text = entryItem.description
                }
            }


            // Replaced on each bind, so the click reports the entry the row currently shows.
            itemView.setOnClickListener {
                onItemClick(entryItem)
            }
        }
    }

    /**
     * Items match by equality, and their content counts as unchanged when their ids are equal.
     */
    object BaseDiffCallback : DiffUtil.ItemCallback<Base>() {
        override fun areItemsTheSame(oldItem: Base, newItem: Base): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Base, newItem: Base): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
