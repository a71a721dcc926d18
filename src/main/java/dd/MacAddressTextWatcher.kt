package dd

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a MAC address field in the form AA:BB:CC:DD:EE:FF while it is typed: hex digits only,
 * upper case, a colon after each pair, twelve digits at most.
 */
class MacAddressTextWatcher(private val field: EditText) : TextWatcher {
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (editing || s == null) return
        val digits = s.filter { it.isDigit() || it.uppercaseChar() in 'A'..'F' }.toString().uppercase().take(12)
        val formatted = digits.chunked(2).joinToString(":")
        if (formatted == s.toString()) return
        editing = true
        s.replace(0, s.length, formatted)
        editing = false
    }
}
