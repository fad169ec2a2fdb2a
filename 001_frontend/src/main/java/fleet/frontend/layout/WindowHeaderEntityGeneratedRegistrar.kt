/*
 * Registers the window header entity type. It names the type's supertypes and binds each property
 * to an attribute found for it. It then declares the activePopup attribute and looks all four
 * attributes up again to build the schema, which is returned as the entity factory.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object WindowHeaderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(WindowHeaderEntity::class)
    // A null lookup here skips the binding without error; only the final lookups below fail when
    // an attribute is missing.
    RTfindAttribute(WindowHeaderEntity::parent)?.let {
      RTaddPropertyToAttribute(it, WindowHeaderEntity::parent)
    }
    RTfindAttribute(WindowHeaderEntity::focusCounter)?.let {
      RTaddPropertyToAttribute(it, WindowHeaderEntity::focusCounter)
    }
    RTfindAttribute(WindowHeaderEntity::useCounter)?.let {
      RTaddPropertyToAttribute(it, WindowHeaderEntity::useCounter)
    }
    RTfindAttribute(WindowHeaderEntity::activePopup)?.let {
      RTaddPropertyToAttribute(it, WindowHeaderEntity::activePopup)
    }
    RTdeclareAttribute(WindowHeaderEntity::activePopup, "fleet.frontend.layout.WindowHeaderEntity/activePopup",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Every lookup uses !!, so a property with no attribute at this point throws. The ids are
    // passed in the schema constructor's order, parent first.
    return WindowHeaderEntityGeneratedSchema(
      RTfindAttribute(WindowHeaderEntity::parent)!!.toLong(),
      RTfindAttribute(WindowHeaderEntity::focusCounter)!!.toLong(),
      RTfindAttribute(WindowHeaderEntity::useCounter)!!.toLong(),
      RTfindAttribute(WindowHeaderEntity::activePopup)!!.toLong()
    )
  }
}
