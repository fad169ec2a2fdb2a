/*
 * Factory that creates AutoRenameFinishTextGeneratedImpl for an entity id and holds the content
 * and session attribute ids used by its accessors.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class AutoRenameFinishTextGeneratedSchema(
  public val contentAttr: Long,
  public val sessionAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      AutoRenameFinishTextGeneratedImpl(eid, initialized, this)
}
