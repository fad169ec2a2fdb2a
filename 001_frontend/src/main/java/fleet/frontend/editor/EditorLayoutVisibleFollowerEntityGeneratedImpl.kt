/*
 * Backs the follower property with one attribute, storing and returning the suspend function
 * itself.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class EditorLayoutVisibleFollowerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: EditorLayoutVisibleFollowerEntityGeneratedSchema,
) : BaseEntity(
  eid,
  EditorLayoutVisibleFollowerEntity::class,
  initialized
), EditorLayoutVisibleFollowerEntity {
  /**
   * The cast cannot check the parameter type, so a stored function taking something else passes
   * here.
   */
  @Suppress("UNCHECKED_CAST")
  override var follower: suspend (EditorLayoutEntity) -> Unit
    get() = RTget(this, entitySchema.followerAttr) as suspend (EditorLayoutEntity) -> Unit
    set(`value`) {
      RTset(this, entitySchema.followerAttr, `value`)
    }
}
