/*
 * Database entity tied to one editor that exposes commandFinished as a hook receiving the type of
 * a finished editor command.
 */
package fleet.frontend.editor

import andel.editor.EditorCommandType
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity

interface EditorCommandListenerEntity : LegacyEntity {

  @CascadeDeleteBy
  var editor: EditorEntity

  fun commandFinished(commandType: EditorCommandType)

}
