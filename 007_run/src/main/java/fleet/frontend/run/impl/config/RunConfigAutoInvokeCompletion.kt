/*
 * Watches the current user's focused editors on run-configuration documents and opens code
 * completion by itself when the caret sits at an empty spot in the JSON. A reactive query pairs
 * each such editor with its primary caret, and the matches go through a 200 ms debounce and a
 * buffer that drops the oldest entries. Each surviving match is checked against text and JSON AST
 * conditions. When the check passes and the editor's anchor is unresolved or elsewhere, completion
 * is scheduled at the caret; when it fails, the editor's anchor entity is deleted in a change.
 */
package fleet.frontend.run.impl.config

import andel.CapturedOffset
import andel.editor.AnchorId

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne

import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.descendantsByOffset
import fleet.common.document.DocumentRetainerEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.editLog
import fleet.common.document.resolveAnchor
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.frontend.code.completion.CompletionOffset
import fleet.frontend.code.completion.scheduleCompletion
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.astAtOffset
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.lookup
import fleet.kernel.rete.map
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.withMatch
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.isErrorElement
import fleet.language.json.parser.jsonArrayItemsCursor
import fleet.language.json.parser.jsonObjectKeys
import fleet.language.json.parser.prevNonSpace
import fleet.language.json.parser.toJsonObjectProperty
import fleet.util.UID
import fleet.util.logging.KLoggers

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.debounce

private val logger by lazy { KLoggers.logger {} }

fun ContributionScope.startRunConfigWatcherCoroutine() {
  // Runs the watcher as a worker of this contribution scope, so it needs no other caller.
  worker(::watchRunConfigsForCompletion)
}

private suspend fun watchRunConfigsForCompletion() {
  // For each run-config document, finds the retainers of its document and keeps only focused
  // EditorEntity instances that belong to the current user. The debounce passes on only a match
  // that stayed unchanged for 200 ms, and the DROP_OLDEST buffer lets a slow collector skip stale
  // matches instead of holding back upstream.
  matchesFlow(
    each<RunConfigDocumentEntity>()
      .map { it.document }.lookup(DocumentRetainerEntity::document)
      .filter { editor -> editor is EditorEntity && editor.user == currentUser() && editor.focused }
      .map { editor -> (editor as EditorEntity) to editor.multiCaret.primaryCaret }
  )
    .debounce(200.milliseconds)
    .buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
    .collect { match ->
      match.withMatch { (editor, caret) ->
        try {
          // After the debounce the caret can come from an older snapshot, so an offset at or past
          // the character count is rejected before lineAtCharOffset uses it.
          if (caret.offset >= editor.document.text.charsCount()) {
            logger.warn { "Ignoring auto-invoke completion check because (outdated) caret offset is out of document" }
            return@withMatch
          }
          logger.trace { "Checking for auto-invoke completion condition" }
          val currentLine = editor.document.text.lineAtCharOffset(caret.offset)
          val basicAutoInvokeCondition = run {
            // Do not trigger if there is a selection or some popup is present
            if (caret.hasSelection() || byEntityType(EditorPopupEntity::class).isNotEmpty()) {
              logger.trace { "Auto-invoke completion condition was not met due to selection or popup" }
              return@run false
            }
            // A blank line counts as a trigger only when the document has more than one line. For
            // example, a blank line inside a five-line document yields true, while a document made
            // of a single blank line yields false.
            if (currentLine.toString().isBlank()) {
              logger.trace { "Auto-invoke completion condition was not met because the file is empty" }
              return@run (editor.document.text.linesCount() > 1)
            }
            // If no AST is available, every derived node below is null and the whole check ends at
            // false.
            val astContainer = astAtOffset(editor.document, caret.offset)
            val ast = astContainer?.getActualAst()
            val ast_root = ast?.root()
            val leafAtOffset = ast_root?.descendantsByOffset(caret.offset)?.lastOrNull()
            val parentNode = leafAtOffset?.parent()

            if (ast_root == null) {
              logger.info { "Auto-invoke completion condition was not met because AST was missing" }
            }
            // The strict less-than skips a caret placed exactly on the parent's first character,
            // such as just before an opening brace, where the caret is not yet inside the node.
            if (parentNode != null && parentNode.startOffset < caret.offset /* we're actually in the object */) {
              if (parentNode.type == JsonElementTypes.STRING_LITERAL && parentNode.asJsonString().isNullOrEmpty()) {
                return@run true
              }
              if (parentNode.type == JsonElementTypes.OBJECT && parentNode.jsonObjectKeys().isEmpty()) {
                return@run true
              }
              if (parentNode.type == JsonElementTypes.ARRAY && parentNode.jsonArrayItemsCursor()?.none() == true) {
                return@run true
              }
            }
            // If the property before the caret has an error element as its value, for example a
            // key and colon with no value yet, completion is offered.
            val nodeBeforeOffset = leafAtOffset?.let { prevNonSpace(it) } // e.g. the [ or { or , node in front of us
            val beforeOffsetMaybeHasColonAfter = nodeBeforeOffset?.toJsonObjectProperty()?.valueNode
            if (beforeOffsetMaybeHasColonAfter?.let { it.isErrorElement() } == true) {
              return@run true
            }
            false
          }

          // The anchor id is derived from the editor, so each editor keeps at most one completion anchor
          val anchorId = AnchorId(
            UID.fromString(editor.uid.id.take(20) + "-RCCompl"),
          )
          if (basicAutoInvokeCondition) {
            val anchorPosition = editor.document.resolveAnchor(anchorId)
            // When the anchor already resolves to the caret offset, nothing is scheduled, so
            // repeated matches at the same spot do not reopen completion.
            if (anchorPosition == null || anchorPosition != caret.offset) {
              logger.trace { "Auto-invoke completion condition was met. Creating anchor" }
              val capturedOffset = CapturedOffset(
                caret.offset,
                editor.document.editLog,
              )
              logger.trace { "Auto-invoke completion condition was met. Scheduling completion" }
              scheduleCompletion(editor, true, true, false, CompletionOffset.ParticularOffset(capturedOffset))
            } else {
              logger.trace { "Auto-invoke completion condition was met, but anchor did not move" }
            }
            return@withMatch
          }
          // Condition not met: drop this editor's completion anchor, if any
          change {
            lookupOne(LocalAnchor::anchorId, anchorId)?.let { delete(it) }
          }
        } catch (e: CancellationException) {
          logger.trace(e) { "Auto-invoke completion routine was cancelled" }
          // The cancellation is rethrown so the worker coroutine can stop. Other exceptions are
          // not caught here.
          throw e
        }
      }
    }
}
