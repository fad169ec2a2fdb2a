package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * Registers only the supertypes (editors look the support up as an EditorBreakpointSupport); with no attributes to
 * resolve, the schema takes no ids.
 */
object DebugEditorBreakpointSupportGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(fleet.frontend.ui.editor.EditorBreakpointSupport::class)
        RTsuperclass(fleet.frontend.debug.DebugEditorBreakpointSupport::class)
        return DebugEditorBreakpointSupportGeneratedSchema()
    }
}
