/*
 * Exercises AppUseCase against the bundled database under Robolectric. Each test builds EntryItem
 * requests with the helpers below, takes the first value of the returned flow and checks ids,
 * titles, audio and video links, texts and favorite flags. stored reads raw rows to check what a
 * favorite update wrote, and the DAO is closed after every test.
 */
package com.app.module.domain.usecase

import com.app.module.data.local.DAO
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.domain.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs the use case over the bundled database that SQLiteAssetHelper copies from assets. */
@RunWith(RobolectricTestRunner::class)
class AppUseCaseTest {
    private val dao = DAO(RuntimeEnvironment.getApplication())
    private val useCase = AppUseCase(dao)

    @After
    fun close() = dao.close()

    /**
     * Takes only the first emission and unwraps its data with !!, so it throws when that first
     * value carries no data, as an Error does.
     */
    private fun <T> Flow<Resource<T>>.get(): T = runBlocking { first().data!! }
    /**
     * Only id, title, favorite and table are set, and the use case chooses what to query from
     * them.
     */
    private fun item(table: TABLE, id: Int = 0, title: String = "", favorite: String? = null) =
        EntryItem(id, title, favorite = favorite, table = table)
    /**
     * id carries the filter for a main list, such as the lesson type.
     */
    private fun main(table: TABLE, favorite: Boolean = false, id: Int = 0) =
        useCase.getMainItems(item(table, id), favorite).get()
    private fun items(table: TABLE, favorite: Boolean = false, id: Int = 0, title: String = "") =
        useCase.getItems(item(table, id, title), favorite).get()
    /**
     * Returns the first row's two columns as type:value, for example integer:1 for an integer flag
     * of 1 or text:0 for a text flag of 0.
     */
    private fun stored(sql: String) = dao.readableDatabase.rawQuery(sql, null).use {
        it.moveToFirst(); "${it.getString(0)}:${it.getString(1)}"
    }

    @Test
    fun mainListsFilterByLessonTypeFavoriteAndGroup() {
        // Lessons of type 2 are ids 3 and 4, and their audio link is built from the host that
        // belongs to that type.
        val type2 = main(TABLE.LESSON, id = 2)
        assertEquals(listOf(3, 4), type2.map { it.id })
        assertEquals("http://www.esl-stories.example/audio/lesson3.mp3", type2[0].audio)
        // Favorite mode drops the type filter; each row keeps the host of its own type.
        val favorites = main(TABLE.LESSON, favorite = true, id = 1)
        // Sorted because the order of the favorite list is not part of the check.
        assertEquals(listOf(2, 5), favorites.map { it.id }.sorted())
        assertEquals("http://www.eslfast.com/audio/lesson5.mp3", favorites.first { it.id == 5 }.audio)

        // Each of these tables has at least three rows and exactly one favorite, row 2, flagged
        // "1".
        for (table in listOf(TABLE.GRAMMAR, TABLE.VOCAB_3000, TABLE.IDIOMS, TABLE.PHRASAL_VERB, TABLE.SAT,
            TABLE.TOPIC, TABLE.PROVERB, TABLE.SLANG, TABLE.GRE, TABLE.GMAT)) {
            assertTrue(table.name, main(table).size >= 3)
            val onlyFavorite = main(table, favorite = true).single()
            assertEquals(table.name, "1", onlyFavorite.favorite)
            assertEquals(table.name, 2, onlyFavorite.id)
        }
        assertEquals("Plural Nouns", main(TABLE.GRAMMAR, favorite = true)[0].title)
        // SAT descriptions join the definition and the example on two lines.
        assertEquals("Definition: Honest and direct.\nExample: She gave a candid answer.",
            (main(TABLE.SAT)[1] as EntryItem).description)
        // Group lists return their group titles in this order.
        assertEquals(listOf("Animals", "Money", "Weather"), main(TABLE.TOPIC_IDIOMS).map { it.title })
        assertEquals(listOf("Food", "Travel"), main(TABLE.MOST_WORD_CATEGORIES).map { it.title })
        val go = main(TABLE.IVERB)[0] as EntryItem
        // The IVERB description ends with its definition, whose lines keep their line break.
        assertTrue(go.description!!.endsWith("Definition: to move\nto travel"))
    }

    @Test
    fun itemsFollowCatalogueCategoryTopicAndName() {
        val common = items(TABLE.MOST_WORD)
        // Common words come in this order, each with an audio link built from the word.
        assertEquals(listOf("the", "be", "have"), common.map { it.title })
        assertEquals("https://raw.githubusercontent.com/example-user/enspeak/master/words/the.mp3", common[0].audio)
        assertEquals(listOf("be"), items(TABLE.MOST_WORD, favorite = true).map { it.title })

        // id selects the category here, while title selects the group for TOPIC_IDIOMS and PROVERB
        // below.
        val food = items(TABLE.MOST_PHRASE_CATEGORIES, id = 1)
        assertEquals(listOf("I am hungry", "Check, please"), food.map { it.title })
        assertEquals("https://raw.githubusercontent.com/example-user/enspeak/master/phrases/p3.mp3", food[0].audio)
        // Category favorites come from every category but never from the catID 99 list.
        assertEquals(listOf("apple"), items(TABLE.MOST_WORD_CATEGORIES, favorite = true).map { it.title })

        val greetings = items(TABLE.TOPIC, id = 1)
        assertEquals(listOf("How are you doing?", "Nice to meet you."), greetings.map { it.title })
        // Topic items carry their explanation as the description.
        assertEquals("A friendly way to say hello.", (greetings[0] as EntryItem).description)

        val animals = items(TABLE.TOPIC_IDIOMS, title = "Animals")
        assertEquals(listOf(1, 2), animals.map { it.id })
        // The idiom description joins the meaning and an Example line.
        assertEquals("Wait a moment.\nExample: Hold your horses, we are not ready.", (animals[1] as EntryItem).description)
        assertEquals(listOf("How much is this?", "Can I try it on?"), items(TABLE.PROVERB, title = "Shopping").map { it.title })
    }

