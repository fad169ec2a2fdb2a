/*
 * Registers the holder entity type with the database and returns the factory for its entity
 * objects. The supertypes are declared first. Each property is then attached to an existing
 * attribute if one is found, and declared under its fully qualified name. Finally, both attribute
 * ids are looked up again to build the schema.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CompletionPopupSpecificsHolderGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CompletionPopupSpecificsHolder::class)
    // RTfindAttribute returns null when no such attribute exists, and in that case nothing is
    // attached.
    RTfindAttribute(this, CompletionPopupSpecificsHolder::applicableLanguages)?.let { attrId -> RTaddPropertyToAttribute(this, attrId, CompletionPopupSpecificsHolder::applicableLanguages) }
    RTfindAttribute(this, CompletionPopupSpecificsHolder::popupSpecifis)?.let { attrId -> RTaddPropertyToAttribute(this, attrId, CompletionPopupSpecificsHolder::popupSpecifis) }
    RTdeclareAttribute(this, CompletionPopupSpecificsHolder::applicableLanguages, "fleet.frontend.code.completion.CompletionPopupSpecificsHolder/applicableLanguages", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, CompletionPopupSpecificsHolder::popupSpecifis, "fleet.frontend.code.completion.CompletionPopupSpecificsHolder/popupSpecifis", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Here !! throws if either attribute cannot be found after declaration; the ids are widened to
    // Long to match the schema's fields.
    return CompletionPopupSpecificsHolderGeneratedSchema(RTfindAttribute(this, CompletionPopupSpecificsHolder::applicableLanguages)!!.toLong(), RTfindAttribute(this, CompletionPopupSpecificsHolder::popupSpecifis)!!.toLong())
  }
}
