/*
 * Registers the EditorTabRelationEntity schema on a SchemaBuilder. It names LegacyEntity and
 * EditorTabRelationEntity as superclasses, ties any existing editorLayout and ownerEntity
 * attributes to their properties, and declares both attributes under qualified string ids. It then
 * builds the schema factory from the attribute ids, and these final lookups depend on the
 * declarations made before them.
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

object EditorTabRelationEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(
      this,
      LegacyEntity::class,
    )
    RTsuperclass(
      this,
      EditorTabRelationEntity::class,
    )
    // If an attribute for ownerEntity is already known, the property is attached to it; a null
    // lookup skips this step.
    RTfindAttribute(
      this,
      EditorTabRelationEntity::ownerEntity,
    )?.also { attr ->
      RTaddPropertyToAttribute(
        this,
        attr,
        EditorTabRelationEntity::ownerEntity,
      )
    }
    RTfindAttribute(
      this,
      EditorTabRelationEntity::editorLayout,
    )?.also { attr ->
      RTaddPropertyToAttribute(
        this,
        attr,
        EditorTabRelationEntity::editorLayout,
      )
    }
    RTdeclareAttribute(
      this,
      EditorTabRelationEntity::editorLayout,
      "fleet.frontend.editor.EditorTabRelationEntity/editorLayout",
      RTSchemaConstructor(false, true, false, true, false, true, true, false),
    )
    RTdeclareAttribute(
      this,
      EditorTabRelationEntity::ownerEntity,
      "fleet.frontend.editor.EditorTabRelationEntity/ownerEntity",
      RTSchemaConstructor(false, true, true, false, false, true, true, false),
    )
    // Each !! throws if the lookup finds nothing, so this must run after both declarations; the
    // ids are widened to Long for the schema.
    return EditorTabRelationEntityGeneratedSchema(
      editorLayoutAttr = RTfindAttribute(
        this,
        EditorTabRelationEntity::editorLayout,
      )!!.toLong(),
      ownerEntityAttr = RTfindAttribute(
        this,
        EditorTabRelationEntity::ownerEntity,
      )!!.toLong(),
    )
  }
}
