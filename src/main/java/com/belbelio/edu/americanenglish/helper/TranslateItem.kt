/*
 * Checks the network, sends title and description as one request, then shows the result either as
 * a toast for short rows or in a TranslateDialogFragment. A failure from TranslateHelper is shown
 * as a toast with its message.
 */
package com.belbelio.edu.americanenglish.helper

import androidx.fragment.app.Fragment
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.dialog.TranslateDialogFragment

/**
 * A row's translate button on the items and category screens: translates its title and description
 * into the language the settings hold.
 */
fun Fragment.translateItem(item: Base) {
    // With no network, the user gets a message and no translation request is sent.
    if(!NetworkHelper.isConnectedToNetwork(requireContext())) {
        showMessage(requireContext(),  getString(R.string.no_connection_message))
        return
    }

    // Title and description are sent together, separated by "///", and split again afterwards
    val key = item.title + " /// " + (item as EntryItem).description

    // Before this, the cast to EntryItem throws ClassCastException for any other Base. The
    // callback runs on the main thread, where requireContext and childFragmentManager are used.
    TranslateHelper.translateText(key, requireContext()) { isTranslated, translated ->

        when(isTranslated){
            true -> {
                // The key is sent as "title /// description", so the parts come back as "A "
                // and " B", with spaces next to the separator.
                val translatedText = translated.split("///")

                // split returns at least one element, so this check always passes; for "Ir ///
                // Mover" it gives "Ir " and " Mover", and with title "Go" the dialog title becomes
                // "Ir | Go".
                if(translatedText.isNotEmpty()) {
                    // A null description is written into the key as "/// null" by string
                    // concatenation, but such rows take the toast path and show only the title's
                    // translation.
                    val isSingleWord = item.table in listOf(TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_WORD, TABLE.MOST_PHRASE, TABLE.TENSES, TABLE.GRAMMAR, TABLE.GRAMMAR_USE)
                            || item.description == null

                    // These tables, and rows with no description, show only the translated title as
                    // a message. The other rows show a dialog with the translated text above the original.
                    if( isSingleWord ) showMessage(requireContext(), translatedText[0].trimEnd())
                    else TranslateDialogFragment().newInstance(
                        // trimEnd and trimStart remove the spaces left around the "///"
                        // separator before each part is joined with the original text.
                        title = translatedText[0].trimEnd() + " | " + item.title,
                        description = translatedText[1].trimStart() + "\n\n\n" + item.description?.trimStart()
                    ).show(childFragmentManager, "translate")
                }
            }
            else -> showMessage(requireContext(), translated)
        }
    }
}
