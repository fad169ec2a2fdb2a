/*
 * Reformats a document after it is saved, but only when its file has reformat-on-save enabled, and
 * reports whether a reformat happened. A feature flag picks the new formatter framework or the
 * legacy path. Both run in implicit mode inside the document's entity scope. A thrown error or a
 * null result both come back as false.
 */
package fleet.frontend.code.formatter.api

import fleet.frontend.FeatureFlags
import fleet.frontend.code.formatter.impl.FormatterChoosingByDocumentContext
import fleet.frontend.code.formatter.impl.reformattedNew
import fleet.frontend.code.formatter.impl.suitableFormatterDescriptorForDocument
import fleet.frontend.document.AsyncOnSaveEventHandler
import fleet.frontend.document.OnSaveCommand
import fleet.kernel.plugins.PluginScope
import fleet.kernel.withEntities

internal class ReformatOnSaveHandler(val pluginScope: PluginScope) : AsyncOnSaveEventHandler {

  override suspend fun onAfterDocumentSaved(command: OnSaveCommand): Boolean {
    // Returning here skips all logging and formatter work for files without the setting.
    if (!command.documentFile.isReformatOnSaveEnabled) return false
    if (reformatLogger.isDebugEnabled) {
      reformatLogger.debug("Invoking reformat through ${ReformatOnSaveHandler::class.simpleName}, for document ${command.documentFile.fileAddress}")
    }
    // any failure while reformatting is treated as "not reformatted"
    return runCatching {
      withEntities(command.document) {
        if (FeatureFlags.newReformatFramework) {
          // The new framework first resolves formatter descriptors from the document's own
          // context, then runs them with the plugin scope.
          val formatters = suitableFormatterDescriptorForDocument(FormatterChoosingByDocumentContext(command.document))
          reformattedNew(command.document, ReformatMode.Implicit, formatters, pluginScope)
        }
        else {
          legacyReformat(command.document, ReformatMode.Implicit)
        }
      }
    }.getOrNull() ?: false
  }
}
