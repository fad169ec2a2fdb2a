package fleet.frontend.ui.places.searchView

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.compose.foundation.input.editsTextItself
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.StateCell
import noria.ui.compose
import noria.ui.components.GhostButton

/**
 * The header of the search view [view]: the field of its query's text and, while [queryMaskToggle] or [queryPathToggle]
 * is on, the fields of the file mask and of the folder that narrow the search. Each edit is a new query of the view,
 * which the search tab worker searches.
 */
internal fun SearchViewHeader(
  context: NoriaContext,
  pluginScope: PluginScope,
  view: SearchViewEntity,
  @Suppress("UNUSED_PARAMETER") searcher: Searcher,
  queryMaskToggle: StateCell<Boolean>,
  queryPathToggle: StateCell<Boolean>,
) {
  val showMask = queryMaskToggle.value
  val showPath = queryPathToggle.value
  context.compose {
    Column {
      QueryField(pluginScope, view, view.query.text) { q, text -> q.copy(text = text) }
      if (showMask) QueryField(pluginScope, view, view.query.mask) { q, mask -> q.copy(mask = mask) }
      if (showPath) QueryField(pluginScope, view, view.query.path) { q, path -> q.copy(path = path) }
    }
  }
}

/**
 * A field showing [initial], its caret after it, so that typing goes on after the kept query; each edit writes [edit]
 * of [view]'s query, as a newer query, into the view.
 */
@Composable
private fun QueryField(pluginScope: PluginScope, view: SearchViewEntity, initial: String, edit: (TextSearchQuery, String) -> TextSearchQuery) {
  var value by remember { mutableStateOf(TextFieldValue(initial, TextRange(initial.length))) }
  BasicTextField(
    value = value,
    onValueChange = { new ->
      val changed = new.text != value.text
      value = new
      // an ordered change: the edits of fast typing land in the order typed, the last one the view's query
      if (changed) pluginScope.changeAsync {
        if (view.exists()) view.query = edit(view.query, new.text).copy(order = view.query.order + 1)
      }
    },
    // framed, so that the field shows where to click and type before anything is typed
    modifier = Modifier.editsTextItself().fillMaxWidth().border(1.dp, CurrentTheme.theme[ThemeKeys.border] ?: Color.Gray, RoundedCornerShape(4.dp)).padding(4.dp),
    textStyle = TextStyle(color = CurrentTheme.theme[ThemeKeys.textPrimary] ?: Color.White),
    singleLine = true,
  )
}

/**
 * What the search view [view] shows before it has results: a hint to type a query, or, for a query not searched yet, a
 * button that searches it now ([Searcher.immediate]); the button takes the focus of [focusRequester].
 */
internal fun searchViewPlaceholder(context: NoriaContext, view: SearchViewEntity, searcher: Searcher, focusRequester: FocusRequester) {
  val query = view.query
  if (query.text.isEmpty()) {
    UiText(context, "Type a text to search in the workspace")
    return
  }
  UiText(context, "No results yet")
  val pluginScope = context.getCurrent(LocalPluginScope)
  context.GhostButton("Search", Modifier.focusRequester(focusRequester)) {
    pluginScope.saga { searcher.immediate(view.query) }
  }
}
