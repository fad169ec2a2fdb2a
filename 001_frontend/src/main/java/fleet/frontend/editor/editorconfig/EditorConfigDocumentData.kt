package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity

/** The editorconfig settings that apply to a document, with and without the guessed values. */
interface EditorConfigDocumentData : LegacyEntity {
  var document: DocumentEntity

  var editorConfig: EditorConfigs

  var editorConfigNoGuessing: EditorConfigs
}
