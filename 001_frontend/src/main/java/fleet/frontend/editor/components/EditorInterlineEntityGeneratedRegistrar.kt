/*
 * Registers EditorInterlineEntity's schema with the database. Supertypes come first. Then any
 * attribute already present for a property is linked to it, and the three attributes are declared
 * under fully qualified names. Finally a factory is built from their ids. The closing lookups
 * depend on the declarations above having run, since they use !! on each result.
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

internal object EditorInterlineEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.`registerSchema`(): EntityFactory {
        RTsuperclass(RetractableEntity::class)
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(EditorInterlineEntity::class)
        // Each lookup can return null; in that case the binding is skipped and the attribute is
        // left to the declarations below.
        RTfindAttribute(EditorInterlineEntity::interlineId)?.let {
            RTaddPropertyToAttribute(it, EditorInterlineEntity::interlineId)
        }
        RTfindAttribute(EditorInterlineEntity::lineBasedHeight)?.let {
            RTaddPropertyToAttribute(it, EditorInterlineEntity::lineBasedHeight)
        }
        RTfindAttribute(EditorInterlineEntity::editor)?.let {
            RTaddPropertyToAttribute(it, EditorInterlineEntity::editor)
        }
        // These flags match EditorInputFoldEntity's editor attribute. They differ from the two
        // attributes below in the second and sixth positions.
        RTdeclareAttribute<EditorInterlineEntity, EditorEntity>(
            EditorInterlineEntity::editor, "fleet.frontend.editor.components.EditorInterlineEntity/editor",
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
        // interlineId and lineBasedHeight share one flag set, in which only the seventh position
        // is true.
        RTdeclareAttribute<EditorInterlineEntity, Long>(
            EditorInterlineEntity::interlineId, "fleet.frontend.editor.components.EditorInterlineEntity/interlineId",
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
        RTdeclareAttribute<EditorInterlineEntity, andel.lines.LineBasedHeight>(
            EditorInterlineEntity::lineBasedHeight, "fleet.frontend.editor.components.EditorInterlineEntity/lineBasedHeight",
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
        // The argument order must match the schema constructor: editor, interlineId,
        // lineBasedHeight. !! throws if any of the three attributes was not registered.
        return EditorInterlineEntityGeneratedSchema(
            RTfindAttribute(EditorInterlineEntity::editor)!!.toLong(), 
            RTfindAttribute(EditorInterlineEntity::interlineId)!!.toLong(), 
            RTfindAttribute(EditorInterlineEntity::lineBasedHeight)!!.toLong()
        )
    }

}
