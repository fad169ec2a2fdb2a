// Stand-in for the host's fleet.api.document.DocumentFileId: the id of a file opened as a document.
package fleet.api.document

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
data class DocumentFileId(val uid: UID) {
  override fun toString(): String = uid.toString()
}
