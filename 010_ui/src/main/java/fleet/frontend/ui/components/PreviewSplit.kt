/*
 * Renders an editor's preview split, with a floating toolbar for picking the layout and an
 * optional file-status/problems overlay. previewSplitWithFileStatus builds two database-backed
 * cells, for the split mode and the selected flag, plus one in-memory expansion flag. It passes
 * mode and selected to the caller's builder and to the context actions, and hands all three to the
 * toolbar. The toolbar sits in the top-end corner unless the problems view is open. Collapsed, it
 * shows only the current layout's button and expands on a debounced hover. Clicking the current
 * button toggles selected, and clicking any other switches the layout.
 */
package fleet.frontend.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.focusable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.areAnyPressed
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.ghostToggleButtonStyle
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.components.isProblemsViewOpen
import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.editor.ProblemsViewParams
import fleet.frontend.ui.editor.ProblemsViewRenderer
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.scope
import noria.sideEffect
import noria.state
import noria.model.ActionRegistrar
import noria.model.ThemeKey
import noria.model.buildActions
import noria.ui.components.mouseBlocker
import noria.ui.core.boundary
import noria.ui.events.HandlerScope
import noria.ui.withModifier

/**
 * Shared by the toolbar's fade and expand/shrink tweens and by the delay before reordering, so the
 * reorder waits until the collapse animation has finished; changing it keeps both in step.
 */
private val ToolbarAnimationDuration = 170.milliseconds

/**
 * The boundary isolates the toolbar; the top padding is 30.dp larger when the file status overlay
 * is visible.
 */
@Composable
private fun NoriaContext.LayoutActionsFloatingToolbarContainer(
  fileStatusVisible: Boolean,
  layoutState: StateCell<PreviewSplitMode>,
  selectedState: StateCell<Boolean>,
  expansionState: MutableState<Boolean>,
) {
  boundary {
    withModifier(
      Modifier
        .padding(top = if (fileStatusVisible) 48.dp else 18.dp, end = 16.dp)
        .nonFocusable(),
    ) {
      layoutActionsFloatingToolbar(layoutState, selectedState, expansionState)
    }
  }
}

/**
 * The toolbar shows every layout button while expansionState is true and only the current layout's
 * button otherwise. expansionState is shared with the TogglePreview action, which collapses it.
 */
@Composable
internal fun NoriaContext.layoutActionsFloatingToolbar(
  layoutState: StateCell<PreviewSplitMode>,
  selectedState: StateCell<Boolean>,
  expansionState: MutableState<Boolean>,
) {
  val currentLayout = read(layoutState)

  val interactionSource = remember { MutableInteractionSource() }
  val isHovered by interactionSource.noriaCollectIsHoveredAsState()
  // Starts in enum order and is reordered after each collapse so the current layout comes first.
  var availableLayouts by remember { mutableStateOf(PreviewSplitMode.entries.toList()) }
  // Set whenever selection changes, so a toggle made while hovering keeps the toolbar collapsed
  // until the pointer leaves.
  var clicked by remember { mutableStateOf(false) }

  // expand the toolbar while hovered, with a debounce so that short mouse passes do not toggle it
  LaunchedBackgroundEffect {
    // Only hover values that stay unchanged for 300 ms reach collect. Leaving collapses the
    // toolbar and clears clicked; hovering expands it only if no toggle happened since.
    snapshotFlow { isHovered }
      .debounce(300.milliseconds)
      .collect { hovered ->
        if (!hovered) {
          expansionState.value = false
          clicked = false
        }
        else if (!clicked) {
          expansionState.value = true
        }
      }
  }

  // Any layout change or selection toggle collapses the toolbar.
  DisposableEffect(currentLayout, read(selectedState)) {
    expansionState.value = false
    onDispose { }
  }

  DisposableEffect(read(selectedState)) {
    clicked = true
    onDispose { }
  }

  // once the collapse animation is over, move the current layout to the front
  LaunchedBackgroundEffect(expansionState.value) {
    // Runs only after a collapse, and waits for the animation so the buttons are not reordered
    // while shrinking. sortedBy is stable and false sorts before true, so [A, B, C] with current C
    // becomes [C, A, B].
    if (!expansionState.value) {
      delay(ToolbarAnimationDuration)
      availableLayouts = availableLayouts.sortedBy { it != currentLayout }
    }
  }

  // The border appears only while hovered.
  FloatingToolbar(
    modifier = Modifier.mouseBlocker().hoverable(interactionSource),
    border = if (isHovered) {
      theme[ThemeKeys.border]
    }
    else
      Color.Unspecified,
  ) {
    for (layout in availableLayouts) {
      scope(layout) {
        val active = layout == currentLayout
        // Visible when expanded, or always for the active layout.
        AnimatedVisibility(
          expansionState.value || active,
          enter = fadeIn(layoutActionsFloatingToolbarAnimationSpec()) + expandHorizontally(layoutActionsFloatingToolbarAnimationSpec()),
          exit = fadeOut(layoutActionsFloatingToolbarAnimationSpec()) + shrinkHorizontally(layoutActionsFloatingToolbarAnimationSpec()),
        ) {
          ActionButton(layout, active, selectedState, layoutState)
        }
      }
    }
  }
}

