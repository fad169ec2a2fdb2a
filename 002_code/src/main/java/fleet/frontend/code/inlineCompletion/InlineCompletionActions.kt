/*
 * Attaches four editor actions to an inline AI completion: close, accept the whole statement,
 * accept the next word and accept the next line. Each callback runs in pluginScope.changeAsync and
 * first checks that the completion entity still exists. It then reports an event with the
 * completion's meta to its contributor and calls a ChangeScope helper that edits the document. The
 * helpers read the completion's inlays from the editor layout, sorted by offset, plus an optional
 * interline entity found by reverse lookup. Statement acceptance deletes the completion
 * afterwards, while word and line acceptance only insert text.
 */
package fleet.frontend.code.inlineCompletion

import andel.editor.insertBeforeCarets
import andel.editor.setCaretAtOffset
import andel.operation.Op
import andel.operation.Operation
import andel.operation.Sticky
import andel.text.Text
import andel.text.textRight

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import com.jetbrains.rhizomedb.takeIfExists

import fleet.common.document.createAnchor
import fleet.compose.foundation.contextActions
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.edit
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.enterHandler.wrapLine
import fleet.kernel.plugins.PluginScope

import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.buildAction

@Composable
fun Modifier.inlineCompletionActions(
  pluginScope: PluginScope,
  completionEntity: InlineCompletionEntity
): Modifier {
  // Close is bound to Cancel and statement completion to Tab; the word and line actions carry no
  // shortcut here.
  return contextActions(
    buildAction(InlineCompletionActionIds.Close.id, "Close AI Completion") {
      required(FleetDataKeys.editorEntity)
      shortcut(CommonTrigger.Cancel)
      callback {
        pluginScope.changeAsync {
          // The action runs asynchronously, so the completion may be gone by then; in that case
          // nothing is reported or edited.
          completionEntity.takeIfExists()?.let { completion ->
            completionEntity.contributor.report(InlineCompletionEventType.Declined.Cancel, completion.meta)
            deleteInlineCompletion(completion)
          }
        }
      }
    },
    buildAction(InlineCompletionActionIds.CompleteStatement.id, "AI Complete Statement") {
      required(CommonDataKeys.editorModel)
      required(FleetDataKeys.editorEntity)
      shortcut(CommonTrigger.Tab)
      callback {
        pluginScope.changeAsync {
          completionEntity.takeIfExists()?.let { completion ->
            completionEntity.contributor.report(InlineCompletionEventType.Accepted.Statement, completion.meta)
            completeWholeStatement(completion)
          }
        }
      }
    },
    buildAction(InlineCompletionActionIds.CompleteWord.id, "Complete Word") {
      required(CommonDataKeys.editorModel)
      required(FleetDataKeys.editorEntity)
      callback {
        pluginScope.changeAsync {
          completionEntity.takeIfExists()?.let { completion ->
            completionEntity.contributor.report(InlineCompletionEventType.Accepted.Word, completion.meta)
            completeWord(completion)
          }
        }
      }
    },
    buildAction(InlineCompletionActionIds.CompleteLine.id, "Complete Line") {
      required(CommonDataKeys.editorModel)
      required(FleetDataKeys.editorEntity)
      callback {
        pluginScope.changeAsync {
          completionEntity.takeIfExists()?.let { completion ->
            completionEntity.contributor.report(InlineCompletionEventType.Accepted.Line, completion.meta)
            completeLine(completion)
          }
        }
      }
    }
  )
}

/**
 * A null tail removes the completion without editing; otherwise the inserted text comes from the
 * inlays and the interline entity, not from the tail.
 */
private fun ChangeScope.completeWholeStatement(completionEntity: InlineCompletionEntity) {
  val proposedCompletionText = completionEntity.completionTail() ?: run {
    deleteInlineCompletion(completionEntity)
    return
  }
  val editor = completionEntity.editor
  val document = completionEntity.document
  val proposedCompletionInlays = completionEntity.inlayIds?.mapNotNull { inlayId ->
    editor.layout?.editorMarkup?.inlays?.findById(inlayId)
  }?.sortedBy { it.from } ?: emptyList()
  // Reverse lookup over the completionEntity attribute; only the first matching interline entity
  // is used.
  val interlineCompletionEntity: InlineCompletionInterlineEntity? =
    lookupImpl(DbContext.threadBound.impl, InlineCompletionInterlineEntity::completionEntity, completionEntity,
               InlineCompletionInterlineEntity::class).firstOrNull()
  val interlineCompletionText = interlineCompletionEntity?.let { it.interlineText() }
  // Uses the toChar bound of the line holding the primary caret, so the inserted "\n" text starts
  // a new line after that line.
  val interlineCompletionOffset =
    document.text.lineAtCharOffset(editor.multiCaret.primaryCaret.offset).toChar
  // With Sticky.RIGHT, text inserted exactly at this offset ends up before the anchor, so after
  // the edit the caret can land past the interline text.
  val resultCaretAnchor = createAnchor(document, interlineCompletionOffset, sticky = Sticky.RIGHT)
  // Builds one operation over the whole text, where each Retain is the gap since the previous
  // insertion point. The inlays must be in ascending order. Example: inlays at 5 and 12 in a
  // 20-char text give Retain(5), insert, Retain(7), insert, Retain(8), and the retains sum to 20.
  val ops = buildList {
    var lastOffset = 0L
    for (inlay in proposedCompletionInlays) {
      val text = (inlay.data as InlineCompletionInlay).text
      add(Op.Retain(inlay.from - lastOffset))
      add(Op.Replace("", text))
      lastOffset = inlay.from
    }
    if (!interlineCompletionText.isNullOrBlank()) {
      add(Op.Retain(interlineCompletionOffset - lastOffset))
      add(Op.Replace("", "\n$interlineCompletionText"))
      lastOffset = interlineCompletionOffset
    }
    add(Op.Retain(document.text.charsCount() - lastOffset))
  }
  // Offsets in ops refer to the text before the edit; the anchor is read after the edit, so it
  // already includes the shift.
  editor.edit(this) {
    this.document.edit(Operation(ops))
    setCaretAtOffset(resultCaretAnchor.offset)
    if (!interlineCompletionText.isNullOrBlank()) {
      wrapLine()
    }
  }
  // The temporary caret anchor is deleted together with the completion once the edit is applied.
  deleteInlineCompletion(completionEntity)
  delete(resultCaretAnchor)
}

