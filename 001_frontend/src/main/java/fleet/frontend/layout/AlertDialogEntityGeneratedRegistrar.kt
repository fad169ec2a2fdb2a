/*
 * Builds the database schema for AlertDialogEntity. registerSchema first names the supertypes and
 * the type itself. It then attaches AlertDialogEntity's overriding properties to the six
 * attributes that LayoutEntity and DialogEntity declare, and declares the five attributes that are
 * its own. Finally it looks up all eleven ids and passes them to the schema object that creates
 * entity instances.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/** GENERATED */
object AlertDialogEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, LayoutEntity::class)
    RTsuperclass(this, DialogEntity::class)
    RTsuperclass(this, AlertDialogEntity::class)
    // If an inherited attribute is not found, the ?.let skips it without error. The !! lookups in
    // the return then throw, so the LayoutEntity and DialogEntity attributes must already be
    // declared when this runs.
    RTfindAttribute(this, DialogEntity::closeOn)?.let { RTaddPropertyToAttribute(this, it, AlertDialogEntity::closeOn) }
    RTfindAttribute(this, DialogEntity::defaultAction)?.let { RTaddPropertyToAttribute(this, it, AlertDialogEntity::defaultAction) }
    RTfindAttribute(this, LayoutEntity::focusCounter)?.let { RTaddPropertyToAttribute(this, it, AlertDialogEntity::focusCounter) }
    RTfindAttribute(this, DialogEntity::focusPolicy)?.let { RTaddPropertyToAttribute(this, it, AlertDialogEntity::focusPolicy) }
    RTfindAttribute(this, LayoutEntity::parent)?.let { RTaddPropertyToAttribute(this, it, AlertDialogEntity::parent) }
    RTfindAttribute(this, LayoutEntity::useCounter)?.let { RTaddPropertyToAttribute(this, it, AlertDialogEntity::useCounter) }
    // Each declaration gives the attribute a qualified name made of the interface and property.
    // The four non-null properties share one flag set.
    RTdeclareAttribute(this, AlertDialogEntity::title, "fleet.frontend.layout.AlertDialogEntity/title", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, AlertDialogEntity::message, "fleet.frontend.layout.AlertDialogEntity/message", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, AlertDialogEntity::deferred, "fleet.frontend.layout.AlertDialogEntity/deferred", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, AlertDialogEntity::actions, "fleet.frontend.layout.AlertDialogEntity/actions", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // doNotAsk differs from the four declarations above only in the seventh flag, and it is the
    // only one of the five whose property type is nullable.
    RTdeclareAttribute(this, AlertDialogEntity::doNotAsk, "fleet.frontend.layout.AlertDialogEntity/doNotAsk", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The arguments are positional and must follow the schema constructor's parameter order
    // (focusCounter, parent, useCounter, closeOn, …). That order differs from the order in which
    // the properties were attached above, and swapping two ids would make a getter read another
    // attribute.
    return AlertDialogEntityGeneratedSchema(
      RTfindAttribute(this, LayoutEntity::focusCounter)!!.toLong(),
      RTfindAttribute(this, LayoutEntity::parent)!!.toLong(),
      RTfindAttribute(this, LayoutEntity::useCounter)!!.toLong(),
      RTfindAttribute(this, DialogEntity::closeOn)!!.toLong(),
      RTfindAttribute(this, DialogEntity::defaultAction)!!.toLong(),
      RTfindAttribute(this, DialogEntity::focusPolicy)!!.toLong(),
      RTfindAttribute(this, AlertDialogEntity::title)!!.toLong(),
      RTfindAttribute(this, AlertDialogEntity::message)!!.toLong(),
      RTfindAttribute(this, AlertDialogEntity::deferred)!!.toLong(),
      RTfindAttribute(this, AlertDialogEntity::actions)!!.toLong(),
      RTfindAttribute(this, AlertDialogEntity::doNotAsk)!!.toLong(),
    )
  }
}
