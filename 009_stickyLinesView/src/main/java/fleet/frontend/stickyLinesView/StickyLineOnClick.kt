/*
 * Function object that forwards each invocation to the wrapped click callback.
 */
package fleet.frontend.stickyLinesView

internal class StickyLineOnClick(private val onClick: () -> Unit) : () -> Unit {
  override fun invoke() {
    onClick()
  }

}
