package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity

/**
 * No properties to map, so entitySchema is only stored here; render comes from the interface.
 */
internal class FloatingDebugPanelRendererImplGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FloatingDebugPanelRendererImplGeneratedSchema) : BaseEntity(eid, FloatingDebugPanelRendererImpl::class, initialized), FloatingDebugPanelRendererImpl
