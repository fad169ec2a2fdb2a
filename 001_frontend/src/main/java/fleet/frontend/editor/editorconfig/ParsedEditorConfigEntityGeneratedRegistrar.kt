/*
 * Registers the schema of ParsedEditorConfigEntity: it names LegacyEntity and
 * ParsedEditorConfigEntity as supertypes, attaches each property to an attribute that already
 * exists, declares the editorConfig and editorConfigEntity attributes with their flags, and
 * returns a factory built from the two attribute ids. The declarations must come before the final
 * lookups, which rely on them.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ParsedEditorConfigEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this@registerSchema, LegacyEntity::class)
    RTsuperclass(this@registerSchema, ParsedEditorConfigEntity::class)
    // A null result means no attribute exists yet for this property, so nothing is attached and
    // the declaration below creates it.
    val editorConfigEntCascadeDeleteExisted =
      RTfindAttribute(this@registerSchema, ParsedEditorConfigEntity::editorConfigEntity)
    when {
      editorConfigEntCascadeDeleteExisted == null -> Unit
      else -> RTaddPropertyToAttribute(this@registerSchema, editorConfigEntCascadeDeleteExisted, ParsedEditorConfigEntity::editorConfigEntity)
    }
    val editorConfigCascadeDeleteExisted =
      RTfindAttribute(this@registerSchema, ParsedEditorConfigEntity::editorConfig)
    when {
      editorConfigCascadeDeleteExisted == null -> Unit
      else -> RTaddPropertyToAttribute(this@registerSchema, editorConfigCascadeDeleteExisted, ParsedEditorConfigEntity::editorConfig)
    }
    RTdeclareAttribute(this@registerSchema, ParsedEditorConfigEntity::editorConfig, "fleet.frontend.editor.editorconfig.ParsedEditorConfigEntity/editorConfig", RTSchemaConstructor(
      typedef = false,
      concrete = false,
      rag = false,
      interned = false,
      indexing = false,
      `private` = false,
      unique = false,
      cascadeDelete = false))
    // Unlike editorConfig, this attribute is declared concrete, interned, private and unique.
    RTdeclareAttribute(this@registerSchema, ParsedEditorConfigEntity::editorConfigEntity, "fleet.frontend.editor.editorconfig.ParsedEditorConfigEntity/editorConfigEntity", RTSchemaConstructor(
      typedef = false,
      concrete = true,
      rag = false,
      interned = true,
      indexing = false,
      `private` = true,
      unique = true,
      cascadeDelete = false))
    // Arguments go in the schema's constructor order, editorConfig first; a lookup that finds
    // nothing throws NullPointerException through the !!.
    return (ParsedEditorConfigEntityGeneratedSchema(
      RTfindAttribute(this@registerSchema, ParsedEditorConfigEntity::editorConfig)!!.toLong(),
      RTfindAttribute(this@registerSchema, ParsedEditorConfigEntity::editorConfigEntity)!!.toLong(),
      ))
  }
}
