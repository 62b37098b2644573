/*
 * Reads an English-learning database that ships with the app and turns its rows into EntryItem
 * objects for list and detail screens, and flips favorite flags. Each query method maps a TABLE
 * value to a table name, either through getTable for top-level lists or through getTableItem for
 * child rows. It then picks the columns and a filter for that case, walks the cursor from first
 * row to last, and closes it before returning. When favorite mode is on, the normal filter is
 * replaced by favorite = '1'. Text is cleaned up before use: some columns are Base64-decoded, some
 * have HTML stripped, and placeholder markers become line breaks.
 */
package com.app.module.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteQueryBuilder
import android.text.Html
import android.util.Base64
import com.app.module.data.R
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper
import java.nio.charset.StandardCharsets

/**
 * Opens the database named by Pref.getDatabaseName, with the version taken from the
 * DATABASE_VERSION integer resource, as a SQLiteAssetHelper, so the database is packaged in the
 * app's assets. The context is kept so that table names can be resolved from string resources in
 * getTable and getTableItem.
 */
class DAO(private val context: Context) : SQLiteAssetHelper(context,
    Pref.getDatabaseName(context), null, context.resources.getInteger(R.integer.DATABASE_VERSION)) {
    init {
        // With forced upgrade, SQLiteAssetHelper replaces the stored database with the asset copy
        // when the version rises, instead of running upgrade scripts. Favorites written by
        // updateFavorite or updateFavoriteItem are therefore lost on a version change.
        setForcedUpgrade()
    }

    /**
     * Builds the top-level list for item.table. When favorite is true, tables that have a favorite
     * column return only rows marked '1'. Tables without that column ignore the flag. The result
     * is an empty list when no rows match.
     */
    fun getMainItems(item: Base, favorite: Boolean): List<Base> {
        val listContent = mutableListOf<Base>()

        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = getTable(item.table)

        when (item.table) {
            // These four tables are read as plain id and title pairs ordered by id, and the
            // favorite flag has no effect on them.
            TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_PHRASE_CATEGORIES, TABLE.TENSES, TABLE.GRAMMAR_USE -> {
                val selection = arrayOf("id", "title")
                val cursor = queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                // moveToFirst returns false on an empty cursor, so nothing is added. Otherwise the
                // loop adds the current row and stops once moveToNext reports that no row is left.
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(
                                cursor.getInt(0), cursor.getString(1),
                                table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                // The cursor is closed after the loop in every branch, so each query releases its
                // cursor before the next one runs.
                cursor.close()
            }
            TABLE.TOPIC_IDIOMS -> {
                val selection = arrayOf("title", "name")
                // Grouping by name gives one row for each distinct name value. No ordering is
                // requested.
                val cursor = queryBuilder.query(readableDatabase, selection, null, null, "name", null, null, null)
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(
                                cursor.getInt(0), cursor.getString(1),
                                table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.GRAMMAR -> {
                val selection = arrayOf("id", "name", "favorite")
                // The filter compares favorite with the text '1', which matches the string values
                // written by updateFavorite.
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        // The name column holds HTML. Html.fromHtml in compact mode followed by
                        // toString reduces it to plain text for the title.
                        val data = EntryItem(
                            cursor.getInt(0), Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString(),
                            favorite = cursor.getString(2), table = item.table
                        )
                        listContent.add(data)
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.VOCAB_3000 -> {
                val selection = arrayOf("id", "word", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        val data = EntryItem(
                            cursor.getInt(0), cursor.getString(1),
                            favorite = cursor.getString(2), table = item.table
                        )
                        listContent.add(data)
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.IVERB -> {
                val selection = arrayOf("baseform", "pastsimple", "pastpart", "person3rd", "gerund", "definition")
                // No id column is selected, so every irregular-verb item gets id 0. This means
                // updateFavorite cannot tell these rows apart by id.
                val cursor = queryBuilder.query(readableDatabase, selection, null, null, null, null, null, null)
                if (cursor.moveToFirst()) {
                    while (true) {
                        // The description is five labelled lines, one per verb form plus the
                        // definition. For example, a row whose definition is "to go<br>to leave"
                        // ends with "Definition: to go" followed by a line break and "to leave".
                        listContent.add(
                            EntryItem(
                                id = 0,
                                title = cursor.getString(0),
                                description = "Past Simple: ${cursor.getString(1)}\n" + "Past Participle: ${cursor.getString(2)}\n" + "3rd Person Singular: ${cursor.getString(3)}\n" + "Present Participle/Gerund: ${cursor.getString(4)}\n" + "Definition: ${cursor.getString(5).replace("<br>", "\n")}",
                                table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.IDIOMS -> {
                val selection = arrayOf("id", "title", "desc", "example", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        // desc and example are joined with no separator between them, and each
                        // "**newline**" marker inside either column becomes a real line break.
                        val data = EntryItem(
                            cursor.getInt(0), cursor.getString(1),
                            description = cursor.getString(2).replace("**newline**", "\n") + cursor.getString(3).replace("**newline**", "\n"),
                            favorite = cursor.getString(4), table = item.table
                        )
                        listContent.add(data)
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.PHRASAL_VERB, TABLE.SAT -> {
                val selection = arrayOf("id", "title", "definition", "example", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        // The description takes the form "Definition: <definition>", a line break,
                        // then "Example: <example>". The same form is used for both PHRASAL_VERB
                        // and SAT.
                        val data = EntryItem(
                            cursor.getInt(0), cursor.getString(1),
                            description = "Definition: ${cursor.getString(2)}\nExample: ${cursor.getString(3)}",
                            favorite = cursor.getString(4), table = item.table
                        )
                        listContent.add(data)
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.TOPIC, TABLE.PROVERB -> {
                val selection = arrayOf("id", "title", "desc", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        val data = EntryItem(
                            cursor.getInt(0), cursor.getString(1), description = cursor.getString(2),
                            favorite = cursor.getString(3), table = item.table
                        )
                        listContent.add(data)
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.SLANG -> {
                // id is selected last here, so it is read from index 4 while title sits at index
                // 0. In favorite mode no ordering is requested, so rows come back in whatever
                // order SQLite returns.
                val selection = arrayOf("title", "definition", "example", "favorite", "id")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, null, null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(
                                id = cursor.getInt(4),
                                title = cursor.getString(0), description = "${cursor.getString(1)}\n${cursor.getString(2)}",
                                favorite = cursor.getString(3), table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.GRE -> {
                val selection = arrayOf("id", "title", "definition", "sentence", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(
                                cursor.getInt(0), cursor.getString(1),
                                description = "Definition: ${cursor.getString(2)}\nExample: ${cursor.getString(3)}",
                                favorite = cursor.getString(4), table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.GMAT -> {
                // GMAT has a single meaning column, so the description is only a labelled
                // definition line.
                val selection = arrayOf("id", "title", "meaning", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(
                                cursor.getInt(0), cursor.getString(1),
                                description = "Definition: ${cursor.getString(2)}",
                                favorite = cursor.getString(3), table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            else -> {
                // This branch covers the lesson table and every other TABLE value not listed
                // above. When not in favorite mode, it filters on type equal to item.id, passed as
                // a bound argument. When in favorite mode, it returns every favorite lesson of any
                // type.
                val selection = arrayOf("id", "title", "audio", "favorite", "type")

                val where = "type = ?"
                val value = item.id.toString()
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, null, null)
                } else {
                    queryBuilder.query(readableDatabase, selection, where, arrayOf(value), null, null, null, null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        // The audio address is one of two fixed prefixes, chosen by the type
                        // column (types 3 and 5 take the first prefix, every other type the
                        // second), followed by the Base64-decoded audio column. No table is passed
                        // here, so EntryItem's default table is used.
                        listContent.add(
                            EntryItem(
                                cursor.getInt(0), cursor.getString(1),
                                audio = "${if (cursor.getInt(4) == 3 || cursor.getInt(4) == 5) "http://www.eslfast.com/"
                                else "http://www.esl-stories.example/"}${decodeBase64(cursor.getString(2))}",
                                favorite = cursor.getString(3)
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
        }
        return listContent
    }

    /**
     * Lists the child rows under the parent item chosen on a main list. The table name comes from
     * getTableItem, so a category TABLE value reads from its word or phrase table.
     */
    fun getItems(item: Base, favorite: Boolean): List<Base> {
        val listContent = mutableListOf<Base>()

        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = getTableItem(item.table)

        when (item.table) {
            TABLE.TOPIC -> {
                // The column is spelled "explaination" in the schema. When not in favorite mode,
                // rows are limited to TopicId equal to the parent's id.
                val selection = arrayOf("id", "sentence", "explaination")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, "TopicId = ${item.id}", null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(
                                cursor.getInt(0), cursor.getString(1), description = cursor.getString(2), table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_PHRASE_CATEGORIES -> {
                // The second column is word for the word tables and phrase for the phrase tables.
                // In favorite mode catID 99 is excluded, because those rows belong to the
                // MOST_WORD and MOST_PHRASE branch below. This keeps the two branches from sharing
                // rows.
                val selection = arrayOf("id", if (item.table != TABLE.MOST_PHRASE_CATEGORIES) "word" else "phrase", "audio", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "catID <> 99 AND favorite  = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, "catID = ${item.id}", null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        // Stored audio links point to the old host; rewrite them to the current mirror
                        listContent.add(
                            EntryItem(cursor.getInt(0), cursor.getString(1),
                            audio = decodeBase64(cursor.getString(2)).replace("http://audio-legacy.example/dailyenglish_words", "https://raw.githubusercontent.com/example-user/enspeak/master/words")
                                    .replace("http://audio-legacy.example/dailyenglish_normal_phrases", "https://raw.githubusercontent.com/example-user/enspeak/master/phrases"),
                                favorite = cursor.getString(3), table = item.table))
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            // This branch reads only the catID 99 rows, in both modes, with the same column choice
            // and audio handling as the category branch.
            TABLE.MOST_WORD, TABLE.MOST_PHRASE -> {
                val selection = arrayOf("id", if (item.table != TABLE.MOST_PHRASE) "word" else "phrase", "audio", "favorite")
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "catID = 99 AND favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, "catID = 99", null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(cursor.getInt(0), cursor.getString(1),
                            audio = decodeBase64(cursor.getString(2)).replace("http://audio-legacy.example/dailyenglish_words", "https://raw.githubusercontent.com/example-user/enspeak/master/words")
                                    .replace("http://audio-legacy.example/dailyenglish_normal_phrases", "https://raw.githubusercontent.com/example-user/enspeak/master/phrases"),
                                favorite = cursor.getString(3), table = item.table))
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
            else -> {
                // This branch covers topic phrases and every other child table. Rows are matched
                // by name against the parent's title. A null title becomes the text "null" through
                // toString.
                val selection = arrayOf("id", "title", "desc", "example", "favorite")

                val where = "name = ?"
                val cursor = if (favorite) {
                    queryBuilder.query(readableDatabase, selection, "favorite = '1'", null, null, null, "id", null)
                } else {
                    queryBuilder.query(readableDatabase, selection, where, arrayOf(item.title.toString()), null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        listContent.add(
                            EntryItem(cursor.getInt(0), cursor.getString(1),
                                description = "${cursor.getString(2)}\nExample: ${cursor.getString(3).replace("^^^", " ")}",
                                favorite = cursor.getString(4), table = item.table
                            )
                        )
                        if (!cursor.moveToNext())
                            break
                    }
                }
                cursor.close()
            }
        }
        return listContent
    }

    /**
     * Builds a map from each pronunciation category to its entries. Grouping by category gives one
     * key per distinct category, and each key triggers one extra query through
     * getPronunciationCate. Because the result is a HashMap, iterating it does not keep the id
     * order the query asked for.
     */
    fun getPronunciation(): HashMap<Item, List<Base>> {

        val result = hashMapOf<Item, List<Base>>()

        val queryBuilder = SQLiteQueryBuilder()
        val selection = arrayOf("category")
        queryBuilder.tables = context.getString(R.string.TABLE_PRONUNCIATION)
        val cursor = queryBuilder.query(readableDatabase, selection, null, null, "category", null, "id", null)

        if (cursor.moveToFirst()) {
            while (true) {
                // The key carries only the category text and a table tag. The list for that
                // category is stored under it.
                val key = EntryItem(title = cursor.getString(0), table = TABLE.PRONUNCIATION)

                result[key] = getPronunciationCate(cursor.getString(0))

                if (!cursor.moveToNext())
                    break
            }
        }
        cursor.close()

        return result
    }

    /**
     * Loads every entry of one category, ordered by id, with the category bound as a query
     * argument.
     */
    private fun getPronunciationCate(groupId: String): List<Base> {

        val result = mutableListOf<Base>()

        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = getTableItem(TABLE.PRONUNCIATION)
        val selection = arrayOf("id", "title", "audio", "image", "content", "desc", "video")

        val where = "category = ?"
        val cursor = queryBuilder.query(readableDatabase, selection, where, arrayOf(groupId), null, null, "id", null)

        if (cursor.moveToFirst()) {
            while (true) {
                // Values are passed by position in the order id, title, audio, image, plain-text
                // desc, video address, then content. This order has to match EntryItem's
                // constructor. The video address is a fixed prefix plus the video column plus
                // ".mp4", so a video value of "th" ends in "th.mp4".
                val data = EntryItem(
                    cursor.getInt(0)
                    , cursor.getString(1)
                    , cursor.getString(2)
                    , cursor.getString(3)
                    , Html.fromHtml(cursor.getString(5), Html.FROM_HTML_MODE_COMPACT).toString()
                    , "https://raw.githubusercontent.com/example-user/pronunciation/master/${cursor.getString(6)}.mp4"
                    , cursor.getString(4)
                    , table = TABLE.PRONUNCIATION_DETAIL
                )
                result.add(data)

                if (!cursor.moveToNext())
                    break
            }
        }
        cursor.close()

        return result
    }

    /**
     * Lists the rows whose catID equals item.id, ordered by id. Content has its HTML stripped.
     * Unlike the word and phrase branches, audio is used exactly as stored, with no Base64
     * decoding.
     */
    fun getPronunciationItems(item: Base): List<Item> {
        val listContent = mutableListOf<Item>()

        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = getTableItem(item.table)
        val selection = arrayOf("id", "content", "audio")

        val where = "catID = ${item.id}"
        val cursor = queryBuilder.query(readableDatabase, selection, where, null, null, null, "id", null)

        if (cursor.moveToFirst()) {
            while (true) {
                val data = EntryItem(
                    cursor.getInt(0), Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString()
                    , audio = cursor.getString(2), table = item.table
                )
                listContent.add(data)

                if (!cursor.moveToNext())
                    break
            }

        }
        cursor.close()

        return listContent
    }

    fun getContentWithItem(item: Base): String {
        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = getTable(item.table)
        // VOCAB_3000 keeps its text in a meaning column, while every other table uses content. The
        // row is looked up by id passed as a bound argument.
        val selection = arrayOf(if (item.table == TABLE.VOCAB_3000) "meaning" else "content")
        val cursor = queryBuilder.query(readableDatabase, selection, "id = ?", arrayOf(item.id.toString()), null, null, null)
        var content = ""
        if (cursor.moveToFirst()) {
            // Grammar-type tables and vocabulary store readable text. All other tables store
            // Base64 that decodeBase64 turns back into UTF-8. If no row matches, content keeps its
            // initial value.
            content = when (item.table) {
                TABLE.GRAMMAR_USE, TABLE.TENSES, TABLE.GRAMMAR, TABLE.VOCAB_3000 -> cursor.getString(0)
                else -> decodeBase64(cursor.getString(0))
            }
        }
        cursor.close()
        return content
    }

    /**
     * Flips the favorite flag of a top-level row and returns the number of rows updated, which is
     * 0 when the id is not found. Only the value "0" becomes set. Any other value, including null,
     * becomes cleared.
     */
    fun updateFavorite(item: Base): Int {
        val cv = ContentValues()
        when (item.table) {
            // The lesson table gets integer values, while the other tables get the text "1" or
            // "0", which matches the favorite = '1' filters used in the queries.
            TABLE.LESSON -> cv.put("favorite", if (item.favorite == "0") 1 else 0)
            else -> cv.put("favorite", if (item.favorite == "0") "1" else "0")
        }
        return writableDatabase.update(getTable(item.table), cv, "id = ?", arrayOf(item.id.toString()))
    }

    /**
     * Works the same way as updateFavorite but targets the child table from getTableItem, and it
     * always writes text values.
     */
    fun updateFavoriteItem(item: Base): Int {
        val cv = ContentValues()
        cv.put("favorite", if (item.favorite == "0") "1" else "0")

        return writableDatabase.update(getTableItem(item.table), cv, "id = ?", arrayOf(item.id.toString()))
    }

    /**
     * Base64.DEFAULT accepts input broken across lines. Malformed input makes Base64.decode throw
     * IllegalArgumentException, which the callers do not catch. The decoded bytes are read as
     * UTF-8.
     */
    private fun decodeBase64(base64String: String): String {
        val data = Base64.decode(base64String, Base64.DEFAULT)
        return String(data, StandardCharsets.UTF_8)
    }

    /**
     * Maps a TABLE value to the table that holds top-level rows, with the names taken from string
     * resources. Both category kinds share one categories table. Every unlisted value, including
     * LESSON, falls through to the lesson table.
     */
    private fun getTable(table: TABLE): String {
        return when (table) {
            TABLE.TENSES -> context.getString(R.string.TABLE_TENSES)
            TABLE.GRAMMAR -> context.getString(R.string.TABLE_GRAMMAR)
            TABLE.IDIOMS -> context.getString(R.string.TABLE_IDIOMS)
            TABLE.TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
            TABLE.TOPIC -> context.getString(R.string.TABLE_TOPIC)
            TABLE.SAT -> context.getString(R.string.TABLE_SAT)
            TABLE.GRE -> context.getString(R.string.TABLE_GRE)
            TABLE.GMAT -> context.getString(R.string.TABLE_GMAT)
            TABLE.GRAMMAR_USE -> context.getString(R.string.TABLE_GRAMUSE)
            TABLE.PHRASAL_VERB -> context.getString(R.string.TABLE_PHRASAL_VERB)
            TABLE.PROVERB -> context.getString(R.string.TABLE_PROVERB)
            TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES -> context.getString(R.string.TABLE_MOST_CATEGORIES)
            TABLE.SLANG -> context.getString(R.string.TABLE_SLANG)
            TABLE.VOCAB_3000 -> context.getString(R.string.TABLE_VOCAB)
            TABLE.IVERB -> context.getString(R.string.TABLE_IVERB)
            else -> context.getString(R.string.TABLE_LESSON)
        }
    }

    /**
     * Maps a TABLE value to the table that holds child rows. The category and non-category kinds
     * of words, and likewise of phrases, share one table, which is why getItems separates them by
     * catID. TOPIC and every other unlisted value use the topic phrases table.
     */
    private fun getTableItem(table: TABLE): String {
        return when (table) {
            TABLE.MOST_PHRASE, TABLE.MOST_PHRASE_CATEGORIES -> context.getString(R.string.TABLE_MOST_PHRASES)
            TABLE.MOST_WORD, TABLE.MOST_WORD_CATEGORIES -> context.getString(R.string.TABLE_MOST_WORDS)
            TABLE.TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
            TABLE.PRONUNCIATION -> context.getString(R.string.TABLE_PRONUNCIATION)
            TABLE.PRONUNCIATION_DETAIL -> context.getString(R.string.TABLE_PRONUNCIATION_DETAIL)
            else -> context.getString(R.string.TABLE_TOPIC_PHRASES)
        }
    }
}
