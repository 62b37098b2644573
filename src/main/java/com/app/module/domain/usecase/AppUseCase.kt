/*
 * Wraps each DAO read in a cold flow through load, so a screen collects either one Success holding
 * the result or one Error holding the failure's message. Nothing runs until a collector
 * subscribes, and every new collection repeats the read. getMeaningWord and getContentWithItem
 * share one DAO call.
 */
package com.app.module.domain.usecase

import com.app.module.data.local.DAO
import com.app.module.domain.model.Base
import com.app.module.domain.model.Item
import com.app.module.domain.utils.Resource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Runs the DAO reads on Dispatchers.IO, each as a flow of one Success, or one Error when the
 * read throws. The favorite updates run on the caller's thread.
 */
class AppUseCase @Inject constructor(private val dao: DAO) {

    fun getMainItems(item: Base, favorite: Boolean): Flow<Resource<List<Base>>> =
        load { dao.getMainItems(item, favorite) }

    fun getItems(item: Base, favorite: Boolean): Flow<Resource<List<Base>>> =
        load { dao.getItems(item, favorite) }

    fun getContentWithItem(item: Base): Flow<Resource<String>> = load { dao.getContentWithItem(item) }

    /**
     * The meaning of a VOCAB_3000 word is the content DAO reads for that table.
     */
    fun getMeaningWord(item: Base): Flow<Resource<String>> = load { dao.getContentWithItem(item) }

    fun getPronunciation(): Flow<Resource<HashMap<Item, List<Base>>>> = load { dao.getPronunciation() }

    fun getPronunciationItems(item: Base): Flow<Resource<List<Item>>> =
        load { dao.getPronunciationItems(item) }

    /**
     * Blocking DAO call with no dispatcher switch here; the returned count comes straight from the
     * DAO.
     */
    fun updateFavorite(item: Base): Int = dao.updateFavorite(item)

    fun updateFavoriteItem(item: Base): Int = dao.updateFavoriteItem(item)

    /**
     * read() runs inside the flow body, so flowOn moves it to IO; catch sees only exceptions from
     * upstream, so a throw inside the collector is not turned into an Error.
     */
    private fun <T> load(read: () -> T): Flow<Resource<T>> = flow<Resource<T>> {
        emit(Resource.Success(read()))
    }.catch {
        // A throwable with no message falls back to its toString, so Error always carries text.
        emit(Resource.Error(it.message ?: it.toString()))
    }.flowOn(Dispatchers.IO)
}
