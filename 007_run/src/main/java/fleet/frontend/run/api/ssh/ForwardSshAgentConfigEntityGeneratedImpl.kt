/*
 * Backs the entity's two properties with database attributes. Reads and writes go through the
 * attribute ids held by the schema passed in at construction.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class ForwardSshAgentConfigEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ForwardSshAgentConfigEntityGeneratedSchema) : BaseEntity(eid, ForwardSshAgentConfigEntity::class, initialized), ForwardSshAgentConfigEntity {
   
   /**
    * The stored value is cast straight to Boolean, so this attribute is expected to hold a
    * non-null Boolean.
    */
   override var shouldForwardAgent: Boolean
      get() = RTget(this, entitySchema.shouldForwardAgentAttr) as Boolean
      set(value) {
         RTset(this, entitySchema.shouldForwardAgentAttr, value)
      }
   
   /**
    * A nullable String, so reading can yield null when no override is stored.
    */
   override var overrideSshAuthSock: String?
      get() = RTget(this, entitySchema.overrideSshAuthSockAttr) as String?
      set(value) {
         RTset(this, entitySchema.overrideSshAuthSockAttr, value)
      }
}
