/*
 * Database entity linking an input fold to its anchor, its rename session and its input text.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy

import fleet.common.document.LocalAnchor
import fleet.frontend.editor.components.EditorInputFoldEntity

interface RenameInputFoldEntity : EditorInputFoldEntity {

  @CascadeDelete
  var anchor : LocalAnchor

  @CascadeDeleteBy
  var session : RenameNewSessionEntity

  var input : RenameInputTextEntity
}
