/*
 * Holds a reference to the document property of an editor entity.
 */
package fleet.frontend.editor.actions

import fleet.common.document.EditorEntity

internal val editorDocumentProperty = EditorEntity::document
