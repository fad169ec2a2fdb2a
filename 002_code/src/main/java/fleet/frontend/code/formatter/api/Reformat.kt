/*
 * Declares an internal singleton object with no members, visible only inside this module.
 */
package fleet.frontend.code.formatter.api

internal object Reformat
