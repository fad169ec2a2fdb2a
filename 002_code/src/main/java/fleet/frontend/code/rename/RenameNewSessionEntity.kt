/*
 * Declares the shared rename session entity: the user who started it, its state and verdict, the
 * editor and text it started from, and mode flags. It also exposes a derived back-reference to the
 * preview revert operation that points at this session.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity
import fleet.common.document.SharedRangeMarker
import fleet.common.user.UserEntity
import fleet.kernel.SharedEntity
import fleet.util.UID

interface RenameNewSessionEntity : SharedEntity {
  override var uid: UID
  var initiator: UserEntity
  var mainFoldId: Long
  var state: RenameSessionState
  var verdict: RenameSessionUserVerdict?
  @CascadeDeleteBy
  var initialEditor: EditorEntity?
  var initialLeafText: String
  var invokeOnUsages: Boolean
  var autoRenameOnTypingMode: Boolean
  var allowTargetSelection: Boolean
  var isDependentRename: Boolean

  @CascadeDelete
  var leafRangeMarker: SharedRangeMarker

  /* the single revert operation whose session is this entity, if any */
  val previewRevertOperation: RenamePreviewRevertOperation?
    get() {
      // The getter scans the revert operations whose session equals this entity; no match returns
      // null, one returns it, and a second throws.
      val prop = RenamePreviewRevertOperation::session
      var single: Any? = null
      var found = false
      // The lookup goes through DbContext.threadBound, so this getter only works on a thread that
      // has a bound database context.
      for (element in lookupImpl(DbContext.threadBound.impl, prop, this, RenamePreviewRevertOperation::class)) {
        // A second match throws on arrival and names both elements, so a duplicate is never
        // silently dropped.
        if (found) {
          throw IllegalArgumentException(
            "Collection contains more than one matching element: $single, $element  searched prop $prop and value $this")
        }
        single = element
        found = true
      }
      return single as RenamePreviewRevertOperation?
    }
}
