/*
 * Holds the fixed, ordered content of the home list that HomeFragment submits to its adapter;
 * nothing here loads or changes it.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.home

import androidx.lifecycle.ViewModel
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor() : ViewModel() {

    /**
     * The list order is the order the adapter receives, and the two SectionItem titles come before
     * the entries listed after them. Ids 1 to 5 mark the lesson collections;
     * HomeFragment.onItemClick forwards them with the item to the category screen when their table
     * resolves to TABLE.LESSON. Entries with an explicit table (RECENT, PRONUNCIATION, RATE, MORE,
     * FEEDBACK) select the other branches there. For example, the "Rate app" entry carries
     * TABLE.RATE and is routed to StoreHelper.rateApp.
     */
    val homes: List<Item> = listOf(
        SectionItem(title = "English Listening"),
        EntryItem(
            id = 1,
            title = "American Culture and Customs",
            description = "Excellent free ESL online reading materials."
        ),
        EntryItem(
            id = 2,
            title = "A Young Couple's Life in the USA",
            description = "A novel written for English learners to read and enjoy."
        ),
        EntryItem(
            id = 3,
            title = "America Is Great",
            description = "100 essays for ESL students to practice reading and learn about America."
        ),
        EntryItem(
            id = 4,
            title = "This Is America",
            description = "Over 100 mini-novels for English learners to understand current American life."
        ),
        EntryItem(
            id = 5,
            title = "The 100 American People",
            description = "Short essays on 100 well-known Americans."
        ),
        EntryItem(
            title = "Recent",
            description = "Recent lesson.",
            table = TABLE.RECENT
        ),
        EntryItem(
            title = "Pronunciation",
            description = "It'll help you become a better listener and a more fluent speaker.",
            table = TABLE.PRONUNCIATION
        ),
        SectionItem(title = "Abouts"),
        EntryItem(
            title = "Rate app",
            description = "Please rate my app if you like.",
            table = TABLE.RATE
        ),
        EntryItem(
            title = "More app",
            description = "More app from Sample Learning Co. Enjoy!",
            table = TABLE.MORE
        ),
        EntryItem(
            title = "Feedback",
            description = "Send feedback to Sample Learning Co",
            table = TABLE.FEEDBACK
        )
    )
}
