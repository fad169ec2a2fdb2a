package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.debug.DebugSessionEntity

/**
 * Cascade-dependent entity.
 * When [session] is deleted, [this] is deleted as well.
 */
interface DebugSessionLayoutEntity : LegacyEntity {
  @CascadeDeleteBy
  var session: DebugSessionEntity

  /**
   * Both focus places are kept per session and go with it through the cascade.
   */
  var watchesFocusPlace: DebugViewWatchesFocusPlace

  var focusPlace: DebugViewFocusPlace
}
