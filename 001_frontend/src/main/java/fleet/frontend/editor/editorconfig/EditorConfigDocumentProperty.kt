/*
 * Exposes the document attribute of EditorConfigDocumentData under another name.
 */
package fleet.frontend.editor.editorconfig

internal val EditorConfigDocumentProperty = EditorConfigDocumentData::document
