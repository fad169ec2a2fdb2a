/*
 * Registers the SafeQuitInterceptorEntity schema with a SchemaBuilder and returns the factory that
 * creates its entity objects. It declares the supertypes and attaches each property to any
 * attribute the builder already knows. It then declares both attributes under fixed string names
 * and looks each one up again, so that its id can be stored in the returned schema.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object SafeQuitInterceptorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SafeQuitInterceptorEntity::class)
    // If the builder already knows this attribute, the property is only attached to it; a null
    // lookup skips this step.
    RTfindAttribute(this, SafeQuitInterceptorEntity::interceptor)?.also {
      RTaddPropertyToAttribute(this, it, SafeQuitInterceptorEntity::interceptor)
    }
    RTfindAttribute(this, SafeQuitInterceptorEntity::lastHandled)?.also {
      RTaddPropertyToAttribute(this, it, SafeQuitInterceptorEntity::lastHandled)
    }
    // Both attributes take the same flag set and differ only in their property and name.
    RTdeclareAttribute(
        this,
        SafeQuitInterceptorEntity::interceptor,
        "fleet.frontend.ui.SafeQuitInterceptorEntity/interceptor",
        RTSchemaConstructor(
            false,
            false,
            false,
            false,
            false,
            false,
            true,
            false
        )
    )
    RTdeclareAttribute(
        this,
        SafeQuitInterceptorEntity::lastHandled,
        "fleet.frontend.ui.SafeQuitInterceptorEntity/lastHandled",
        RTSchemaConstructor(
            false,
            false,
            false,
            false,
            false,
            false,
            true,
            false
        )
    )
    // The !! lookups depend on the declarations above having registered both attributes; if either
    // is missing, this throws NullPointerException.
    return SafeQuitInterceptorEntityGeneratedSchema(
        interceptorAttr =
            RTfindAttribute(this,
                SafeQuitInterceptorEntity::interceptor)!!.toLong(),
        lastHandledAttr =
            RTfindAttribute(this,
                SafeQuitInterceptorEntity::lastHandled)!!.toLong()
    )
  }
}
