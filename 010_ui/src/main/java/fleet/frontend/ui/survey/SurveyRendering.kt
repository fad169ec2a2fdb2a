/*
 * Renders the survey popup for a popup entity in two stages. The first stage shows a row of ten
 * score buttons, and the second offers a follow-up survey. `renderNotification` keeps the chosen
 * score in a local state cell, and that value picks which stage to show. Score clicks and
 * dismissals pass through the entity's callback. Closing deletes the entity. Both stages are drawn
 * inside `popupView`, and the score buttons use the square style built by `myButtonStyle`.
 */
package fleet.frontend.ui.survey

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Analytics
import fleet.compose.theme.getTheme
import fleet.compose.theme.popupModifier
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.ButtonColors
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.ToggleButtonStyle
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.toggleButtonStyle
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.FeatureFlags
import fleet.frontend.entityRenderer
import fleet.frontend.icons.IconKeys
import fleet.frontend.localPluginScope
import fleet.frontend.survey.NPSSurveyPopupEntity
import fleet.kernel.plugins.ContributionScope
import fleet.util.os.Os
import noria.NoriaContext
import noria.StateCell
import noria.model.CommonTrigger
import noria.remember
import noria.scope
import noria.state
import noria.ui.components.mouseBlocker
import noria.ui.loop.localWindowManager
import noria.ui.withModifier
import noria.windowManagement.extensions.openUrl

/**
 * Registers `renderNotification` as the renderer for every `NPSSurveyPopupEntity`. The second
 * renderer argument is ignored.
 */
fun ContributionScope.npsSurveyRenderingExt() {
  entityRenderer(NPSSurveyPopupEntity::class) { entity, _ ->
    renderNotification(entity)
  }
}

/**
 * Sets both the square button size and the height of the gap spacers between buttons, so hovering
 * a gap covers the full button height.
 */
private val buttonSize = 32.dp

/**
 * Builds the toggle style from the theme's survey colours. Selected colours are the unselected set
 * with the hovered background, text and border as defaults, so a selected button looks the same as
 * a hovered one. Size and icon size are 32dp, with 4dp corners and bold text.
 */
@Composable
private fun NoriaContext.myButtonStyle(): ToggleButtonStyle {
  val colorsUnselected = ButtonColors(
    getTheme().get(ThemeKeys.surveyButtonBackgroundDefault),
    getTheme().get(ThemeKeys.surveyButtonBackgroundHovered),
    getTheme().get(ThemeKeys.surveyButtonBackgroundHovered),

    getTheme().get(ThemeKeys.surveyButtonTextDefault),
    getTheme().get(ThemeKeys.surveyButtonTextHovered),
    getTheme().get(ThemeKeys.surveyButtonTextHovered),

    getTheme().get(ThemeKeys.textDimmed),
    getTheme().get(ThemeKeys.textDimmed),
    getTheme().get(ThemeKeys.textDimmed),

    getTheme().get(ThemeKeys.surveyButtonBorderDefault),
    getTheme().get(ThemeKeys.surveyButtonBorderHovered),
    getTheme().get(ThemeKeys.surveyButtonBorderHovered),

    getTheme().get(ThemeKeys.surveyButtonBackgroundDefault),
    getTheme().get(ThemeKeys.surveyButtonTextDefault),
    getTheme().get(ThemeKeys.surveyButtonTextDefault),
    getTheme().get(ThemeKeys.surveyButtonBorderDefault),

    getTheme().get(ThemeKeys.textDimmed),
    getTheme().get(ThemeKeys.surveyButtonFocusBorder),
    getTheme().get(ThemeKeys.surveyButtonFocusOutline),
    getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault),
    getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled),
  )

  val colorsSelected = colorsUnselected.copy(
    defaultBackground = getTheme().get(ThemeKeys.surveyButtonBackgroundHovered),
    defaultText = getTheme().get(ThemeKeys.surveyButtonTextHovered),
    defaultBorder = getTheme().get(ThemeKeys.surveyButtonBorderHovered),
    dimmedText = getTheme().get(ThemeKeys.textDimmed),
    focusBorder = getTheme().get(ThemeKeys.surveyButtonFocusBorder),
  )
  val style: ToggleButtonStyle = toggleButtonStyle()
  return ToggleButtonStyle(
    decorations = style.decorations.copy(
      size = buttonSize,
      iconSize = buttonSize,
      corners = 4.dp,
      textStyle = TextStyleKeys.defaultBold
    ),
    unselectedColors = colorsUnselected,
    selectedColors = colorsSelected)

}

