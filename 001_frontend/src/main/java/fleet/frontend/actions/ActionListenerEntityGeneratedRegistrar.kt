/*
 * Registers the ActionListenerEntity schema with a SchemaBuilder and returns the factory for its
 * instances. It names LegacyEntity and ActionListenerEntity as superclasses, binds the listener
 * property to an attribute the builder already has if one exists, declares the attribute under its
 * qualified name, then looks it up again to hand its id to ActionListenerEntityGeneratedSchema.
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
import noria.model.Action
import noria.model.ActionContext

public object ActionListenerEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    /* superclass */
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ActionListenerEntity::class)
    val `listener$attr` =
        RTfindAttribute(this, ActionListenerEntity::listener)
    if (`listener$attr` != null) {
      RTaddPropertyToAttribute(this, `listener$attr`, ActionListenerEntity::listener)
    }
    val `listener$schemaConstructor` =
        RTSchemaConstructor<Function2<Action, ActionContext, Unit>>(false, false, false, false, false, false, true, false)
    RTdeclareAttribute_fnNvajE(this, ActionListenerEntity::listener, "fleet.frontend.actions.ActionListenerEntity/listener", `listener$schemaConstructor`)
    // The !! makes registration throw if the attribute still cannot be found after being declared;
    // its id is widened to Long for the schema.
    return ActionListenerEntityGeneratedSchema(RTfindAttribute(this, ActionListenerEntity::listener)!!.toLong())
  }
}
