/*
 * Always-true auto-close predicate, seeded before a closing-policy builder body runs.
 */
package fleet.frontend.navigation

internal val AllowAutoCloseDefault: () -> Boolean = { true }
