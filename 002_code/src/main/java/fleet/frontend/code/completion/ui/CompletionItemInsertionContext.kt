package fleet.frontend.code.completion.ui

import andel.editor.insertAtAllCarets
import andel.undo.UndoGroupKey
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.frontend.code.completion.CompletionApiInserterFacade
import fleet.frontend.code.completion.CompletionUndoGroupKey
import fleet.frontend.code.completion.performInsertHandler
import fleet.frontend.code.snippets.snippetComponent
import fleet.frontend.editor.edit
import fleet.protocol.code.completion.CompletionItem
import kotlinx.coroutines.CoroutineScope

/**
 * How one chosen completion item is inserted: the text the frontend puts at every caret at once,
 * the undo group of that edit, the item's own edits made in the same change, and the part the
 * completion service does afterwards at the anchored carets.
 */
sealed class CompletionItemInsertionContext {
  abstract val item: CompletionItem
  abstract val scope: CoroutineScope
  abstract val textToInsert: String

  /** The frontend edit and the service's follow-up share one undo group per item. */
  open val undoGroupKey: UndoGroupKey
    get() = CompletionUndoGroupKey(sessionId = item.id)

  /** Edits of the item's own, made in the change that inserted [textToInsert]; none by default. */
  open fun applySpecificEdits(changeScope: ChangeScope, editor: EditorEntity) {}

  /**
   * The service's part of the insertion, bound to the markers of the frontend edit: it asks the
   * service to insert the item at each anchored caret, between the item's start and end relative to
   * the primary caret, and applies the answer.
   */
  open fun createPostProcessCallableByCurrying(
    editor: EditorEntity,
    apiInserterFacade: CompletionApiInserterFacade,
    termination: Char,
    markers: CompletionItemsMarkers,
  ): suspend () -> Unit = {
    performInsertHandler(
      itemId = item.id,
      editor = editor,
      completionFacade = apiInserterFacade,
      itemStartOffsetDelta = markers.relativeEditorOffsetRangeToCompletionStart.start,
      itemEndOffsetDelta = markers.relativeEditorOffsetRangeToCompletionStart.end,
      completionChar = termination,
      undoGroupKey = undoGroupKey,
      anchoredCarets = markers.editorMarkers,
      scope = scope,
    )
  }

  /** A plain item: its insert text (else its label) goes in at once, the service completes it. */
  class AsBasic(override val item: CompletionItem.Basic, override val scope: CoroutineScope) : CompletionItemInsertionContext() {
    override val textToInsert: String
      get() = item.insertText ?: item.label ?: ""
  }

  /** An item the frontend inserts by itself: its text, and nothing asked of the service. */
  class AsDeclarative(override val item: CompletionItem.DeclarativeInsert, override val scope: CoroutineScope) : CompletionItemInsertionContext() {
    override val textToInsert: String
      get() = item.insertText

    override fun createPostProcessCallableByCurrying(
      editor: EditorEntity,
      apiInserterFacade: CompletionApiInserterFacade,
      termination: Char,
      markers: CompletionItemsMarkers,
    ): suspend () -> Unit = {}
  }

  /**
   * A snippet item: the frontend only removes the typed prefix; the service inserts the snippet and
   * answers the snippet to place, which the insertion result places. An editor with an active snippet
   * refuses another (SnippetCreationResult), so there the item's key stays typed instead.
   */
  class AsSnippet(override val item: CompletionItem.Snippet, override val scope: CoroutineScope) : CompletionItemInsertionContext() {
    override val textToInsert: String
      get() = ""

    override fun applySpecificEdits(changeScope: ChangeScope, editor: EditorEntity) {
      if (editor.snippetComponent != null) editor.edit(changeScope, undoGroupKey) { insertAtAllCarets(item.name) }
    }
  }
}

/** The insertion context of this item; [termination] is the char that confirmed it. */
fun CompletionItem.createCompletionContext(termination: Char, coroutineScope: CoroutineScope): CompletionItemInsertionContext =
  when (this) {
    is CompletionItem.Basic -> CompletionItemInsertionContext.AsBasic(this, coroutineScope)
    is CompletionItem.DeclarativeInsert -> CompletionItemInsertionContext.AsDeclarative(this, coroutineScope)
    is CompletionItem.Snippet -> CompletionItemInsertionContext.AsSnippet(this, coroutineScope)
  }
