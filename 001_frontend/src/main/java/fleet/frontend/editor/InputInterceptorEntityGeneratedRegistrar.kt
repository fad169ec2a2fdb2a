/*
 * Registers the InputInterceptorEntity schema with a SchemaBuilder. It records LegacyEntity and
 * InputInterceptorEntity as superclasses and ties the interceptor property to an attribute. It
 * then declares that attribute under its qualified name and looks it up again. The id that lookup
 * returns goes into the InputInterceptorEntityGeneratedSchema this registrar returns as the
 * factory.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object InputInterceptorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, InputInterceptorEntity::class)
    // link the property to an already registered attribute, if any
    val existingAttr = RTfindAttribute(this, InputInterceptorEntity::interceptor)
    if (existingAttr != null) {
      RTaddPropertyToAttribute(this, existingAttr, InputInterceptorEntity::interceptor)
    }
    RTdeclareAttribute(this, InputInterceptorEntity::interceptor, "fleet.frontend.editor.InputInterceptorEntity/interceptor", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The non-null assertion depends on the declaration just above having registered interceptor;
    // a null lookup would throw here. The id is widened with toLong for the schema's Long field.
    return InputInterceptorEntityGeneratedSchema(
      interceptorAttr = RTfindAttribute(this, InputInterceptorEntity::interceptor)!!.toLong()
    )
  }
}
