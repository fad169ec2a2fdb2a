/*
 * Serves one inline completion request by asking the first contributor entity found for a
 * suggestion at the request's start anchor, then storing it in a transaction as an inline
 * completion entity anchored to the invocation line. The suggestion is dropped if it is empty, if
 * the editor is gone, has no layout or already shows a completion, or if the caret or typed text
 * no longer match. Failures are logged, and the request entity is then deleted if it still exists.
 */
package fleet.frontend.code.inlineCompletion

import andel.operation.Sticky
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.document.createAnchor
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.cancel
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.kernel.change
import fleet.kernel.tryWithEntities
import fleet.util.async.catching
import fleet.util.logging.KLoggers
import fleet.util.openmap.BoundedOpenMap

private val logger by lazy { KLoggers.logger(InlineCompletionEntity::class) }

internal suspend fun handleInlineCompletionRequest(requestEntity: InlineCompletionRequestEntity) {
  catching {
    tryWithEntities(requestEntity) {
      val editor = requestEntity.editor
      val invocationStartAnchor = requestEntity.invocationStartAnchor
      val invocationEndAnchor = requestEntity.invocationEndAnchor
      val invocationPrefix = requestEntity.invocationLinePrefix
      val contributorEntity = byEntityType(InlineCompletionContributorEntity::class).firstOrNull()
      val contributor = contributorEntity?.contributor
      val cancellableSaga = editor.registerAsEditorCancellableSaga(false)
      val result = contributor?.complete(editor, invocationStartAnchor)
      // The saga is cancelled as soon as the contributor returns, so it spans only the completion
      // call.
      change {
        cancel(cancellableSaga)
      }
      // A null or empty result (nothing to suggest) or an inline completion already shown for this editor drops the new one.
      if (result == null || result.first.isEmpty() || lookup(InlineCompletionEntity::editor, editor).isNotEmpty()) {
        if (logger.isTraceEnabled()) {
          logger.trace("received empty completion")
        }
        return@tryWithEntities
      }
      val completion = result.first
      change {
        // The editor may have been removed or gained a completion while the contributor call was
        // suspended, so this re-checks inside the transaction; returning null creates nothing.
        val target = editor.takeIfExists()
                       ?.takeIf { it.layout != null }
                       ?.takeIf { lookup(InlineCompletionEntity::editor, editor).isEmpty() }
                     ?: return@change null
        val invocationOffset = invocationStartAnchor.offset
        val text = target.document.text
        val invocationLine = text.lineAtCharOffset(invocationOffset)

        // The start anchor sits at the line start, so the stored text must cover the whole line
        // prefix as well.
        val startAnchor = target.document.createAnchor(invocationLine.fromChar)
        val endAnchor = target.document.createAnchor(invocationEndAnchor.offset, sticky = Sticky.RIGHT)
        // anchored at the last character of the previous line, if there is one
        val sentinelAnchor = (invocationLine.fromChar - 1)
          .takeIf { it >= 0 }
          ?.let { target.document.createAnchor(it, sticky = Sticky.RIGHT) }

        val currentPrefix = text.charSequence(invocationLine.fromChar, invocationEndAnchor.offset)

        // With prefix "val x" and completion " = 1", the stored text is "val x = 1".
        val completionResultWithAddedPrefix = invocationPrefix + completion

        // If the user has since typed "val y", "val x = 1".startsWith("val y") fails and nothing
        // is shown; the primary caret must also lie between the invocation start and end offsets.
        if (invocationOffset <= target.multiCaret.primaryCaret.offset && target.multiCaret.primaryCaret.offset <= invocationEndAnchor.offset && completionResultWithAddedPrefix.startsWith(currentPrefix)) {
          new(InlineCompletionEntity::class) {
            this.editor = target
            this.document = target.document
            this.completionResult = completionResultWithAddedPrefix
            this.startSentinelAnchor = sentinelAnchor
            this.startAnchor = startAnchor
            this.endAnchor = endAnchor
            this.contributor = contributor
            // If the contributor gave no metadata, an empty map is stored.
            this.meta = result.second ?: BoundedOpenMap.empty()
          }
        }
      }
    }
  }.onFailure { throwable ->
    logger.error(throwable)
  }

  // This runs outside catching, so the request is removed even after a logged failure.
  change {
    requestEntity.takeIfExists()?.let { delete(it) }
  }
}
