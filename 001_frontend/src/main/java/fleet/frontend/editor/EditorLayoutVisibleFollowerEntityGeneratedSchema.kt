/*
 * Holds the follower attribute id and creates EditorLayoutVisibleFollowerEntityGeneratedImpl
 * objects that read through it.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EditorLayoutVisibleFollowerEntityGeneratedSchema(
  public val followerAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      EditorLayoutVisibleFollowerEntityGeneratedImpl(eid, initialized, this)
}
