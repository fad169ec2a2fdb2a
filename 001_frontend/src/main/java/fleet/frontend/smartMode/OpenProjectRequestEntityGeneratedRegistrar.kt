/*
 * Registers the entity's schema with a builder and returns the factory that creates entity
 * objects. It first names the superclasses, then attaches each interface property to any attribute
 * the builder already knows, declares the four attributes under fully qualified names, and finally
 * looks all four up again to hand their ids to the schema object. The lookups at the end depend on
 * the declarations coming before them.
 */
package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object OpenProjectRequestEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, OpenProjectRequestEntity::class)
    // Each property is bound only when RTfindAttribute already finds an attribute for it; a null
    // result just skips that binding without error.
    run {
        val attrId = RTfindAttribute(this, OpenProjectRequestEntity::editor)
        if (attrId != null) {
            RTaddPropertyToAttribute(this, attrId, OpenProjectRequestEntity::editor)
        }
        val attrId_1 = RTfindAttribute(this, OpenProjectRequestEntity::ignored)
        if (attrId_1 != null) {
            RTaddPropertyToAttribute(this, attrId_1, OpenProjectRequestEntity::ignored)
        }
        val attrId_2 = RTfindAttribute(this, OpenProjectRequestEntity::configuratorId)
        if (attrId_2 != null) {
            RTaddPropertyToAttribute(this, attrId_2, OpenProjectRequestEntity::configuratorId)
        }
        val attrId_3 =
            RTfindAttribute(this, OpenProjectRequestEntity::sharedProjectRootEntity)
        if (attrId_3 != null) {
            RTaddPropertyToAttribute(
                this,
                attrId_3,
                OpenProjectRequestEntity::sharedProjectRootEntity
            )
        }
    }
    // The two entity references, editor and sharedProjectRootEntity, get one identical flag set
    // and the two plain values get another; the two sets differ only in the second and sixth
    // flags.
    RTdeclareAttribute(this, OpenProjectRequestEntity::configuratorId, "fleet.frontend.smartMode.OpenProjectRequestEntity/configuratorId", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, OpenProjectRequestEntity::editor, "fleet.frontend.smartMode.OpenProjectRequestEntity/editor", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(this, OpenProjectRequestEntity::ignored, "fleet.frontend.smartMode.OpenProjectRequestEntity/ignored", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, OpenProjectRequestEntity::sharedProjectRootEntity, "fleet.frontend.smartMode.OpenProjectRequestEntity/sharedProjectRootEntity", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The non-null assertions hold because all four attributes were declared just above; the ids
    // are widened to Long and passed in constructor order configuratorId, editor, ignored,
    // sharedProjectRootEntity, which differs from the interface's property order.
    return OpenProjectRequestEntityGeneratedSchema(RTfindAttribute(this, OpenProjectRequestEntity::configuratorId)!!.toLong(), RTfindAttribute(this, OpenProjectRequestEntity::editor)!!.toLong(), RTfindAttribute(this, OpenProjectRequestEntity::ignored)!!.toLong(), RTfindAttribute(this, OpenProjectRequestEntity::sharedProjectRootEntity)!!.toLong())
  }
}
