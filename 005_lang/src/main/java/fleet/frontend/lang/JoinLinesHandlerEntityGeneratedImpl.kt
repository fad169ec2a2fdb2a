/*
 * Implements JoinLinesHandlerEntity by reading and writing the handler and priority attributes,
 * whose ids come from the JoinLinesHandlerEntityGeneratedSchema passed in as entitySchema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.lang.joinLines.JoinLinesHandler
import fleet.frontend.lang.joinLines.JoinLinesHandlerPriority

class JoinLinesHandlerEntityGeneratedImpl(eid: kotlin.Int, initialized: kotlin.Boolean,
                                          val entitySchema: JoinLinesHandlerEntityGeneratedSchema): BaseEntity(eid, JoinLinesHandlerEntity::class, initialized), 
  JoinLinesHandlerEntity {
  /**
   * The cast throws if the stored handler value is missing or of another type; the priority getter
   * below behaves the same way.
   */
  override var handler: JoinLinesHandler
      get() = RTget(this, entitySchema.handlerAttr) as JoinLinesHandler
      set(handler_) {
        RTset(this, entitySchema.handlerAttr, handler_)
      }

  override var priority: JoinLinesHandlerPriority
      get() = RTget(this, entitySchema.priorityAttr) as JoinLinesHandlerPriority
      set(priority_) {
        RTset(this, entitySchema.priorityAttr, priority_)
      }
}
