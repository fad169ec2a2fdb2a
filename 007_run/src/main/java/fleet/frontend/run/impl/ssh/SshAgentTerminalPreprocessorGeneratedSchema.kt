/*
 * Entity factory whose create builds each entity as an SshAgentTerminalPreprocessorGeneratedImpl
 * bound to this schema, which carries orderAttr.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SshAgentTerminalPreprocessorGeneratedSchema(
  val orderAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SshAgentTerminalPreprocessorGeneratedImpl(eid, initialized, this)
}
