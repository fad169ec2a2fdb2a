/*
 * Registers the attach-to-process goto provider and starts a worker that reacts to each debug
 * suspension entity. For each one it waits for the first frame of the first stack, opens a preview
 * debug view at that frame in the last focused window, selects the session's parent in run views,
 * and makes the frame active.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.common.debug.frames
import fleet.common.debug.stacks
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.kernel.launchOnEachEntity
import fleet.kernel.waitForNotNull
import fleet.kernel.withEntities
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker

private suspend fun selectRunNodeOnSuspend() {
  launchOnEachEntity<DebugSuspensionEntity> { suspension ->
    val frame: DebugStackFrameEntity = waitForNotNull {
      // The lambda yields null while the suspension has no stack or its first stack has no frames,
      // so waiting continues until a frame appears.
      suspension.stacks.firstOrNull()?.frames?.firstOrNull()
    }
    withEntities(frame) {
      val window = lastFocusedWindow()
      val debugView = navigate(
        viewType = DebugViewTypeId,
        location = DebugViewLocation(frame.stack.debugStackId,frame.debugStackFrameId),
        showOpts = ShowOpts(preview = true, window = window)
      )
      val debugSession = suspension.session
      debugSession.parent.selectInRunViews()
      val debugViewEntity = debugView?.userEntity
      // navigate may return null, or a view whose userEntity is not a DebugViewEntity; in either
      // case no frame is made active.
      if (debugView != null && debugViewEntity is DebugViewEntity) {
        debugView.setActiveDebugFrame(debugSession, frame, switchFocusedFrame = true)
      }
    }
  }
}

fun ContributionScope.attachDebuggerEntrypoint() {
  gotoProviderFactory(
    AttachDebugToProcessGotoProvider.ID,
    AttachDebugToProcessGotoProvider
  )
  worker {
    selectRunNodeOnSuspend()
  }
}
