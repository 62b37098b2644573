/*
 * Shows one row's HTML content in a WebView. The view model is asked for the content once per view
 * creation, after the collector has been launched, and state then carries the HTML. The collector
 * runs only while the view is at least started.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.belbelio.edu.americanenglish.databinding.FragmentContentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ContentFragment : Hilt_ContentFragment() {

    /**
     * The row whose title heads the toolbar and whose content is loaded.
     */
    private val args: ContentFragmentArgs by navArgs()

    private val viewModel: ContentViewModel by viewModels()
    private var _binding: FragmentContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContentBinding.inflate(inflater, container, false)

        binding.toolbar.apply {
            title = args.item.title
            setNavigationOnClickListener { findNavController().popBackStack() }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Each non-empty HTML is loaded with a null base URL, so the page's origin is
            // about:blank and relative links or images in it do not resolve.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The row's content is HTML; an empty string means nothing is loaded yet.
                viewModel.state.collect { html ->
                    if (html.isNotEmpty()) binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                }
            }
        }

        // Runs on every view creation, including a return from the back stack, so the content is
        // fetched again each time.
        viewModel.getContentWithId(args.item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
