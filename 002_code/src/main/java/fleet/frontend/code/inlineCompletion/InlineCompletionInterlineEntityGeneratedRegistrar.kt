/*
 * Builds the database schema for the interline entity and returns the factory that creates its
 * instances. It registers the supertypes and links each property to an attribute found for it. It
 * then declares the three attributes under fully qualified names. Last, it looks each attribute up
 * again and packs its id into the schema object. That final step must come after the declarations,
 * because its lookups assert non-null with !!.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object InlineCompletionInterlineEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(InlineCompletionInterlineEntity::class)
    // When the lookup returns null, the safe call skips linking, and the same holds for the two
    // blocks below.
    RTfindAttribute(InlineCompletionInterlineEntity::completionEntity)?.let { attr ->
      RTaddPropertyToAttribute(attr, InlineCompletionInterlineEntity::completionEntity)
    }
    RTfindAttribute(InlineCompletionInterlineEntity::interlineId)?.let { attr ->
      RTaddPropertyToAttribute(attr, InlineCompletionInterlineEntity::interlineId)
    }
    RTfindAttribute(InlineCompletionInterlineEntity::editor)?.let { attr ->
      RTaddPropertyToAttribute(attr, InlineCompletionInterlineEntity::editor)
    }
    // completionEntity and editor get the same flag set here, while interlineId below uses a
    // different one.
    RTdeclareAttribute(InlineCompletionInterlineEntity::completionEntity, "fleet.frontend.code.inlineCompletion.InlineCompletionInterlineEntity/completionEntity", RTSchemaConstructor(
      false,
      true,
      false,
      false,
      false,
      true,
      true,
      false,
    ))
    RTdeclareAttribute(InlineCompletionInterlineEntity::editor, "fleet.frontend.code.inlineCompletion.InlineCompletionInterlineEntity/editor", RTSchemaConstructor(
      false,
      true,
      false,
      false,
      false,
      true,
      true,
      false,
    ))
    RTdeclareAttribute(InlineCompletionInterlineEntity::interlineId, "fleet.frontend.code.inlineCompletion.InlineCompletionInterlineEntity/interlineId", RTSchemaConstructor(
      false,
      false,
      true,
      false,
      false,
      false,
      true,
      false,
    ))
    // Each attribute id is converted to Long for the schema, and the implementation class passes
    // these ids to RTget and RTset.
    return InlineCompletionInterlineEntityGeneratedSchema(
      completionEntityAttr = RTfindAttribute(InlineCompletionInterlineEntity::completionEntity)!!.toLong(),
      editorAttr = RTfindAttribute(InlineCompletionInterlineEntity::editor)!!.toLong(),
      interlineIdAttr = RTfindAttribute(InlineCompletionInterlineEntity::interlineId)!!.toLong()
    )
  }
}
