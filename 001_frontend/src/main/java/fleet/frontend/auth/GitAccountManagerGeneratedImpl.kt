/*
 * Implements globalUsers without a backing field.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class GitAccountManagerGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GitAccountManagerGeneratedSchema) : BaseEntity(eid, GitAccountManager::class, initialized), GitAccountManager {

  /**
   * The getter reads entitySchema.globalUsersAttr and the setter writes it, so the map lives on
   * the database entity.
   */
  override var globalUsers: Map<String, List<fleet.frontend.auth.GitKnownUser>>
    get() = RTget(this, entitySchema.globalUsersAttr) as Map<String, List<fleet.frontend.auth.GitKnownUser>>
    set(value) { RTset(this, entitySchema.globalUsersAttr, value) }

}
