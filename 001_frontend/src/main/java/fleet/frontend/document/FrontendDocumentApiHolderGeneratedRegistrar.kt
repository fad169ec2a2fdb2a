/*
 * Registers the FrontendDocumentApiHolder entity type and returns a
 * FrontendDocumentApiHolderGeneratedSchema carrying the id of its api attribute. The steps run in
 * a fixed order: record the superclasses, link the api property to an attribute if one is already
 * found, declare the attribute, then look it up again for the schema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object FrontendDocumentApiHolderGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // fleet.frontend.document.FrontendDocumentApiHolder
    RTsuperclass(schemaBuilder = this, subclass = LegacyEntity::class)
    RTsuperclass(schemaBuilder = this, subclass = FrontendDocumentApiHolder::class)
    val apiAttr = RTfindAttribute(schemaBuilder = this, property = FrontendDocumentApiHolder::api)
    if (apiAttr != null) {
      RTaddPropertyToAttribute(schemaBuilder = this, attribute = apiAttr, property =
          FrontendDocumentApiHolder::api)
    }
    RTdeclareAttribute_fnNvajE(
      schemaBuilder = this,
      property = FrontendDocumentApiHolder::api,
      ident = "fleet.frontend.document.FrontendDocumentApiHolder/api",
      attributeConstructor = RTSchemaConstructor(
        cardinalityOne = false,
        unique = false,
        componentAsInverse = false,
        reverseRef = false,
        component = false,
        lazy = false,
        indexed = true,
        db = false
      )
    )
    // The !! makes registration throw if the api attribute is still not found after the
    // declaration above. The id is stored as a Long.
    return FrontendDocumentApiHolderGeneratedSchema(
      apiAttr = RTfindAttribute(this, FrontendDocumentApiHolder::api)!!.toLong()
    )
  }
}
