/*
 * Registers ScrollToTheEndOfUpdate. It names the supertypes, binds and declares the one attribute,
 * editorEntity, under a string name, and returns a schema holding that attribute's id.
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
import fleet.common.document.EditorEntity

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object ScrollToTheEndOfUpdateGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ScrollToTheEndOfUpdate::class)
    // The attribute is looked up before its declaration on the next line, so it is bound only when
    // it already exists; otherwise ?.let skips the binding.
    RTfindAttribute(this, ScrollToTheEndOfUpdate::editorEntity)?.let { RTaddPropertyToAttribute(this, it, ScrollToTheEndOfUpdate::editorEntity) }
    RTdeclareAttribute_fnNvajE(this, ScrollToTheEndOfUpdate::editorEntity, "fleet.frontend.editor.ScrollToTheEndOfUpdate/editorEntity",
                               RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // This lookup comes after the declaration; the double-bang throws if it still finds nothing.
    return ScrollToTheEndOfUpdateGeneratedSchema(
      RTfindAttribute(this, ScrollToTheEndOfUpdate::editorEntity)!!.toLong()
    )
  }
}
