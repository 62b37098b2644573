/*
 * Shows pronunciation groups. Each row is a parent entry's title with one inflated child view per
 * related entry beneath it, and each child has a speak button when it has audio. Rows come from
 * the map set through addData rather than from ListAdapter's own list, because getItem,
 * getItemCount and onBindViewHolder all read that map. A row tap reports the child entry with
 * ClickEvent.ITEM, and the speak button reports it with ClickEvent.OPEN.
 */
package com.belbelio.edu.americanenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.helper.ClickEvent
import com.belbelio.edu.americanenglish.ui.views.PredicateLayout

class PronounceAdapter(
    private val onClickListener: (EntryItem, ClickEvent) -> Unit
) :
    ListAdapter<Item, PronounceAdapter.ViewHolder>(ItemDiffCallback) {
    override fun getItem(position: Int): Item {
        // Position indexes the HashMap's key iteration order, which is not fixed. elementAt walks
        // the keys on every call, so each lookup takes time in proportion to the position.
        return itemsMap.keys.elementAt(position)
    }

    override fun getItemCount(): Int {
        return itemsMap.keys.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pronunciation_item, parent, false)

        return ViewHolder(itemView, onClickListener,parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val children = itemsMap[item]

        // Keys are cast to EntryItem, and a key without a list binds as a title with no children.
        holder.bindView(item as EntryItem, children ?: listOf())
    }

    class ViewHolder constructor(
        itemView: View,
        val onItemClick: (EntryItem, ClickEvent) -> Unit,
        private val viewGroup: ViewGroup
    ) : RecyclerView.ViewHolder(itemView) {

        private lateinit var titleTV: TextView
        private lateinit var predicateLayout: PredicateLayout


        /**
         * Views are looked up and every child view is inflated again on each bind, so the cost
         * grows with the number of children.
         */
        fun bindView(item: EntryItem, entryItems: List<Base>) {
            titleTV = itemView.findViewById(R.id.titleTextView)

            titleTV.text = item.title

            predicateLayout = itemView.findViewById(R.id.predicate_layout)

            val children = entryItems.map { it as EntryItem }

            // Clearing first stops a recycled row from keeping the children of the item it showed
            // before.
            if (predicateLayout.childCount > 0) {
                predicateLayout.removeAllViews()
            }
            children.forEachIndexed { index, value ->
                val childItemView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.pronunciation_predicate_item, viewGroup, false)
                childItemView.findViewById<TextView>(R.id.titleTextView).text = value.title

                val buttonSpeak = childItemView.findViewById<ImageButton>(R.id.buttonSpeak)

                buttonSpeak.apply {
                    // Without audio, the button is hidden and gets no listener.
                    if (value.audio.isNullOrBlank()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            onItemClick.invoke(value, ClickEvent.OPEN)
                        }
                    }
                }

                predicateLayout.addView(childItemView, ViewGroup.LayoutParams(20, 20))
                childItemView.setOnClickListener {
                    onItemClick.invoke(value, ClickEvent.ITEM)
                }
            }
        }
    }

    private var itemsMap: HashMap<Item, List<Base>> = hashMapOf()

    /**
     * Keeps the caller's map itself rather than a copy, then redraws every row, as the key count
     * may differ from the last map's.
     */
    fun addData(maps: HashMap<Item, List<Base>>) {
        itemsMap = maps
        notifyDataSetChanged()
    }

    /**
     * Equal items match, and their content counts as unchanged when their isSection flags are the
     * same. This callback only diffs ListAdapter's own list, which this adapter's rows do not
     * read.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.isSection == newItem.isSection
        }
    }
}
