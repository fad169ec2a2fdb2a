/*
 * Declares the text input entity of a rename session, holding its current value, its owning
 * session and the folds that show it.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Many

import noria.model.components.TextInputData

interface RenameInputTextEntity : LegacyEntity {
  @CascadeDeleteBy
  var session: RenameNewSessionEntity

  var value: TextInputData

  @CascadeDelete
  @Many
  var renameFolds: MutableSet<RenameInputFoldEntity>
}
