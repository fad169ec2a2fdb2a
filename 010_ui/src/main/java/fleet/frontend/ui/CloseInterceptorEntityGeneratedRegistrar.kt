/*
 * Builds the database schema for CloseInterceptorEntity and returns the factory for its entity
 * objects. After recording the superclasses, it handles the type, priority and interceptor
 * properties in two passes. The first pass attaches each property to an attribute the builder
 * already knows, and the second declares an attribute for each property under its fully qualified
 * name. Finally it looks the three attributes up again and passes their ids, as Long, to
 * CloseInterceptorEntityGeneratedSchema.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CloseInterceptorEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(builder = this, entityClass = LegacyEntity::class)
    RTsuperclass(builder = this, entityClass = CloseInterceptorEntity::class)
    // When no attribute is found for the property, RTfindAttribute yields null and nothing is
    // attached in this step.
    run {
      val possibleAttr = RTfindAttribute(builder = this, property = CloseInterceptorEntity::type)
      if (possibleAttr != null) { RTaddPropertyToAttribute(builder = this, attr = possibleAttr, property = CloseInterceptorEntity::type) }
    }
    run {
      val possibleAttr = RTfindAttribute(builder = this, property = CloseInterceptorEntity::priority)
      if (possibleAttr != null) { RTaddPropertyToAttribute(builder = this, attr = possibleAttr, property = CloseInterceptorEntity::priority) }
    }
    run {
      val possibleAttr = RTfindAttribute(builder = this, property = CloseInterceptorEntity::interceptor)
      if (possibleAttr != null) { RTaddPropertyToAttribute(builder = this, attr = possibleAttr, property = CloseInterceptorEntity::interceptor) }
    }
    RTdeclareAttribute(this, CloseInterceptorEntity::interceptor, "fleet.frontend.ui.CloseInterceptorEntity/interceptor", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, CloseInterceptorEntity::priority, "fleet.frontend.ui.CloseInterceptorEntity/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The descriptor for type differs from the other two only in its third flag, and type is also
    // the only property marked @Indexed.
    RTdeclareAttribute(this, CloseInterceptorEntity::type, "fleet.frontend.ui.CloseInterceptorEntity/type", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // This lookup has to come after the declarations above, because each !! throws if its
    // attribute still cannot be found.
    return CloseInterceptorEntityGeneratedSchema(interceptorAttr = RTfindAttribute(builder = this, property = CloseInterceptorEntity::interceptor)!!.toLong(), priorityAttr = RTfindAttribute(builder = this, property = CloseInterceptorEntity::priority)!!.toLong(), typeAttr = RTfindAttribute(builder = this, property = CloseInterceptorEntity::type)!!.toLong())
  }
}
