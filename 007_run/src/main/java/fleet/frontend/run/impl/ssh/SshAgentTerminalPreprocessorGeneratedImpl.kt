/*
 * Entity implementation of the preprocessor whose only stored property is the optional order, read
 * and written through the schema's attribute id.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class SshAgentTerminalPreprocessorGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SshAgentTerminalPreprocessorGeneratedSchema) : BaseEntity(eid, SshAgentTerminalPreprocessor::class, initialized), SshAgentTerminalPreprocessor
{
  override var order
  	get() = RTget(this, entitySchema.orderAttr) as Int?
  	set(value) { RTset(this, entitySchema.orderAttr, value) }
}
