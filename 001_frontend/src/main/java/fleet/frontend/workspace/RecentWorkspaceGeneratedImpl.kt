/*
 * Implements RecentWorkspace over database storage: each property getter reads its attribute
 * through RTget, using the id held in the shared schema object, and then casts the value to the
 * declared type. Each setter writes through RTset with the same id. Instances come from the
 * schema's create method, which passes itself in, so every property of one entity resolves its ids
 * through that single schema.
 */
package fleet.frontend.workspace

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.WorkspaceId
import fleet.dock.api.ShipId

import kotlin.Unit

/** Generated implementation for [RecentWorkspace] backed by [RecentWorkspaceGeneratedSchema] */
internal class RecentWorkspaceGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RecentWorkspaceGeneratedSchema,
) : BaseEntity(eid, RecentWorkspace::class, initialized), RecentWorkspace {
  override var hiddenFromSystemDock: Boolean
    get() = this.RTget(entitySchema.hiddenFromSystemDockAttr) as Boolean
    set(value) = this.RTset(entitySchema.hiddenFromSystemDockAttr, value)
  /**
   * The cast is nullable, so an absent load time reads as null; compareTo in RecentWorkspace
   * orders entities by this value.
   */
  override var loadedDate: Long?
    get() = this.RTget(entitySchema.loadedDateAttr) as Long?
    set(value) = this.RTset(entitySchema.loadedDateAttr, value)
  /**
   * The cast to List<String> is unchecked: only the List type is verified here, not the types of
   * its elements.
   */
  override var locations: List<String>
    get() = this.RTget(entitySchema.locationsAttr) as List<String>
    set(value) = this.RTset(entitySchema.locationsAttr, value)
  override var name: String?
    get() = this.RTget(entitySchema.nameAttr) as String?
    set(value) = this.RTset(entitySchema.nameAttr, value)
  override var onDelete: suspend () -> Unit
    get() = this.RTget(entitySchema.onDeleteAttr) as suspend () -> Unit
    set(value) = this.RTset(entitySchema.onDeleteAttr, value)
  /**
   * The stored value is a suspend function that callers read and invoke, so the behavior comes
   * from whatever value was last set.
   */
  override var open: suspend (OpenWorkspaceParams) -> kotlin.Unit
    get() = this.RTget(entitySchema.openAttr) as suspend (OpenWorkspaceParams) -> kotlin.Unit
    set(value) = this.RTset(entitySchema.openAttr, value)
  override var originalName: String
    get() = this.RTget(entitySchema.originalNameAttr) as String
    set(value) = this.RTset(entitySchema.originalNameAttr, value)
  override var remoteStatus: WorkspaceRemoteStatus?
    get() = this.RTget(entitySchema.remoteStatusAttr) as WorkspaceRemoteStatus?
    set(value) = this.RTset(entitySchema.remoteStatusAttr, value)
  override var running: Boolean
    get() = this.RTget(entitySchema.runningAttr) as Boolean
    set(value) = this.RTset(entitySchema.runningAttr, value)
  override var scratchNames: List<String>
    get() = this.RTget(entitySchema.scratchNamesAttr) as List<String>
    set(value) = this.RTset(entitySchema.scratchNamesAttr, value)
  override var shipId: ShipId
    get() = this.RTget(entitySchema.shipIdAttr) as ShipId
    set(value) = this.RTset(entitySchema.shipIdAttr, value)
  override var workspaceId: WorkspaceId
    get() = this.RTget(entitySchema.workspaceIdAttr) as WorkspaceId
    set(value) = this.RTset(entitySchema.workspaceIdAttr, value)
}
