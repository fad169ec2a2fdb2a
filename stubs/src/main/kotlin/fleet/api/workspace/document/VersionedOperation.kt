// Stand-in for the host's fleet.api.workspace.document.VersionedOperation: an edit of a document together with
// the version of the document it applies to.
package fleet.api.workspace.document

import andel.operation.Operation

data class VersionedOperation(val timestamp: Long, val operation: Operation)
