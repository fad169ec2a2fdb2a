package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * Registers only the supertypes (the editor view looks the panel up as a FloatingDebugPanelRenderer); with no
 * attributes to resolve, the schema takes no ids.
 */
internal object FloatingDebugPanelRendererImplGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(fleet.frontend.ui.editor.FloatingDebugPanelRenderer::class)
        RTsuperclass(fleet.frontend.debug.FloatingDebugPanelRendererImpl::class)
        return FloatingDebugPanelRendererImplGeneratedSchema()
    }
}
