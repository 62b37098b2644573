/*
 * Shows a list of items for the entry passed in navigation arguments, with a toolbar search, a
 * floating action button and actions on each item. onCreateView inflates the layout, builds a
 * BaseAdapter whose clicks come back into onItemClick, and wires up the toolbar and the button.
 * onViewCreated then starts collecting the view model's state into the adapter before asking the
 * view model to load data. Item clicks go to the view model, to translation or to speech,
 * depending on the ClickEvent type. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.app.module.domain.model.Base
import com.app.module.domain.model.TABLE
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.databinding.FragmentItemBinding
import com.belbelio.edu.americanenglish.helper.ClickEvent
import com.belbelio.edu.americanenglish.helper.TTSHelper
import com.belbelio.edu.americanenglish.helper.execute
import com.belbelio.edu.americanenglish.helper.translateItem
import com.belbelio.edu.americanenglish.ui.presenter.adapter.BaseAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.library.media.controller.DownloadController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ItemsFragment : Hilt_ItemsFragment() {

    private val args: ItemsFragmentArgs by navArgs()

    internal val viewModel: ItemsViewModel by viewModels()
    private var _binding: FragmentItemBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that window.
     */
    internal val binding get() = _binding!!
    private var sheetBehavior: BottomSheetBehavior<CardView>? = null

    @Inject
    lateinit var downloadHandler: DownloadController
    lateinit var baseAdapter: BaseAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentItemBinding.inflate(inflater, container, false)

        baseAdapter = BaseAdapter(downloadHandler) {
            item, type -> onItemClick(item, type)
        }

        binding.recyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = baseAdapter
            setHasFixedSize(true)
        }

        binding.toolbar.apply {
            inflateMenu(R.menu.search_menu)
            title = args.item.title

            // Runs in the fragment's lifecycleScope on the main thread; the menu inflated above
            // must already exist for findItem to return the search item.
            lifecycleScope.launch(Dispatchers.Main) {
                setNavigationOnClickListener { findNavController().popBackStack() }
                val searchView = this@apply.menu.findItem(R.id.menu_search).actionView as SearchView

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean = false
                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Filtering happens only when the adapter reports search as available;
                        // returning false leaves the default SearchView handling in place.
                        if(baseAdapter.searchAvailable()) baseAdapter.filter.filter(newText)
                        return false
                    }
                })
            }
        }

        binding.floatingActionButton.apply {
            setOnClickListener { viewModel.onActionButtonClick() }

            // The button is hidden only for items from the TOPIC table and shown for every other
            // table.
            visibility = when(args.item.table) {
                TABLE.TOPIC -> View.GONE
                else -> View.VISIBLE
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when the view
            // is started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { items ->
                    binding.progressBar.visibility = if(items.isEmpty()) View.VISIBLE else View.GONE
                    if(items.isNotEmpty()) baseAdapter.addData(items)
                }
            }
        }

        // Called after the collector is launched, so the load is requested with the item from the
        // navigation arguments.
        viewModel.loadData(args.item)
    }

    private fun onItemClick(item: Base, type: ClickEvent) {

        when(type) {
            ClickEvent.ITEM -> viewModel.onItemClick(item)

            ClickEvent.FAVORITE -> execute(lifecycleScope, { },{
                // The adapter is updated only when onFavoriteItemClick returns 1; any other result
                // leaves the row as it is.
                viewModel.onFavoriteItemClick(item) == 1
            }) { isFavorite ->
                if(isFavorite) baseAdapter.updateItem(item, type)
            }

            ClickEvent.TRANSLATE -> translateItem(item)

            ClickEvent.TEXT_TO_SPEECH -> TTSHelper.speak(item.title, requireContext())

            else -> {  }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        _binding = null
    }
}
