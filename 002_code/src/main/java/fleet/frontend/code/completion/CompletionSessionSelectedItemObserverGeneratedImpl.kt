/*
 * Backs the observer entity with database storage: each getter reads through RTget and each setter
 * writes through RTset, using attribute handles held by the schema passed to the constructor.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class CompletionSessionSelectedItemObserverGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: CompletionSessionSelectedItemObserverGeneratedSchema
) : BaseEntity(eid, CompletionSessionSelectedItemObserver::class, initialized),
    CompletionSessionSelectedItemObserver {
  /**
   * The cast here is to a non-null type, unlike the one for selectedItem, so reading a null value
   * throws.
   */
  public override var completionSession: CompletionSessionEntity
    get() = RTget(entitySchema.completionSessionAttr) as CompletionSessionEntity
    set(x) {
      RTset(entitySchema.completionSessionAttr, x)
    }
  
  
  public override var selectedItem: AdjustedCompletionItem?
    get() = RTget(entitySchema.selectedItemAttr) as AdjustedCompletionItem?
    set(x) {
      RTset(entitySchema.selectedItemAttr, x)
    }
  
  
}
