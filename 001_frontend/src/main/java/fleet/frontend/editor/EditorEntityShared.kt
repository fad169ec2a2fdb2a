package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.kernel.isShared

/** Whether the editor's document is shared with the workspace. */
fun EditorEntity.isShared(): Boolean = document.isShared()

/** Whether the host is shared with the workspace. */
val fleet.common.topology.HostEntity.isShared: Boolean get() = (this as com.jetbrains.rhizomedb.Entity).isShared()
