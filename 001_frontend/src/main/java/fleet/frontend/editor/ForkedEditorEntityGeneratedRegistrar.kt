/*
 * Registers the schema for ForkedEditorEntity. It records LegacyEntity and ForkedEditorEntity as
 * supertypes, binds the forkedEditor and originalEditor properties to attributes, and returns a
 * factory that carries both attribute ids. The attributes must be declared before the final
 * lookups, because those lookups use !! and would throw if either attribute were missing.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ForkedEditorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ForkedEditorEntity::class)
    // If the attribute is already registered, the property is attached to it as well.
    RTfindAttribute(this, ForkedEditorEntity::forkedEditor)?.let {
      RTaddPropertyToAttribute(this, it, ForkedEditorEntity::forkedEditor)
    }
    RTfindAttribute(this, ForkedEditorEntity::originalEditor)?.let {
      RTaddPropertyToAttribute(this, it, ForkedEditorEntity::originalEditor)
    }
    // The two flag sets differ only in the fifth argument, which is true here and false for
    // originalEditor.
    RTdeclareAttribute_fnNvajE(this, ForkedEditorEntity::forkedEditor, "fleet.frontend.editor.ForkedEditorEntity/forkedEditor",
                               RTSchemaConstructor(false, true, false, false, true, true, true, false))
    RTdeclareAttribute_fnNvajE(this, ForkedEditorEntity::originalEditor, "fleet.frontend.editor.ForkedEditorEntity/originalEditor",
                               RTSchemaConstructor(false, true, false, false, false, true, true, false))
    return ForkedEditorEntityGeneratedSchema(forkedEditorAttr = RTfindAttribute(this, ForkedEditorEntity::forkedEditor)!!.toLong(),
                                             originalEditorAttr = RTfindAttribute(this, ForkedEditorEntity::originalEditor)!!.toLong())
  }
}
