/*
 * Holds the six attribute ids, in the order the registrar passes them, and creates expired-version
 * dialog entities that all share them.
 */
package fleet.frontend.license

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class FleetVersionExpiredEntityGeneratedSchema(
    public val focusCounterAttr: Long,
    public val parentAttr: Long,
    public val useCounterAttr: Long,
    public val closeOnAttr: Long,
    public val defaultActionAttr: Long,
    public val focusPolicyAttr: Long,
) : EntityFactory {
    public override fun create(eid: Int, initialized: Boolean): Entity =
        fleet.frontend.license.FleetVersionExpiredEntityGeneratedImpl(eid, initialized, this)
}
