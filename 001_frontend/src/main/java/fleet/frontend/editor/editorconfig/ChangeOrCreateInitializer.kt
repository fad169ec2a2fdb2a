/*
 * Builds an initializer lambda for a new entity: it writes the unique key through the given
 * property, then casts the entity to EditorConfigDocumentData to fill in its document and both
 * config sets.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.DocumentEntity

import kotlin.reflect.KMutableProperty1

// Initializes a newly created EditorConfigDocumentData: sets the unique field first, then the document data
internal fun ChangeOrCreateInitializer(uniqueField: KMutableProperty1<LegacyEntity, Any?>,
                                       unique: Any?,
                                       document: DocumentEntity,
                                       editorConfigs: EditorConfigs?,
                                       editorConfigsNoGuessing: EditorConfigs?): LegacyEntity.() -> Unit =
  {
    uniqueField.set(this, unique)
    with(this as EditorConfigDocumentData) {
      this.document = document
      // A null argument falls back to EditorConfigs.empty, here and on the next line.
      editorConfig = editorConfigs ?: EditorConfigs.empty
      editorConfigNoGuessing = editorConfigsNoGuessing ?: EditorConfigs.empty
    }
  }
