/*
 * Registers the scratch tab entity: names its supertypes, attaches its three properties to the
 * matching attributes and returns a schema holding their ids. It declares no attribute, since
 * ScratchTabEntity adds no property of its own.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/** GENERATED */
object ScratchTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(fleet.frontend.layout.LayoutEntity::class)
    RTsuperclass(fleet.frontend.layout.ActionOwnerEntity::class)
    RTsuperclass(fleet.frontend.layout.TabEntity::class)
    RTsuperclass(ScratchTabEntity::class)
    // The lookups go through ScratchTabEntity but can only find attributes of the supertypes named
    // above; a missing one is skipped here.
    RTfindAttribute(ScratchTabEntity::parent)?.let { RTaddPropertyToAttribute(it, ScratchTabEntity::parent) }
    RTfindAttribute(ScratchTabEntity::focusCounter)?.let { RTaddPropertyToAttribute(it, ScratchTabEntity::focusCounter) }
    RTfindAttribute(ScratchTabEntity::useCounter)?.let { RTaddPropertyToAttribute(it, ScratchTabEntity::useCounter) }
    // Here a missing attribute throws instead; the order parent, focusCounter, useCounter matches
    // the schema's parameters.
    return ScratchTabEntityGeneratedSchema(
      RTfindAttribute(ScratchTabEntity::parent)!!.toLong(),
      RTfindAttribute(ScratchTabEntity::focusCounter)!!.toLong(),
      RTfindAttribute(ScratchTabEntity::useCounter)!!.toLong(),
    )
  }
}
