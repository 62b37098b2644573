/*
 * Shows the quiz screen. It inflates the view binding, wires the toolbar's menu and back
 * navigation, and drops the binding when the view is destroyed so that the fragment does not keep
 * the old view hierarchy alive.
 */
package com.belbelio.edu.americanenglish.ui.presenter.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.databinding.FragmentQuizBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class QuizFragment : Hilt_QuizFragment() {

    private var _binding: FragmentQuizBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * The viewModels() delegate scopes the ViewModel to this fragment and creates it on first
     * access.
     */
    private val viewModel: QuizViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizBinding.inflate(inflater, container, false)
        // initUI reads binding, so it must run after _binding is assigned.
        initUI()
        return binding.root
    }

    private fun initUI() {
         binding.toolbar.apply {
            inflateMenu(R.menu.quiz_menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    else -> {
                        true
                    }
                }
            }
            setNavigationOnClickListener {
                // Returns to the previous destination on the navigation back stack.
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference after the view is destroyed lets its views be garbage collected
        // while the fragment instance lives on.
        _binding = null
    }
}
