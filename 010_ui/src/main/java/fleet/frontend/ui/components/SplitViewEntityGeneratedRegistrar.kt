/*
 * Registers the SplitViewEntity schema with a SchemaBuilder and returns the factory that creates
 * its entities. It first declares LegacyEntity and SplitViewEntity as superclasses. It then
 * attaches each property to an attribute that already exists and declares the three attributes
 * under fully qualified names. Last, it looks the attributes up again to build the schema that
 * holds their ids.
 */
package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewEntity

object SplitViewEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SplitViewEntity::class)
    // If an attribute already exists for this property, the property is linked to it. If none
    // exists, the let block is skipped, and the declaration below supplies one.
    RTfindAttribute(SplitViewEntity::editorView)?.let { RTaddPropertyToAttribute<ViewEntity<EditorLocation>>(it, SplitViewEntity::editorView) }
    RTfindAttribute(SplitViewEntity::splitModeEntity)?.let { RTaddPropertyToAttribute<PreviewSplitModeEntity>(it, SplitViewEntity::splitModeEntity) }
    RTfindAttribute(SplitViewEntity::splitModeInPreviewEntity)?.let { RTaddPropertyToAttribute<PreviewSplitModeInPreviewEntity>(it, SplitViewEntity::splitModeInPreviewEntity) }
    // The flag list for editorView differs from the two identical lists used for the split mode
    // attributes.
    RTdeclareAttribute(SplitViewEntity::editorView, "fleet.frontend.ui.components.SplitViewEntity/editorView",
                       RTSchemaConstructor(false, true, false, false, true, true, true, false))
    RTdeclareAttribute(SplitViewEntity::splitModeEntity, "fleet.frontend.ui.components.SplitViewEntity/splitModeEntity",
                       RTSchemaConstructor(false, true, false, false, false, false, true, false))
    RTdeclareAttribute(SplitViewEntity::splitModeInPreviewEntity, "fleet.frontend.ui.components.SplitViewEntity/splitModeInPreviewEntity",
                       RTSchemaConstructor(false, true, false, false, false, false, true, false))
    // These lookups must come after the declarations. The !! throws if any attribute still cannot
    // be found.
    return SplitViewEntityGeneratedSchema(
      editorViewAttr = RTfindAttribute(SplitViewEntity::editorView)!!.toLong(),
      splitModeEntityAttr = RTfindAttribute(SplitViewEntity::splitModeEntity)!!.toLong(),
      splitModeInPreviewEntityAttr = RTfindAttribute(SplitViewEntity::splitModeInPreviewEntity)!!.toLong()
    )
  }
}
