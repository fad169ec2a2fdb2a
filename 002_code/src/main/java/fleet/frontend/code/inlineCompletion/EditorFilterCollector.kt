/*
 * Filters a stream of editors by querying the thread-bound database on each emitted value.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.FlowCollector

class EditorFilterCollector(
  private val downstream: FlowCollector<EditorEntity>,
) : FlowCollector<EditorEntity> {
  /**
   * Must run where DbContext.threadBound is set, because the lookup reads it on every emitted
   * editor.
   */
  override suspend fun emit(value: EditorEntity) {
    // Only editors that have no InlineCompletionEntity yet are passed on.
    if (lookupImpl(DbContext.threadBound.impl, InlineCompletionEntity::editor, value, InlineCompletionEntity::class).isEmpty()) {
      downstream.emit(value)
    }
  }
}
