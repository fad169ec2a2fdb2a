/*
 * Registers NotificationCategoryEntity's schema and returns the factory for it. Superclasses come
 * first. Any attribute already found for id, isTopLevel or category then gets its property
 * attached. All three attributes are declared under qualified names, and last their ids are looked
 * up and passed to NotificationCategoryEntityGeneratedSchema. That last lookup uses !!, so it
 * relies on the declarations above having run.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("unused", "UnusedImport")
object NotificationCategoryEntityGeneratedRegistrar : SchemaRegistrar {
  @Suppress("USELESS_IS_CHECK", "UNCHECKED_CAST")
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, NotificationCategoryEntity::class)
    // A null lookup skips the attachment, and the attribute is then declared below.
    RTfindAttribute(this, NotificationCategoryEntity::id)?.also {
      RTaddPropertyToAttribute(this, it, NotificationCategoryEntity::id)
    }
    RTfindAttribute(this, NotificationCategoryEntity::isTopLevel)?.also {
      RTaddPropertyToAttribute(this, it, NotificationCategoryEntity::isTopLevel)
    }
    RTfindAttribute(this, NotificationCategoryEntity::category)?.also {
      RTaddPropertyToAttribute(this, it, NotificationCategoryEntity::category)
    }
    RTdeclareAttribute(this, NotificationCategoryEntity::category, "fleet.frontend.notifications.NotificationCategoryEntity/category", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false
    ))
    // The fourth flag is set only for id, the field marked @Unique in the interface.
    RTdeclareAttribute(this, NotificationCategoryEntity::id, "fleet.frontend.notifications.NotificationCategoryEntity/id", RTSchemaConstructor(
      false,
      false,
      false,
      true,
      false,
      false,
      true,
      false
    ))
    // The third flag is set only for isTopLevel, the field marked @Indexed.
    RTdeclareAttribute(this, NotificationCategoryEntity::isTopLevel, "fleet.frontend.notifications.NotificationCategoryEntity/isTopLevel", RTSchemaConstructor(
      false,
      false,
      true,
      false,
      false,
      false,
      true,
      false
    ))
    // Argument order must match the schema constructor: category, id, isTopLevel.
    return NotificationCategoryEntityGeneratedSchema(
      RTfindAttribute(this, NotificationCategoryEntity::category)!!.toLong(),
      RTfindAttribute(this, NotificationCategoryEntity::id)!!.toLong(),
      RTfindAttribute(this, NotificationCategoryEntity::isTopLevel)!!.toLong()
    )
  }
}
