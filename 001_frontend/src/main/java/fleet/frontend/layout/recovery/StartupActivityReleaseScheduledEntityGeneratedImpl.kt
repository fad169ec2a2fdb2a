package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.impl.BaseEntity

/** GENERATED */
class StartupActivityReleaseScheduledEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: StartupActivityReleaseScheduledEntityGeneratedSchema,
) : BaseEntity(eid, StartupActivityReleaseScheduledEntity::class, initialized), StartupActivityReleaseScheduledEntity
