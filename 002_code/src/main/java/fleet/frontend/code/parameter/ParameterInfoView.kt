/*
 * Renders the editor's parameter-info popup. A renderer registered in the contribution scope turns
 * each ParameterInfoEntity into a popup placed at the top position. The popup lists signature
 * results in a vertically scrolling column. It shows only the highlighted result unless the
 * entity's showAll flag is set. A link fires the ShowParameterInfo trigger to switch between the
 * two views. Each entry is drawn as code text: applicable results color their highlighted
 * parameter range, and results that are not applicable are dimmed.
 */
package fleet.frontend.code.parameter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.defaultPopupModifier
import fleet.compose.theme.theme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildThemedAnnotatedString
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.editorPopupRenderer
import fleet.frontend.editor.components.toEditorPopup
import fleet.kernel.plugins.ContributionScope
import fleet.protocol.code.parameterInfo.ParameterInfoResult

import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace
import noria.ui.components.scroll
import noria.ui.components.triggerToShortcut
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState
import noria.ui.text.Link
import noria.ui.withModifier

fun ContributionScope.parameterInfoPopupView() {
  editorPopupRenderer<ParameterInfoEntity> { editor ->
    editor.toEditorPopup(
      this,
      focusBehavior = PopupFocusPolicy.NonFocusable,
      position = PopupPlace.Top
    ) { params ->
      parameterInfoPopup(params)
    }
  }
}

/**
 * The default scroll state is created through state {}, so the scroll position is held by this
 * context across recompositions unless a caller passes its own cell.
 */
@Composable
private fun NoriaContext.parameterInfoPopup(
  state: ParameterInfoEntity,
  scrollState: StateCell<ScrollState> = state { ScrollState.empty() }
) {
  // An empty result list draws nothing, not even the popup frame.
  if (state.infos.isEmpty()) return

  // Collapsing needs at least two results and one highlighted one. For example, three results with
  // the second highlighted show only that one until showAll is set. Three results with none
  // highlighted always show all three, which is why the later non-null assertion cannot fail.
  Column(
    defaultPopupModifier,
    content = {
      val highlightedInfo = state.infos.find { it.isHighlighted }
      val expandable = state.infos.size > 1 && highlightedInfo != null
      val infos = if (!state.showAll && expandable) listOf(highlightedInfo!!) else state.infos
      if (expandable) {
        // The label names the action the link would take, so it reads "Hide" while all results are
        // shown.
        parameterInfoToggleView(if (state.showAll) "Hide" else "Show all")
      }
      scroll(
        direction = ScrollDirection.VERTICAL,
        scrollState = scrollState,
        content = {
          Column(Modifier.width(IntrinsicSize.Max), content = {
            for (parameterResultInfo in infos) {
              // Each entry gets its own state scope keyed by its result
              noriaState?.enterScope(parameterResultInfo)
              // The highlighted entry gets the secondary background only in expanded mode. A lone
              // collapsed entry keeps the popup background.
              val color = when {
                !parameterResultInfo.isHighlighted || !state.showAll -> theme[ThemeKeys.popupBackground]
                else -> theme[ThemeKeys.backgroundSecondary]
              }
              withModifier(Modifier.background(color).padding(
                horizontal = 8.dp,
                vertical = 4.dp).fillMaxWidth()
              ) {
                parameterInfoEntry(parameterResultInfo)
              }
              // Must pair with the enterScope call above, otherwise the next entry's state would
              // nest inside this entry's scope.
              noriaState?.exitScope()
            }
          })
        })
    })
}

@Composable
internal fun NoriaContext.parameterInfoEntry(info: ParameterInfoResult) {
  // Entries are capped at 600 dp wide, and the multiline paragraph style lets longer signatures
  // wrap.
  withModifier(Modifier.widthIn(max = 600.dp)) {
    // The whole text is first drawn in the primary color, then the highlighting range is restyled
    // in the match color on top of it.
    if (info.isApplicable && info.highlightingRange.length > 0) {
      UiText(
          annotatedString = buildThemedAnnotatedString {
            text(info.text, TextStyleKeys.code, foreground = theme[ThemeKeys.textPrimary])
            style(
                info.highlightingRange.start.toInt(),
                info.highlightingRange.end.toInt(),
                TextStyleKeys.code,
                foreground = theme[ThemeKeys.parameterInfoMatchText])
          },
          paragraphStyle = NoriaParagraphStyle.multiline)
    }
    else if (info.isApplicable) {
      UiText(
          info.text,
          color = theme[ThemeKeys.textPrimary],
          textStyle = TextStyleKeys.code,
          paragraphStyle = NoriaParagraphStyle.multiline)
    }
    else {
      // Results that are not applicable use the disabled color whatever their highlighting range.
      UiText(
          info.text,
          color = theme[ThemeKeys.textDisabled],
          textStyle = TextStyleKeys.code,
          paragraphStyle = NoriaParagraphStyle.multiline)
    }
  }
}

@Composable
private fun NoriaContext.parameterInfoToggleView(title: String) {
  Row(Modifier.padding(8.dp), content = {
    val keyboardShortcut = triggerToShortcut(CommonTrigger.ShowParameterInfo)
    Link(title) {
      actionContext.performAction(CommonTrigger.ShowParameterInfo)
    }
    Spacer(Modifier.width(8.dp))
    keyboardShortcut?.let {
      UiText(it.toString(),
             color = theme[ThemeKeys.textDimmed],
             textStyle = TextStyleKeys.default)
    }
  })
}
