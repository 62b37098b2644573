/*
 * Marker for sectioned-list rows; SectionItem is the heading kind.
 */
package com.app.module.domain.model

/**
 * A row of a sectioned list: a heading when isSection is true, an entry otherwise.
 */
interface Item {
    val isSection: Boolean
}
