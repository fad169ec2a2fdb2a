/*
 * Declares a database entity that holds one mutable EditorStripeDiff provider.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.LegacyEntity

interface EditorStripeDiffEntity : LegacyEntity {
  var diff: EditorStripeDiff
}
