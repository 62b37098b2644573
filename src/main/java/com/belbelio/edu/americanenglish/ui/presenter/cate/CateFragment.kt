/*
 * Category screen: a searchable list of one category's rows, loaded by CateViewModel from the
 * navigation argument. onCreateView builds the adapter, the list and the toolbar search;
 * onViewCreated reloads the data on every start and passes each non-empty list to the adapter.
 * Taps come back from the adapter as a row plus a ClickEvent, and onItemClick sends them on to
 * favorite toggling, downloading, translation or speech. openItem routes by the row's table to the
 * items screen, the content screen, the lesson player or a meaning dialog.
 */
package com.belbelio.edu.americanenglish.ui.presenter.cate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.domain.utils.Resource
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.databinding.FragmentCateBinding
import com.belbelio.edu.americanenglish.helper.ClickEvent
import com.belbelio.edu.americanenglish.helper.TTSHelper
import com.belbelio.edu.americanenglish.helper.execute
import com.belbelio.edu.americanenglish.helper.translateItem
import com.belbelio.edu.americanenglish.ui.presenter.adapter.BaseAdapter
import com.belbelio.edu.americanenglish.ui.presenter.lesson.LessonActivity
import com.library.media.controller.DownloadController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class CateFragment : Hilt_CateFragment() {

    /**
     * The tapped parent row: its title names the toolbar and loadData reads it.
     */
    private val args: CateFragmentArgs by navArgs()

    internal val viewModel: CateViewModel by viewModels()
    private var _binding: FragmentCateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    internal val binding get() = _binding!!

    /**
     * Injected by Hilt before onCreateView runs, which hands it to the adapter.
     */
    @Inject
    lateinit var downloadHandler: DownloadController
    /**
     * Recreated in every onCreateView, so it never outlives the view it feeds.
     */
    lateinit var baseAdapter: BaseAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCateBinding.inflate(inflater, container, false)

        baseAdapter = BaseAdapter(downloadHandler) {
            item, type -> onItemClick(item, type)
        }

        binding.recyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = baseAdapter
            // The list's own size does not depend on its rows, so adapter changes skip a full
            // relayout of the parent.
            setHasFixedSize(true)
        }

        binding.toolbar.apply {
            inflateMenu(R.menu.search_menu)
            title = args.item.title
            setNavigationOnClickListener { findNavController().popBackStack() }

            // The search view lives in the toolbar's own menu, not the options menu, so it is
            // found through toolbar.menu after inflateMenu.
            val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting adds nothing, because filtering already happens as the text changes.
                override fun onQueryTextSubmit(query: String?): Boolean = false
                override fun onQueryTextChange(newText: String?): Boolean {
                    // When the adapter reports search as unavailable, typed text is ignored.
                    if(baseAdapter.searchAvailable()) baseAdapter.filter.filter(newText)
                    return false
                }
            })
        }

        binding.floatingActionButton.setOnClickListener { viewModel.onActionButtonClick() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // On every start, so that a list of lessons shows what their screen stored.
                viewModel.loadData(args.item)
                // As on the items screen, an empty list counts as still loading.
                viewModel.state.collect { items ->
                    binding.progressBar.visibility = if(items.isEmpty()) View.VISIBLE else View.GONE
                    // Empty emissions only show the spinner and leave the adapter's current rows
                    // untouched.
                    if(items.isNotEmpty()) baseAdapter.addData(items)
                }
            }
        }
    }

    private fun onItemClick(item: Base, type: ClickEvent) {

        when(type) {
            ClickEvent.ITEM -> openItem(item)

            // The update runs on IO through execute, and only a result of exactly 1 redraws the
            // row; any other count leaves it as it was.
            ClickEvent.FAVORITE -> execute(lifecycleScope, { }, {
                viewModel.onFavoriteClick(item) == 1
            }) { isFavorite ->
                if(isFavorite) baseAdapter.updateItem(item, type)
            }

            // The row is redrawn once the file is there, so its button turns into delete.
            ClickEvent.DOWNLOAD -> viewModel.onDownloadItem(item) { baseAdapter.updateItem(it, type) }

            ClickEvent.TRANSLATE -> translateItem(item)

            // Only the title is spoken, never the description.
            ClickEvent.TEXT_TO_SPEECH -> TTSHelper.speak(item.title, requireContext())

            else -> {  }
        }
    }

    private fun openItem(item: Base) {
        when(item.table) {
            // These four tables lead to the items screen with the row as its argument; the cast
            // requires every such row to be an EntryItem.
            TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_PHRASE_CATEGORIES, TABLE.TOPIC_IDIOMS, TABLE.TOPIC ->
                findNavController().navigate(CateFragmentDirections.actionCateFragmentToItemsFragment(item as EntryItem))

            TABLE.TENSES, TABLE.GRAMMAR, TABLE.GRAMMAR_USE ->
                findNavController().navigate(CateFragmentDirections.actionCateFragmentToContentFragment(item as EntryItem))

            // The view model's playlist is prepared before the lesson screen opens and reads the
            // row from the "item" extra.
            TABLE.LESSON -> {
                viewModel.createMediaPlaylist()
                startActivity(Intent(requireContext(), LessonActivity::class.java).putExtra("item", item as EntryItem))
            }

            TABLE.VOCAB_3000 -> showMeaning(item)

            else -> {  }
        }
    }

    /**
     * Collects the one-shot flow in the view's scope; an Error is dropped, so the user sees
     * neither a dialog nor a message.
     */
    private fun showMeaning(item: Base) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getMeaningWord(item).collect {
                if (it is Resource.Success) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(item.title)
                        .setMessage(it.data)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding goes with the view, while the fragment itself may live on in the back stack.
        _binding = null
    }
}
