/*
 * Renders the editor's analysis-status badge: a progress icon while analysis runs, a warning icon
 * listing daemon errors, a checkmark when the file is clean, or severity cards with counts.
 * editorFileStatus passes the AnalysisStatus through toEditorStatus to get an EditorFileStatus
 * case and picks a renderer for it. Every case except the cards is wrapped in withAutoImport,
 * which may put an auto-import widget before the badge. Cards shows an expanded, clickable row of
 * filter chips when the editor has a ProblemsViewEntity, and otherwise a stack of small cards.
 * Card colours come from the theme's stripe colour for each severity and are faded to half alpha
 * while reloading.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.onClick
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.intellij.openapi.util.text.Strings
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.EditorEntity
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.autoImportWidgets
import fleet.frontend.editor.components.DaemonInfoType
import fleet.frontend.editor.components.DaemonInfoType.Error
import fleet.frontend.editor.components.DaemonInfoType.Warning
import fleet.frontend.editor.components.DaemonInfoType.WeakWarning
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.editor.components.isProblemsViewOpen
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.editor.stripeColor
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

import kotlinx.coroutines.delay

import noria.NoriaContext
import noria.memo
import noria.model.EditorScheme
import noria.model.FleetActionIds
import noria.scope
import noria.ui.withModifier

/**
 * Diameter of the collapsed cards; Card subtracts 4dp for its 2dp rim, so the coloured square is
 * 20dp.
 */
internal val cardSize = 24.dp
/**
 * Corner radius shared by the expanded card row and the auto-import row; the expanded row's inner
 * padding is one dp less, 5dp.
 */
internal val roundedCornerSize = 6.dp

@Composable
fun NoriaContext.editorFileStatus(
  status: AnalysisStatus,
  editor: EditorEntity,
  requestEditorFocus: () -> Unit,
) {
  val pluginScope = getCurrent(LocalPluginScope)
  // Remembered across recompositions and only ever set to true, so once any analysis has finished,
  // later re-analysis shows the old counts dimmed instead of the spinner.
  var firstLoadingDone by remember {
    mutableStateOf(false)
  }

  // Set during composition, before toEditorStatus runs, so the first finished status is already
  // treated as loaded in the same pass.
  if (status.analysisFinished) {
    firstLoadingDone = true
  }

  when (val efs = toEditorStatus(status, firstLoadingDone = firstLoadingDone)) {
    EditorFileStatus.Analyzing -> withAutoImport(editor) {
      withTooltip("Analyzing files") {
        Box(Modifier.padding(4.dp)) {
          Icon(IconKeys.Progress, modifier = Modifier.size(16.dp).padding(2.dp))
        }
      }
    }
    is EditorFileStatus.WarnAbout -> withAutoImport(editor) {
      // Each daemon error goes on its own tooltip line.
      withTooltip(efs.daemonErrors.joinToString("\n")) {
        Box(Modifier.padding(4.dp)) {
          Icon(IconKeys.NotificationWarning, modifier = Modifier.size(16.dp))
        }
      }
    }
    is EditorFileStatus.SomeProblemsFound -> Cards(editor,
                                                   infoItems = efs.infoItems,
                                                   pluginScope,
                                                   requestEditorFocus,
                                                   reloading = efs.reloading)
    EditorFileStatus.NoProblemsFound -> withAutoImport(editor) {
      Box(Modifier.padding(4.dp)) {
        Icon(IconKeys.Checkmark, modifier = Modifier.size(16.0.dp))
      }
    }
  }
}

