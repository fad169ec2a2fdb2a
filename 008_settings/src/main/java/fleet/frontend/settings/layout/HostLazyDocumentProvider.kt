/*
 * Maps any set of settings locations to the single host document given at construction.
 */
package fleet.frontend.settings.layout

import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.LazySettingsDocument

private class HostLazyDocumentProvider(
  private val hostLazySettingsDocument: LazySettingsDocument,
) : (Set<SettingsLocation>) -> LazySettingsDocument {
  /**
   * The set is never inspected, so even an empty set returns the host document.
   */
  override fun invoke(it: Set<SettingsLocation>): LazySettingsDocument = hostLazySettingsDocument
}
