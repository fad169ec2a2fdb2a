/*
 * Reports whether a string has zero length, so a whitespace-only string counts as non-empty.
 */
package fleet.frontend.debug

internal object SingleLineEmptyCheck : (String) -> Boolean {
  override fun invoke(it: String): Boolean = it.isEmpty()
}
