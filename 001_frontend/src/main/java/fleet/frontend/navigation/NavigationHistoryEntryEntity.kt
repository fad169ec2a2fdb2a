/*
 * One history entry: the location it showed, an optional fallback location, and its view, which
 * may be missing.
 */
package fleet.frontend.navigation

import fleet.navigation.common.api.ViewLocation
import com.jetbrains.rhizomedb.LegacyEntity

interface NavigationHistoryEntryEntity: LegacyEntity {
  var location: ViewLocation<Any>
  var persistentLocation: ViewLocation<Any>?

  var viewEntity: ViewEntity<Any>?
}
