/*
 * A callback for found-item sets that ignores whatever it receives.
 */
package fleet.frontend.ui.places.searchView

internal object NoOpFoundItemsCallback : (Set<SearchItemIdentity>) -> Unit {
  override fun invoke(foundItems: Set<SearchItemIdentity>) {}
}
