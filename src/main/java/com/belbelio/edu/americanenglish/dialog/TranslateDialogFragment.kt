/*
 * Bottom sheet that displays two texts passed in through its arguments. Callers build it with the
 * no-argument constructor, call newInstance to attach title and description, then show it.
 * onCreateView reads both back with requireArguments, which throws if newInstance was never
 * called. The binding is held only while the view exists and is cleared in onDestroyView.
 */
package com.belbelio.edu.americanenglish.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belbelio.edu.americanenglish.databinding.BottomSheetTranslateBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows a translation: the translated title above the translated description and the original.
 */
class TranslateDialogFragment : BottomSheetDialogFragment() {

    private var _binding: BottomSheetTranslateBinding? = null
    /**
     * Throws if read outside the view's lifetime, after onDestroyView has nulled _binding.
     */
    private val binding get() = _binding!!

    /**
     * Puts the texts in this fragment's arguments, so they survive its re-creation, and returns
     * this fragment.
     */
    fun newInstance(title: String, description: String): TranslateDialogFragment {
        arguments = bundleOf(TITLE to title, DESCRIPTION to description)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetTranslateBinding.inflate(inflater, container, false)
        binding.titleTextView.text = requireArguments().getString(TITLE)
        binding.descriptionTextView.text = requireArguments().getString(DESCRIPTION)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private companion object {
        const val TITLE = "title"
        const val DESCRIPTION = "description"
    }
}
