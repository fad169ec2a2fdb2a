/*
 * Registers the schema of WaitForReindexingEntity: its two superclasses, then its editor
 * attribute, and returns a factory that holds that attribute's id as a Long.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.LegacyEntity

internal object WaitForReindexingEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, WaitForReindexingEntity::class)
    // Runs before the declaration: if the editor attribute is already found, the editor property
    // is attached to it.
    RTfindAttribute(this, WaitForReindexingEntity::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, WaitForReindexingEntity::editor) }
    RTdeclareAttribute(this, WaitForReindexingEntity::editor, "fleet.frontend.code.completion.WaitForReindexingEntity/editor", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The !! throws if the lookup still finds no editor attribute after it was declared.
    return WaitForReindexingEntityGeneratedSchema(
      editorAttr = RTfindAttribute(this, WaitForReindexingEntity::editor)!!.toLong(),
    )
  }
}
