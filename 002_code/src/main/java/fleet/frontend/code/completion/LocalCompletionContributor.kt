/*
 * Contract for gathering completion items locally at an anchored editor offset, with smart and
 * auto-popup flags.
 */
package fleet.frontend.code.completion

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.protocol.code.completion.LocalCompletionResponse

interface LocalCompletionContributor {
  suspend fun collectCompletionItems(editor: EditorEntity, initialOffsetAnchor: LocalAnchor, smart: Boolean, autoPopup: Boolean): LocalCompletionResponse
}