@Composable
internal fun NoriaContext.renderNotification(popupEntity: NPSSurveyPopupEntity) {
  // Null means no score has been picked yet, which selects the scoring view. A non-null value
  // switches to the follow-up view and is sent along as the score.
  val givenScoreState: StateCell<Int?> = state { null }
  val givenScore: Int? = read(givenScoreState)
  val localScope = getCurrent(localPluginScope)
  // Deletes the popup entity in an asynchronous change on the plugin scope. Every close path ends
  // here.
  val closePopupCallback: () -> Unit = {
    localScope.changeAsync {
      delete(popupEntity)
    }
  }

  if (givenScore != null) {
    // Clicking close here, or clicking "No, Thanks", does not call the entity callback again,
    // because the score was already reported when it was picked.
    popupView(title = "Thank you for your feedback", onClose = closePopupCallback) {
      UiText("Please take our brief survey to help us improve your Fleet experience", paragraphStyle = NoriaParagraphStyle.multiline)
      Spacer(Modifier.height(16.dp))
      Row {
        val windowManager = getCurrent(localWindowManager)
        // Opens the follow-up survey in the browser with the score and `Os.type.name` as query
        // parameters, then closes the popup.
        PrimaryButton(text = "Take Survey", interaction = {
          windowManager.openUrl("https://surveys.example/s3/fleet-follow-up-survey?score=${givenScore}&os=${Os.type.name}")
          closePopupCallback()
        })
        Spacer(Modifier.width(12.dp))
        Button(text = "No, Thanks", interaction = { closePopupCallback() })
      }
    }
  } else {
    val scoreReportCallback = popupEntity.callback
    // Dismissing without a score reports null to the entity callback before deleting the entity.
    val noClicked = {
      scoreReportCallback(null)
      closePopupCallback()
    }
    popupView("How likely are you to recommend Fleet to a friend?", onClose = noClicked) {
      // `remember` keeps one interaction source per button across recompositions. List index i
      // belongs to the button labelled i+1.
      val hoverInteractionSources = remember { List(10) { MutableInteractionSource() } }
      // Each hover state is collected under its own `scope(index)`, so the ten collections stay
      // apart across recompositions.
      val hoveredStates = hoverInteractionSources.mapIndexed { index, mutableInteractionSource ->
        scope(index) {
          mutableInteractionSource.noriaCollectIsHoveredAsState()
        }
      }
      val buttonStyle = myButtonStyle()
      Row {
        (0..9).forEach { buttonValue ->
          scope(buttonValue) {
            // Sets a hand pointer for the button only. The gap spacer added after it sits outside
            // this `withModifier` block.
            withModifier(Modifier.pointerHoverIcon(PointerIcon.Hand)) {
              val modifier = Modifier.hoverable(hoverInteractionSources[buttonValue])
              // A button is shown selected when it or any button to its right is hovered. For
              // example, hovering label 5 (index 4) highlights labels 1 through 5 as a filled bar.
              ToggleButton(
                label = (buttonValue + 1).toString(),
                modifier = modifier,
                selected = hoveredStates.subList(buttonValue, 10).any { selected -> selected.value },
                style = buttonStyle,
                interaction = {
                  // Scores up to 8 lead to the follow-up survey offer, higher scores just close the popup
                  if (buttonValue < 8) {
                    // This stores the score and switches to the follow-up view. The popup stays
                    // open.
                    givenScoreState.update { buttonValue + 1 }
                    // This report comes after the state update. Both happen in the same click, so
                    // the view switch and the report are not ordered against each other by any
                    // later event.
                    scoreReportCallback(buttonValue + 1)
                  }
                  else {
                    // Scores 9 and 10 are reported and the popup is deleted at once, with no
                    // follow-up offer.
                    scoreReportCallback(buttonValue + 1)
                    closePopupCallback()
                  }
                }
              )
            }
            // Spacers are only placed between buttons, giving nine gaps for ten buttons. Each gap
            // shares the hover source of the button to its left, so the highlight does not drop
            // while the pointer crosses a gap.
            if (buttonValue < 9) {
              val modifier = Modifier.hoverable(hoverInteractionSources[buttonValue])
              Spacer(modifier.size(8.dp, buttonSize))
            }
          }
        }
      }
      Spacer(Modifier.height(12.dp))
      Row(Modifier.fillMaxWidth()) {
        UiText("Not likely", color = getTheme().get(ThemeKeys.textSecondary))

        Spacer(Modifier.weight(1f))

        // The "Very likely" label is aligned to the end through the popup column's scope. The
        // weighted spacer before it pushes it to the right edge of the row.
        UiText("Very likely", color = getTheme().get(ThemeKeys.textSecondary), modifier = this@popupView.run { Modifier.align(Alignment.End) })
      }
    }
  }
}

