/*
 * The entity type of the sticky lines renderer: BaseEntity supplies the entity id and its state,
 * and the interface supplies render.
 */
package fleet.frontend.stickyLinesView

import com.jetbrains.rhizomedb.impl.BaseEntity

internal class StickyLinesViewRendererImplGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: StickyLinesViewRendererImplGeneratedSchema)
  : fleet.frontend.stickyLinesView.StickyLinesViewRendererImpl
  , BaseEntity(eid, StickyLinesViewRendererImpl::class, initialized)
