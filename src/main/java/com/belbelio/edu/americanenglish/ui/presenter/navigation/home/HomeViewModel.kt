package com.belbelio.edu.americanenglish.ui.presenter.navigation.home

import androidx.lifecycle.ViewModel
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import javax.inject.Inject

class HomeViewModel @Inject constructor() : ViewModel() {

    /**
     * Display order of the home list, built once per ViewModel instance, so it is not rebuilt when
     * the view is recreated. The SectionItems head each group. Entries with ids 1 to 5 leave table
     * unset and take EntryItem's default table, which the fragment routes taps by. The rest set
     * table explicitly and use the default id.
     */
    val homes: List<Item> = listOf(
        SectionItem(title = "English Listening"),
        EntryItem(
            id = 1,
            title = "American Culture and Customs",
            decs = "Excellent free ESL online reading materials."
        ),
        EntryItem(
            id = 2,
            title = "A Young Couple's Life in the USA",
            decs = "A novel written for English learners to read and enjoy."
        ),
        EntryItem(
            id = 3,
            title = "America Is Great",
            decs = "100 essays for ESL students to practice reading and learn about America."
        ),
        EntryItem(
            id = 4,
            title = "This Is America",
            decs = "Over 100 mini-novels for English learners to understand current American life."
        ),
        EntryItem(
            id = 5,
            title = "The 100 American People",
            decs = "Short essays on 100 well-known Americans."
        ),
        EntryItem(
            title = "Recent",
            decs = "Recent lesson.",
            table = TABLE.RECENT
        ),
        EntryItem(
            title = "Pronunciation",
            decs = "It'll help you become a better listener and a more fluent speaker.",
            table = TABLE.PRONUNCIATION
        ),
        SectionItem(title = "Abouts"),
        EntryItem(
            title = "Rate app",
            decs = "Please rate my app if you like.",
            table = TABLE.RATE
        ),
        EntryItem(
            title = "More app",
            decs = "More app from Sample Learning Co. Enjoy!",
            table = TABLE.MORE
        ),
        EntryItem(
            title = "Feedback",
            decs = "Send feedback to Sample Learning Co",
            table = TABLE.FEEDBACK
        )
    )
}
