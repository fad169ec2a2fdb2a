/*
 * Builds the composable body that draws sticky lines once the adjusted editor data and the
 * vertical scroll state are available. Its invoke reads the current editor data to pick whitespace
 * and tab colors from the theme. It also collects the gutter width and an optional git gutter
 * provider. It then opens a box whose content comes from StickyLinesViewContentBoxLambda, and
 * every captured value is passed to it unchanged. The scroll state is handed on as a State and is
 * not read here.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.ui.editor.GitGutterProviderEntity
import fleet.frontend.ui.editor.GutterSize

import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.MonospacedFontMetrics

/**
 * Holds values that StickyLinesContentLambda has already derived, such as the widths, the font
 * metrics and the focus handles. A new instance is built on each run of that class's cell
 * consumer, so these values stay fixed for a single invocation.
 */
internal class StickyLinesConsumerLambda(private val gutterSize: State<GutterSize>,
                                         private val stickyData: StickyData,
                                         private val lineHeight: Dp,
                                         private val stickyLinesCount: Int,
                                         private val editorViewportCell: State<EditorViewport>,
                                         private val paddingTop: Dp,
                                         private val focusState: FocusState,
                                         private val editorWidth: Dp,
                                         private val horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics,
                                         private val approximatedCharWidth: Dp,
                                         private val monospacedFontMetrics: MonospacedFontMetrics,
                                         private val extraScroll: Int,
                                         private val editorModel: EditorModel,
                                         private val focusRequester: FocusRequester,
                                         private val actionContextCollector: ActionContextCollector) : @Composable (NoriaContext, State<EditorData>, State<Dp>) -> Unit {

  @Composable override fun invoke(context: NoriaContext, parentDataAdjustedState: State<EditorData>, scrollYState: State<Dp>) {
    // Reading the value here ties this body to changes in the adjusted editor data. scrollYState
    // is not read here, so a change in scroll reaches only the code further down that reads it.
    val parentDataAdjusted = parentDataAdjustedState.value
    val whitespaceColor = parentDataAdjusted.theme[ThemeKeys.editorWhitespaceIndicator]
    val tabsColor = parentDataAdjusted.theme[ThemeKeys.editorTabsText]
    // If no GitGutterProviderEntity singleton exists, the safe call gives null, and GutterData is
    // built with a null provider.
    val gutterData = GutterData(gutterSize.value.width,
                                singletonOrNull(GitGutterProviderEntity::class)?.gitGutterProvider)
    // propagateMinConstraints makes the box pass its minimum constraints down to the sticky lines
    // content.
    context.Box(propagateMinConstraints = true) {
      StickyLinesViewContentBoxLambda(stickyData, lineHeight, stickyLinesCount, editorViewportCell, scrollYState, paddingTop, focusState, parentDataAdjusted, editorWidth, horizontalVirtualizationMetrics, approximatedCharWidth, gutterData, monospacedFontMetrics, whitespaceColor, tabsColor, extraScroll, editorModel, focusRequester, actionContextCollector)(this) }
  }
}
