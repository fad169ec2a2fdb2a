/*
 * Declares a database entity linking an owner entity to an editor layout. ownerEntity is indexed,
 * editorLayout is unique, and both carry CascadeDeleteBy.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

public interface EditorTabRelationEntity : LegacyEntity {
  @Indexed
  @CascadeDeleteBy
  public var ownerEntity: Entity

  @Unique
  @CascadeDeleteBy
  public var editorLayout: EditorLayoutEntity
}
