/*
 * Holds the static menu for the More screen as an ordered list of section headers and entries,
 * built once for each view model instance. List order is display order, and each SectionItem heads
 * the entries that follow it until the next header. Each EntryItem carries a table value, which
 * the fragment reads to choose the destination screen and passes along as the navigation argument.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.more

import androidx.lifecycle.ViewModel
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The empty injected constructor lets Hilt create this through viewModels() even though nothing is
 * injected.
 */
@HiltViewModel
class MoreViewModel @Inject constructor() : ViewModel() {
    /**
     * The list is built eagerly and read-only, with 2 headers and 18 entries, and no table appears
     * twice. Only the MOST_PHRASE and MOST_WORD entries lead to the items screen; the other 16
     * open the category screen. The figures in titles and descriptions are literal display text
     * and are not computed from any table. To add a menu row, append an EntryItem in the desired
     * position. If its table should open the items screen, the fragment's when branch must also
     * list it.
     */
    val mores: List<Item> = listOf(
        SectionItem("Common Words & Phrases"),
        EntryItem(
            title = "Most Common Phrases",
            description = "1000 most commonly used phrases.",
            table = TABLE.MOST_PHRASE
        ),
        EntryItem(
            title = "Common Phrases by Categories",
            description = "List of common phrases sorting alphabetically.",
            table = TABLE.MOST_PHRASE_CATEGORIES
        ),
        EntryItem(
            title = "Most Common Words",
            description = "1200 most commonly used words.",
            table = TABLE.MOST_WORD
        ),
        EntryItem(
            title = "Common Words by Categories",
            description = "List of common words sorting alphabetically.",
            table = TABLE.MOST_WORD_CATEGORIES
        ),
        SectionItem("More"),
        EntryItem(
            title = "English Idioms & Phrases",
            description = "Over 500 idioms.",
            table = TABLE.IDIOMS
        ),
        EntryItem(
            title = "English Idioms by Categories",
            description = "List of idioms grouped by categories.",
            table = TABLE.TOPIC_IDIOMS
        ),
        EntryItem(
            title = "English Useful Expressions",
            description = "119 topics & 1100 useful expressions.",
            table = TABLE.TOPIC
        ),
        EntryItem(
            title = "Irregular verbs.",
            description = "600+ irregular verbs.",
            table = TABLE.IVERB
        ),
        EntryItem(
            title = "English Proverbs.",
            description = "List of 750+ english proverbs.",
            table = TABLE.PROVERB
        ),
        EntryItem(
            title = "American Slang.",
            description = "List of 200+ most common American Slangs.",
            table = TABLE.SLANG
        ),
        EntryItem(
            title = "Common Phrasal Verbs",
            description = "Over 1700+ common phrasal verbs.",
            table = TABLE.PHRASAL_VERB
        ),
        EntryItem(
            title = "SAT Words",
            description = "Over 3000+ common SAT words.",
            table = TABLE.SAT
        ),
        EntryItem(
            title = "GRE Words",
            description = "Over 3500+ common GRE words.",
            table = TABLE.GRE
        ),
        EntryItem(
            title = "GMAT Words",
            description = "Over 1000+ common GMAT words.",
            table = TABLE.GMAT
        ),
        EntryItem(
            title = "English Tenses",
            description = "Verb tenses to learn english grammar.",
            table = TABLE.TENSES
        ),
        EntryItem(
            title = "Grammar Rules",
            description = "Quick basic grammar for many rules.",
            table = TABLE.GRAMMAR
        ),
        EntryItem(
            title = "Grammar in Use",
            description = "English common grammar in use.",
            table = TABLE.GRAMMAR_USE
        ),
        EntryItem(
            title = "3000 Words",
            description = "3000 words most of common.",
            table = TABLE.VOCAB_3000
        ),
    )
}
