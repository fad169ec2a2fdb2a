/*
 * Factory that keeps the two attribute ids and hands itself to each entity it creates, so those
 * entities read and write through these ids.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class OpenWorkspaceEntityGeneratedSchema public constructor(
  public val extensionAttr: Long,
  public val orderAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      OpenWorkspaceEntityGeneratedImpl(eid, initialized, this)
}
