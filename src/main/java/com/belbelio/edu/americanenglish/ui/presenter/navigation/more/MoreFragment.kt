/*
 * Shows a fixed menu, taken from the view model, in a RecyclerView with vertical dividers, and
 * sends each tapped entry to one of two screens based on its table. The view binding exists only
 * between onCreateView and onDestroyView. Taps travel from the adapter to onItemClick, which picks
 * a direction object from MoreFragmentDirections and hands it to the navigation controller.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.TABLE
import com.belbelio.edu.americanenglish.databinding.FragmentNavigationMoreBinding
import com.belbelio.edu.americanenglish.ui.presenter.adapter.MoreAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class MoreFragment : Hilt_MoreFragment() {

    private val viewModel by viewModels<MoreViewModel>()

    private var _binding: FragmentNavigationMoreBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationMoreBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val recyclerView = binding.recyclerView
        val adapter = MoreAdapter(this::onItemClick)
        // The view model outlives view recreation, so the same list instance is submitted each
        // time.
        adapter.submitList(viewModel.mores)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        return root
    }

    private fun onItemClick(item: Item) {
        // The cast throws if any other Item, such as a section header, reaches this method;
        // otherwise it smart-casts so table is readable below.
        item as EntryItem
        when (item.table) {
            // Only these two tables open the items screen. Every other table, including
            // MOST_WORD_CATEGORIES, goes to the category screen.
            TABLE.MOST_PHRASE, TABLE.MOST_WORD -> {
                findNavController().navigate(
                    MoreFragmentDirections.actionNavigationMoreToItemsFragment(item)
                )
            }
            else -> {
                findNavController().navigate(
                    MoreFragmentDirections.actionNavigationMoreToCateFragment(item)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the hierarchy can be freed while the fragment instance lives
        // on, for example on the back stack.
        _binding = null
    }
}
