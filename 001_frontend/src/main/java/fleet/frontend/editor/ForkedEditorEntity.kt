package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity

interface ForkedEditorEntity : LegacyEntity {
  /**
   * Deleting either editor removes this entity; removing this entity also deletes forkedEditor.
   */
  @CascadeDeleteBy
  @CascadeDelete
  var forkedEditor: EditorEntity
  @CascadeDeleteBy
  var originalEditor: EditorEntity
}
