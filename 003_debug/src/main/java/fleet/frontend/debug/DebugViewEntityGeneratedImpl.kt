package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.RunNodeEntity
import noria.model.components.TreeState
import noria.ui.components.list.ListState

/**
 * Accessors read and write through the attribute ids in entitySchema. The getters cast without
 * checking, so a stored value must match the declared property type.
 */
class DebugViewEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DebugViewEntityGeneratedSchema) : BaseEntity(eid, DebugViewEntity::class, initialized), DebugViewEntity {
  public override var processesListState: ListState<RunNodeEntity>
    get() = RTget(this, entitySchema.processesListStateAttr) as ListState<RunNodeEntity>
    set(state) = RTset(this, entitySchema.processesListStateAttr, state)
  public override var threadsTreeState: TreeState<FrontendThreadOrFrameNode>
    get() = RTget(this, entitySchema.threadsTreeStateAttr) as TreeState<FrontendThreadOrFrameNode>
    set(state) = RTset(this, entitySchema.threadsTreeStateAttr, state)
}
