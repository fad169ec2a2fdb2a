/*
 * Clears an error cell on update, whatever message it held before.
 */
package fleet.frontend.settings.layout

internal object ClearErrorText : (String?) -> String? {
  override fun invoke(previous: String?) = null
}
