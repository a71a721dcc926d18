/*
 * Stateless helpers that join strings and numbers into a String or a StringBuilder, plus a few
 * small arithmetic and lookup helpers. Methods that take a caller's StringBuilder change it in
 * place and return its whole contents, not just the appended part. Methods that build a new
 * builder start it from one argument and append the rest in a fixed order.
 */
package text

object StringHelpers {

    /**
     * The sum wraps on overflow: Int.MAX_VALUE + 1 gives Int.MIN_VALUE.
     */
    fun runWithSum(a: Int, b: Int, action: (Int) -> Unit) {
        action(a + b)
    }

    /**
     * Appends in argument order to the caller's builder and returns nothing.
     */
    fun appendAll(builder: StringBuilder, parts: String, fmtA: String, fmtB: String, fmtC: String) {
        builder.append(parts).append(fmtA).append(fmtB).append(fmtC)
    }

    fun concat(capacity: String, summary: String): String {
        return capacity + summary
    }

    fun concat3(capacity: String, count: String, separator: String): String {
        return capacity + count + separator
    }

    /**
     * Maps 1 to 4 onto themselves; any other code, including 0 and negatives, throws.
     */
    fun codeToIndex(code: Int): Int = when (code) {
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        else -> throw NullPointerException()
    }

    /**
     * Example: value 5, min 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    fun scaleAndOffset(value: Float, min: Float, scale: Float, offset: Float): Float {
        return (value - min) * scale + offset
    }

    fun sumOfFour(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

    /**
     * Counts from the end: depth 1 is the last element and depth equal to size is the first; depth
     * 0 or above size throws IndexOutOfBoundsException.
     */
    fun fromEnd(depth: Int, actions: List<Any>): Any = actions[actions.size - depth]

    /**
     * The number goes after the string: (7, "id") gives "id7".
     */
    fun concatIntPrefix(number: Int, suffix: String): String {
        val sb = StringBuilder(suffix)
        sb.append(number)
        return sb.toString()
    }

    /**
     * (3, "a", "b") gives "a3b".
     */
    fun concatIntSuffix(number: Int, prefix: String, suffix: String): String {
        val sb = StringBuilder(prefix).append(number).append(suffix)
        return sb.toString()
    }

    /**
     * The number goes after the string, as in concatIntPrefix.
     */
    fun concatLongPrefix(number: Long, suffix: String): String {
        val sb = StringBuilder(suffix).append(number)
        return sb.toString()
    }

    /**
     * ("x=", 1, ", y=", 2, "") gives "x=1, y=2".
     */
    fun interleaveIntPairs(p1: String, n1: Int, p2: String, n2: Int, p3: String): String {
        val sb = StringBuilder(p1)
        sb.append(n1)
        sb.append(p2)
        sb.append(n2)
        sb.append(p3)
        return sb.toString()
    }

    fun concatBuilder(prefix: String, suffix: String): String {
        val sb = StringBuilder(prefix).append(suffix)
        return sb.toString()
    }

    fun concatBuilder3(a: String, b: String, c: String): String {
        val sb = StringBuilder(a).append(b).append(c)
        return sb.toString()
    }

    /**
     * Returns the whole builder, so repeated calls on one builder return ever longer strings.
     */
    fun appendCharAndCheck(title: StringBuilder, content: Char, tag: String): String {
        title.append(content)
        return title.toString()
    }

    fun appendIntChar(title: StringBuilder, op: Int, content: Char): String {
        title.append(op).append(content)
        return title.toString()
    }

    fun appendLongChar(title: StringBuilder, op: Long, content: Char): String {
        title.append(op).append(content)
        return title.toString()
    }

    fun appendLongString(title: StringBuilder, op: Long, content: String): String {
        title.append(op).append(content)
        return title.toString()
    }

    fun appendStringChar(title: StringBuilder, op: String, content: Char): String {
        title.append(op).append(content)
        return title.toString()
    }

    /**
     * Reverses parameter order: content goes before op, so a builder holding "n=" with op " items"
     * and content 3 gives "n=3 items".
     */
    fun appendIntString(title: StringBuilder, op: String, content: Int): String {
        title.append(content).append(op)
        return title.toString()
    }

    fun appendTwoStrings(title: StringBuilder, op: String, content: String): String {
        title.append(op).append(content)
        return title.toString()
    }

    /**
     * Returns the builder itself, so callers can keep appending to it.
     */
    fun builderIntStrings(num: Int, pre: String, suf: String): StringBuilder {
        val sb = StringBuilder(pre)
        return sb.append(num).append(suf)
    }

    fun builderLongStrings(num: Long, pre: String, suf: String): StringBuilder {
        val sb = StringBuilder(pre)
        return sb.append(num).append(suf)
    }

    fun builderCharSeqs(a: CharSequence, b: String, c: CharSequence, d: String, e: CharSequence): StringBuilder {
        val sb = StringBuilder(e)
        return sb
    }

    fun builderWithAction(title: CharSequence, tag: String, title2: (CharSequence) -> Unit, content: String, content2: CharSequence): StringBuilder {
        return StringBuilder(content2)
    }

    fun builderWithListener(title: CharSequence, tag: String, title2: (CharSequence, CharSequence) -> Unit, content: String, content2: CharSequence): StringBuilder {
        return StringBuilder(content2)
    }

    fun newBuilder(prefix: String): StringBuilder = StringBuilder(prefix)

    /**
     * Same layout as interleaveIntPairs, but returns the builder without turning it into a String.
     */
    fun builderIntPairs(p1: String, n1: Int, p2: String, n2: Int, p3: String): StringBuilder {
        val sb = StringBuilder(p1)
        sb.append(n1)
        sb.append(p2)
        sb.append(n2)
        sb.append(p3)
        return sb
    }

    fun builderPair(a: String, b: String): StringBuilder {
        return StringBuilder(a).append(b)
    }

    fun builderTriple(a: String, b: String, c: String): StringBuilder {
        return StringBuilder(a).append(b).append(c)
    }
}
