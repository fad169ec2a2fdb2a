package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.api.SharedRunNodeIdentity

interface RunTabEntity: LegacyEntity {
 /**
  * Both cascade annotations sit on this reference, tying the tab's deletion to its run node
  * identity.
  */
 @CascadeDelete @CascadeDeleteBy var runNodeIdentity : SharedRunNodeIdentity
}
