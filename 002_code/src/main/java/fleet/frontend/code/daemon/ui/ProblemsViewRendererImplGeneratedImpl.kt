/*
 * Concrete entity for the renderer, built by the generated schema from an entity id and an
 * initialized flag.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.impl.BaseEntity

internal class ProblemsViewRendererImplGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ProblemsViewRendererImplGeneratedSchema)
  : fleet.frontend.code.daemon.ui.ProblemsViewRendererImpl
  , BaseEntity(eid, ProblemsViewRendererImpl::class, initialized)
