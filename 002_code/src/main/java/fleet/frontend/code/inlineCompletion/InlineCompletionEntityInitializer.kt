/*
 * Fills a new InlineCompletionEntity from values captured at construction, as a function applied
 * to that entity. It sets the editor, the editor's document, the completion text with its added
 * prefix, the three anchors, the contributor and the metadata map.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.util.openmap.BoundedOpenMap
import kotlin.Pair

internal class InlineCompletionEntityInitializer(
  private val editor: EditorEntity,
  private val completionResultWithAddedPrefix: String,
  private val sentinelAnchor: LocalAnchor,
  private val startAnchor: LocalAnchor,
  private val endAnchor: LocalAnchor,
  private val contributor: InlineCompletionContributor,
  private val result: Pair<String, BoundedOpenMap<InlineCompletionContributor, Any>>,
) : (InlineCompletionEntity) -> Unit {
  override fun invoke(entity: InlineCompletionEntity) {
    entity.editor = editor
    // The document is read from the editor, so both fields refer to the same document.
    entity.document = editor.document
    entity.completionResult = completionResultWithAddedPrefix
    entity.startSentinelAnchor = sentinelAnchor
    entity.startAnchor = startAnchor
    entity.endAnchor = endAnchor
    entity.contributor = contributor
    entity.meta = result.second
  }
}
