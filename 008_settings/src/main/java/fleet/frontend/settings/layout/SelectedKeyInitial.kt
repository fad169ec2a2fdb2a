/*
 * Supplies null as the starting value for a selected key.
 */
package fleet.frontend.settings.layout

private object SelectedKeyInitial : Function0<Any?> {
  override fun invoke(): Any? {
    return null
  }
}
