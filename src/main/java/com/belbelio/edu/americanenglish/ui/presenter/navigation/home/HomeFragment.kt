/*
 * Shows the home screen as a list built from HomeViewModel.homes plus a toolbar menu, and turns
 * taps on either into navigation or helper calls. List taps go through onItemClick, which branches
 * on the entry's table. Menu taps are branched on the item id inside the toolbar listener. The
 * view binding exists only from onCreateView to onDestroyView, so all view access must stay inside
 * that window.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.findNavController
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.MainActivity
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.databinding.FragmentNavigationHomeBinding
import com.belbelio.edu.americanenglish.helper.StoreHelper
import com.belbelio.edu.americanenglish.helper.ThemeHelper
import com.belbelio.edu.americanenglish.helper.recentToListen
import com.belbelio.edu.americanenglish.ui.presenter.adapter.MoreAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment() {

    private var _binding: FragmentNavigationHomeBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = _binding!!
    private val viewModel: HomeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationHomeBinding.inflate(inflater, container, false)

        val recyclerView: RecyclerView = binding.recyclerView
        val adapter = MoreAdapter { item -> onItemClick(item) }
        // The list comes from the ViewModel, so each new view gets the same list instance for as
        // long as the ViewModel lives instead of a rebuilt one.
        adapter.submitList(viewModel.homes)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))

        val toolbar = binding.toolbar
        toolbar.inflateMenu(R.menu.home_menu)
        lifecycleScope.launch(Dispatchers.Main) {
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_purchase -> (requireActivity() as MainActivity).launchPurchaseFlow()
                    R.id.menu_day_night_node -> {
                        ThemeHelper.setNightMode(toolbar.context, !Pref.isNightMode(toolbar.context))
                        // Recreating the activity makes the new night-mode setting take effect on
                        // screen. The flag is the inverse of the value Pref reports for this
                        // context.
                        requireActivity().recreate()
                    }
                    R.id.menu_recent -> requireContext().recentToListen()
                    R.id.menu_timer_off -> {}
                    else -> {
                        // Any id not matched above opens the settings screen, not only a settings
                        // item.
                        val action = HomeFragmentDirections.actionNavigationHomeToSettingsFragment()
                        findNavController().navigate(action)
                    }
                }
                true
            }
        }

        return binding.root
    }

    private fun onItemClick(item: EntryItem) {
        // The numbered entries in HomeViewModel.homes pass no table, so which branch they reach
        // depends on EntryItem's default. TABLE.RECENT and any unmatched value fall to the else
        // branch.
        when (item.table) {
            TABLE.LESSON -> {
                val action = HomeFragmentDirections.actionNavigationHomeToCateFragment(item)
                findNavController().navigate(action)
            }
            TABLE.PRONUNCIATION -> findNavController().navigate(HomeFragmentDirections.actionNavigationHomeToPronunciationFragment())
            TABLE.RATE -> StoreHelper.rateApp(requireContext())
            TABLE.MORE -> StoreHelper.moreApp(requireContext())
            TABLE.FEEDBACK -> StoreHelper.sendEmail(requireContext())
            else -> requireContext().recentToListen()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be collected while the fragment itself may
        // stay on the back stack.
        _binding = null
    }
}
