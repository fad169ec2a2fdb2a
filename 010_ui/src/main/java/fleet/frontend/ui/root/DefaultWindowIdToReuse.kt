/*
 * Fallback provider; calling it always throws IllegalStateException instead of returning a shared
 * window id reference.
 */
package fleet.frontend.ui.root

import fleet.util.AtomicRef

private object DefaultWindowIdToReuse : () -> AtomicRef<Long?> {
  override fun invoke(): AtomicRef<Long?> = error("LocalWindowIdToReuse is not provided")
}
