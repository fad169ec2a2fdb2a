/*
 * Returns a lazy document for .fleet/settings.json under the workspace root directory, ignoring
 * the given locations.
 */
package fleet.frontend.settings.layout

import fleet.api.child
import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location

private class WorkspaceLazyDocumentProvider(private val location: Location) : (Set<SettingsLocation>) -> LazySettingsDocument {
  override fun invoke(it: Set<SettingsLocation>): LazySettingsDocument {
    // The cast runs only when the supplier is called, and it throws ClassCastException unless
    // location is Location.Workspace.
    return LazySettingsDocument {
      (location as Location.Workspace).rootEntity.dirAddress.child(".fleet", "settings.json")
    }
  }
}
