/*
 * Runs the shared config parser over editor config entities and their documents with
 * parseEditorConfig. Each result is stored on a ParsedEditorConfigEntity that is keyed by the
 * source entity.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.EditorConfigEntity
import fleet.common.settings.parseConfigsFromDocument

internal suspend fun parseEditorConfigsFromDocument() {
  parseConfigsFromDocument(EditorConfigEntity,
                           EditorConfigEntity::editorConfigDocument,
                           ::parseEditorConfig) { editorConfigEntity, editorConfig ->
    // Reuse the parsed entity bound to this editor config entity, or create one
    val editorConfigData = lookupOne(ParsedEditorConfigEntity::editorConfigEntity, editorConfigEntity)
                           ?: new(ParsedEditorConfigEntity::class) {
                             this.editorConfigEntity = editorConfigEntity
                           }

    // When the entity is reused, this replaces any result stored earlier.
    editorConfigData.editorConfig = editorConfig
  }
}
