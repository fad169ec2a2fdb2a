/*
 * Supplies a shared auto-close predicate that always returns true.
 */
package fleet.frontend.navigation

internal val AllowAutoClose: () -> Boolean = { true }
