/*
 * A one-argument function that ignores its input and yields null.
 */
package fleet.frontend.navigation

internal object NoRecentNavigationKey : kotlin.Function1<Any?, Nothing?> {
  override operator fun invoke(it: Any?): Nothing? {
    return null
  }
}
