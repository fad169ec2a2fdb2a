/*
 * Builds the schema for ComposableTextRangeEntity. Four supertypes are registered, the inherited
 * document and editor attributes are bound, and only range is declared here. The three ids then go
 * into a ComposableTextRangeEntityGeneratedSchema, which creates the implementation for each
 * entity id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import andel.text.TextRange
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object ComposableTextRangeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ComposableTextRangeEntity::class)
    // The star projections are needed because both supertypes are generic. Their attributes are
    // looked up through the supertype properties and then bound to this entity's properties.
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, ComposableTextRangeEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, ComposableTextRangeEntity::editor) }
    RTfindAttribute(this, ComposableTextRangeEntity::range)?.let { RTaddPropertyToAttribute(this, it, ComposableTextRangeEntity::range) }
    // range gets the flag set with only the seventh flag true.
    RTdeclareAttribute_fnNvajE(this, ComposableTextRangeEntity::range, "fleet.frontend.editor.ComposableTextRangeEntity/range",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids are passed in alphabetical order (document, editor, range) to match the schema's
    // parameters; all are Long, so a swap would compile, and a null lookup makes the assertion
    // throw.
    return ComposableTextRangeEntityGeneratedSchema(
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(this, ComposableTextRangeEntity::range)!!.toLong()
    )
  }
}
