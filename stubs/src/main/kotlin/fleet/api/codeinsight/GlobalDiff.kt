// Stand-in for the host's fleet.api.codeinsight.GlobalDiff: edits of several documents made as one change
// (a rename, a quick fix), by document.
package fleet.api.codeinsight

import fleet.api.workspace.document.VersionedOperation
import fleet.util.UID

data class GlobalDiff(val changedDocuments: Map<UID, VersionedOperation>)

fun GlobalDiff.isEmpty(): Boolean = changedDocuments.isEmpty()
