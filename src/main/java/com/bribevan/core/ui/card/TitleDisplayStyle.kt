package com.bribevan.core.ui.card

/**
 * Selects which attribute fills a card's main title. PRIMARY is the card default.
 */
enum class TitleDisplayStyle {
    PRIMARY, // Use the primary attribute for the main title
    CAPTION  // Use the caption attribute for the main title
}