@Composable
fun NoriaContext.ReadOnlyFileStatus(
  editor: EditorEntity,
) {
  var animationOn by remember { mutableStateOf(false) }
  // The read-only icon starts with a half-alpha secondary background, which becomes transparent
  // once animationOn flips; the tween makes this a one-time 1000ms linear fade.
  val background = this.animateColorAsState(if (animationOn) Color.Transparent
                                            else theme[ThemeKeys.BackgroundSecondary].applyAlpha(0.5f),
                                            tween(1000, easing = LinearEasing))

  // Waits 500ms before starting the fade, so the highlight is visible briefly when the icon first
  // appears.
  LaunchedBackgroundEffect {
    delay(500)
    animationOn = true
  }

  withAutoImport(editor) {
    Icon(IconKeys.ReadOnly,
         modifier = Modifier.tooltip("Read-only file. Changes cannot be made.")
           .padding(4.dp).background(background.value, RoundedCornerShape(4.dp)).padding(4.dp))
  }

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun NoriaContext.Cards(
  editor: EditorEntity,
  infoItems: List<Pair<DaemonInfoType, Int>>,
  pluginScope: PluginScope,
  requestEditorFocus: () -> Unit,
  reloading: Boolean,
) {
  val expandedOffset = 6.dp
  // Animates from 0dp to 6dp over 300ms when the problems view opens. CardsExpanded divides it by
  // 6 (6dp → 1dp), and ExpandedCard divides it by 6 again for its outer padding (1dp → about
  // 0.17dp).
  val labelOffset by this.animateDpAsState(if (!editor.isProblemsViewOpen()) 0.dp else expandedOffset,
                                           tween(300, easing = EaseOutExpo))

  // The expanded layout is chosen only when a ProblemsViewEntity exists whose editor attribute is
  // this editor.
  val problemsViewEntity = editor.lookupOne(ProblemsViewEntity::editor)

  if (problemsViewEntity != null) {
    CardsExpanded(infoItems,
                  editorEntity = editor,
                  labelOffset = labelOffset,
                  filters = problemsViewEntity.filters,
                  requestEditorFocus = requestEditorFocus,
                  reloading = reloading)
  }
  else {
    // show minimized cards
    withModifier(Modifier
                   .pointerHoverIcon(PointerIcon.Hand)
                   .onClick {
                     // Focus is returned to the editor before the saga that runs cardsEditorAction
                     // is launched.
                     requestEditorFocus()
                     pluginScope.saga {
                       cardsEditorAction(editor)
                     }
                   }) {
      withAutoImport(editor) {
        CardsCollapsed(cardSize, infoItems, reloading)
      }
    }

  }

}

@Composable
private fun NoriaContext.CardsCollapsed(
  diameter: Dp,
  infoItems: List<Pair<DaemonInfoType, Int>>,
  reloading: Boolean,
) {
  val offset = 6.dp
  Box(Modifier.padding(4.dp).tooltip("Open Problems", FleetActionIds.NextError.id)) {
    infoItems.forEachIndexed { idx, (type, count) ->
      scope(idx) {
        // cards are stacked: the last item has no offset, earlier ones are shifted further
        val position = infoItems.size - idx - 1
        // Trace with three items [weak, warning, error]: error has position 0 and no padding;
        // warning has position 1 and 6dp start padding; weak has position 2, 12dp start padding
        // and 3dp top padding. Any position above 2 would get no offset.
        withModifier(
          Modifier.padding(start = when (position) {
                             1 -> offset
                             2 -> offset + offset
                             else -> 0.dp
                           },
                           top = if (position == 2) 3.dp else 0.dp)) {
          // Only the last item shows its count. Because toEditorStatus appends weak warnings, then
          // warnings, then errors, that is the most severe type present.
          Card(diameter, type, text = if (position == 0) count.toString() else null, reloading = reloading)
        }
      }
    }
  }
}

@Composable
private fun NoriaContext.CardsExpanded(
  typeToCountList: List<Pair<DaemonInfoType, Int>>,
  editorEntity: EditorEntity,
  labelOffset: Dp,
  filters: Set<DaemonInfoType>,
  requestEditorFocus: () -> Unit,
  reloading: Boolean,
) {
  val pluginScope = getCurrent(LocalPluginScope)
  // The row sits at the top end, 8dp down from the top and 20dp in from the end.
  Box(modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 20.dp, bottom = 0.dp),
      contentAlignment = Alignment.TopEnd) {
    // Only the top corners are rounded; the bottom edge is square.
    Row(modifier = Modifier.background(theme[ThemeKeys.EditorBackground],
                                       shape = RoundedCornerShape(topStart = roundedCornerSize,
                                                                  topEnd = roundedCornerSize,
                                                                  bottomEnd = 0.dp,
                                                                  bottomStart = 0.dp))
                  .padding(roundedCornerSize - 1.dp),
        verticalAlignment = Alignment.CenterVertically) {
      // Each card toggles its type in the problems-view filters. The filters set is captured at
      // composition, so a click removes the type if it was in the set and adds it if it was not.
      typeToCountList.forEach { (type, count) ->
        ExpandedCard(
          horizontalPadding = (labelOffset / 6),
          type = type,
          isOn = filters.contains(type),
          count = count,
          reloading = reloading,
          onClick = {
            requestEditorFocus()
            pluginScope.saga {
              problemsViewChange(
                editorEntity = editorEntity,
                deactivate = if (filters.contains(type)) type else null,
                activate = if (filters.contains(type)) null else type)
            }
          }
        )
      }
    }


  }
}

