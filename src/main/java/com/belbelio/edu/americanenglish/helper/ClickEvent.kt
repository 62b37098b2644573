package com.belbelio.edu.americanenglish.helper

/**
 * What a tap on a list row meant: the row itself or one of its buttons.
 */
enum class ClickEvent { ITEM, FAVORITE, DOWNLOAD, TRANSLATE, TEXT_TO_SPEECH, OPEN }
