/*
 * Builds the schema for ViewTypeEntity and returns the factory that creates its instances. It
 * names LegacyEntity and ViewTypeEntity as superclasses, attaches the id and desc properties to
 * attributes the builder already knows, declares both attributes under fixed string names, and
 * then reads their ids back into a ViewTypeEntityGeneratedSchema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ViewTypeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ViewTypeEntity::class)
    // Attach the properties to attributes that are already known to the schema
    val idAttr = RTfindAttribute(this, ViewTypeEntity<*>::id)
    if (idAttr != null) {
      RTaddPropertyToAttribute(this, idAttr, ViewTypeEntity<*>::id)
    }
    val descAttr = RTfindAttribute(this, ViewTypeEntity<*>::desc)
    if (descAttr != null) {
      RTaddPropertyToAttribute(this, descAttr, ViewTypeEntity<*>::desc)
    }
    RTdeclareAttribute_fnNvajE(
      this,
      ViewTypeEntity<*>::desc,
      "fleet.frontend.navigation.ViewTypeEntity/desc",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // The flags for id differ from those for desc only in the fourth argument, which is true here.
    RTdeclareAttribute_fnNvajE(
      this,
      ViewTypeEntity<*>::id,
      "fleet.frontend.navigation.ViewTypeEntity/id",
      RTSchemaConstructor(false, false, false, true, false, false, true, false)
    )
    // Both lookups must succeed after the declarations above, because a null result would make the
    // !! operator throw.
    return ViewTypeEntityGeneratedSchema(
      descAttr = RTfindAttribute(this, ViewTypeEntity<*>::desc)!!.toLong(),
      idAttr = RTfindAttribute(this, ViewTypeEntity<*>::id)!!.toLong()
    )
  }
}
