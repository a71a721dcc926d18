/*
 * Pairs a language's display title with its language code.
 */
package app.text

data class LanguageObj(
    val languageTitle : String,
    val languageCode : String,
)
