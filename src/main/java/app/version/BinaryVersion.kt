/*
 * Holds a version as a list of integers and exposes major, minor and patch, using -1 for each one
 * that is missing. Any further numbers are kept as extra components.
 */
package app.version

abstract class BinaryVersion(vararg val numbers : Int) {
    val major : Int = numbers.getOrNull(0) ?: -1
    val minor : Int = numbers.getOrNull(1) ?: -1
    val patch : Int = numbers.getOrNull(2) ?: -1

    /**
     * Numbers after the third are copied out; more than 1024 numbers in all is rejected.
     */
    val extraComponents : List<Int> = if (numbers.size > 3) {
        if (numbers.size > 1024) {
            throw IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length ${numbers.size}.")
        }
        numbers.asList().subList(3, numbers.size).toList()
    }
        else listOf()

    /**
     * Compares major, then minor, then patch, and ignores extras. Example: 1.4.0 checked against
     * 1.3.9 is true because 4 > 3.
     */
    fun isAtLeast(major : Int, minor : Int, patch : Int) : Boolean {
        if (this.major > major) return true
        if (this.major < major) return false
        if (this.minor > minor) return true
        if (this.minor < minor) return false
        return this.patch >= patch
    }

    /**
     * Both versions must be of the same runtime class.
     */
    override fun equals(other : Any?) : Boolean {
        return other != null &&
            other.javaClass == this.javaClass &&
            (other as BinaryVersion).let {
                it.major == major &&
                it.minor == minor &&
                it.patch == patch &&
                it.extraComponents == extraComponents
            }
    }

    override fun hashCode() : Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraComponents.hashCode()
        return result
    }

    /**
     * Joins the numbers up to the first -1. Example: (1, 2, -1, 4) gives "1.2", and no numbers
     * gives "unknown".
     */
    override fun toString() = numbers.takeWhile { it != -1 }
        .takeIf(List<*>::isNotEmpty)
        ?.joinToString(separator = ".")
        ?: "unknown"
}
