/*
 * Backs the auto-popup typing hook entity with database storage: its priority property reads and
 * writes, through RTget and RTset, the attribute whose id the schema that created it holds.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

@Suppress("UNCHECKED_CAST")
class AutoPopupCompletionTypingHookGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: AutoPopupCompletionTypingHookGeneratedSchema) : BaseEntity(eid, AutoPopupCompletionTypingHook::class, initialized), AutoPopupCompletionTypingHook {
  override var priority: Int
    // completionExtensions makes the hook without a priority: it then runs first, at 0.
    get() = RTget(this, entitySchema.priorityAttr) as Int? ?: 0
    set(value) = RTset(this, entitySchema.priorityAttr, value as Any?)
}
