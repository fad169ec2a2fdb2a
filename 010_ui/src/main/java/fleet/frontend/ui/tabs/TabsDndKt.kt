/*
 * Lets a dragged tab be dropped onto a window's root split layout, either into an existing tab
 * group or into a new split beside one. dndSplitTabGroupDroppable puts an invisible droppable and
 * a highlight overlay around the layout content, and both share one SplitState cell. On each
 * hover, splitRectangles turns the split tree into one rectangle per tab group, addTabRowRects
 * carves the tab row off each non-empty group, and updateStates picks a target from the pointer
 * and writes it into the cell. On drop, the stored state decides whether openNewSplit runs or the
 * tab joins an existing group.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.density
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.localPluginScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.addTab
import fleet.frontend.layout.dragging
import fleet.frontend.layout.isInPanel
import fleet.frontend.layout.openNewSplit
import fleet.frontend.layout.tabs
import fleet.frontend.layout.window
import fleet.frontend.ui.layout.window.DraggedTabEntityKey
import fleet.frontend.ui.layout.window.canSplitThisWay
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.plugins.PluginScope
import fleet.util.logging.KLoggers
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.readNonReactive
import noria.remember
import noria.state
import noria.ui.components.DnDRoot
import noria.ui.components.dndDroppable
import noria.ui.components.localDnD
import noria.ui.components.split.SplitPart
import noria.ui.core.boundary
import noria.ui.withModifier

/**
 * Created on first use; only trace messages from the drag handlers go through it.
 */
internal val logger by lazy {
  KLoggers.logger { }
}

@Composable
public fun NoriaContext.dndSplitTabGroupDroppable(
  splitPanelEntity: SplitPanelEntity,
  builder: @Composable NoriaContext.() -> Unit,
) {
  // The state cell lives in this boundary so the droppable below (writer) and the overlay (reader)
  // see the same target.
  boundary {
    val splitState = state<SplitState?> { null }
    Box(propagateMinConstraints = true) {
      // Only a split panel whose parent is the window gets the droppable, so nested panels do not
      // add their own drop layers.
      if (splitPanelEntity.parent is WindowEntity) {
        dndOpenSplitDroppable(
          modifier = Modifier.matchParentSize(),
          splitPanelEntity = splitPanelEntity,
          window = getCurrent(LocalWindowEntity),
          openWindowPanelsOnMouseOver = splitPanelEntity.isInPanel(WindowPanel.Main),
          splitState = splitState
        )
      }
      // Content comes after the droppable and before the overlay, so in the Box the highlight
      // paints on top of the tab groups.
      builder(this)
      boundary {
        val dragAndDropBackground = theme[ThemeKeys.dragAndDropBackground]
        Spacer(Modifier.drawBehind {
          // The cell is read inside the draw lambda, not during composition; null or Rect.Zero
          // means nothing is highlighted.
          splitState.readNonReactive()?.rect?.let { rect ->
            if (rect == Rect.Zero) return@let
            drawRect(
              color = dragAndDropBackground,
              topLeft = rect.topLeft,
              size = rect.size
            )
          }
        }.fillMaxSize())
      }
    }
  }
}

