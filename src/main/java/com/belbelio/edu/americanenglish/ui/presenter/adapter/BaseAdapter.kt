/*
 * Feeds a RecyclerView with rows of Base items, and positions come from a filtered list held by
 * the adapter rather than from ListAdapter's own list. addData replaces the full list on the main
 * thread and applies the last search again. The filter matches titles without regard to case, and
 * publishResults swaps in the matching rows and stores the query. Each ViewHolder binds an
 * EntryItem and reports taps through onItemClick with a ClickEvent, while updateItem flips the
 * favorite flag on the matching row and redraws it. itemsList, itemsListFiltered and query are the
 * state these paths share.
 */
package com.belbelio.edu.americanenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.helper.ClickEvent
import com.belbelio.edu.americanenglish.helper.ClickEvent.DOWNLOAD
import com.belbelio.edu.americanenglish.helper.ClickEvent.FAVORITE
import com.belbelio.edu.americanenglish.helper.ClickEvent.ITEM
import com.belbelio.edu.americanenglish.helper.ClickEvent.TEXT_TO_SPEECH
import com.belbelio.edu.americanenglish.helper.ClickEvent.TRANSLATE
import com.library.media.controller.DownloadController

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * List adapter for entry items with search filtering
 *
 * @property downloadHandler => DownloadController
 */
