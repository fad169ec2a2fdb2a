/*
 * Chooses which lazy settings document serves a set of settings locations: the host document for a
 * local workspace when LOCAL is absent, otherwise the local document.
 */
package fleet.frontend.settings.layout

import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.LazySettingsDocument

private class LazyDocumentByLocationSelector(
  private val isLocalWorkspaceCase: Boolean,
  private val hostLazySettingsDocument: LazySettingsDocument,
  private val localLazySettingsDocument: LazySettingsDocument,
) : (Set<SettingsLocation>) -> LazySettingsDocument {
  override fun invoke(it: Set<SettingsLocation>): LazySettingsDocument {
    // Throws IllegalStateException when the set holds neither LOCAL nor HOST, including when it is
    // empty.
    check(it.contains(SettingsLocation.LOCAL) || it.contains(SettingsLocation.HOST)) { "Local location state requires Local or Host settingsKey location" }
    return when {
      // Example: {HOST} with isLocalWorkspaceCase true gives the host document, while {HOST} with
      // it false, or {LOCAL, HOST}, gives the local one.
      !it.contains(SettingsLocation.LOCAL) && isLocalWorkspaceCase -> hostLazySettingsDocument
      else -> localLazySettingsDocument
    }
  }
}
