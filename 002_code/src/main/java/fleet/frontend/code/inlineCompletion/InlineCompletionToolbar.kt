package fleet.frontend.code.inlineCompletion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.takeIfExists

import fleet.common.document.MultiCaretEntity
import fleet.common.document.createAnchor
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editor.primaryCaret
import fleet.frontend.editorPopupRenderer
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.query

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.model.performAction
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace
import noria.ui.composeContent

/**
 * The toolbar of an inline completion: a popup above the caret listing the completion's accept
 * actions. Hovering the completion's inlay brings it up; it goes away when the caret leaves its
 * anchor, when a regular completion session opens in the editor, or when the editor has no inline
 * completion any more.
 */
internal fun ContributionScope.registerInlayCompletionToolbar(pluginScope: PluginScope) {
  editorPopupRenderer<InlineCompletionToolbarEntity> { toolbar ->
    toolbar.toEditorPopup(
      this,
      focusBehavior = PopupFocusPolicy.NonFocusable,
      position = PopupPlace.Top,
      adjustPoint = RegisterInlayToolbarPosition,
      renderFn = { RegisterInlayToolbarContent(this, it) },
    )
  }
  worker("Inline Completion toolbar worker") {
    each(InlineCompletionToolbarEntity::class).launchOnEach { toolbar ->
      val editor = toolbar.editor
      launch { EditorCaretObserver(editor, toolbar, pluginScope)(this) }
      launch { EditorSessionObserver(editor, pluginScope, toolbar)(this) }
      query { lookup(InlineCompletionEntity::editor, editor).isEmpty() }.collectLatest { noCompletion ->
        if (noCompletion) pluginScope.changeAsync(ToolbarDeleter(toolbar))
      }
    }
  }
}

/** The toolbar of [completionEntity]'s editor, made at the completion's end anchor when the editor has none. */
internal fun ChangeScope.showInlineCompletionToolbar(completionEntity: InlineCompletionEntity): InlineCompletionToolbarEntity {
  val editor = completionEntity.editor
  return lookup(InlineCompletionToolbarEntity::editor, editor).firstOrNull()
         ?: new(InlineCompletionToolbarEntity::class) {
           this.editor = editor
           this.document = editor.document
           this.anchor = createAnchor(editor.document, completionEntity.endAnchor.offset)
           this.point = null
         }
}

/** Watches the primary caret of [caretEntity] while it exists: the toolbar goes once the caret leaves its anchor. */
internal fun caretEntityAction(
  caretEntity: MultiCaretEntity,
  toolbar: InlineCompletionToolbarEntity,
  pluginScope: PluginScope,
): suspend CoroutineScope.() -> Unit = {
  query { caretEntity.primaryCaret.offset }.collectLatest {
    ToolbarObserverWorker(caretEntity, toolbar, pluginScope)
  }
}

/** Shows the toolbar of the inlay's completion while the pointer hovers the inlay. */
internal suspend fun completionInlayInteraction(
  interactionSource: MutableInteractionSource,
  inlay: InlineCompletionInlay,
  scope: PluginScope,
) {
  interactionSource.interactions.collect { interaction ->
    if (interaction is HoverInteraction.Enter) {
      scope.changeAsync { inlay.completionEntity.takeIfExists()?.let { showInlineCompletionToolbar(it) } }
    }
  }
}

/** The toolbar's content: each accept action of the completion with its shortcut, in segments; a click performs it. */
internal fun NoriaContext.toolbarPopupContent() {
  val actions = listOf(
    "AI Complete Statement" to InlineCompletionActionIds.CompleteStatement.id,
    "Complete Word" to InlineCompletionActionIds.CompleteWord.id,
    "Complete Line" to InlineCompletionActionIds.CompleteLine.id,
  )
  composeContent {
    Row(Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
      actions.forEachIndexed { index, (text, actionId) ->
        if (index > 0) SegmentSeparatorContent(this)
        Row(
          Modifier.clickable { performAction(actionId) }.padding(horizontal = 6.dp, vertical = 2.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          ActionLabelButtonRowContent(text, actionId)(this)
        }
      }
    }
  }
}

/** The width of a caret one character wide in the code font: the width of a space. */
internal fun NoriaContext.estimateDefaultCaretWidth(): Dp = EstimateDefaultCaretWidthMetrics(this).width(' '.code).dp
