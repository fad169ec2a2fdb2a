/*
 * A zero-argument function object that returns the constant 1 on every call.
 */
package fleet.frontend.ui.layout.window

internal object WindowSpanConstantProvider : () -> Int {
  override fun invoke(): Int = 1
}
