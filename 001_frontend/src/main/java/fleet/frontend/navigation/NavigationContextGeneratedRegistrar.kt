/*
 * Registers the NavigationContext schema inside a SchemaBuilder and returns the factory that
 * builds its entities. It declares both superclasses and attaches each property to an attribute
 * that already exists. It then declares the two attributes under qualified names and looks up
 * their ids to build NavigationContextGeneratedSchema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object NavigationContextGeneratedRegistrar:SchemaRegistrar {
  override fun SchemaBuilder.`registerSchema`(): EntityFactory {

    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NavigationContext::class)
    // When RTfindAttribute returns an attribute, the property is linked to it before the
    // declarations below run.
    RTfindAttribute(NavigationContext::reportContext)?.also { RTaddPropertyToAttribute(it, NavigationContext::reportContext) }
    RTfindAttribute(NavigationContext::tab)?.also { RTaddPropertyToAttribute(it, NavigationContext::tab) }
    RTdeclareAttribute(NavigationContext::reportContext, "fleet.frontend.navigation.NavigationContext/reportContext", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(NavigationContext::tab, "fleet.frontend.navigation.NavigationContext/tab", RTSchemaConstructor(false, true, false, false, false, true, true, false))

    // The !! relies on the two declarations above having registered both attributes; the ids are
    // widened to Long for the schema.
    return NavigationContextGeneratedSchema(RTfindAttribute(NavigationContext::reportContext)!!.toLong(), RTfindAttribute(NavigationContext::tab)!!.toLong())
  }

}
