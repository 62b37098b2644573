/*
 * Shows a list of pronunciations for the entry passed in through navigation arguments, with that
 * entry placed above the items the view model loads. One ExoPlayer is built in onCreate and passed
 * to a new adapter each time a view is created. When the view goes, the player is stopped and
 * rewound, and it is released only when the fragment is destroyed. Tapping a row asks the view
 * model to play that entry and makes the injected player model visible. The view model's state is
 * collected only while the view is at least started.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.belbelio.edu.americanenglish.databinding.FragmentPronunciationDetailBinding
import com.belbelio.edu.americanenglish.ui.presenter.adapter.PronounceDetailAdapter
import com.library.media.ui.PlayerViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class PronounceDetailFragment : Hilt_PronounceDetailFragment() {

    private val viewModel: PronounceDetailViewModel by viewModels()
    private var _binding: FragmentPronunciationDetailBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)
    private val args: PronounceDetailFragmentArgs by navArgs()

    private lateinit var detailAdapter: PronounceDetailAdapter
    private lateinit var exoPlayer: ExoPlayer

    @Inject
    lateinit var playerModel: PlayerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate rather than with the view, so one player serves every view this
        // fragment creates; passing true lets the player manage audio focus.
        exoPlayer = ExoPlayer.Builder(requireContext())
            .setAudioAttributes(
                AudioAttributes.Builder().apply {
                    setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    setUsage(C.USAGE_MEDIA)
                }.build(), true
            ).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronunciationDetailBinding.inflate(inflater, container, false)
        val view = binding.root
        // A new adapter is made for each view, but every adapter gets the same player.
        detailAdapter = PronounceDetailAdapter(exoPlayer, this::onItemClick)
        binding.recyclerView.apply {
            addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            )
            adapter = detailAdapter
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = args.item
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { list ->
                    binding.progressBar.isVisible = list.isEmpty()
                    if (list.isNotEmpty()) {
                        // The selected entry is shown as the first row
                        list.toMutableList().apply {
                            add(0, item)
                            detailAdapter.submitList(this)
                        }
                    }
                }
            }
        }
        // Called after the collector is launched; the collector only begins once the view is
        // started.
        viewModel.loadData(item)
    }

    private fun onItemClick(item: Item) {
        // Throws ClassCastException if the adapter reports an Item that is not an EntryItem.
        viewModel.onPlayItem(item as EntryItem)
        playerModel.setVisibility(true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Playback stops and the position goes back to 0, because the player outlives this view
        // and is reused by the next one.
        exoPlayer.stop()
        exoPlayer.seekTo(0)
        // Cleared so the fragment does not keep a reference to the destroyed view.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released with the fragment that built it, as a new view of this fragment uses it again.
        exoPlayer.release()
    }

}
