/*
 * Function object that ignores its Boolean argument and always returns true.
 */
package fleet.frontend.debug

internal object AlwaysTrue : (Boolean) -> Boolean {
  override fun invoke(invocation: Boolean): Boolean {
    return true
  }
}
