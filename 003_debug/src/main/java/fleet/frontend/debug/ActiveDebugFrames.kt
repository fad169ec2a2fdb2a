package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.debugSession
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentRetainer
import fleet.frontend.document.FRONTEND_MARKUP_LAYER
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import fleet.frontend.navigation.lookupTextDocument
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.openAndLeakTextDocument
import fleet.kernel.change

/**
 * The active frame entity of a view and session pair, made the first time a frame of that session is
 * activated in that view: it keeps the frame's document alive while the frame is active.
 */
internal fun newActiveDebugFrameEntity(
  scope: ChangeScope,
  key: Pair<ViewEntity<*>, DebugSessionEntity>,
  frame: DebugStackFrameEntity,
  document: DocumentEntity,
  position: SourcePosition,
): ActiveDebugFrameEntity = with(scope) {
  new(ActiveDebugFrameEntity::class) {
    debugName = "active debug frame at ${position.offset}"
    layer = FRONTEND_MARKUP_LAYER
    this.document = document
    documentRetainer = DocumentRetainer(document)
    frameKey = key
    activeFrame = frame
  }
}

/** The frame of [session] that is active in [view], if one was activated there. */
internal fun activeDebugFrame(view: ViewEntity<*>, session: DebugSessionEntity): DebugStackFrameEntity? =
  lookupOne(ActiveDebugFrameEntity::frameKey, view to session)?.takeIf { it.exists() }?.activeFrame

/**
 * The debug view of the last focused window and the debug session of the process selected in it;
 * null when that window shows no debug view or its process has no session.
 */
internal fun findSelectedDebugSession(): Pair<ViewEntity<*>, DebugSessionEntity>? {
  val viewType = ViewTypeEntity.byId(DebugViewTypeId) ?: return null
  val window = lastFocusedWindow()
  return lookup(ViewEntity<*>::viewType, viewType)
    .filter { it.window() == window }
    .firstNotNullOfOrNull { view ->
      (view.userEntity as? DebugViewEntity)?.selectedRunNode?.debugSession?.let { view to it }
    }
}

/**
 * Makes [frame] the active frame of [session] in this view: the session's commands then act on the
 * frame's stack, the frame's document is kept open, and the session's console notebook evaluates in
 * the frame. With [switchFocusedFrame] the frame's source is shown too. A frame without a source
 * position stays as it was.
 */
internal suspend fun ViewEntity<*>.setActiveDebugFrame(
  session: DebugSessionEntity,
  frame: DebugStackFrameEntity,
  switchFocusedFrame: Boolean,
) {
  val view = this
  val position = frame.position ?: return
  change {
    if (session.exists() && frame.exists()) session.activeDebugStackId = frame.stack.debugStackId
  }
  if (switchFocusedFrame) {
    navigate(position, ShowOpts(focus = false, preview = true))
  }
  val document = lookupTextDocument(position.file)
                 ?: (position.file as? FileDescriptor.Address)?.let { openAndLeakTextDocument(it.fileAddress) }
                 ?: return
  val activeFrame = change {
    if (!session.exists() || !frame.exists()) null
    else ActiveDebugFrameUpdate(view, session, frame, document, position)(this)
  } ?: return
  session.parent.findDebugNotebook()?.onActiveDebugFrameUpdated(activeFrame, session)
}