@Composable
private fun NoriaRowScope.ExpandedCard(
  horizontalPadding: Dp,
  type: DaemonInfoType,
  isOn: Boolean,
  count: Int, reloading: Boolean,
  onClick: () -> Unit,
) {
  val interactionSource = remember { MutableInteractionSource() }
  // Hover is read from the same interactionSource that clickable uses, so the overlay follows the
  // pointer over the clickable area.
  val isHovered by interactionSource.noriaCollectIsHoveredAsState(this)

  Box(modifier = Modifier.padding(horizontal = (horizontalPadding / 6), vertical = 1.dp)
    .clickable(interactionSource) { onClick() }
    .drawWithContent {
      drawContent()
      if (isOn && isHovered) {
        drawRoundRect(Color.Black, cornerRadius = CornerRadius(4.dp.toPx()), alpha = 0.05f)
      }
      else if (!isOn && !isHovered) {
        drawRoundRect(Color.White, cornerRadius = CornerRadius(4.dp.toPx()), alpha = 0.5f)
      }
      else if (!isOn && isHovered) {
        drawRoundRect(Color.White, cornerRadius = CornerRadius(4.dp.toPx()), alpha = 0.4f)
      }
    }
    .background(color(type, reloading), shape = RoundedCornerShape(4.dp))
    .padding(horizontal = horizontalPadding, vertical = 3.dp)
    .pointerHoverIcon(PointerIcon.Hand)
  ) {
    // Produces labels such as "3 errors" or "1 warning".
    UiText(text = type.tooltipString(count),
           fontStyle = TextStyleKeys.SmallSemiBold,
           color = textColor(type, reloading))
  }
}

@Composable
private fun NoriaContext.Card(
  diameter: Dp,
  type: DaemonInfoType = DaemonInfoType.Error,
  text: String? = null,
  reloading: Boolean,
) {
  // The outer EditorBackground rim is 2dp on each side, which separates stacked cards; the
  // coloured square inside is diameter minus 4dp.
  Box(Modifier.background(theme[ThemeKeys.EditorBackground], shape = RoundedCornerShape(6.dp))
        .padding(2.dp)
        .size(diameter - 4.dp, diameter - 4.dp)
        .background(color(info = type, reloading), shape = RoundedCornerShape(4.dp)),
      contentAlignment = Alignment.Center) {
    // Cards behind the top of the stack get null text and draw only colour.
    if (text != null) {
      UiText(text = text,
             color = textColor(info = type, reloading), fontStyle = TextStyleKeys.SmallSemiBold)
    }
  }
}

@Composable
private fun NoriaContext.color(info: DaemonInfoType, reloading: Boolean): Color {
  val attr = textAttributes(info)
  // BackgroundDimmed is used when the theme's text attributes for this severity have no stripe
  // colour.
  val normalColor = attr.stripeColor() ?: theme[ThemeKeys.BackgroundDimmed]
  return if (reloading) normalColor.applyAlpha(0.5f) else normalColor
}

@Composable
private fun NoriaContext.textAttributes(info: DaemonInfoType) =
  when (info) {
    WeakWarning -> theme.textAttrs(EditorScheme.weakWarning)
    Warning -> theme.textAttrs(EditorScheme.warning)
    Error -> theme.textAttrs(EditorScheme.error)
  }

@Composable
private fun NoriaContext.textColor(info: DaemonInfoType, reloading: Boolean): Color {
  // Weak warnings use the primary text colour. Warnings and errors use the primary background
  // colour so the text contrasts with their stronger card colour.
  val unboxed = when (info) {
    WeakWarning -> theme[ThemeKeys.TextPrimary]
    Warning -> theme[ThemeKeys.BackgroundPrimary]
    Error -> theme[ThemeKeys.BackgroundPrimary]
  }
  return unboxed.applyAlpha(if (reloading) 0.5f else 1f)
}

private fun DaemonInfoType.tooltipString(count: Int): String {
  val typeTxt = when (this) {
    WeakWarning -> "weak warning"
    Warning -> "warning"
    Error -> "error"
  }.let { if (count > 1) Strings.pluralize(it) else it }
  return "$count $typeTxt"
}

