/*
 * Backs each TerminalTabEntity property with a database attribute. Every getter reads through
 * RTget, using the attribute id held in entitySchema, and casts the result. Every setter writes
 * through RTset. The schema passes itself to each entity it creates, so all of those entities
 * share one set of ids.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.user.UserEntity
import fleet.navigation.frontend.api.Profile
import fleet.navigation.frontend.api.TerminalId
import fleet.util.UID

class TerminalTabEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TerminalTabEntityGeneratedSchema) : BaseEntity(eid, TerminalTabEntity::class, initialized), TerminalTabEntity {
  override var hasError: Boolean
    get() = RTget(this, entitySchema.hasErrorAttr) as Boolean
    set(value) = RTset(this, entitySchema.hasErrorAttr, value)

  override var owner: UserEntity?
    get() = RTget(this, entitySchema.ownerAttr) as UserEntity?
    set(value) = RTset(this, entitySchema.ownerAttr, value)

  override var profile: Profile?
    get() = RTget(this, entitySchema.profileAttr) as Profile?
    set(value) = RTset(this, entitySchema.profileAttr, value)

  override var runTaskRequestEntity: RunTaskRequestEntity
    get() = RTget(this, entitySchema.runTaskRequestEntityAttr) as RunTaskRequestEntity
    set(value) = RTset(this, entitySchema.runTaskRequestEntityAttr, value)

  /**
   * The value is stored as a TerminalId wrapper. The getter unwraps value and the setter wraps the
   * UID, which makes this the only property that is converted rather than just cast.
   */
  override var terminalLayoutId: UID
    get() = (RTget(this, entitySchema.terminalLayoutIdAttr) as TerminalId).value
    set(value) = RTset(this, entitySchema.terminalLayoutIdAttr, TerminalId(value))

  override var tooltipText: String
    get() = RTget(this, entitySchema.tooltipTextAttr) as String
    set(value) = RTset(this, entitySchema.tooltipTextAttr, value)
}
