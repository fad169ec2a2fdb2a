/*
 * Implements EditorTabRelationEntity on BaseEntity, with each property stored in the database
 * rather than in a field. Every accessor reads through RTget or writes through RTset, using the
 * matching attribute from the supplied entitySchema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class EditorTabRelationEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: EditorTabRelationEntityGeneratedSchema
) : BaseEntity(eid, EditorTabRelationEntity::class, initialized), EditorTabRelationEntity {
  /**
   * The getter casts the stored value to EditorLayoutEntity, so a value of any other type fails
   * with a ClassCastException.
   */
  public override var editorLayout: EditorLayoutEntity
    get() = RTget(this, entitySchema.editorLayoutAttr) as EditorLayoutEntity
    set(value) {
      RTset(this, entitySchema.editorLayoutAttr, value)
    }

  public override var ownerEntity: Entity
    get() = RTget(this, entitySchema.ownerEntityAttr) as Entity
    set(value) {
      RTset(this, entitySchema.ownerEntityAttr, value)
    }
}
