/*
 * Returns its argument unchanged, so query.first waits for a true result.
 */
package fleet.frontend.code.rename

internal object BooleanIdentity : (Boolean) -> Boolean {
  override fun invoke(value: Boolean): Boolean {
    return value
  }
}
