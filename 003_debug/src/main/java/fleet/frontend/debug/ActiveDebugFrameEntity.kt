/*
 * Declares a document markup entity that links a debug stack frame and a document retainer to a
 * (view, debug session) key.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.Unique

import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.document.DocumentRetainerEntity
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.navigation.ViewEntity

interface ActiveDebugFrameEntity : DocumentMarkupEntity {
  @CascadeDeleteBy
  var activeFrame: DebugStackFrameEntity

  @CascadeDeleteBy
  var documentRetainer: DocumentRetainerEntity

  /**
   * Indexed and Unique on the pair key, so one entity per view and session.
   */
  @Indexed
  @Unique
  var frameKey: Pair<ViewEntity<*>, DebugSessionEntity>

}
