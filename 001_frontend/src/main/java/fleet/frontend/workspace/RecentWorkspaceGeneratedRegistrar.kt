/*
 * Registers the database schema for RecentWorkspace entities through a rhizomedb SchemaBuilder.
 * The builder first records the superclasses, then binds each RecentWorkspace property to a
 * matching attribute if a lookup finds one, then declares all twelve attributes under fixed string
 * keys. Finally it builds a RecentWorkspaceGeneratedSchema from fresh lookups of those same twelve
 * attributes. Every RT call acts on the receiver builder, so the steps share its state and must
 * run in this order: the final lookups depend on the declarations made just before them.
 */
package fleet.frontend.workspace

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

/**
 * Auto-generated schema registration for [RecentWorkspace].
 */
object RecentWorkspaceGeneratedRegistrar : SchemaRegistrar {
  /**
   * Runs as an extension on SchemaBuilder, so each unqualified RT call works on this builder's
   * state. It returns the generated schema object as the EntityFactory.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The superclasses are recorded first, LegacyEntity ahead of RecentWorkspace itself.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RecentWorkspace::class)
    // Each lookup returns a nullable attribute. When a match exists, the property is bound to it;
    // when the lookup yields null, nothing is bound here and the run goes on. The same pattern
    // repeats for all twelve properties.
    RTfindAttribute(RecentWorkspace::name)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::name) }
    RTfindAttribute(RecentWorkspace::originalName)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::originalName) }
    RTfindAttribute(RecentWorkspace::workspaceId)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::workspaceId) }
    RTfindAttribute(RecentWorkspace::open)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::open) }
    RTfindAttribute(RecentWorkspace::loadedDate)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::loadedDate) }
    RTfindAttribute(RecentWorkspace::locations)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::locations) }
    RTfindAttribute(RecentWorkspace::scratchNames)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::scratchNames) }
    RTfindAttribute(RecentWorkspace::onDelete)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::onDelete) }
    RTfindAttribute(RecentWorkspace::running)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::running) }
    RTfindAttribute(RecentWorkspace::remoteStatus)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::remoteStatus) }
    RTfindAttribute(RecentWorkspace::hiddenFromSystemDock)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::hiddenFromSystemDock) }
    RTfindAttribute(RecentWorkspace::shipId)?.let { RTaddPropertyToAttribute(it, RecentWorkspace::shipId) }
    // Attributes are declared in alphabetical order of property name, and each key is the fully
    // qualified class name plus "/" plus the property name. The eight positional flags match
    // across declarations except in three positions. The third is true only for workspaceId, the
    // fourth is true only for shipId, and the seventh is false only for loadedDate, name and
    // remoteStatus.
    RTdeclareAttribute(RecentWorkspace::hiddenFromSystemDock, "fleet.frontend.workspace.RecentWorkspace/hiddenFromSystemDock", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::loadedDate, "fleet.frontend.workspace.RecentWorkspace/loadedDate", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentWorkspace::locations, "fleet.frontend.workspace.RecentWorkspace/locations", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::name, "fleet.frontend.workspace.RecentWorkspace/name", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentWorkspace::onDelete, "fleet.frontend.workspace.RecentWorkspace/onDelete", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::open, "fleet.frontend.workspace.RecentWorkspace/open", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::originalName, "fleet.frontend.workspace.RecentWorkspace/originalName", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::remoteStatus, "fleet.frontend.workspace.RecentWorkspace/remoteStatus", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentWorkspace::running, "fleet.frontend.workspace.RecentWorkspace/running", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::scratchNames, "fleet.frontend.workspace.RecentWorkspace/scratchNames", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::shipId, "fleet.frontend.workspace.RecentWorkspace/shipId", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(RecentWorkspace::workspaceId, "fleet.frontend.workspace.RecentWorkspace/workspaceId", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // The twelve arguments are passed positionally, in the same alphabetical order as the
    // declarations above. Each lookup uses !!, so if any attribute cannot be found at this point,
    // registration throws a NullPointerException instead of building the schema.
    return RecentWorkspaceGeneratedSchema(
      RTfindAttribute(RecentWorkspace::hiddenFromSystemDock)!!,
      RTfindAttribute(RecentWorkspace::loadedDate)!!,
      RTfindAttribute(RecentWorkspace::locations)!!,
      RTfindAttribute(RecentWorkspace::name)!!,
      RTfindAttribute(RecentWorkspace::onDelete)!!,
      RTfindAttribute(RecentWorkspace::open)!!,
      RTfindAttribute(RecentWorkspace::originalName)!!,
      RTfindAttribute(RecentWorkspace::remoteStatus)!!,
      RTfindAttribute(RecentWorkspace::running)!!,
      RTfindAttribute(RecentWorkspace::scratchNames)!!,
      RTfindAttribute(RecentWorkspace::shipId)!!,
      RTfindAttribute(RecentWorkspace::workspaceId)!!,
    )
  }
}
