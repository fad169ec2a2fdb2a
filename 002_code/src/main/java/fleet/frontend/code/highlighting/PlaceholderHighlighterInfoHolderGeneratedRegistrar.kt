/*
 * Builds the database schema for the holder entity. It registers the supertypes, then attaches
 * each property to a matching attribute if the schema already knows one. Next it declares both
 * attributes under fully qualified names. Finally it looks both attributes up again to construct
 * the schema object, which also serves as the entity factory.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PlaceholderHighlighterInfoHolderGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, PlaceholderHighlighterInfoHolder::class)
    // Attach the properties to attributes already known to the schema, if any
    val id0 = RTfindAttribute(this, PlaceholderHighlighterInfoHolder::languageId)
    // When no attribute exists yet, nothing is attached here; the declaration below supplies it.
    if (id0 != null) {
      RTaddPropertyToAttribute(this, id0, PlaceholderHighlighterInfoHolder::languageId)
    }
    val id1 = RTfindAttribute(this, PlaceholderHighlighterInfoHolder::info)
    if (id1 != null) {
      RTaddPropertyToAttribute(this, id1, PlaceholderHighlighterInfoHolder::info)
    }
    RTdeclareAttribute_fnNvajE(this, PlaceholderHighlighterInfoHolder::info, "fleet.frontend.code.highlighting.PlaceholderHighlighterInfoHolder/info", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false
    ))
    // This declaration differs from the info one only in the fourth flag, which is true for
    // languageId alone.
    RTdeclareAttribute_fnNvajE(this, PlaceholderHighlighterInfoHolder::languageId, "fleet.frontend.code.highlighting.PlaceholderHighlighterInfoHolder/languageId", RTSchemaConstructor(
      false,
      false,
      false,
      true,
      false,
      false,
      true,
      false
    ))
    // The lookups are non-null asserted because both attributes were just declared; the argument
    // order must stay info first, then languageId, to match the schema constructor.
    return PlaceholderHighlighterInfoHolderGeneratedSchema(RTfindAttribute(this, PlaceholderHighlighterInfoHolder::info)!!.toLong(), RTfindAttribute(this, PlaceholderHighlighterInfoHolder::languageId)!!.toLong())
  }
}
