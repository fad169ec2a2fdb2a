/*
 * A suspend callback that runs ScrollToEndBlock in a change for any non-null offset, and it
 * ignores the offset's value.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

internal class ScrollToEndOnOffset(private val editor: EditorEntity) : suspend (CoroutineScope, Long?) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, offset: Long?) {
    if (offset != null) {
      change(ScrollToEndBlock(editor))
    }
  }
}
