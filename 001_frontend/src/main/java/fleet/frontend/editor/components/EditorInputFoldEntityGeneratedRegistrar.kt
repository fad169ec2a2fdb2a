/*
 * Registers EditorInputFoldEntity's schema with the database. It names the supertypes first. Then
 * it attaches each property to an attribute that is already present, and declares the editor and
 * foldId attributes under fully qualified string names. It returns a factory holding the resulting
 * attribute ids. The closing lookups come after the declarations, which is why they can use !!.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.EditorEntity

internal object EditorInputFoldEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.`registerSchema`(): EntityFactory {
        RTsuperclass(RetractableEntity::class)
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(EditorInputFoldEntity::class)
        // The property is attached only when the lookup finds an attribute; otherwise nothing is
        // attached at this step.
        RTfindAttribute(EditorInputFoldEntity::foldId)?.let {
            RTaddPropertyToAttribute(it, EditorInputFoldEntity::foldId)
        }
        RTfindAttribute(EditorInputFoldEntity::editor)?.let {
            RTaddPropertyToAttribute(it, EditorInputFoldEntity::editor)
        }
        // These flags differ from foldId's only in the second and sixth positions.
        RTdeclareAttribute<EditorInputFoldEntity, EditorEntity>(
            EditorInputFoldEntity::editor, "fleet.frontend.editor.components.EditorInputFoldEntity/editor",
            RTSchemaConstructor(
                  false, 
                  true, 
                  false, 
                  false, 
                  false, 
                  true, 
                  true, 
                  false)
        )
        RTdeclareAttribute<EditorInputFoldEntity, Long>(
            EditorInputFoldEntity::foldId, "fleet.frontend.editor.components.EditorInputFoldEntity/foldId",
            RTSchemaConstructor(
                  false, 
                  false, 
                  false, 
                  false, 
                  false, 
                  false, 
                  true, 
                  false)
        )
        // Ids are converted to Long. The argument order must match the schema constructor: editor,
        // then foldId.
        return EditorInputFoldEntityGeneratedSchema(
            RTfindAttribute(EditorInputFoldEntity::editor)!!.toLong(), 
            RTfindAttribute(EditorInputFoldEntity::foldId)!!.toLong()
        )
    }

}
