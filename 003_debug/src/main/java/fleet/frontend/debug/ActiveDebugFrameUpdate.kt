/*
 * Finds or creates the entity that records the active stack frame for one view and debug session,
 * then points it at the given frame. The object is a function of a change scope, so it runs inside
 * a database write. It looks up entities whose frameKey equals the view–session pair and creates
 * one only when none exists.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.SourcePosition
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.document.DocumentEntity
import fleet.frontend.navigation.ViewEntity

internal class ActiveDebugFrameUpdate(private val runView: ViewEntity<*>,
                                      private val sessionEntity: DebugSessionEntity,
                                      private val debugStackEntity: DebugStackFrameEntity,
                                      private val documentEntity: DocumentEntity,
                                      private val position: SourcePosition) : (ChangeScope) -> ActiveDebugFrameEntity {
  override fun invoke(scope: ChangeScope): ActiveDebugFrameEntity {
    return scope.run {
      val debugFrameKey = runView to sessionEntity
      val keyProperty = ActiveDebugFrameEntity::frameKey
      // At most one entity may match the key; more than one is an error
      var single: Any? = null
      var found = false
      // The lookup reads through the thread-bound database context; single ends up holding the one
      // match, or stays null when there is none.
      for (element in lookupImpl(DbContext.threadBound.impl, keyProperty, debugFrameKey, ActiveDebugFrameEntity::class)) {
        if (found) {
          throw IllegalArgumentException(
            "Collection contains more than one matching element: $single, $element  searched prop $keyProperty and value $debugFrameKey")
        }
        single = element
        found = true
      }
      // Document and position are used only when a new entity is made; an existing entity keeps
      // its own, while activeFrame below is set in both cases.
      val activeDebugFrameEntity = single as ActiveDebugFrameEntity?
                                   ?: newActiveDebugFrameEntity(scope, debugFrameKey, debugStackEntity, documentEntity, position)
      activeDebugFrameEntity.activeFrame = debugStackEntity
      activeDebugFrameEntity
    }
  }
}