@Composable
private fun NoriaContext.popupView(title: String, onClose: () -> Unit, body: @Composable ColumnScope.() -> Unit) {
  // When `FeatureFlags.localStatusBar` is off, 24dp is added to the vertical outer margin.
  val statusBarPadding = if (FeatureFlags.localStatusBar) 0.dp else 24.dp
  val borderRadius = 8.dp
  val margin = 8.dp
  val closeButtonShift = 8.dp
  val notificationPadding = 20.dp

  Box(contentAlignment = Alignment.BottomEnd) {
    // The outer padding is 8dp horizontally and 8dp plus the status bar padding vertically,
    // applied before the popup background. The inner padding is 20dp start, 12dp top, 12dp end and
    // 16dp bottom, leaving room to pull the close button up and right.
    Column(modifier =
           Modifier
             .padding(margin, margin + statusBarPadding)
             .then(popupModifier(
               backgroundThemeKey = ThemeKeys.popupBackground,
               shape = RoundedCornerShape(borderRadius),
             ))
             .mouseBlocker()
             .width(432.dp)
             .padding(notificationPadding, notificationPadding - closeButtonShift, notificationPadding - closeButtonShift, 16.dp)) {
      Row {
        Column(modifier = this@Column.run { Modifier.align(Alignment.Start) }) {
          // This 8dp spacer puts back the top padding removed for the close button shift, so the
          // title starts 20dp from the top.
          Spacer(modifier = Modifier.height(closeButtonShift))
          UiText(title, style = TextStyleKeys.header3)
        }

        Spacer(Modifier.weight(1f))

        // The close button runs `onClose` and carries analytics metadata with the Cancel trigger.
        Button(
          modifier = this@Box.run { Modifier.align(Alignment.TopEnd) },
          text = null,
          leftIcon = IconKeys.close,
          style = ghostButtonStyle(),
          metadata = Analytics.Metadata(
            componentType = Analytics.ComponentType.Button,
            trigger = CommonTrigger.Cancel
          ),
          interaction = {
            onClose()
          }
        )
      }
      // The 8dp end padding puts back the shift, so the body content ends 20dp from the right
      // edge, the same as the start inset.
      Column(modifier = Modifier.padding(0.dp, 0.dp, closeButtonShift, 0.dp)) {
        Spacer(modifier = Modifier.height(16.dp))
        body()
      }
    }
  }
}
