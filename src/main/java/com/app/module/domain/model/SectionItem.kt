/*
 * Heading row of a sectioned list; isSection is true whatever the title.
 */
package com.app.module.domain.model

data class SectionItem(val title: String) : Item {
    override val isSection: Boolean = true
}
