/*
 * Registers the binary file view entity's schema and returns a factory for it: it names the
 * supertypes, binds each property to an attribute that already exists, declares both attributes
 * with their storage flags, then reads back their ids for the factory.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object BinaryFileViewEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema() : EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(BinaryFileViewEntity::class)
    // When an attribute for the property is already known, the property is attached to it as an
    // extra name.
    RTfindAttribute(BinaryFileViewEntity::fileEntity)?.let { eid -> RTaddPropertyToAttribute(eid, BinaryFileViewEntity::fileEntity) }
    RTfindAttribute(BinaryFileViewEntity::originalNavigationParameters)?.let { eid -> RTaddPropertyToAttribute(eid, BinaryFileViewEntity::originalNavigationParameters) }
    // The file reference is declared unique and a component, while the parameters attribute is
    // neither.
    RTdeclareAttribute_fnNvajE(BinaryFileViewEntity::fileEntity, "fleet.frontend.layout.BinaryFileViewEntity/fileEntity", RTSchemaConstructor(isBlob = false, isComponent = true, indexedComponent = false, byValue = false, isIndexed = false, isUnique = true, isRefAttr = true, hasDefaultPullExpr = false))
    RTdeclareAttribute_fnNvajE(BinaryFileViewEntity::originalNavigationParameters, "fleet.frontend.layout.BinaryFileViewEntity/originalNavigationParameters", RTSchemaConstructor(isBlob = false, isComponent = false, indexedComponent = false, byValue = false, isIndexed = false, isUnique = false, isRefAttr = true, hasDefaultPullExpr = false))
    // The lookups run after the declarations, so the non-null assertions hold; moving them before
    // the declarations would make them throw.
    return BinaryFileViewEntityGeneratedSchema(RTfindAttribute(BinaryFileViewEntity::fileEntity)!!.toLong(), RTfindAttribute(BinaryFileViewEntity::originalNavigationParameters)!!.toLong())
  }
}
