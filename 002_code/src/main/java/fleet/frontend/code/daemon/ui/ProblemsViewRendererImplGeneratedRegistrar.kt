/*
 * Registers the renderer's entity schema by declaring its supertypes with the schema builder, then
 * returning the factory that creates instances.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.ui.editor.ProblemsViewRenderer

object ProblemsViewRendererImplGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // The supertypes are declared before the factory is returned, from the base entity type
        // down to this implementation.
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(ProblemsViewRenderer::class)
        RTsuperclass(ProblemsViewRendererImpl::class)
        return ProblemsViewRendererImplGeneratedSchema()
    }
}
