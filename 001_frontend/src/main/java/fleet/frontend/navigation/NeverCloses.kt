/*
 * A no-argument Boolean function that returns false on every call.
 */
package fleet.frontend.navigation

internal object NeverCloses : kotlin.Function0<kotlin.Boolean> {
  override operator fun invoke(): kotlin.Boolean {
    return false
  }
}
