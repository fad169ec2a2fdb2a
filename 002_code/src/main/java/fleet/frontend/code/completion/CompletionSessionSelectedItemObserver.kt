package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

/** Provides way to monitor selected item in [CompletionSessionEntity] */
public interface CompletionSessionSelectedItemObserver : LegacyEntity {
  /**
   * [CompletionSessionEntity] to monitor
   */
  @CascadeDeleteBy
  public var completionSession: CompletionSessionEntity

  /**
   * [AdjustedCompletionItem] selected in the [CompletionSessionEntity]
   */
  public var selectedItem: AdjustedCompletionItem?

}