/**
 * Maps a layout to its tooltip and icon; both whens cover the three modes exhaustively, so a new
 * mode needs an entry in each. Every button's tooltip uses the TogglePreview action id. For the
 * active button, a click toggles selectedState; for the others, it sets layoutState to this
 * layout.
 */
@Composable
internal fun NoriaContext.ActionButton(
  layout: PreviewSplitMode,
  active: Boolean = true,
  selectedState: StateCell<Boolean>,
  layoutState: StateCell<PreviewSplitMode>,
) {
  val helpText = when (layout) {
    PreviewSplitMode.SplitDown -> "Show Preview Below"
    PreviewSplitMode.SplitRight -> "Show Preview on the Right"
    PreviewSplitMode.PreviewOnly -> "Show Preview Only"
  }

  iconToggleButton(
    modifier = Modifier.tooltip(helpText, PreviewSplitActionIds.TogglePreview.id)
      .padding(2.dp),
    iconKey = when (layout) {
      PreviewSplitMode.SplitDown -> IconKeys.SplitDown
      PreviewSplitMode.PreviewOnly -> IconKeys.FileTypes.ImageLarge
      PreviewSplitMode.SplitRight -> IconKeys.SplitRight
    },
    selectedState = selectedState,
    active = active,
    onClick = {
      layoutState.update { layout }
    },
  )
}

/**
 * Wraps ToggleButton with its own hover tracking and an icon color that carries the whole visual
 * state. The default selectedState is a fresh local cell starting at false.
 */
@Composable
private fun NoriaContext.iconToggleButton(
  iconKey: ThemeKey<String>,
  modifier: Modifier = Modifier,
  selectedState: StateCell<Boolean> = state { false },
  active: Boolean = true,
  onClick: HandlerScope.() -> Unit = {},
) {
  var hovered by remember { mutableStateOf(false) }
  withModifier(
    Modifier.onPointerEvent(PointerEventType.Enter) {
      // An Enter that arrives with a button already pressed does not count as hover.
      if (!it.buttons.areAnyPressed) {
        hovered = true
      }
    }.onPointerEvent(PointerEventType.Exit) {
      hovered = false
    },
  ) {
    // The icon uses the default text color when hovered || (active && selected); for example, an
    // inactive, unhovered button gets the disabled color even if selected. The toggle's own
    // selected and unselected colors are cleared to Unspecified.
    val style = ghostToggleButtonStyle().let { delegate ->
      delegate.copy(
        decorations = delegate.decorations.copy(
          colors = mapOf("icon" to theme[if (hovered || active && read(selectedState)) {
            ThemeKeys.ghostButtonOffTextDefault
          }
          else {
            ThemeKeys.ghostButtonOffTextDisabled
          }]),
        ),
        unselectedColors = delegate.unselectedColors.copy(Color.Unspecified, Color.Unspecified, Color.Unspecified),
        selectedColors = delegate.selectedColors.copy(Color.Unspecified, Color.Unspecified, Color.Unspecified),
      )
    }
    // The active button toggles selection instead of calling onClick, so the button for the
    // current layout turns the preview on and off.
    ToggleButton(iconKey, modifier, style = style, disabled = false, focusable = true, onClick = {
      if (active) {
        selectedState.update { !it }
      }
      else {
        onClick()
      }
    })
  }
}

/**
 * Draws a 32.dp-high row on the editor background with a 6.dp rounded border; the border color is
 * supplied by the caller.
 */
