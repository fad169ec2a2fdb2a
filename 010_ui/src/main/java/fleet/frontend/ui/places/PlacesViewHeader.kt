/*
 * Sets the view header's display name from the location. If that is null, it falls back to the
 * pluralized, capitalized collection subject followed by the session targets' names.
 */
package fleet.frontend.ui.places

import com.intellij.openapi.util.text.Strings
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.navigation.ViewHeaderBuilder
import fleet.util.capitalizeWithCurrentLocale

internal class PlacesViewHeader(
    private val location: PlacesViewLocation,
    private val placeCollection: PlaceCollectionEntity,
) : (ViewHeaderBuilder) -> Unit {
    override fun invoke(viewHeaderBuilder: ViewHeaderBuilder) {
        with(viewHeaderBuilder) {
            // For example, subject "usage" with targets A and B yields "Usages of A, B".
            displayName = location.displayName
                          ?: "${Strings.pluralize(capitalizeWithCurrentLocale(placeCollection.subject))} of ${placeCollection.session.targets.joinToString(", ") { it.displayName }}"
        }
    }
}
