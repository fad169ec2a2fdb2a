/*
 * A memberless singleton whose identity alone can serve as a key.
 */
package fleet.frontend.debug

internal object DefaultDebugHeightKey
