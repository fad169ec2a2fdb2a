/*
 * Registers the LastActionTypeMemorizerEntity schema and returns its factory. It lists
 * LegacyEntity, EditorCommandListenerEntity and LastActionTypeMemorizerEntity as superclasses and
 * binds lastAction and the inherited editor property to attributes the builder already has. Only
 * lastAction is declared here as a new attribute. Both attribute ids are then passed to
 * LastActionTypeMemorizerEntityGeneratedSchema.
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

public object LastActionTypeMemorizerEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, EditorCommandListenerEntity::class)
        RTsuperclass(this, LastActionTypeMemorizerEntity::class)
        val ___lastAction = RTfindAttribute(this, LastActionTypeMemorizerEntity::lastAction)
            if (___lastAction != null) {
            RTaddPropertyToAttribute(this, ___lastAction, LastActionTypeMemorizerEntity::lastAction)
            }
        // editor is looked up through EditorCommandListenerEntity and, when found, bound to this
        // type's editor property, so both property references reach one attribute.
        val ___editor = RTfindAttribute(this, EditorCommandListenerEntity::editor)
            if (___editor != null) {
            RTaddPropertyToAttribute(this, ___editor, LastActionTypeMemorizerEntity::editor)
            }
        RTdeclareAttribute_fnNvajE(
            this,
            LastActionTypeMemorizerEntity::lastAction,
            "fleet.frontend.editor.LastActionTypeMemorizerEntity/lastAction",
            RTSchemaConstructor(false, false, false, false, false, false, true, false)
        )
        // Each lookup uses !! and throws if its attribute is missing, and editor is not declared
        // in this method, so the builder must already hold it.
        return LastActionTypeMemorizerEntityGeneratedSchema(editorAttr =
            RTfindAttribute<EditorCommandListenerEntity>(this,
            EditorCommandListenerEntity::editor)!!.toLong(), lastActionAttr =
            RTfindAttribute<LastActionTypeMemorizerEntity>(this,
            LastActionTypeMemorizerEntity::lastAction)!!.toLong())
    }
}
