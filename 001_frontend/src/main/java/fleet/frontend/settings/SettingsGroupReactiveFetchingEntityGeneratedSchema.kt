/*
 * Holds the two attribute ids found at registration and acts as the entity factory, passing itself
 * to each new entity so its accessors can reach those ids.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class SettingsGroupReactiveFetchingEntityGeneratedSchema(
    public val groupAttr: Long,
    public val lambdaAttr: Long,
) : EntityFactory {
    public override fun create(eid: Int, initialized: Boolean): Entity = fleet.frontend.settings.SettingsGroupReactiveFetchingEntityGeneratedImpl(eid, initialized, this)
}
