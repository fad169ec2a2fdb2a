/*
 * Wraps a tab key; equality and hashing follow tabKey alone.
 */
package fleet.frontend.navigation

data class NavigationKey(val tabKey: Any)
