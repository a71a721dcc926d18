/*
 * Reports invalid input as an IllegalArgumentException carrying the given message.
 */
package serialization

public class ValidationException(msg: String) : IllegalArgumentException(msg)
