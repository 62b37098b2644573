/*
 * Shows a list that mixes section headers with clickable entries, choosing a header or an entry
 * layout from each item's isSection flag, and hands taps on entries back to the caller. The view
 * type chosen in getItemViewType decides which views the holder looks up. bindView then relies on
 * the item at that position having the same flag. Row changes go through ListAdapter's list
 * diffing with ItemDiffCallback.
 */
package com.belbelio.edu.americanenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.belbelio.edu.americanenglish.R

private const val VIEW_TYPE_SECTION = 0
private const val VIEW_TYPE_ITEM = 1

class MoreAdapter(private val onItemClick: (EntryItem) -> Unit) :
    ListAdapter<Item, MoreAdapter.ViewHolder>(ItemDiffCallback) {

    /**
     * Sections get type 0 and entries type 1, and both onCreateViewHolder and the holder's init
     * branch on this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isSection) VIEW_TYPE_SECTION else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = if (viewType == VIEW_TYPE_SECTION) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.section_item, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.base_item, parent, false)
        }

        return ViewHolder(itemView, viewType, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item)
    }

    /**
     * Looks up only the views that the chosen layout contains, once per holder, so every later
     * bind reuses them.
     */
    class ViewHolder constructor(
        itemView: View, viewType: Int,
        val onItemClick: (EntryItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * These declarations have no initializer, so the values assigned in the init block below
         * are not overwritten.
         */
        private lateinit var titleTV: TextView
        private lateinit var descriptionTV: TextView
        private lateinit var imageView: ImageView

        init {
            if (viewType == VIEW_TYPE_SECTION) {
                // In section holders, descriptionTV and imageView stay unset, so reading them
                // there would throw UninitializedPropertyAccessException.
                titleTV = itemView.findViewById(R.id.sectionTextView)
            } else {
                titleTV = itemView.findViewById(R.id.titleTextView)
                descriptionTV = itemView.findViewById(R.id.descriptionTextView)
                imageView = itemView.findViewById(R.id.imageView)
            }
        }


        fun bindView(item: Item) {
            // Casts by flag: a section must be a SectionItem and anything else an EntryItem, or
            // the cast throws ClassCastException.
            if (item.isSection) {
                titleTV.text = (item as SectionItem).title
            } else{
                item as EntryItem

                titleTV.text = item.title

                val bindDesc = {
                    descriptionTV.apply {
                        // A null, empty or whitespace-only description hides the line. The other
                        // branch sets VISIBLE again, because a recycled row may have been hidden
                        // for an earlier item.
                        if (item.description.isNullOrBlank()) {
                            visibility= View.GONE
                        } else {
                            visibility= View.VISIBLE
                            text = item.description
                        }
                    }
                }
                val bindImage = {
                    imageView.apply {
                        // The icon is set as the view's background and picked from the entry's
                        // table. Any table not listed falls back to the generic icon.
                        background = ContextCompat.getDrawable(itemView.context,when(item.table){
                            TABLE.LESSON -> R.drawable.ic_headphones_24
                            TABLE.RATE -> R.drawable.ic_drawer_rate_24dp
                            TABLE.MORE -> R.drawable.ic_drawer_more_app_24dp
                            TABLE.FEEDBACK -> R.drawable.ic_drawer_feedback_24dp
                            TABLE.RECENT -> R.drawable.ic_drawer_recent_24dp
                            TABLE.PRONUNCIATION -> R.drawable.ic_pronunciation
                            else -> R.drawable.ic_abc_24
                        })
                    }
                }
                bindDesc()
                bindImage()

                // The listener is reassigned on every bind, so a recycled row reports the item it
                // now shows.
                itemView.setOnClickListener {
                    onItemClick.invoke(item)
                }

            }
        }
    }

    /**
     * Items match by equality. Matched items count as having unchanged content whenever both are
     * sections or both are entries.
     */
    private object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.isSection == newItem.isSection
        }
    }
}
