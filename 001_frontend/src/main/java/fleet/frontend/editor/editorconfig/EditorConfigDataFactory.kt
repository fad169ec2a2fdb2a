/*
 * Returns a document's EditorConfigDocumentData, creating it from the given configs if none exists
 * yet.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.DocumentEntity
import fleet.kernel.change

import org.ec4j.core.model.EditorConfig

suspend fun getOrCreateEditorConfigData(
  document: DocumentEntity,
  editorConfigs: EditorConfigs,
  guessedEditorConfig: EditorConfig?,
): EditorConfigDocumentData {
  val editorConfig = lookupOne(EditorConfigDocumentData::document, document)
  // An existing entity is returned without opening a change.
  if (editorConfig != null) return editorConfig
  return change {
    // The lookup is repeated inside the transaction in case the entity appeared after the first
    // read.
    lookupOne(EditorConfigDocumentData::document, document)
      ?: new(EditorConfigDocumentData::class) {
        this.document = document
        this.editorConfig = editorConfigs
        // The filter compares by identity, so it drops only that exact guessed instance.
        this.editorConfigNoGuessing = editorConfigs.copy(configs = editorConfigs.configs.filter { it !== guessedEditorConfig })
      }
  }
}
