package locale

import android.content.Context
import com.bravovik.remotefortcl.R
import java.util.Locale

/** The languages the settings' language picker offers: automatic (the phone's) first, then each shipped one. */
object LocaleProvider {

    /** A language's code ("" for automatic) and its name in its own language. */
    class Language(val code: String, val name: String)

    fun languages(context: Context): List<Language> =
        listOf(Language("", context.getString(R.string.automatic))) +
            context.resources.getStringArray(R.array.app_languages).map { code ->
                val locale = Locale.forLanguageTag(code)
                // Named as the settings row names the stored one (BankRepository.getSelectedLanguage).
                Language(code, locale.getDisplayName(locale))
            }
}
