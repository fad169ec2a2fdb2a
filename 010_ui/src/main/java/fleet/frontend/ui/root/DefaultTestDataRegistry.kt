/*
 * Fallback provider that always returns null instead of a map of window test data keyed by Long.
 */
package fleet.frontend.ui.root

import java.util.concurrent.ConcurrentHashMap

private object DefaultTestDataRegistry : () -> ConcurrentHashMap<Long, WindowTestData>? {
  override fun invoke(): ConcurrentHashMap<Long, WindowTestData>? = null
}
