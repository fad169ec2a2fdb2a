/*
 * Registers the schema of ExplicitlyOpenedScratchEntity under the supertypes LegacyEntity and
 * ExplicitlyOpenedScratchEntity, attaches scratchTab to an attribute that already exists, declares
 * the attribute, and returns a schema holding its id.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ExplicitlyOpenedScratchEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this@registerSchema, LegacyEntity::class)
    RTsuperclass(this@registerSchema, ExplicitlyOpenedScratchEntity::class)
    // When the lookup returns null the property is not attached here and the declaration below
    // supplies the attribute.
    val scratchTabCascadeDeleteExisted =
      RTfindAttribute(this@registerSchema, ExplicitlyOpenedScratchEntity::scratchTab)
    when {
      scratchTabCascadeDeleteExisted == null -> Unit
      else -> RTaddPropertyToAttribute(this@registerSchema, scratchTabCascadeDeleteExisted, ExplicitlyOpenedScratchEntity::scratchTab)
    }
    // Declared concrete, interned, private and unique under its fully qualified name.
    RTdeclareAttribute(this@registerSchema, ExplicitlyOpenedScratchEntity::scratchTab, "fleet.frontend.editor.scratch.ExplicitlyOpenedScratchEntity/scratchTab", RTSchemaConstructor(
      typedef = false,
      concrete = true,
      rag = false,
      interned = true,
      indexing = false,
      `private` = true,
      unique = true,
      cascadeDelete = false))
    // The !! throws NullPointerException if the attribute still cannot be found after the
    // declaration.
    return (ExplicitlyOpenedScratchEntityGeneratedSchema(
      RTfindAttribute(this@registerSchema, ExplicitlyOpenedScratchEntity::scratchTab)!!.toLong(),
      ))
  }
}
