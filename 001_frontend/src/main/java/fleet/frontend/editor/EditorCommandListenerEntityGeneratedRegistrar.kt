/*
 * Registers the EditorCommandListenerEntity schema in a fixed order: supertypes first, then
 * attaching the editor property to an already known attribute if there is one, then declaring the
 * attribute, and finally reading its id back into the schema factory.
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

@Suppress("UNCHECKED_CAST")
public object EditorCommandListenerEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, fleet.frontend.editor.EditorCommandListenerEntity::class)
    RTfindAttribute(this, fleet.frontend.editor.EditorCommandListenerEntity::editor)?.let { existingAttr ->
      RTaddPropertyToAttribute(this, existingAttr, fleet.frontend.editor.EditorCommandListenerEntity::editor)
    }
    // Unlike the flags of the two layout attributes, the second and sixth values are set here.
    RTdeclareAttribute(this, fleet.frontend.editor.EditorCommandListenerEntity::editor, "fleet.frontend.editor.EditorCommandListenerEntity/editor", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // Throws NullPointerException via !! if the attribute is still not found.
    return EditorCommandListenerEntityGeneratedSchema(editorAttr = RTfindAttribute(this, fleet.frontend.editor.EditorCommandListenerEntity::editor)!!.toLong())
  }
}
