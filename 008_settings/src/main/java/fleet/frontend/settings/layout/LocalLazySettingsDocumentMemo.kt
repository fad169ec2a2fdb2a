/*
 * Creates a LazySettingsDocument for the top-level settings file on the local host; the context is
 * unused and nothing is memoized, so each call builds a new document.
 */
package fleet.frontend.settings.layout

import fleet.api.FileAddress
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.frontend.localHostId
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext

private object LocalLazySettingsDocumentMemo : (NoriaContext) -> LazySettingsDocument {
  override fun invoke(it: NoriaContext): LazySettingsDocument {
    // The address is built once per call and captured by the document's supplier lambda.
    FileAddress(localHostId, topLevelSettingsFileProtocolPath(localHostId)).let {
      return LazySettingsDocument({ it })
    }
  }
}
