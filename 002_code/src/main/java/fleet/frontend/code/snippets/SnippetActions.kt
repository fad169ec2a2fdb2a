package fleet.frontend.code.snippets

import andel.bridge
import com.jetbrains.rhizomedb.exists
import fleet.common.document.editLog
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.util.bifurcan.List as WeightedList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.DerivedDataKey
import noria.model.FocusDataKey
import noria.model.buildAction

/** The tab stops after ([after]) or before the current placeholder of this snippet, nearest first. */
private fun SnippetComponentEntity.tabstops(after: Boolean): List<Int> {
  val all = availablePlaceholderIndices.map { TabstopIndex(it, it != 0) }
  val current = availablePlaceholderIndices.indexOf(currentPlaceholderIndex)
  return if (after) all.drop(current + 1).filter(TabstopAfterFilter).map { it.index }
  else all.take(current.coerceAtLeast(0)).filter(TabstopBeforeFilter).map { it.index }.asReversed()
}

/** Whether the primary caret of the editor is within this snippet (as its text stands now; none once all its text is gone, undone say). */
private fun SnippetComponentEntity.holdsCaret(): Boolean {
  val caret = editor.multiCaret.primaryCaret.offset
  return borderMarkupIntervals.edit(bridge(capturedAt, editor.document.editLog)).asIterable().any { it.from < it.to && caret in it.from..it.to }
}

/**
 * The snippet active in the context's editor, weighted just above that editor, while it has a stop in the
 * direction asked and the caret is in it: Tab and Shift+Tab then move between its placeholders instead of indenting.
 */
private class ActiveSnippetDataKey(name: String, private val hasStop: (SnippetComponentEntity) -> Boolean) :
  DerivedDataKey<SnippetComponentEntity>(name) {
  override fun getAllWeighted(map: Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>): List<ActionContext.Data<SnippetComponentEntity>> {
    val editorEntity = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
    if (!editorEntity.value.exists()) return emptyList()
    val snippet = editorEntity.value.snippetComponent?.takeIf { hasStop(it) && it.holdsCaret() } ?: return emptyList()
    return listOf(ActionContext.Data(snippet, editorEntity.focusLayerIndex, editorEntity.weight + 1))
  }
}

// Past the last tab stop Tab goes to `$0`, which ends the snippet.
private val forward = ActiveSnippetDataKey("snippet-forward") { true }
private val backward = ActiveSnippetDataKey("snippet-backward") { it.tabstops(after = false).isNotEmpty() }

private fun snippetStopAction(id: String, title: String, trigger: CommonTrigger, key: ActiveSnippetDataKey, after: Boolean): Action =
  buildAction(ActionId(id), title) {
    shortcut(trigger)
    val snippet = required(key)
    callback {
      coroutineScope.launch {
        change {
          snippet.value.takeIf { it.exists() }?.let { it.navigateIntoPlaceholder(it.tabstops(after).firstOrNull() ?: 0, true) }
        }
      }
    }
  }

/**
 * Tab and Shift+Tab in an editor with an active snippet: the carets move to its next or previous placeholder, selecting it.
 * A snippet ends once the caret has left it.
 */
fun ContributionScope.snippetActions() {
  worker("end the snippets that the caret has left") {
    launchOnEach(each(SnippetComponentEntity::class)) { snippet ->
      queryAsFlow { snippet.exists() && !snippet.holdsCaret() }.first { it }
      change { if (snippet.exists() && !snippet.holdsCaret()) delete(snippet) }
    }
  }
  actions(
    snippetStopAction("editor/snippet-next-placeholder", "Move to Next Snippet Placeholder", CommonTrigger.Tab, forward, after = true),
    snippetStopAction("editor/snippet-previous-placeholder", "Move to Previous Snippet Placeholder", CommonTrigger.RemoveTab, backward, after = false),
  )
}
