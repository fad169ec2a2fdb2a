/*
 * A location supplier that returns null on every call.
 */
package fleet.frontend.ui.places

private object NoPlacesViewLocation : () -> PlacesViewLocation? {
    override operator fun invoke(): PlacesViewLocation? = null
}
