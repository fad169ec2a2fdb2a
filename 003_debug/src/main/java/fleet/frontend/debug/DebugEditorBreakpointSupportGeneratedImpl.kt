package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity

/**
 * No properties to map, so entitySchema is only stored here; the breakpoint lookups come from the interface.
 */
class DebugEditorBreakpointSupportGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DebugEditorBreakpointSupportGeneratedSchema) : BaseEntity(eid, DebugEditorBreakpointSupport::class, initialized), DebugEditorBreakpointSupport
