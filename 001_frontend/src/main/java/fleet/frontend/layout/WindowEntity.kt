/*
 * Helpers for window entities in the layout database: marking a window for reuse, reading and
 * updating its position record, finding which panel of its window a layout entity sits in, and
 * deleting a window. Deletion runs in a fixed order: save the layout when running as supervisor,
 * stop if a modal dialog is open, ask each tab's closing policy, then delete the entity tree
 * inside a change block, children first. A window that tryMarkWindowReused has flagged gets past
 * both the modal-dialog check and the closing-policy check.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.dock.api.LocalStorage
import fleet.frontend.actions.actionOwners
import fleet.frontend.isSupervisor
import fleet.frontend.layout.recovery.storeCurrentLayout
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.viewClosingPolicy
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.util.AtomicRef
import kotlinx.coroutines.currentCoroutineContext
import noria.model.ActionTag
import noria.windowManagement.api.Point
import noria.windowManagement.api.Rectangle
import noria.windowManagement.api.Size
import noria.windowManagement.extensions.windowManager

val focusedLayoutCounter: AtomicRef<Long> = AtomicRef(0L)

val useCounter: AtomicRef<Long> = AtomicRef(0L)

/**
 * Marks the window as expecting to be reused.
 * Returns the window id if the mark was set now, or null if the window is missing or already marked.
 */
suspend fun tryMarkWindowReused(windowId: Long): Long? =
  change {
    lookupOne(WindowEntity::id, windowId)?.run {
      // A missing window gives null from lookupOne, and an already-flagged one gives null here, so
      // only the call that sets the flag gets the id back.
      if (expectingToBeReused)
        null
      else {
        expectingToBeReused = true
        windowId
      }
    }
  }

val NEW_TOOL_ACTION_TAG: ActionTag = ActionTag("New Tool")

val JUMP_TO_TOOL_ACTION_TAG: ActionTag = ActionTag("Jump to Tool")

val WindowEntity.windowPosition: WindowPosition
  get() = requireNotNull(lookupOne(WindowPosition::window, this@windowPosition)) { "Every window should have a window position" }

fun WindowPosition.toScreenRelativeRectangle(): Rectangle? =
  screenRelativePosition?.let { screenRelativePosition -> Rectangle(position = screenRelativePosition, size = size) }

fun ChangeScope.updatePositionInfo(
  window: WindowEntity,
  newScreenRealtivePosition: Point? = null,
  newScreenId: String? = null,
  newSize: Size? = null,
  newMaximized: Boolean? = null,
  newFullScreen: Boolean? = null,
) {
  // Only non-null arguments overwrite fields. A deleted window is skipped rather than letting
  // windowPosition throw.
  if (window.exists()) {
    val windowPosition = window.windowPosition
    newScreenRealtivePosition?.let { windowPosition.screenRelativePosition = it }
    newSize?.let { windowPosition.size = it }
    newScreenId?.let { windowPosition.screenId = newScreenId }
    newMaximized?.let { windowPosition.maximized = it }
    newFullScreen?.let { windowPosition.fullScreen = it }
  }
}

fun ContributionScope.registerWindowEntityAsActionOwner() {
  actionOwners {
    listOf(WindowEntity::class.simpleName!!)
  }
}

/**
 * Walks up the parent chain to the window and tells which of its panels contains this entity.
 */
fun LayoutEntity.windowPanel(): WindowPanel? =
  generateSequence(this to parent) { (_, parent) ->
    parent?.let { it to it.parent }
  }.filter { it.second is WindowEntity }.firstOrNull()?.let { (child, window) ->
    window as WindowEntity
    // The pairs run (this, parent), (parent, grandparent), and so on. The first pair whose second
    // element is a window holds the child directly under it. For example, a tab group whose parent
    // is the window's mainPanel gives Main. A child that is none of the four panels gives null.
    when (child) {
      window.leftPanel -> WindowPanel.Left
      window.rightPanel -> WindowPanel.Right
      window.mainPanel -> WindowPanel.Main
      window.bottomPanel -> WindowPanel.Bottom
      else -> null
    }
  }

fun LayoutEntity.isInPanel(panel: WindowPanel): Boolean = windowPanel() == panel

suspend fun deleteWindow(window: WindowEntity, draggedTab: TabEntity? = null) {
  if (window.exists()) {
    if (isSupervisor()) {
      // The !! throws if the coroutine context has no LocalStorage.
      storeCurrentLayout(currentCoroutineContext()[LocalStorage]!!)
    }

    val dialogs = lookup(DialogEntity::parent, window)
    if (dialogs.filter { it.focusPolicy == DialogFocusPolicy.MODAL }.isNotEmpty() && !window.expectingToBeReused) {
      // The window is brought to the front instead of being deleted.
      window.bringWindowToFront(windowManager())
      return
    }

    val tabGroups = lookup(TabGroupEntity::parent, window)
    for (tabGroup in tabGroups) {
      // The dragged tab is left out here and later skipped in the traversal, so its view stays
      // open and its subtree is not deleted.
      val otherTabs = tabGroup.tabs.filter { it != draggedTab }
      val viewClosingPolicies = otherTabs.map { it.viewClosingPolicy() }
      for (policy in viewClosingPolicies) {
        val viewClosingResult = policy.closeFn()
        // Policies that ran earlier have already closed their views when a later one stops
        // deletion.
        if (viewClosingResult != ViewClosingResult.CLOSED && !window.expectingToBeReused) return
      }
    }

    change {
      // This is checked again because the window may have been deleted while the closing policies
      // were suspended.
      if (window.exists()) {
        window.traversePostOrder(skip = draggedTab).forEach { delete(it) }
        delete(window)
      }
    }
  }
}

// Children before their parent; the skipped entity is left out together with its subtree.
private fun LayoutEntity.traversePostOrder(skip: LayoutEntity? = null): Sequence<LayoutEntity> = sequence {
  // Returning here drops the skipped entity and all its descendants.
  if (this@traversePostOrder == skip) return@sequence
  for (child in children) {
    yieldAll(child.traversePostOrder(skip))
  }
  yield(this@traversePostOrder)
}
