/*
 * Registers ExceptionReporterEntity's schema on a SchemaBuilder and returns the factory for its
 * entities. It names LegacyEntity and ExceptionReporterEntity as superclasses, attaches each
 * property to its attribute if one is already found, declares both attributes under qualified
 * string names, then reads their ids back into ExceptionReporterEntityGeneratedSchema. The
 * declarations must come before that final lookup, whose !! would otherwise throw.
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
object ExceptionReporterEntityGeneratedRegistrar : SchemaRegistrar {
  @Suppress("USELESS_IS_CHECK", "UNCHECKED_CAST")
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ExceptionReporterEntity::class)
    // If the attribute is already known, the property is attached to it; on a null lookup this
    // step is skipped.
    RTfindAttribute(this, ExceptionReporterEntity::exceptionClassName)?.also {
      RTaddPropertyToAttribute(this, it, ExceptionReporterEntity::exceptionClassName)
    }
    RTfindAttribute(this, ExceptionReporterEntity::exceptionReporter)?.also {
      RTaddPropertyToAttribute(this, it, ExceptionReporterEntity::exceptionReporter)
    }
    // Differs from the exceptionReporter declaration only in the fourth flag, which is also set
    // for the @Unique id of NotificationCategoryEntity.
    RTdeclareAttribute(this, ExceptionReporterEntity::exceptionClassName, "fleet.frontend.notifications.ExceptionReporterEntity/exceptionClassName", RTSchemaConstructor(
      false,
      false,
      false,
      true,
      false,
      false,
      true,
      false
    ))
    RTdeclareAttribute(this, ExceptionReporterEntity::exceptionReporter, "fleet.frontend.notifications.ExceptionReporterEntity/exceptionReporter", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false
    ))
    return ExceptionReporterEntityGeneratedSchema(
      RTfindAttribute(this, ExceptionReporterEntity::exceptionClassName)!!.toLong(),
      RTfindAttribute(this, ExceptionReporterEntity::exceptionReporter)!!.toLong()
    )
  }
}
