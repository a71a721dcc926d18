package app.devices2

import android.text.InputFilter
import android.text.Spanned

/**
 * IP address input adapter that validates and filters keystrokes.
 * Allows only digits, dots, and commas for IP address entry.
 * Converts commas to dots, enforces maximum 3 digits per segment,
 * and limits total segments to 4 (IPv4 format).
 */
class IpAddressInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val inputStr = source.toString().replace(",", ".")
        // Validation runs on the text as it would be after the edit. Example: dest "192.16" plus
        // "8" at the end gives "192.168".
        val newString = dest.subSequence(0, dstart).toString() + inputStr.subSequence(start, end) +
                dest.subSequence(dend, dest.length).toString()

        // Empty segments pass, so partial input like "10." or "10..1" splitting to an empty part
        // is not rejected here.
        val segments = newString.split(".")
        if (segments.size > 4) {
            return ""
        }
        segments.forEach { segment ->
            if (segment.isNotEmpty()) {
                val value = segment.toIntOrNull()
                // Rejects values like "256" or "1234"; returning "" drops the keystroke.
                if (value == null || value !in 0..255 || segment.length > 3) {
                    return ""
                }
            }
        }

        if (inputStr == "." || inputStr == ",") {
            // No dot at the start and no two dots in a row.
            if (dstart == 0 || dest[dstart - 1] == '.' || dest[dstart - 1] == ',') {
                return ""
            }
        }
        if (source.subSequence(start, end).contains(',')) {
            return inputStr.subSequence(start, end)
        }
        if (newString.endsWith(".")) {
            segments.size
        }
        // Null keeps the typed text unchanged.
        return null
    }
}