@Composable
private fun NoriaContext.dndOpenSplitDroppable(
  modifier: Modifier = Modifier,
  window: WindowEntity,
  splitPanelEntity: SplitPanelEntity,
  openWindowPanelsOnMouseOver: Boolean = false,
  splitState: StateCell<SplitState?>,
) {
  val pluginScope = getCurrent(localPluginScope)
  // Converted to pixels once so the hover math can compare it with the pixel size passed to
  // onHover.
  val tabRowHeightPx = with(density) { tabRowHeight().toPx() }
  withModifier(modifier) {
    boundary {
      // Yields the dragged tab entity, or null when no tab drag is active; it changes when a new
      // drag starts.
      val currentDragItem = memo {
        (read(getCurrent(localDnD)) as? DnDRoot.Drag)?.data?.get(DraggedTabEntityKey)
      }
      // panel visibility at the start of the current drag
      val wasVisible = remember(currentDragItem) {
        // Keyed on the drag item, so the snapshot is retaken per drag and panels opened by
        // hovering can be hidden again.
        WasVisible(window.leftPanel.visible, window.rightPanel.visible, window.bottomPanel.visible)
      }
      boundary {
        dndDroppable(
          onEnter = { },
          onLeave = {
            logger.trace { "dndOpenSplitDroppable onLeave" }
            splitState.update { null }
          },
          onHover = { _, origin, size ->
            if (exists(splitPanelEntity)) {
              // splitRectangles reads lastSplitRatio with !! once a panel has two children.
              // Hovering over a root with two children and no ratio does nothing.
              if (splitPanelEntity.lastSplitRatio == null && splitPanelEntity.splits.size > 1) return@dndDroppable
              // Sizes are in pixels of this droppable; origin is relative to its top-left, so
              // rectangles start at Offset.Zero.
              val height = size.height.toFloat()
              val width = size.width.toFloat()
              if (openWindowPanelsOnMouseOver) {
                handleSidePanelsVisibility(origin, width, height, window, pluginScope, wasVisible)
              }
              val mainRectangles = buildList {
                splitRectangles(splitPanelEntity, width = width, height = height, offset = Offset.Zero, rects = this)
              }
              val rectangles = addTabRowRects(mainRectangles, tabRowHeightPx)
              // Every rectangle containing the pointer calls updateStates; if edges touch, the
              // later rectangle's update wins.
              rectangles.forEach { (split, _, part, rect, tabRow) ->
                if (rect.contains(origin)) {
                  updateStates(rect, origin - rect.topLeft, split, splitState, part, tabRow)
                }
              }
            }
          },
          onDrop = { item ->
            if (exists(splitPanelEntity)) {

              // Items without a dragged tab, or whose tab entity is gone, are ignored.
              val draggedTab = item[DraggedTabEntityKey] ?: return@dndDroppable
              if (exists(draggedTab).not()) return@dndDroppable

              // Without a hovered target there is nowhere to drop, so nothing changes.
              val currentSplitState = splitState.readNonReactive() ?: return@dndDroppable

              pluginScope.changeAsync {

                // The drag flag and the highlight are reset before the window check, so they clear
                // even if the window is gone.
                draggedTab.dragging = false
                splitState.update { null }

                if (exists(window)) {
                  val targetPart = currentSplitState.targetPart

                  // A non-null targetPart means a new split is created beside the hovered group;
                  // null means the tab joins that group.
                  val selectedSplit = if (targetPart != null) {
                    logger.trace { "dndOpenSplitDroppable openNewSplit splitData=$currentSplitState" }
                    openNewSplit(
                      currentSplitState.split,
                      currentSplitState.layout,
                      currentSplitState.sourcePart,
                      targetPart,
                    )
                  } else {
                    logger.trace { "dndOpenSplitDroppable select ${if (currentSplitState.sourcePart == SplitPart.FIRST) "first" else "last"} split" }
                    (if (currentSplitState.sourcePart == SplitPart.FIRST) {
                      // sourcePart comes from splitRectangles, where FIRST and SECOND are a tab
                      // group's place inside its direct parent split.
                      currentSplitState.split.splits.first()
                    }
                    else {
                      currentSplitState.split.splits.last()
                    }) as TabGroupEntity
                  }

                  // The tab is shown in the window the chosen group belongs to.
                  selectedSplit.addTab(
                    this,
                    draggedTab,
                    ShowOpts(window = selectedSplit.window()!!),
                  )
                }
              }
            }
          },
          consumeDrop = false,
          key = DraggedTabEntityKey,
        ) {
          Spacer(Modifier.fillMaxSize())
        }
      }
    }
  }
}

/**
 * For a group with tabs, the rectangle is cut into a tab-row strip and the area below it. With a
 * 30 px row and a group at top 0 and height 600, this gives a 0..30 strip marked tabRow and a
 * 30..600 body.
 */
