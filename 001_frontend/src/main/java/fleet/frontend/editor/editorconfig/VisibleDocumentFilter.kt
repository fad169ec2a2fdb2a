/*
 * Predicate that keeps a document only when its visible flag is true.
 */
package fleet.frontend.editor.editorconfig

import fleet.common.document.DocumentEntity
import fleet.frontend.editor.visible

internal val VisibleDocumentFilter: (DocumentEntity) -> Boolean =  { d -> d.visible }
