/*
 * Registers the WithStackTraceEntity schema and returns the factory for its instances.
 * Superclasses are declared first, then the document attribute is looked up or declared, and
 * finally its id is put into the schema object.
 */
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object WithStackTraceEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory = run {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, WithStackTraceEntity::class)
    val documentAttr = RTfindAttribute(this, WithStackTraceEntity::document)
    // If the attribute already exists, this links the property to it instead of creating a second
    // one.
    if (documentAttr != null) RTaddPropertyToAttribute(this, documentAttr, WithStackTraceEntity::document)
    // Declares the attribute under its fully qualified name, which acts as the stable key for this
    // attribute.
    RTdeclareAttribute_fnNvajE<Entity>(this, WithStackTraceEntity::document, "fleet.frontend.notifications.exceptions.WithStackTraceEntity/document",
                                       RTSchemaConstructor<Entity>(false, true, false, true, false, true, true, false))
    // The !! relies on the attribute having been declared just above, so this lookup cannot return
    // null here.
    WithStackTraceEntityGeneratedSchema(documentAttr = RTfindAttribute(this, WithStackTraceEntity::document)!!.toLong())
  }
}
