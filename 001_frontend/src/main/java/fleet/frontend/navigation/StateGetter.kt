/*
 * A getter that returns the state captured at construction, possibly null, on every call.
 */
package fleet.frontend.navigation

internal class StateGetter<ViewState>(val location: ViewState?) : () -> ViewState? {
  override fun invoke(): ViewState? = location
}
