/*
 * Shows the pronunciation categories in a list and reacts to taps on them. The view model's state
 * flow drives the list: an empty map keeps the progress bar up, and a filled one goes into
 * PronounceAdapter. The adapter reports clicks back through onItemClick, which either plays a
 * sound through the view model or opens the detail screen with the tapped item. The binding exists
 * only between onCreateView and onDestroyView, and every use of it falls inside that window.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce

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
import androidx.navigation.fragment.findNavController
import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.databinding.FragmentPronunciationBinding
import com.belbelio.edu.americanenglish.helper.ClickEvent
import com.belbelio.edu.americanenglish.ui.presenter.adapter.PronounceAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class PronounceFragment : Hilt_PronounceFragment() {

    private val viewModel: PronounceViewModel by viewModels()
    private var _binding: FragmentPronunciationBinding? = null
    /**
     * Throws when read while _binding is null, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var pronounceAdapter: PronounceAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronunciationBinding.inflate(inflater, container, false)
        // Each new view gets a fresh adapter, so a recreated view starts with an empty list and
        // receives the data again from the state flow.
        pronounceAdapter = PronounceAdapter(this::onItemClick)
        binding.recyclerView.adapter = pronounceAdapter
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED, which happens before
            // onDestroyView clears _binding, so the binding is always set inside the collector.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { maps ->
                    binding.progressBar.isVisible = maps.isEmpty()
                    // An empty map (nothing loaded yet, or a load that did not succeed) leaves the
                    // progress bar showing and adds nothing.
                    if (maps.isNotEmpty()) pronounceAdapter.addData(maps)
                }
            }
        }
        // The state flow keeps the latest map, so starting the load after the collector or before
        // it gives the same result.
        viewModel.loadData()
    }

    private fun onItemClick(item: EntryItem, event: ClickEvent) {
        // OPEN plays the item's audio in place, ITEM opens the detail screen, and every other
        // ClickEvent does nothing.
        when (event) {
            ClickEvent.OPEN -> viewModel.onPlayItem(item)
            // The tapped item travels as the navigation argument built by
            // PronounceFragmentDirections.
            ClickEvent.ITEM -> findNavController().navigate(
                PronounceFragmentDirections.actionPronunciationFragmentToPronunciationDetailFragment(item)
            )
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the old views, because the fragment itself may live on in the
        // back stack.
        _binding = null
    }
}
