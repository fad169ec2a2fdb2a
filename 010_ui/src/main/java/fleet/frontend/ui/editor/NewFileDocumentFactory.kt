/*
 * Creates a fresh document with empty text in a shared change scope, serving as the document for a
 * new file.
 */
package fleet.frontend.ui.editor

import andel.text.Text
import fleet.common.document.DocumentEntity
import fleet.frontend.navigation.createDocument
import fleet.kernel.SharedChangeScope

internal object NewFileDocumentFactory : (SharedChangeScope) -> DocumentEntity {
  override fun invoke(shared: SharedChangeScope): DocumentEntity {
    return shared.createDocument(Text.makeText(""), false)
  }
}
