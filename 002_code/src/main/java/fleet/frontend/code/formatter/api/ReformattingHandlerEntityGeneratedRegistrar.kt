/*
 * Registers the handler entity's schema. It names the supertypes and binds each property to an
 * attribute that already exists. It then declares the handler and identifier attributes and
 * returns a factory holding their resolved ids. The lookups at the end rely on the declarations
 * above having run first.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("unused", "RedundantSuppression")
object ReformattingHandlerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ReformattingHandlerEntity::class)
    // When an attribute for this property already exists, the property is bound to it; when the
    // lookup yields null, nothing is added.
    RTfindAttribute(ReformattingHandlerEntity::handler)?.let { RTaddPropertyToAttribute(it, ReformattingHandlerEntity::handler) }
    RTfindAttribute(ReformattingHandlerEntity::identifier)?.let { RTaddPropertyToAttribute(it, ReformattingHandlerEntity::identifier) }
    // The handler attribute is optional, not unique and not stored.
    RTdeclareAttribute(ReformattingHandlerEntity::handler, "fleet.frontend.code.formatter.api.ReformattingHandlerEntity/handler", RTSchemaConstructor(
      indexed = false,
      required = false,
      biRef = false,
      unique = false,
      precious = false,
      isStored = false,
      optional = true,
      component = false,
    ))
    // Only the identifier is declared unique, matching the marker on the interface property.
    RTdeclareAttribute(ReformattingHandlerEntity::identifier, "fleet.frontend.code.formatter.api.ReformattingHandlerEntity/identifier", RTSchemaConstructor(
      indexed = false,
      required = false,
      biRef = false,
      unique = true,
      precious = false,
      isStored = false,
      optional = true,
      component = false,
    ))
    // The non-null assertions hold because both attributes were declared just above; each id is
    // converted to Long for the schema.
    return ReformattingHandlerEntityGeneratedSchema(
      handlerAttr = RTfindAttribute(ReformattingHandlerEntity::handler)!!.toLong(),
      identifierAttr = RTfindAttribute(ReformattingHandlerEntity::identifier)!!.toLong()
    )
  }
}