private fun addTabRowRects(mainRects: List<RectData>, tabRowHeight: Float): List<RectData> = buildList {
  mainRects.forEach { rectData ->
    if (rectData.group.tabs.isNotEmpty()) {
      add(RectData(
        split = rectData.split,
        group = rectData.group,
        splitPart = rectData.splitPart,
        rect = Rect(
          offset = rectData.rect.topLeft,
          size = Size(rectData.rect.width, tabRowHeight)
        ),
        tabRow = true
      ))
      add(rectData.copy(
        rect = Rect(
          left = rectData.rect.left,
          top = rectData.rect.top + tabRowHeight,
          right = rectData.rect.right,
          bottom = rectData.rect.bottom
        )
      ))
    }
    else {
      add(rectData)
    }
  }
}

/**
 * Walks the split tree depth-first, adding one RectData per tab group to rects. Each entry records
 * the group's direct parent and whether the group is its first or second child. A panel with one
 * child passes its whole area down unchanged.
 */
private fun splitRectangles(split: SplitPanelEntity, width: Float, height: Float, offset: Offset, rects: MutableList<RectData>) {
  val first = split.splits.first()
  if (split.splits.size == 1) {
    if (first is SplitPanelEntity) {
      splitRectangles(first, width, height, offset, rects)
    }
    else {
      rects.add(RectData(
        split = split,
        group = first as TabGroupEntity,
        splitPart = SplitPart.FIRST,
        rect = Rect(offset, Size(width, height)))
      )
    }
    return
  }
  val isHorizontal = split.splitLayout == SplitLayout.Horizontal
  val isVertical = split.splitLayout == SplitLayout.Vertical
  // Panels with two children need a ratio; dndOpenSplitDroppable returns early for the root when
  // it is null.
  val ratio = split.lastSplitRatio!!
  // Horizontal splits divide width, vertical ones divide height. Example: width 1000, height 600,
  // ratio 0.3 gives a first part of 300×600 at the offset and a second part of 700×600 at x+300.
  val firstSplitWidth = if (isHorizontal) width * ratio else width
  val firstSplitHeight = if (isVertical) height * ratio else height
  if (first is SplitPanelEntity) {
    splitRectangles(
      split = first,
      width = firstSplitWidth,
      height = firstSplitHeight,
      offset = offset,
      rects = rects
    )
  }
  else {
    rects.add(RectData(
      split = split,
      group = first as TabGroupEntity,
      splitPart = SplitPart.FIRST,
      rect = Rect(offset, Size(firstSplitWidth, firstSplitHeight))
    ))
  }
  if (split.splits.size > 1) {
    val second = split.splits.last()
    val secondSplitWidth = if (isHorizontal) width - firstSplitWidth else width
    val secondSplitHeight = if (isVertical) height - firstSplitHeight else height
    val secondSplitOffset = Offset(
      x = if (isHorizontal) offset.x + firstSplitWidth else offset.x,
      y = if (isVertical) offset.y + firstSplitHeight else offset.y
    )
    if (second is SplitPanelEntity) {
      splitRectangles(
        split = second,
        width = secondSplitWidth,
        height = secondSplitHeight,
        offset = secondSplitOffset,
        rects = rects
      )
    }
    else {
      rects.add(RectData(
        split = split,
        group = second as TabGroupEntity,
        splitPart = SplitPart.SECOND,
        rect = Rect(secondSplitOffset, Size(secondSplitWidth, secondSplitHeight))
      ))
    }
  }
}

