/*
 * Exposes the mutable document property of EditorConfigDocumentData under a second name, reusing
 * EditorConfigDocumentDataDocument.
 */
package fleet.frontend.editor.editorconfig

import fleet.common.document.DocumentEntity

import kotlin.reflect.KMutableProperty1

internal val ChangeOrCreateDocumentProperty: KMutableProperty1<EditorConfigDocumentData, DocumentEntity> =
  EditorConfigDocumentDataDocument
