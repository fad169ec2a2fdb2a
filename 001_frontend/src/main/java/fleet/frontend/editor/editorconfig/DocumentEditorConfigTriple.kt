/*
 * Maps a document to a triple of itself, the editor configs related to its file address, and its
 * media type; the configs are null when there is no file address.
 */
package fleet.frontend.editor.editorconfig

import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.mediaType

internal val DocumentEditorConfigTriple: (DocumentEntity) -> Triple<DocumentEntity, EditorConfigs?, MediaType?> = { document ->
  Triple(document, document.documentFileEntity?.fileAddress?.let { relatedEditorConfig(it) }, document.mediaType)
}
