package fleet.frontend.document

import fleet.common.document.DocumentEntity
import fleet.util.openmap.BoundedOpenMap
import andel.editor.DocumentMeta

/** [DocumentEntity.collectMeta] in the function form that some callers use. */
fun collectMeta(document: DocumentEntity): BoundedOpenMap<DocumentMeta, Any> = document.collectMeta()
