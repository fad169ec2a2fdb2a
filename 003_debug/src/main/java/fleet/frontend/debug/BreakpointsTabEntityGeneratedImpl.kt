/*
 * Entity class for BreakpointsTabEntity; since it has no properties of its own, it only keeps its
 * schema object.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity

class BreakpointsTabEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: BreakpointsTabEntityGeneratedSchema) : BaseEntity(eid, BreakpointsTabEntity::class, initialized), BreakpointsTabEntity
