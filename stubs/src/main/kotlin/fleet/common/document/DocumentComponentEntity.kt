// Stand-in for the host's document component entity (fleet.common.document.DocumentComponentEntity): an entity
// that belongs to one document; the frontend's component entities extend it.
package fleet.common.document

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType

interface DocumentComponentEntity : LegacyEntity {
  var document: DocumentEntity

  companion object : HostEntityType<DocumentComponentEntity>(DocumentComponentEntity::class)
}
