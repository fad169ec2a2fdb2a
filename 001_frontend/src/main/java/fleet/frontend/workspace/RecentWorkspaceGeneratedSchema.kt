package fleet.frontend.workspace

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** Generated Schema class for [RecentWorkspace] */
internal class RecentWorkspaceGeneratedSchema(
  val hiddenFromSystemDockAttr: Long,
  val loadedDateAttr: Long,
  val locationsAttr: Long,
  val nameAttr: Long,
  val onDeleteAttr: Long,
  val openAttr: Long,
  val originalNameAttr: Long,
  val remoteStatusAttr: Long,
  val runningAttr: Long,
  val scratchNamesAttr: Long,
  val shipIdAttr: Long,
  val workspaceIdAttr: Long,
) : EntityFactory {
  /**
   *  Factory method to create an instance of [RecentWorkspace].
   *
   *  @param eid entity identifier, uniquely identifies entity in DB.
   *  @param initialized marks whether it was filled with attributes, or its a placeholder object.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = RecentWorkspaceGeneratedImpl(eid, initialized, this)
}
