/*
 * Maps any previous string, null included, to null, clearing it.
 */
package fleet.frontend.settings.layout

private object NullStringMapper : (String?) -> String? {
  override fun invoke(previous: String?) = null
}
