/*
 * Registers the ActionOwnersProviderEntity schema and returns its factory. It names LegacyEntity
 * and the entity interface as superclasses, binds ownersProvider to an existing attribute if the
 * builder already has one, declares the attribute under its qualified name, and then looks it up
 * to pass its id to ActionOwnersProviderEntityGeneratedSchema.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object ActionOwnersProviderEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    /* superclass */
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ActionOwnersProviderEntity::class)
    val `ownersProvider$attr` = RTfindAttribute(this, ActionOwnersProviderEntity::ownersProvider)
    if (`ownersProvider$attr` != null) {
      RTaddPropertyToAttribute(this, `ownersProvider$attr`, ActionOwnersProviderEntity::ownersProvider)
    }
    val `ownersProvider$schemaConstructor` =
        RTSchemaConstructor<Function0<List<String>>>(false, false, false, false, false, false, true, false)
    RTdeclareAttribute_fnNvajE(this, ActionOwnersProviderEntity::ownersProvider, "fleet.frontend.actions.ActionOwnersProviderEntity/ownersProvider", `ownersProvider$schemaConstructor`)
    // The !! makes registration throw if the declared attribute is still missing; the id is
    // widened to Long.
    return ActionOwnersProviderEntityGeneratedSchema(RTfindAttribute(this, ActionOwnersProviderEntity::ownersProvider)!!.toLong())
  }
}
