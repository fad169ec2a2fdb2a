/*
 * Registers the schema of CollaborationStatisticsEntity with a SchemaBuilder and returns an
 * EntityFactory that holds the ids of its four attributes. registerSchema first records two
 * superclasses. For each property whose attribute the builder can already find, it attaches that
 * property to the attribute. It then declares all four attributes and finally looks each one up
 * again to build CollaborationStatisticsEntityGeneratedSchema.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object CollaborationStatisticsEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, CollaborationStatisticsEntity::class)
        // When the lookup returns null, nothing is attached at this step; the declarations below
        // still pass the same property.
        RTfindAttribute(this, CollaborationStatisticsEntity::workspace)?.let { id ->
            RTaddPropertyToAttribute(this, id, CollaborationStatisticsEntity::workspace)
        }
        RTfindAttribute(this, CollaborationStatisticsEntity::maxUserCount)?.let { id ->
            RTaddPropertyToAttribute(this, id, CollaborationStatisticsEntity::maxUserCount)
        }
        RTfindAttribute(this, CollaborationStatisticsEntity::start)?.let { id ->
            RTaddPropertyToAttribute(this, id, CollaborationStatisticsEntity::start)
        }
        RTfindAttribute(this, CollaborationStatisticsEntity::sessionId)?.let { id ->
            RTaddPropertyToAttribute(this, id, CollaborationStatisticsEntity::sessionId)
        }
        // Each name is the entity's qualified class name, a slash, then the property name.
        // maxUserCount, sessionId and start share one flag set; workspace differs in two
        // positions.
        RTdeclareAttribute_fnNvajE(this, CollaborationStatisticsEntity::maxUserCount, "fleet.frontend.ui.workspaces.CollaborationStatisticsEntity/maxUserCount",
                                   RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, CollaborationStatisticsEntity::sessionId, "fleet.frontend.ui.workspaces.CollaborationStatisticsEntity/sessionId",
                                   RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, CollaborationStatisticsEntity::start, "fleet.frontend.ui.workspaces.CollaborationStatisticsEntity/start",
                                   RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, CollaborationStatisticsEntity::workspace, "fleet.frontend.ui.workspaces.CollaborationStatisticsEntity/workspace",
                                   RTSchemaConstructor(false, true, false, false, false, true, true, false))
        // These lookups use !!, so they must run after the declarations above; a missing attribute
        // throws here. The arguments follow the constructor's order: maxUserCount, sessionId,
        // start, workspace.
        return CollaborationStatisticsEntityGeneratedSchema(RTfindAttribute(this, CollaborationStatisticsEntity::maxUserCount)!!.toLong(),
                                                            RTfindAttribute(this, CollaborationStatisticsEntity::sessionId)!!.toLong(),
                                                            RTfindAttribute(this, CollaborationStatisticsEntity::start)!!.toLong(),
                                                            RTfindAttribute(this, CollaborationStatisticsEntity::workspace)!!.toLong())
    }
}
