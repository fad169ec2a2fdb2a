/*
 * Tells the entity schema which supertypes the renderer entity has and which factory builds it.
 */
package fleet.frontend.stickyLinesView

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.ui.editor.StickyLinesViewRenderer

object StickyLinesViewRendererImplGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // Each RTsuperclass entry lets a lookup by that type find this entity, among them a lookup
        // by StickyLinesViewRenderer, the type the editor view asks for.
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(StickyLinesViewRenderer::class)
        RTsuperclass(StickyLinesViewRendererImpl::class)
        // The returned factory builds the entities of this schema.
        return StickyLinesViewRendererImplGeneratedSchema()
    }
}
