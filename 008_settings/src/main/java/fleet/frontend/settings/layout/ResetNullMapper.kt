/*
 * Resets a nullable string to null regardless of its prior value.
 */
package fleet.frontend.settings.layout

private object ResetNullMapper : (String?) -> String? {
  override fun invoke(previous: String?) = null
}
