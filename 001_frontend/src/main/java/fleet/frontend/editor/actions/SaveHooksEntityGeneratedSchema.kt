/*
 * Holds the hook and priority attribute ids and creates SaveHooksEntityGeneratedImpl instances
 * that read and write through them.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SaveHooksEntityGeneratedSchema(
  public val hookAttr: Long,
  public val priorityAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SaveHooksEntityGeneratedImpl(eid, initialized, this)
}
