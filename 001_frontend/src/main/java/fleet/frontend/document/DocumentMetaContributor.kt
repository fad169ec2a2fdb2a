/*
 * Functional interface that builds a bounded open map of DocumentMeta-keyed values for one
 * document.
 */
package fleet.frontend.document

import andel.editor.DocumentMeta
import fleet.common.document.DocumentEntity
import fleet.util.openmap.BoundedOpenMap

fun interface DocumentMetaContributor {
  fun forDocument(documentEntity: DocumentEntity): BoundedOpenMap<DocumentMeta, Any>
}
