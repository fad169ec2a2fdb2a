/*
 * Registers the BreakpointSettingsInterlineEntity schema with a SchemaBuilder and returns the
 * factory that creates its entities. First it records the supertypes. Then it attaches this
 * interface's properties to any attributes the builder already knows, and declares the three
 * attributes the interface adds. Finally it looks up all six attribute ids to build the schema
 * object, which the entity class then reads and writes through.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object BreakpointSettingsInterlineEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // Every supertype in the chain is recorded, from RetractableEntity and LegacyEntity
        // through EditorInterlineEntity down to this interface itself.
        RTsuperclass(com.jetbrains.rhizomedb.RetractableEntity::class)
        RTsuperclass(com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(fleet.frontend.editor.components.EditorInterlineEntity::class)
        RTsuperclass(fleet.frontend.debug.BreakpointSettingsInterlineEntity::class)
        // If the builder already holds an attribute for this property, the property reference is
        // attached to it; a null result just skips this step.
        val breakpointAnchorEntityAttr: Long? = RTfindAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::breakpointAnchorEntity)
        if (breakpointAnchorEntityAttr != null) {
            RTaddPropertyToAttribute(breakpointAnchorEntityAttr,
                                     fleet.frontend.debug.BreakpointSettingsInterlineEntity::breakpointAnchorEntity)
        }
        val promptDocumentEntityAttr: Long? = RTfindAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptDocumentEntity)
        if (promptDocumentEntityAttr != null) {
            RTaddPropertyToAttribute(promptDocumentEntityAttr,
                                     fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptDocumentEntity)
        }
        val promptEditorAttr: Long? = RTfindAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptEditor)
        if (promptEditorAttr != null) {
            RTaddPropertyToAttribute(promptEditorAttr,
                                     fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptEditor)
        }
        // The three inherited properties are looked up through EditorInterlineEntity's references
        // and attached under this interface's references, so both references resolve to the same
        // attribute id.
        val editorAttr: Long? = RTfindAttribute(fleet.frontend.editor.components.EditorInterlineEntity::editor)
        if (editorAttr != null) {
            RTaddPropertyToAttribute(editorAttr, fleet.frontend.debug.BreakpointSettingsInterlineEntity::editor)
        }
        val interlineIdAttr: Long? = RTfindAttribute(fleet.frontend.editor.components.EditorInterlineEntity::interlineId)
        if (interlineIdAttr != null) {
            RTaddPropertyToAttribute(interlineIdAttr,
                                     fleet.frontend.debug.BreakpointSettingsInterlineEntity::interlineId)
        }
        val lineBasedHeightAttr: Long? = RTfindAttribute(fleet.frontend.editor.components.EditorInterlineEntity::lineBasedHeight)
        if (lineBasedHeightAttr != null) {
            RTaddPropertyToAttribute(lineBasedHeightAttr,
                                     fleet.frontend.debug.BreakpointSettingsInterlineEntity::lineBasedHeight)
        }
        // Each attribute is named by the interface's qualified name, a slash and the property
        // name. The three declarations differ only in the fifth flag, which is false for the
        // anchor and true for the two prompt properties.
        RTdeclareAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::breakpointAnchorEntity,
                           "fleet.frontend.debug.BreakpointSettingsInterlineEntity/breakpointAnchorEntity",
                           RTSchemaConstructor(false,
                                               true,
                                               false,
                                               false,
                                               false,
                                               true,
                                               true,
                                               false))
        // The fifth flag is true here and for promptEditor, which are exactly the two properties
        // annotated with CascadeDelete as well as CascadeDeleteBy.
        RTdeclareAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptDocumentEntity,
                           "fleet.frontend.debug.BreakpointSettingsInterlineEntity/promptDocumentEntity",
                           RTSchemaConstructor(false,
                                               true,
                                               false,
                                               false,
                                               true,
                                               true,
                                               true,
                                               false))
        RTdeclareAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptEditor,
                           "fleet.frontend.debug.BreakpointSettingsInterlineEntity/promptEditor",
                           RTSchemaConstructor(false,
                                               true,
                                               false,
                                               false,
                                               true,
                                               true,
                                               true,
                                               false))
        // Every id is looked up again after the declarations. The !! throws if any of the six is
        // still missing, so the inherited attributes must already be known to the builder at this
        // point. The arguments must stay in the schema constructor's order: editor, interlineId
        // and lineBasedHeight, then anchor, prompt document and prompt editor.
        return BreakpointSettingsInterlineEntityGeneratedSchema(RTfindAttribute(fleet.frontend.editor.components.EditorInterlineEntity::editor)!!.toLong(),
                                                                RTfindAttribute(fleet.frontend.editor.components.EditorInterlineEntity::interlineId)!!.toLong(),
                                                                RTfindAttribute(fleet.frontend.editor.components.EditorInterlineEntity::lineBasedHeight)!!.toLong(),
                                                                RTfindAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::breakpointAnchorEntity)!!.toLong(),
                                                                RTfindAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptDocumentEntity)!!.toLong(),
                                                                RTfindAttribute(fleet.frontend.debug.BreakpointSettingsInterlineEntity::promptEditor)!!.toLong())
    }
}