// Hovering the outer 20% of a group proposes a new split on that side; elsewhere the whole group is the target.
private fun updateStates(rect: Rect, position: Offset, split: SplitPanelEntity, splitState: StateCell<SplitState?>, sourcePart: SplitPart, tabRow: Boolean) {
  // A tab row has no split target, so targetPart is null and Rect.Zero suppresses the highlight; a
  // drop there adds the tab to the group.
  if (tabRow) {
    splitState.update { SplitState(split, SplitLayout.Horizontal, sourcePart, null, Rect.Zero) }
    return
  }
  val offset = rect.topLeft
  val width = rect.width
  val height = rect.height
  // Example: a 400×300 group with the pointer at x 50 (below 80) proposes a horizontal split, and
  // the preview covers the left 200 px.
  if (position.x < 0.2F * width && canSplitThisWay(split, SplitLayout.Horizontal)) {
    splitState.update { SplitState(
      split = split,
      layout = SplitLayout.Horizontal,
      sourcePart = sourcePart,
      targetPart = SplitPart.FIRST,
      rect = Rect(offset, Size(0.5F * width, height)),
    ) }
  }
  else if (position.x >= 0.8F * width && canSplitThisWay(split, SplitLayout.Horizontal)) {
    splitState.update { SplitState(
      split = split,
      layout = SplitLayout.Horizontal,
      sourcePart = sourcePart,
      targetPart = SplitPart.SECOND,
      rect = Rect(Offset(offset.x + 0.5F * width, offset.y), Size(0.5F * width, height))
    ) }
  }
  else if (position.y < 0.2F * height && canSplitThisWay(split, SplitLayout.Vertical)) {
    splitState.update { SplitState(
      split = split,
      layout = SplitLayout.Vertical,
      sourcePart = sourcePart,
      targetPart = SplitPart.FIRST,
      rect = Rect(offset, Size(width, 0.5F * height))
    ) }
  }
  else if (position.y >= 0.8F * height && canSplitThisWay(split, SplitLayout.Vertical)) {
    splitState.update { SplitState(
      split = split,
      layout = SplitLayout.Vertical,
      sourcePart = sourcePart,
      targetPart = SplitPart.SECOND,
      rect = Rect(Offset(offset.x, offset.y + 0.5F * height), Size(width, 0.5F * height))
    ) }
  }
  else if (position.y < height && position.x < width) {
    splitState.update { SplitState(
      split = split,
      layout = SplitLayout.Horizontal,
      sourcePart = sourcePart,
      targetPart = null,
      rect = Rect(offset, Size(width, height))
    ) }
  }
}

// Opens a side panel when dragging close to its window edge and hides it again if it was hidden when the drag started.
private fun handleSidePanelsVisibility(position: Offset, width: Float, height: Float, window: WindowEntity, pluginScope: PluginScope, wasVisible: WasVisible) {
  // Example with width 1000: x below 100 opens the left panel; x from 100 to 199 hides it again
  // only if it was hidden when the drag began.
  if (position.x < 0.2F * width) {
    val rightEdge = position.x < 0.1F * width
    if (rightEdge && !window.leftPanel.visible) {
      // Changes run asynchronously, so existence is rechecked before the window entity is written.
      pluginScope.changeAsync {
        if (exists(window)) window.leftPanel.visible = true
      }
    }
    else if (!rightEdge && !wasVisible.leftPanel && window.leftPanel.visible) {
      pluginScope.changeAsync {
        if (exists(window)) window.leftPanel.visible = false
      }
    }
  }
  else if (position.x >= 0.8F * width) {
    // The right side mirrors the left: x from 900 opens the right panel, and x from 800 to 899
    // restores a panel that was hidden at the start.
    val leftEdge = position.x >= 0.9F * width
    if (leftEdge && !window.rightPanel.visible) {
      pluginScope.changeAsync {
        if (exists(window)) window.rightPanel.visible = true
      }
    }
    else if (!leftEdge && !wasVisible.rightPanel && window.rightPanel.visible) {
      pluginScope.changeAsync {
        if (exists(window)) window.rightPanel.visible = false
      }
    }
  }
  else if (position.y >= 0.8F * height) {
    // Only reached when x is in the middle 60%; y from 90% of the height opens the bottom panel,
    // and 80% to 90% re-hides it.
    val bottomEdge = position.y >= 0.9F * height
    if (bottomEdge && !window.bottomPanel.visible) {
      pluginScope.changeAsync {
        if (exists(window)) window.bottomPanel.visible = true
      }
    }
    else if (!bottomEdge && !wasVisible.bottomPanel && window.bottomPanel.visible) {
      pluginScope.changeAsync {
        if (exists(window)) window.bottomPanel.visible = false
      }
    }
  }
}
