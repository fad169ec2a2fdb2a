/*
 * A navigation provider that ignores its argument and always yields null.
 */
package fleet.frontend.navigation

internal val NoNavigationSupport: (Any?) -> Navigation? = { _ -> null }