@Composable
private fun NoriaContext.FloatingToolbar(
  modifier: Modifier = Modifier,
  border: Color = theme[ThemeKeys.border],
  content: @Composable RowScope.() -> Unit,
) {
  Row(
    modifier = modifier
      .surface(
        theme[ThemeKeys.editorBackground],
        Thickness.Regular,
        border,
        RoundedCornerShape(6.dp),
      )
      .padding(horizontal = 4.dp)
      .height(32.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    content()
  }
}

/**
 * Each of the three layout actions sets its mode and forces selected to true. TogglePreview
 * collapses the toolbar and flips selected without changing the mode.
 */
fun ActionRegistrar.previewSplitActions(mode: StateCell<PreviewSplitMode>, selected: StateCell<Boolean>, expansion: MutableState<Boolean>) {
  action(PreviewSplitActionIds.SplitDown.id, "Split Preview Down") {
    callback {
      mode.update { PreviewSplitMode.SplitDown }
      selected.update { true }
    }
  }

  action(PreviewSplitActionIds.SplitRight.id, "Split Preview Right") {
    callback {
      mode.update { PreviewSplitMode.SplitRight }
      selected.update { true }
    }
  }

  action(PreviewSplitActionIds.ShowPreviewOnly.id, "Show Preview Only") {
    callback {
      mode.update { PreviewSplitMode.PreviewOnly }
      selected.update { true }
    }
  }

  action(PreviewSplitActionIds.TogglePreview.id, "Toggle Preview") {
    callback {
      expansion.value = false
      selected.update { !it }
    }
  }
}

/**
 * The builder receives the mode and selected cells and renders the split content. File status and
 * toolbar are layered above it in the same Box.
 */
@Composable
fun NoriaContext.previewSplitWithFileStatus(
  editor: EditorLayoutEntity,
  options: RenderOptions,
  splitView: SplitViewEntity,
  builder: @Composable NoriaContext.(StateCell<PreviewSplitMode>, StateCell<Boolean>) -> Unit,
) {
  // In preview rendering, mode and selected are read from and written to splitModeInPreviewEntity,
  // which keeps them apart from the normal editor's values. Writes are dropped once splitView no
  // longer exists.
  val mode = dbCell(
    {
      if (options.preview) {
        splitView.splitModeInPreviewEntity.previewSplitMode
      }
      else {
        splitView.splitModeEntity.previewSplitMode
      }
    },
    { new ->
      if (splitView.exists()) {
        if (options.preview) {
          splitView.splitModeInPreviewEntity.previewSplitMode = new
        }
        else {
          splitView.splitModeEntity.previewSplitMode = new
        }
      }
    },
  )

  val selected = dbCell(
    {
      if (options.preview) {
        splitView.splitModeInPreviewEntity.selected
      }
      else {
        splitView.splitModeEntity.selected
      }
    },
    { new: Boolean ->
      if (splitView.exists()) {
        if (options.preview) {
          splitView.splitModeInPreviewEntity.selected = new
        }
        else {
          splitView.splitModeEntity.selected = new
        }
      }
    },
  )

  // Not persisted; lives only as long as this composition.
  val expansion = remember { mutableStateOf(false) }

  val pluginScope = LocalPluginScope.current
  // True for preview rendering, for read-only documents, or when SplitRight is selected. A
  // writable, non-preview editor with SplitDown selected gets false.
  val showCustomFileStatus = options.preview || !editor.document.writable || (read(mode) == PreviewSplitMode.SplitRight && read(selected))
  // Reruns when the flag changes and writes it to the editor entity through
  // pluginScope.changeAsync, not inline during composition.
  sideEffect(showCustomFileStatus) {
    pluginScope.changeAsync {
      editor.customFileStatus = showCustomFileStatus
    }
  }

  // Null in preview rendering or when no ProblemsViewRenderer entity exists. Otherwise it uses the
  // first renderer found, which draws only while showCustomFileStatus is true.
  val customFileStatusAndProblemsView: (@Composable NoriaContext.(ProblemsViewParams) -> Unit)? =
    if (options.preview) {
      null
    }
    else {
      byEntityType(ProblemsViewRenderer::class).firstOrNull()?.let { renderer ->
        val view: @Composable NoriaContext.(ProblemsViewParams) -> Unit = { params ->
          if (showCustomFileStatus) {
            renderer.run { render(params) }
          }
        }
        view
      }
    }

  // propagateMinConstraints passes the Box's minimum size to the builder's content, and the
  // context menu offers the preview split actions.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .focusable()
      .contextActions(
        buildActions {
          previewSplitActions(mode, selected, expansion)
        }
      ),
    propagateMinConstraints = true,
  ) {
    builder(mode, selected)
    // read-only documents always show the file status, writable ones follow the setting
    val fileStatusVisible = customFileStatusAndProblemsView != null && (!editor.document.writable || memo { showFileStatus })

    // fileStatusVisible can be true while the renderer draws nothing, for example for a writable
    // SplitDown editor with the setting on. The toolbar still takes the larger top padding in that
    // case.
    if (fileStatusVisible) {
      boundary {
        customFileStatusAndProblemsView?.invoke(this, ProblemsViewParams(editor))
      }
    }

    // The toolbar is hidden while the problems view is open; otherwise it overlays the whole area,
    // aligned top-end.
    if (!editor.editor.isProblemsViewOpen()) {
      Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) {
        LayoutActionsFloatingToolbarContainer(
          fileStatusVisible,
          mode,
          selected,
          expansion,
        )
      }
    }
  }
}

/**
 * Queries the setting on every access; the call site wraps it in memo.
 */
private val showFileStatus: Boolean
  get() = querySettingsKey(EditorRenderingSettingsKeys.showFileStatus)

/**
 * Generic so that one duration serves both the fade and the expand/shrink specs.
 */
private fun <T> layoutActionsFloatingToolbarAnimationSpec(): TweenSpec<T> =
  tween(durationMillis = ToolbarAnimationDuration.toInt(DurationUnit.MILLISECONDS))
