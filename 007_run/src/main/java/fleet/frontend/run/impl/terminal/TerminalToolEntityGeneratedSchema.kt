/*
 * Keeps the outputKind and tool attribute ids as Long and passes itself to each
 * TerminalToolEntityGeneratedImpl it creates.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalToolEntityGeneratedSchema(
  public val outputKindAttr: Long,
  public val toolAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity {
    return TerminalToolEntityGeneratedImpl(eid, initialized, this)
  }
}
