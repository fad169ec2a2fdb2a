/*
 * A state update that ignores the previous value and substitutes the captured one.
 */
package fleet.frontend.run.impl.terminal.view

internal class FocusSelectorUpdate(private val newSelectorState: Any?) : (Any?) -> Any? {
  override fun invoke(it: Any?): Any? {
    return newSelectorState
  }
}
