/*
 * Describes a stored terminal tab record whose properties are read and written by
 * TerminalTabEntityGeneratedImpl, against attributes that TerminalTabEntityGeneratedRegistrar
 * declares.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.user.UserEntity
import fleet.navigation.frontend.api.Profile
import fleet.util.UID

interface TerminalTabEntity : LegacyEntity {
  /**
   * The registrar declares this as a required, unique entity reference.
   */
  @get:CascadeDeleteBy
  var runTaskRequestEntity: RunTaskRequestEntity

  @get:CascadeDeleteBy
  var owner: UserEntity?

  var tooltipText: String

  var profile: Profile?

  @get:Indexed
  var terminalLayoutId: UID

  var hasError: Boolean
}
