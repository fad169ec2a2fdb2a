/*
 * Holds a reflective reference to the document property of EditorConfigDocumentData, which can be
 * read and written through get and set.
 */
package fleet.frontend.editor.editorconfig

import fleet.common.document.DocumentEntity

import kotlin.reflect.KMutableProperty1

internal val EditorConfigDocumentDataDocument: KMutableProperty1<EditorConfigDocumentData, DocumentEntity> = EditorConfigDocumentData::document