    @Test
    fun contentIsBase64OnlyOutsideThePlainTables() {
        // Each read is compared with the final text the use case returns, whatever form the table
        // stores it in.
        assertEquals("<p>Families share a big turkey dinner in late November.</p>",
            useCase.getContentWithItem(item(TABLE.LESSON, 1)).get())
        assertEquals("<p>I <b>work</b> every day.</p>", useCase.getContentWithItem(item(TABLE.TENSES, 1)).get())
        assertEquals("The power to do something.", useCase.getMeaningWord(item(TABLE.VOCAB_3000, 1)).get())
        // A missing row gives an empty string rather than an error.
        assertEquals("", useCase.getContentWithItem(item(TABLE.GRAMMAR, 99)).get())
        // A failing read arrives as an Error, not as an exception in the collector.
        assertTrue(runBlocking { useCase.getContentWithItem(item(TABLE.TOPIC, 1)).first() } is Resource.Error)
    }

    @Test
    fun favoriteTogglesReturnRowCountAndStoreTheFlippedFlag() {
        // The favorite passed in is the current flag; the update stores its flip and returns the
        // number of rows changed.
        assertEquals(1, useCase.updateFavorite(item(TABLE.LESSON, 1, favorite = "0")))
        // The lesson table stores the flag as an integer.
        assertEquals("integer:1", stored("SELECT typeof(favorite), favorite FROM lesson WHERE id = 1"))
        // Row 1 now appears among the favorites, read back as the text "1".
        assertTrue(main(TABLE.LESSON, favorite = true, id = 1).any { it.id == 1 && it.favorite == "1" })
        assertEquals(1, useCase.updateFavorite(item(TABLE.LESSON, 2, favorite = "1")))
        assertEquals("integer:0", stored("SELECT typeof(favorite), favorite FROM lesson WHERE id = 2"))

        // The slang favorite is taken from the list itself, so its current flag is the stored one.
        val slang = main(TABLE.SLANG, favorite = true).single()
        assertEquals(1, useCase.updateFavorite(slang))
        // Slang stores the flag as text, and the flip keeps that type.
        assertEquals("text:0", stored("SELECT typeof(favorite), favorite FROM slang WHERE id = 2"))

        // Category words go through updateFavoriteItem: row 5 becomes a favorite and joins apple
        // in the favorite list.
        assertEquals(1, useCase.updateFavoriteItem(item(TABLE.MOST_WORD_CATEGORIES, 5, favorite = "0")))
        assertEquals("text:1", stored("SELECT typeof(favorite), favorite FROM most_words WHERE id = 5"))
        assertEquals(listOf("apple", "bread"), items(TABLE.MOST_WORD_CATEGORIES, favorite = true).map { it.title })
        // An id with no row changes nothing and returns 0.
        assertEquals(0, useCase.updateFavorite(item(TABLE.GMAT, 999, favorite = "0")))
    }

    @Test
    fun pronunciationGroupsCategoriesAndLoadsDetailRows() {
        // The map's keys are the category items, re-keyed here by title for lookup.
        val groups = useCase.getPronunciation().get().mapKeys { (it.key as EntryItem).title }
        assertEquals(setOf("Vowels", "Consonants"), groups.keys)
        val vowels = groups.getValue("Vowels").map { it as EntryItem }
        // Each category lists its sounds in this order, identified by image name.
        assertEquals(listOf("short_vowels1", "short_vowels2", "long_vowels1", "diphthongs1"), vowels.map { it.image })
        // Descriptions may carry surrounding whitespace, hence the trim.
        assertEquals("Short vowels as in cat and bed.", vowels[0].description?.trim())
        assertEquals("https://raw.githubusercontent.com/example-user/pronunciation/master/short_vowels1.mp4", vowels[0].video)
        // The sounds point at PRONUNCIATION_DETAIL, the table that getPronunciationItems reads
        // next.
        assertEquals(TABLE.PRONUNCIATION_DETAIL, vowels[0].table)

        // A sound's own row leads to its example words, each with its audio link.
        val words = useCase.getPronunciationItems(vowels[0]).get().map { it as EntryItem }
        assertEquals(listOf("cat", "bed"), words.map { it.title.trim() })
        assertEquals("https://raw.githubusercontent.com/example-user/pronunciation/master/words/cat.mp3", words[0].audio)
    }
}
