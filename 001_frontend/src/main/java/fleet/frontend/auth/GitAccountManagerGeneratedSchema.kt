/*
 * Holds the globalUsers attribute id and hands itself to each GitAccountManager entity it creates.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GitAccountManagerGeneratedSchema(val globalUsersAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return GitAccountManagerGeneratedImpl(eid, initialized, this)
  }
}
