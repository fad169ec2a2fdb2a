/*
 * Declares NotificationEntity's schema on a SchemaBuilder and returns the factory that later
 * builds its entities. registerSchema records two supertypes, links any attribute that already
 * exists to its matching property, declares all ten attributes under qualified string names with a
 * flag set each, and then reads every attribute id back. Those ids go, as Long values, into
 * NotificationEntityGeneratedSchema. The read-back must come after the declarations, because each
 * lookup there is forced non-null.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object NotificationEntityGeneratedRegistrar : SchemaRegistrar {
  // Links already known attributes to NotificationEntity's properties, declares them,
  // and builds the factory from the resulting attribute ids.
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Both supertypes are recorded on the builder before any attribute lookup or declaration runs.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NotificationEntity::class)
    // When no attribute exists yet for a property, RTfindAttribute gives null and the link step is
    // skipped. Only the declaration further down then applies to it. The same pattern repeats for
    // each of the ten properties.
    val category = RTfindAttribute(NotificationEntity::category)
    if (category != null) {
      RTaddPropertyToAttribute(category, NotificationEntity::category)
    }
    val state = RTfindAttribute(NotificationEntity::state)
    if (state != null) {
      RTaddPropertyToAttribute(state, NotificationEntity::state)
    }
    val payload = RTfindAttribute(NotificationEntity::payload)
    if (payload != null) {
      RTaddPropertyToAttribute(payload, NotificationEntity::payload)
    }
    val time = RTfindAttribute(NotificationEntity::time)
    if (time != null) {
      RTaddPropertyToAttribute(time, NotificationEntity::time)
    }
    val title = RTfindAttribute(NotificationEntity::title)
    if (title != null) {
      RTaddPropertyToAttribute(title, NotificationEntity::title)
    }
    val description = RTfindAttribute(NotificationEntity::description)
    if (description != null) {
      RTaddPropertyToAttribute(description, NotificationEntity::description)
    }
    val icon = RTfindAttribute(NotificationEntity::icon)
    if (icon != null) {
      RTaddPropertyToAttribute(icon, NotificationEntity::icon)
    }
    val isSticky = RTfindAttribute(NotificationEntity::isSticky)
    if (isSticky != null) {
      RTaddPropertyToAttribute(isSticky, NotificationEntity::isSticky)
    }
    val primaryAction = RTfindAttribute(NotificationEntity::primaryAction)
    if (primaryAction != null) {
      RTaddPropertyToAttribute(primaryAction, NotificationEntity::primaryAction)
    }
    val secondaryActions = RTfindAttribute(NotificationEntity::secondaryActions)
    if (secondaryActions != null) {
      RTaddPropertyToAttribute(secondaryActions, NotificationEntity::secondaryActions)
    }
    // Declarations run in alphabetical order of property name, not in the order of the lookups
    // above. Each name is the entity's package-qualified class name, a slash, and the property
    // name, so renaming a property changes the stored attribute name. Of the eight flags, category
    // sets the third and seventh. Icon, isSticky, state, time and title set only the seventh.
    // Description, payload, primaryAction and secondaryActions set none.
    RTdeclareAttribute(NotificationEntity::category, "fleet.frontend.notifications.NotificationEntity/category", RTSchemaConstructor(
      false,
      false,
      true,
      false,
      false,
      false,
      true,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::description, "fleet.frontend.notifications.NotificationEntity/description", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      false,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::icon, "fleet.frontend.notifications.NotificationEntity/icon", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::isSticky, "fleet.frontend.notifications.NotificationEntity/isSticky", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::payload, "fleet.frontend.notifications.NotificationEntity/payload", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      false,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::primaryAction, "fleet.frontend.notifications.NotificationEntity/primaryAction", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      false,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::secondaryActions, "fleet.frontend.notifications.NotificationEntity/secondaryActions", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      false,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::state, "fleet.frontend.notifications.NotificationEntity/state", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::time, "fleet.frontend.notifications.NotificationEntity/time", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false,
    ))
    RTdeclareAttribute(NotificationEntity::title, "fleet.frontend.notifications.NotificationEntity/title", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false,
    ))
    // Every id is looked up again after the declarations, and !! throws NullPointerException if
    // any lookup still returns null. The arguments follow the schema constructor's alphabetical
    // parameter order, categoryAttr through titleAttr. Since all ten are Long, swapping two would
    // still compile but would bind a property to the wrong attribute.
    return NotificationEntityGeneratedSchema(
      RTfindAttribute(NotificationEntity::category)!!.toLong(),
      RTfindAttribute(NotificationEntity::description)!!.toLong(),
      RTfindAttribute(NotificationEntity::icon)!!.toLong(),
      RTfindAttribute(NotificationEntity::isSticky)!!.toLong(),
      RTfindAttribute(NotificationEntity::payload)!!.toLong(),
      RTfindAttribute(NotificationEntity::primaryAction)!!.toLong(),
      RTfindAttribute(NotificationEntity::secondaryActions)!!.toLong(),
      RTfindAttribute(NotificationEntity::state)!!.toLong(),
      RTfindAttribute(NotificationEntity::time)!!.toLong(),
      RTfindAttribute(NotificationEntity::title)!!.toLong(),
    )
  }
}
