/*
 * Database entity bound to a document; each document backs at most one such entity.
 */
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.document.DocumentEntity

interface WithStackTraceEntity : LegacyEntity {
  @Unique @CascadeDeleteBy
  var document: DocumentEntity
}
