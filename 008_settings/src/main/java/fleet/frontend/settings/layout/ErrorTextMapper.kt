/*
 * Update that replaces any previous error message with the captured one.
 */
package fleet.frontend.settings.layout

private class ErrorTextMapper(private val errorText: String?) : (String?) -> String? {
  override fun invoke(previous: String?) = errorText
}