@Composable
private fun NoriaContext.withAutoImport(editorEntity: EditorEntity, builder: @Composable NoriaContext.() -> Unit) {
  val hasAutoImport = memo { showAutoImportWidget() }
  // At most one auto-import widget is shown, the first returned, and only when the setting is on.
  val autoImport = if (hasAutoImport) autoImportWidgets().firstOrNull() else null

  // The widget, when present, comes first in the row, followed by the status content, on one
  // rounded EditorBackground surface.
  Row(Modifier.padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 0.dp).background(color = theme[ThemeKeys.EditorBackground], shape = RoundedCornerShape(roundedCornerSize)),
      verticalAlignment = Alignment.Top) {
    if (autoImport != null) {
      withModifier(Modifier.padding(start = 6.dp, top = 6.dp, end = 2.dp)) {
        autoImport(editorEntity = editorEntity, autoImportWidget = autoImport)
      }
    }
    builder()
  }
}

internal fun showAutoImportWidget(): Boolean =
  querySettingsKey(EditorRenderingSettingsKeys.showAutoImportWidget)


/**
 * Daemon errors take priority over problem counts once analysis finishes. Trace: analysis still
 * running after an earlier finish, with 2 warnings, gives SomeProblemsFound([Warning to 2],
 * reloading = true). The same state with no problems gives Analyzing. Before the first finish, the
 * result is always Analyzing.
 */
private fun toEditorStatus(status: AnalysisStatus, firstLoadingDone: Boolean): EditorFileStatus =
  if (status.analysisFinished) {
    if (status.daemonErrors.isNotEmpty()) {
      EditorFileStatus.WarnAbout(status.daemonErrors)
    }
    else {
      // The append order (weak warnings, then warnings, then errors) decides the stacking order in
      // CardsCollapsed and which count is shown on top; types with no items are left out.
      val infoItems = emptyList<Pair<DaemonInfoType, Int>>()
        .let { if (status.weakWarnings.isNotEmpty()) it + (WeakWarning to status.weakWarnings.size) else it }
        .let { if (status.warnings.isNotEmpty()) it + (Warning to status.warnings.size) else it }
        .let { if (status.errors.isNotEmpty()) it + (Error to status.errors.size) else it }
      if (infoItems.isNotEmpty()) {
        EditorFileStatus.SomeProblemsFound(infoItems, reloading = false)
      }
      else {
        EditorFileStatus.NoProblemsFound
      }
    }
  }
  else {
    // During re-analysis, the previous counts are shown dimmed only if there are any; otherwise
    // the spinner is shown.
    if (firstLoadingDone) {
      val infoItems = emptyList<Pair<DaemonInfoType, Int>>()
        .let { if (status.weakWarnings.isNotEmpty()) it + (WeakWarning to status.weakWarnings.size) else it }
        .let { if (status.warnings.isNotEmpty()) it + (Warning to status.warnings.size) else it }
        .let { if (status.errors.isNotEmpty()) it + (Error to status.errors.size) else it }
      if (infoItems.isNotEmpty()) {
        EditorFileStatus.SomeProblemsFound(infoItems, reloading = true)
      }
      else {
        EditorFileStatus.Analyzing
      }
    }
    else {
      EditorFileStatus.Analyzing
    }
  }

/**
 * Builds a "Sort by" menu with two entries whose checkmarks show whether byLineNumber is set. Each
 * entry stays open after it is triggered and applies its change asynchronously through the plugin
 * scope.
 */
@Composable
internal fun NoriaContext.problemsViewSettingsList(settings: ProblemsViewSettingsEntity): List<MenuItem> {
  val pluginScope = getCurrent(LocalPluginScope)
  return listOf(
    MenuItem.Header("Sort by"),
    MenuItem.Action("Line Number",
                    leftIcon = (if (settings.sortBySettings.byLineNumber) IconKeys.Checkmark else null),
                    backgroundAction = true,
                    keepOpen = true,
                    onTrigger = {
                      pluginScope.changeAsync {
                        // "Line Number" calls problemsViewSettingsChange with the current settings
                        // entity.
                        problemsViewSettingsChange(settings)
                      }
                    }),
    MenuItem.Action("Severity",
                    leftIcon = (if (!settings.sortBySettings.byLineNumber) IconKeys.Checkmark else null),
                    backgroundAction = true,
                    keepOpen = true,
                    onTrigger = {
                      pluginScope.changeAsync {
                        // "Severity" calls problemsViewSeverityChange; its checkmark is shown when
                        // byLineNumber is false.
                        problemsViewSeverityChange(settings)
                      }
                    }),
  )
}
