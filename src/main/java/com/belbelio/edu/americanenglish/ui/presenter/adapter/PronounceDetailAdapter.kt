/*
 * Shows an entry's pronunciation detail as a list where the first row is a header and every later
 * row is a tappable item. getItemViewType gives the header type only to position 0,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes each item to
 * ViewHolder.bindView, which fills in the views. One ExoPlayer is passed into the adapter and
 * shared with every ViewHolder, so the header attaches it to its PlayerView and loads the video
 * there. Taps on item rows send that row's item back through the onClickListener.
 */
package com.belbelio.edu.americanenglish.ui.presenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.helper.getResourceId

/**
 * exoPlayer is created outside and passed in; nothing in this adapter releases it, it only
 * attaches it and loads media.
 */
class PronounceDetailAdapter(
    val exoPlayer: ExoPlayer,
    private val onClickListener: (item: Item) -> Unit
) : ListAdapter<Item, PronounceDetailAdapter.ViewHolder>(ItemDiffCallback) {

        /**
         * The viewType from getItemViewType picks the layout and is also stored in the ViewHolder,
         * so bindView takes the same branch as the inflated layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View
            if (viewType == VIEW_TYPE_HEADER) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.pronunciation_detail_header, parent, false)
            } else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.base_item, parent, false)
            }
            return ViewHolder(view, viewType, exoPlayer, onClickListener)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            holder.bindView(item)
        }

        /**
         * Only position 0 is a header, so a list of 3 items gives types 0, 1, 1.
         */
        override fun getItemViewType(position: Int): Int {
            return  if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
        }

        /**
         * ListAdapter uses these rules when a new list is submitted: items match by equals, and
         * matched items count as unchanged when their isSection flags agree.
         */
        private object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.isSection == newItem.isSection
            }

        }

        /**
         * Keeps the viewType it was created for because the header and item layouts contain
         * different views.
         */
        class ViewHolder(
            itemView: View,
            private val viewType: Int,
            private val exoPlayer: ExoPlayer,
            val onClick: (item: Item) -> Unit
        ) :
            RecyclerView.ViewHolder(itemView) {

            /**
             * These are filled in bindView from itemView; imageView and playerView are set only on
             * the header path.
             */
            private lateinit var titleTV: TextView
            private lateinit var descriptionTV: TextView
            private lateinit var imageView: ImageView
            private lateinit var playerView: PlayerView

            fun bindView(item: Item) {
                // Every item in the list must be an EntryItem, because any other Item makes this
                // cast throw ClassCastException.
                val entryItem = item as EntryItem
                if (viewType == VIEW_TYPE_HEADER) {
                    titleTV = itemView.findViewById(R.id.titleTextView)
                    descriptionTV = itemView.findViewById(R.id.descriptionTextView)
                    titleTV.text = entryItem.title
                    descriptionTV.text = entryItem.description
                    imageView = itemView.findViewById(R.id.illustrationImageView)
                    // The getResourceId helper turns the image field into a drawable resource id
                    // before it is shown.
                    imageView.setImageResource(itemView.context.getResourceId(entryItem.image))


                    playerView = itemView.findViewById(R.id.videoView)
                    // With no video, this PlayerView is not given the player, and the shared
                    // player keeps whatever media it already had.
                    entryItem.video?.let {
                        playerView.player = exoPlayer
                        val mediaItem = MediaItem.fromUri(it)
                        // Each header bind replaces the shared player's media item and prepares it
                        // again, so rebinding the header reloads the video.
                        exoPlayer.setMediaItem(mediaItem)

                        exoPlayer.prepare()
                        // The video is prepared but stays paused until playback is started from
                        // the PlayerView.
                        exoPlayer.playWhenReady = false
                    }

                } else {
                    // The listener is set on every bind, so a recycled row reports the item it
                    // shows now and not an earlier one.
                    itemView.setOnClickListener {
                        onClick(entryItem)
                    }
                    titleTV = itemView.findViewById(R.id.titleTextView)
                    titleTV.text = entryItem.title
                    descriptionTV = itemView.findViewById(R.id.descriptionTextView)
                    // Item rows reuse the layout's description view but hide it, so only the title
                    // shows.
                    descriptionTV.visibility = View.GONE

                }
            }
        }
}

/**
 * getItemViewType returns these values, and onCreateViewHolder and bindView compare against them.
 */
private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_ITEM = 1
