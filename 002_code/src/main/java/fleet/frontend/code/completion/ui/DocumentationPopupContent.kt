/*
 * Shows the completion documentation entity in a popup through documentationView, passing false as
 * its second argument. The popup entity must be non-null and a BaseDocEntity, otherwise this
 * throws.
 */
package fleet.frontend.code.completion.ui

import fleet.frontend.code.completion.CompletionDocumentationPopup
import fleet.frontend.code.daemon.ui.documentationView
import fleet.frontend.code.documentation.BaseDocEntity

import noria.NoriaContext

internal class DocumentationPopupContent(private val documentation: CompletionDocumentationPopup?) : (NoriaContext) -> Unit {
  override fun invoke(withPopup: NoriaContext) {
    documentation!!.let { doc ->
      withPopup.documentationView(
        doc as BaseDocEntity,
        false
      )
    }
  }
}
