/*
 * Registers VisibleEditorEntity's schema in the same order as the text-search registrar, but for
 * one property. It records the supertypes and links editor to an existing attribute if one is
 * found. It then declares the attribute by qualified name and builds the schema from its id.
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

object VisibleEditorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, VisibleEditorEntity::class)
    val editorAttr = RTfindAttribute(this, VisibleEditorEntity::editor)
    if (editorAttr == null) {
    } else {
      RTaddPropertyToAttribute(this, editorAttr, VisibleEditorEntity::editor)
    }

    // This flag set matches the one used for TextSearchStateEntity's searchSession.
    RTdeclareAttribute_fnNvajE(this, VisibleEditorEntity::editor,
                               "fleet.frontend.editor.VisibleEditorEntity/editor",
                               RTSchemaConstructor(false, true, false, false,
                                                   false, true, true, false))
    // The !! lookup throws NullPointerException if editor's attribute is still absent after the
    // declaration.
    return VisibleEditorEntityGeneratedSchema(RTfindAttribute(this,
                                                              VisibleEditorEntity::editor)!!.toLong())
  }
}
