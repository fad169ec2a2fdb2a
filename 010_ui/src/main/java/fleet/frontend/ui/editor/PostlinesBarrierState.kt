/*
 * Supplies the current wall-clock time in milliseconds on each call.
 */
package fleet.frontend.ui.editor

private object PostlinesBarrierState : () -> Long {
  override fun invoke(): Long {
    return System.currentTimeMillis()
  }
}
