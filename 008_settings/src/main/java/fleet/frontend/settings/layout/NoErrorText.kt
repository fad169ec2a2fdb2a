/*
 * Supplier of an absent error message; it always returns null.
 */
package fleet.frontend.settings.layout

private object NoErrorText : () -> String? {
  override fun invoke() = null
}
