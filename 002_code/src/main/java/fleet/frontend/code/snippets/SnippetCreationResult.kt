/*
 * Runs inside a change transaction to insert a TextMate snippet at every caret of an editor. It
 * stops early if the editor is gone or a snippet component already exists. Otherwise it clones and
 * resolves the snippet per caret, applies the placement edit, and returns if the snippet has no
 * placeholders. For snippets with placeholders, it builds the interval state into a
 * SnippetComponentEntity, optionally re-indents, and navigates to the starting placeholder.
 */
package fleet.frontend.code.snippets

import andel.editor.CaretId
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.common.document.SnippetPlacementUndoGroupKey
import fleet.frontend.WindowManagerKernelKey
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.edit
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.commenter.CommentUtil
import fleet.kernel.Kernel

/**
 * overridenStartIndex, when non-null, replaces the snippet's first placeholder as the starting
 * index; indent decides whether SnippetEntityEdit runs.
 */
internal class SnippetCreationResult(private val editor: EditorEntity,
                                     private val originalSnippet: TextmateSnippet,
                                     private val overridenStartIndex: Int?,
                                     private val backendOptions: BackendSnippetOptions?,
                                     private val kernel: Kernel,
                                     private val prefixToRemove: String,
                                     private val indent: Boolean,
                                     private val editorConfig: EditorConfigs) : (ChangeScope) -> SnippetInsertionResult {
  override fun invoke(change: ChangeScope): SnippetInsertionResult {
    if (!editor.exists()) {
      return SnippetInsertionResult.Error
    }
    // Finds existing SnippetComponentEntity instances whose editor attribute points at this
    // editor, through the thread-bound database.
    val snippets = lookupImpl(DbContext.threadBound.impl, SnippetComponentEntity::editor, editor, SnippetComponentEntity::class)

    if (snippets.isNotEmpty()) {
      snippetLogger.warn {
        "Can not instantiate another snippet, there is already one present and active"
      }
      return SnippetInsertionResult.AlreadyPresent
    }

    // Each caret gets its own clone, so per-caret variable resolution and indentation never mutate
    // originalSnippet.
    val snippetsToInsert: Map<CaretId, TextmateSnippet> =
      editor.multiCaret.carets.associate { caret ->
        val snippet: TextmateSnippet = originalSnippet.clone()
        // Throws if the kernel meta holds no window manager.
        val windowManager = kernel.meta[WindowManagerKernelKey]!!

        val tmResolver: VariableResolver = createTMVariableResolver(
          editor = editor,
          caret = caret,
          honorCamelHumps = querySettingsKey(
            EditorSettingsKeys.honorCamelHumps, editor.document),
          commentSymbols = CommentUtil.findCommenter(
            editor,
            caret.selection.start,
            caret.selection.end
          )?.first,
          noriaWindowManager = windowManager)
        snippet.resolveVariables(tmResolver)

        indentOtherLinesBasedOnFirst(snippet, editor, caret)
        caret.caretId to snippet
      }

    // With placeholder indices [1, 2] and no override, firstIndexToUse becomes 1; no placeholders
    // and no override gives null.
    val placeholders = originalSnippet.placeholders.asIndices()
    val firstIndexToUse = overridenStartIndex ?: placeholders.firstOrNull()

    editor.snippetComponent?.let {
      change.delete(it)
    }

    // The placement edit and any later edits share SnippetPlacementUndoGroupKey, grouping them for
    // undo.
    editor.edit(change, SnippetPlacementUndoGroupKey, SnippetPlacementEdit(snippetsToInsert, prefixToRemove))

    // Carets are read only after insertion, so interval building sees the post-insertion caret
    // set; first holds the primary caret's raw id.
    val editorCarets = editor.multiCaret.let { Pair(it.primaryCaret.caretId.id, it.carets) }

    if (firstIndexToUse == null) { // if there is no placeholder, do not create snippet entity
      editor.edit(change, SnippetPlacementUndoGroupKey, SnippetBeginningEdit(snippetsToInsert))
      return SnippetInsertionResult.DoneNoSnippet
    }
    else {
      // Builds intervals for every placeholder, then selects those matching the starting index as
      // the current ones.
      val (snippetIntervals, currentPlaceholder) =
        createPlaceholderIntervals(editorCarets.second, snippetsToInsert, backendOptions?.verifiedVariables).let {
          it to it.currentIntervals(firstIndexToUse)
        }

      val emptyPlaceholderIntervals = snippetIntervals.emptyPlaceholderInlays()

      val borderMarkupIntervals = createSnippetBorderIntervals(editorCarets.second, snippetsToInsert)

      val choices = originalSnippet.availableChoices()

      // The entity stores all derived state, plus the carets and primary caret id as read after
      // insertion.
      val snippetComponentEntity = change.new(SnippetComponentEntity::class) {
        SnippetEntityInit(
          editor = this@SnippetCreationResult.editor,
          currentPlaceholderIndex = firstIndexToUse,
          availablePlaceholderIndices = placeholders,
          backendOptions = this@SnippetCreationResult.backendOptions,
          originalCarets = editorCarets.second,
          primaryCaretId = editorCarets.first,
          snippetIntervals = snippetIntervals,
          currentPlaceholders = currentPlaceholder,
          borderMarkupIntervals = borderMarkupIntervals,
          emptyPlaceholderIntervals = emptyPlaceholderIntervals,
          availableChoices = choices,
          change = change)
      }
      if (indent) {
        // Indentation runs through the entity after creation, under the same undo group as the
        // insertion.
        snippetComponentEntity.editor.edit(change, SnippetPlacementUndoGroupKey, SnippetEntityEdit(snippetComponentEntity, editorConfig))
      }
      with(change) {
        // Moves carets into the starting placeholder once the entity exists.
        snippetComponentEntity.navigateIntoPlaceholder(firstIndexToUse, true)
      }
      return SnippetInsertionResult.Done(snippetComponentEntity)
    }

  }
}
