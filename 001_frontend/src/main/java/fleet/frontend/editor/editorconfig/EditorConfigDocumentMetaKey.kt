/*
 * Typed document metadata key whose associated values are EditorConfigs.
 */
package fleet.frontend.editor.editorconfig

import andel.editor.DocumentMetaKey

object EditorConfigDocumentMetaKey : DocumentMetaKey<EditorConfigs>
