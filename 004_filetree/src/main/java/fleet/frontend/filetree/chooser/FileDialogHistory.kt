/*
 * A durable entity that keeps a history of FSDirectory entries for one FsService.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import com.jetbrains.rhizomedb.impl.DurableEntity

@DurableEntity
interface FileDialogHistory : LegacyEntity {
  /**
   * Unique plus cascade delete: at most one history per service, and it goes away with the
   * service.
   */
  @CascadeDeleteBy
  @Unique
  var fsd: FsService

  /**
   * Not required, so a history entity may have no history value set.
   */
  var history: History<FSDirectory>
}
