/*
 * Registers the EditorBraceHighlighterEntity schema. It names its supertypes, binds the editor
 * property to an attribute and declares that attribute by its qualified name. It then returns a
 * schema object holding the attribute's id; that object is the factory for the entity's instances.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object EditorBraceHighlighterEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(fleet.frontend.lang.EditorBraceHighlighterEntity::class)
        // If an attribute for editor is already found, the property is attached to it before the
        // declaration below.
        val editorAttr: Long? = RTfindAttribute(fleet.frontend.lang.EditorBraceHighlighterEntity::editor)
        if (editorAttr != null) {
            RTaddPropertyToAttribute(editorAttr, fleet.frontend.lang.EditorBraceHighlighterEntity::editor)
        }
        // The attribute's name is the interface's qualified name plus the property, so it is the
        // same on every registration.
        RTdeclareAttribute(fleet.frontend.lang.EditorBraceHighlighterEntity::editor,
                           "fleet.frontend.lang.EditorBraceHighlighterEntity/editor",
                           RTSchemaConstructor(false,
                                               true,
                                               false,
                                               false,
                                               false,
                                               true,
                                               true,
                                               false))
        // Looks the attribute up again now that it is declared; the !! fails the registration if
        // it still cannot be found. The id becomes what every getter and setter of the Impl reads
        // and writes.
        return EditorBraceHighlighterEntityGeneratedSchema(RTfindAttribute(fleet.frontend.lang.EditorBraceHighlighterEntity::editor)!!.toLong())
    }
}
