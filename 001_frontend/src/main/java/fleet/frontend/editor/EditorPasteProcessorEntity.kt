/*
 * Declares a database entity that holds one editor paste processor, which can be read and
 * replaced.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

import noria.model.components.editor.EditorPasteProcessor

interface EditorPasteProcessorEntity : LegacyEntity {
  var processor: EditorPasteProcessor
}
