/*
 * Replaces any timestamp, null included, with the current time in milliseconds.
 */
package fleet.frontend.ui.layout.window

internal object CurrentTimeMillisMapper : (Long?) -> Long? {
  override fun invoke(it: Long?) = System.currentTimeMillis()
}
