/*
 * Predicate that returns true only for strings of length above zero.
 */
package fleet.frontend.code.formatter.impl

internal object NonEmptyString : (String) -> Boolean by String::isNotEmpty