class BaseAdapter(private val downloadHandler: DownloadController, private val onItemClick: (Base, ClickEvent) -> Unit):
    ListAdapter<Base, BaseAdapter.ViewHolder>(BaseDiffCallback),
    Filterable, CoroutineScope by MainScope() {

    /**
     * The full list from the latest addData; the filter always searches this list, so a blank
     * query brings back every row.
     */
    private var itemsList = listOf<Base>()
    /**
     * The rows actually shown; getItem, getItemCount and updateItem all index into this list.
     */
    var itemsListFiltered = listOf<Base>()
    // The query that the shown rows match, applied again when new rows arrive.
    private var query: CharSequence? = null

    //Items are served from the filtered list
    override fun getItem(position: Int) = itemsListFiltered[position]

    /**
     * Zero until addData runs, so an empty adapter draws no rows.
     */
    override fun getItemCount() = itemsListFiltered.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.base_item, parent, false)

        return ViewHolder(view, downloadHandler, onItemClick)
    }
    //Bind
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast needs every Base given to addData to be an EntryItem, or binding throws
        // ClassCastException.
        holder.bindView(item as EntryItem)
    }

    /**
     * Shows the whole new list first, then narrows it if a query is stored. For example, with
     * query "ap" and a new list [apple, pear], both rows appear until the filter publishes
     * [apple].
     */
    fun addData(list: List<Base>) {
        launch {
            withContext(Dispatchers.Main) {
                itemsList = list
                itemsListFiltered = itemsList
                notifyDataSetChanged()
                if (!query.isNullOrBlank()) filter.filter(query)
            }
        }
    }

    /**
     * For FAVORITE it flips the first shown row equal to item: "1" becomes "0", and any other
     * value, null included, becomes "1". The test reads item.favorite, not the found row's flag.
     * Other events change nothing and only redraw the row at item's position in the filtered list.
     */
    fun updateItem(item: Base, type: ClickEvent) {
        launch {
            withContext(Dispatchers.IO) {
                when (type) {
                    ClickEvent.FAVORITE -> {
                        itemsListFiltered.firstOrNull {  it == item}?.apply {
                            favorite = if (item.favorite == "1") {
                                "0"
                            } else {
                                "1"
                            }
                        }
                    }
                    else -> { //Do nothing
                    }
                }
                withContext(Dispatchers.Main) {
                    notifyItemChanged(itemsListFiltered.indexOf(item))
                }
            }
        }
    }

    /**
     * True once addData has delivered a non-empty list, whatever the current query hides.
     */
    fun searchAvailable(): Boolean {
        return itemsList.isNotEmpty()
    }

    /**
     * Finds the row's views once per inflated view; bindView resets each of them on every bind
     * because holders are reused across rows.
     */
    class ViewHolder(itemView: View, private val downloadHandler: DownloadController, val onItemClick: (Base, ClickEvent) -> Unit): RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.imageView)
        private val titleTV: TextView = itemView.findViewById(R.id.titleTextView)
        private val descriptionTV: TextView = itemView.findViewById(R.id.descriptionTextView)
        private val favoriteBtn: ImageButton = itemView.findViewById(R.id.favoriteButton)
        private val downloadBtn: ImageButton = itemView.findViewById(R.id.downloadButton)
        private val translateBtn: ImageButton = itemView.findViewById(R.id.translateButton)

        fun bindView(entryItem: EntryItem) {
            this.titleTV.text = entryItem.title

            // A null or blank description hides the text view, so no text is left over from a
            // recycled row.
            if (entryItem.description.isNullOrBlank()) {
                this.descriptionTV.visibility = GONE
            } else {
                this.descriptionTV.visibility = VISIBLE
                this.descriptionTV.text = entryItem.description
            }

            // The favorite button shows only when the flag has a value; "1" picks the filled icon
            // and any other value picks the outline.
            if (entryItem.favorite.isNullOrBlank()) {
                this.favoriteBtn.visibility = GONE
            } else {
                this.favoriteBtn.visibility = VISIBLE
                this.favoriteBtn.setBackgroundResource(if (entryItem.favorite == "1") {
                    R.drawable.ic_action_favorited
                } else {
                    R.drawable.ic_action_favorite
                })
                this.favoriteBtn.setOnClickListener {
                    onItemClick( entryItem, FAVORITE)
                }
            }

            // The download button appears only for lesson rows that have audio, and the downloaded
            // check is keyed by the audio string.
            if (entryItem.audio.isNullOrBlank() || entryItem.table != TABLE.LESSON) {
                this.downloadBtn.visibility = GONE
            } else {
                this.downloadBtn.visibility = VISIBLE
                if (downloadHandler.isDownloaded(entryItem.audio.toString())) {
                    this.downloadBtn.background = ContextCompat.getDrawable(downloadBtn.context, R.drawable.ic_delete_selector)
                    // A recycled holder may still hold the download listener of the row it showed before.
                    this.downloadBtn.setOnClickListener(null)
                } else {
                    this.downloadBtn.background =
                        ContextCompat.getDrawable(downloadBtn.context, R.drawable.ic_action_download)
                    this.downloadBtn.setOnClickListener {
                        onItemClick( entryItem, DOWNLOAD)
                    }
                }
            }

            // Translate is hidden for lesson rows, but its listener is set on every bind.
            this.translateBtn.visibility = when (entryItem.table) {
                TABLE.LESSON -> GONE
                else -> VISIBLE
            }
            this.translateBtn.setOnClickListener {
                onItemClick( entryItem, TRANSLATE)
            }

            // Lesson rows get the headphones icon and every other table gets the letters icon;
            // tapping the icon asks for speech.
            this.imageView.setBackgroundResource(when (entryItem.table) {
                TABLE.LESSON -> R.drawable.ic_headphones_24
                else -> R.drawable.ic_abc_24
            })
            this.imageView.setOnClickListener {
                onItemClick( entryItem, TEXT_TO_SPEECH)
            }

            // A tap anywhere else on the row reports ITEM for this entry.
            this.itemView.setOnClickListener {
                onItemClick( entryItem, ITEM) }
        }
    }
    /**
     * DiffUtil
     *
     */
    object BaseDiffCallback : DiffUtil.ItemCallback<Base>() {

        /**
         * Items count as the same when the Base objects are equal, and their contents match when
         * their ids are equal.
         */
        override fun areItemsTheSame(oldItem: Base, newItem: Base) = oldItem == newItem

        override fun areContentsTheSame(oldItem: Base, newItem: Base) = oldItem.id == newItem.id
    }

    //RecyclerView total search
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * A blank constraint returns the full list. Otherwise it keeps, in their original
             * order, the items whose lowercased title contains the lowercased query, so "AP"
             * matches both "Apple" and "Map".
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charSearch = constraint.toString()
                val filteredList = if (charSearch.isBlank()) {
                    itemsList
                } else {
                    val resultList = mutableListOf<Base>()

                    for (item in itemsList) {
                        if (item.title.lowercase(Locale.ROOT).contains(charSearch.lowercase(Locale.ROOT))) {
                            resultList.add(item)
                        }
                    }
                    resultList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Replaces the shown rows and stores the constraint so addData can apply it again.
                // Because no diff is computed, every row is redrawn.
                itemsListFiltered = results?.values as MutableList<Base>
                query = constraint
                notifyDataSetChanged()
            }
        }
    }
}