/**
 * Unlike statement completion, a null tail returns without deleting the completion.
 */
private fun ChangeScope.completeWord(completionEntity: InlineCompletionEntity) {
  val proposedCompletionText = completionEntity.completionTail() ?: return
  val editor = completionEntity.editor
  val inlays = completionEntity.inlayIds?.mapNotNull { inlayId ->
    editor.layout?.editorMarkup?.inlays?.findById(inlayId)
  }?.sortedBy { it.from } ?: emptyList()
  editor.edit(this) {
    // When the first inlay has text, only its leading word is typed at the inlay position, and the
    // end anchor is moved to the caret first.
    if (inlays.isNotEmpty() && (inlays.first().data as InlineCompletionInlay).text.isNotEmpty()) {
      val inlay = inlays.first()
      val inlayText = (inlay.data as InlineCompletionInlay).text
      val word = nextWord(inlayText)
      setCaretAtOffset(inlay.from)
      // resetEndAnchorAtCaret needs the outer ChangeScope receiver, which the edit block shadows.
      with(this@completeWord) { resetEndAnchorAtCaret(completionEntity) }
      insertBeforeCarets(mapOf(multiCaret.primaryCaret.caretId to word))
    } else {
      val interlineCompletionEntity: InlineCompletionInterlineEntity? =
        lookupImpl(DbContext.threadBound.impl, InlineCompletionInterlineEntity::completionEntity, completionEntity,
                   InlineCompletionInterlineEntity::class).firstOrNull()
      // Without interline text, return@edit leaves only the edit block and makes no change.
      val interlineCompletionText = interlineCompletionEntity?.let { it.interlineText() }
                                      ?.let { "\n" + nextWord(it) } ?: return@edit
      val completionElementOffset = completionEntity.endAnchor.offset
      val interlineCompletionOffset =
        editor.document.text.lineAtCharOffset(completionElementOffset).toChar
      setCaretAtOffset(interlineCompletionOffset)
      insertBeforeCarets(mapOf(multiCaret.primaryCaret.caretId to interlineCompletionText))
    }
  }
}

/**
 * Despite inserting per line, the inlay branch types the full text of every inlay, and the
 * interline branch types only its first line.
 */
private fun ChangeScope.completeLine(completionEntity: InlineCompletionEntity) {
  val proposedCompletionText = completionEntity.completionTail() ?: return

  val editor = completionEntity.editor
  val inlays = completionEntity.inlayIds?.mapNotNull { inlayId ->
    editor.layout?.editorMarkup?.inlays?.findById(inlayId)
  }?.sortedBy { it.from } ?: emptyList()
  editor.edit(this) {
    if (inlays.isNotEmpty() && (inlays.first().data as InlineCompletionInlay).text.isNotEmpty()) {
      // Each insertion shifts later inlays right by its length. Example: inlays at 4 ("ab") and 10
      // ("xyz") are typed at 4 and then at 12.
      var adjust = 0
      for (inlay in inlays) {
        val inlayText = (inlay.data as InlineCompletionInlay).text
        val header = inlayText
        setCaretAtOffset(inlay.from + adjust)
        with(this@completeLine) { resetEndAnchorAtCaret(completionEntity) }
        insertBeforeCarets(mapOf(multiCaret.primaryCaret.caretId to header))
        adjust += header.length
      }
    }
    else {
      val interlineCompletionEntity: InlineCompletionInterlineEntity? =
        lookupImpl(DbContext.threadBound.impl, InlineCompletionInterlineEntity::completionEntity, completionEntity,
                   InlineCompletionInterlineEntity::class).firstOrNull()
      val interlineCompletionText = interlineCompletionEntity?.let { it.interlineText() }
                                      ?.let { "\n" + nextLine(it) } ?: return@edit
      val completionElementOffset = completionEntity.endAnchor.offset
      val interlineCompletionOffset =
        editor.document.text.lineAtCharOffset(completionElementOffset).toChar
      setCaretAtOffset(interlineCompletionOffset)
      insertBeforeCarets(mapOf(multiCaret.primaryCaret.caretId to interlineCompletionText))
    }
  }
}

/**
 * Finds the offset textRight reports when starting from 0 in the string, then returns the prefix
 * up to that offset.
 */
fun nextWord(s: String): String {
  return textRight(0, Text.makeText(s), false, true).let { offset ->
    s.take(offset.toInt())
  }
}

/**
 * Returns the characters before the first newline, the whole string if there is none, or an empty
 * string if it starts with one.
 */
fun nextLine(s: String): String {
  return s.takeWhile { it != '\n' }
}
