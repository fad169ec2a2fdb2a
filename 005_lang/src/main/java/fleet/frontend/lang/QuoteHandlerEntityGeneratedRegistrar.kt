/*
 * Registers the schema for QuoteHandlerEntity in a fixed order. Superclasses come first, then any
 * attributes that already exist are tied to the properties, then languageId and quoteHandlers are
 * declared. The two ids are looked up last and are handed to the schema that creates the entities.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object QuoteHandlerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(QuoteHandlerEntity::class)
    // RTfindAttribute can return null before the declaration, and `?.let` then skips the linking
    // step.
    RTfindAttribute(QuoteHandlerEntity::languageId)?.let {
      RTaddPropertyToAttribute(it, QuoteHandlerEntity::languageId)
    }
    RTfindAttribute(QuoteHandlerEntity::quoteHandlers)?.let {
      RTaddPropertyToAttribute(it, QuoteHandlerEntity::quoteHandlers)
    }
    // Of the two declarations, only this flag list sets the third position to true.
    RTdeclareAttribute(
      QuoteHandlerEntity::languageId,
      "fleet.frontend.lang.QuoteHandlerEntity/languageId",
      RTSchemaConstructor(false, false, true, false, false, false, true, false)
    )
    RTdeclareAttribute(
      QuoteHandlerEntity::quoteHandlers,
      "fleet.frontend.lang.QuoteHandlerEntity/quoteHandlers",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // Because this runs after both declarations, each `!!` lookup throws only if a declaration did
    // not register its attribute.
    return QuoteHandlerEntityGeneratedSchema(
      languageIdAttr = RTfindAttribute(QuoteHandlerEntity::languageId)!!.toLong(),
      quoteHandlersAttr = RTfindAttribute(QuoteHandlerEntity::quoteHandlers)!!.toLong(),
    )
  }
}
