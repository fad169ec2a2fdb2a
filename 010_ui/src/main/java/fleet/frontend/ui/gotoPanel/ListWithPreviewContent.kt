/*
 * Renders the preview pane for the currently selected list item. When the item changes, a
 * background effect deletes the preview entity stored for the previous item, if it still exists,
 * and records the new item and preview in the shared state. An existing preview is drawn in a
 * full-width column, with a theme and background chosen by the goto panel style and a focus
 * requester handed to its renderer. Otherwise a dimmed, centred placeholder text is shown.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.jetbrains.rhizomedb.delete
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.takeIfExists
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.LocalTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.GotoPanelStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.memo
import noria.model.Theme

/**
 * previewState holds the item and preview entity recorded last; this class reads it to find the
 * entity to delete and then replaces it.
 */
internal class ListWithPreviewContent(
  private val item: Any?,
  private val preview: ViewEntity<*>?,
  private val previewState: MutableState<Pair<Any?, ViewEntity<*>?>>,
  private val pluginScope: PluginScope,
) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext) {
    noria.impl.Runtime.enterScope(context, 929)
    // When the selected item changes, drop the previous preview entity and remember the new one
    context.LaunchedBackgroundEffect(item) {
      // When the effect runs for an item that is already recorded, nothing happens, so the preview
      // being shown is not deleted.
      if (previewState.value.first != item) {
        // takeIfExists skips an entity that is already gone; the deletion runs through
        // pluginScope.changeAsync, so it may finish after the new pair is stored.
        previewState.value.second?.let { oldPreview ->
          oldPreview.takeIfExists()?.let { existingPreview ->
            pluginScope.changeAsync { existingPreview.delete() }
          }
        }
        previewState.value = item to preview
      }
    }
    noria.impl.Runtime.exitScope(context)
    // A non-null preview can already be deleted, for example by the effect above, so exists()
    // sends such a preview to the placeholder branch instead of rendering it.
    if ((preview != null) && (preview.exists())) {
      val theme: Theme = when (IslandsLayoutKeys.gotoPanelStyleKey.current) {
        GotoPanelStyle.Old -> {
          noria.impl.Runtime.enterScope(context, 930)
          // The Old style patches the theme so sticky lines use the popup editor background; memo
          // with an empty key array builds this patched theme for the scope.
          val patchedTheme = context.memo(noria.impl.Runtime.closure(arrayOf<Any?>()) { scope: NoriaContext ->
            scope.theme.patch(ThemeKeys.stickyLinesEditorBackground to scope.theme.get(ThemeKeys.popupEditorBackground))
          })
          noria.impl.Runtime.exitScope(context)
          patchedTheme
        }
        GotoPanelStyle.New -> {
          context.theme
        }
      }
      noria.impl.Runtime.enterScope(context, 931)
      // remember(Unit) keeps one FocusRequester across recompositions, so the modifier and the
      // renderer refer to the same requester.
      val previewFocusRequester = context.remember(Unit) { FocusRequester() }
      noria.impl.Runtime.exitScope(context)
      // The background follows the same style switch as the theme: popup editor background for
      // Old, editor background for New.
      val previewRendererModifier = Modifier.focusRequester(previewFocusRequester).fillMaxWidth().background(when (IslandsLayoutKeys.gotoPanelStyleKey.current) {
        GotoPanelStyle.Old -> {
          context.theme.get(ThemeKeys.popupEditorBackground)
        }
        GotoPanelStyle.New -> {
          context.theme.get(ThemeKeys.editorBackground)
        }
      })
      noria.impl.Runtime.enterScope(context, 933)
      context.CompositionLocalProvider(LocalTheme provides theme, content = noria.impl.Runtime.closure(arrayOf<Any?>(previewRendererModifier, preview, previewFocusRequester)) @Composable { scope: NoriaContext ->
        noria.impl.Runtime.enterScope(scope, 932)
        // The column scope is cast to NoriaContext because the renderer takes a context, and it
        // receives the shared focus requester through RenderOptions.
        scope.Column(previewRendererModifier, null, null, true, noria.impl.Runtime.closure(arrayOf<Any?>(preview, previewFocusRequester)) @Composable { columnScope: ColumnScope ->
          preview.renderer(columnScope as NoriaContext, RenderOptions(true, previewFocusRequester))
        })
        noria.impl.Runtime.exitScope(scope)
      })
      noria.impl.Runtime.exitScope(context)
    }
    else {
      context.Box(contentAlignment = Alignment.Center, content = noria.impl.Runtime.closure(arrayOf<Any?>()) @Composable { boxScope: BoxScope ->
        noria.impl.Runtime.enterScope(boxScope, 934)
        // This placeholder is used when the preview is null or no longer exists.
        boxScope.UiText("No preview available", boxScope.theme.get(ThemeKeys.textDimmed))
        noria.impl.Runtime.exitScope(boxScope)
      })
    }
  }
}
