/*
 * favorite is the only writable field, so a row's favorite mark can change in place.
 */
package com.app.module.domain.model

/**
 * A list row of any table. The table says which DAO query reads and updates it.
 */
interface Base {
    val id: Int
    val title: String
    val audio: String?
    val content: String?
    val category: String?
    var favorite: String?
    val isSection: Boolean
    val table: TABLE
}
