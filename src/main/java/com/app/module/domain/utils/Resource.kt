/*
 * Tags a result as Error, Success or Loading; only Error must carry a message.
 */
package com.app.module.domain.utils

sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Success<T>(data: T?) : Resource<T>(data)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
