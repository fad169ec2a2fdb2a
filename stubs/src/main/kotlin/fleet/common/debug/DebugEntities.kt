// Stand-in for the host's debugger entities: a debug session of a run node, its suspensions, stacks, frames,
// variables and watches, as the workspace's debugger reports them.
package fleet.common.debug

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.kernel.change
import fleet.api.Location
import fleet.api.SourcePosition
import fleet.protocol.debug.DebugExpressionId
import fleet.common.document.DocumentEntity
import fleet.common.run.StandInEntityType
import fleet.common.run.api.RunNodeEntity
import fleet.protocol.debug.DebugSessionId
import fleet.protocol.debug.DebugStackFrameId
import fleet.protocol.debug.DebugStackId
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariable
import fleet.protocol.debug.DebugVariableAction
import fleet.protocol.debug.DebugVariableId
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.DebuggerId
import fleet.util.UID

/** An item of the debugger's tree: it has a value to show and children to fetch. */
interface DebugEntity : LegacyEntity {
  var uid: UID
  var childrenSyncState: ChildrenSyncState
  var valuePresentation: DebugValuePresentation

  companion object : StandInEntityType<DebugEntity>(DebugEntity::class)
}

/** A debug session: the root of its threads' tree, shown with its own value. */
interface DebugSessionEntity : DebugEntity {
  var debugSessionId: DebugSessionId
  var debuggerId: DebuggerId
  var parent: RunNodeEntity
  var isRepl: Boolean
  var activeDebugStackId: DebugStackId?

  companion object : StandInEntityType<DebugSessionEntity>(DebugSessionEntity::class)
}

/** The debuggee stopped: its stacks, until it resumes. */
interface DebugSuspensionEntity : LegacyEntity {
  var session: DebugSessionEntity
  var suspensionId: String
  var backend: DebugBackend

  suspend fun debugEvaluate(frame: DebugStackFrameEntity, expression: String) =
    backend.evaluateText(session.debugSessionId, suspensionId, frame.debugStackFrameId,
                         fleet.protocol.debug.DebugEvaluateContext.Repl, expression)

  companion object : StandInEntityType<DebugSuspensionEntity>(DebugSuspensionEntity::class)
}

interface DebugStackEntity : DebugEntity {
  var debugStackId: DebugStackId
  var suspension: DebugSuspensionEntity
  var index: Int

  companion object : StandInEntityType<DebugStackEntity>(DebugStackEntity::class)
}

interface DebugStackFrameEntity : DebugEntity {
  var debugStackFrameId: DebugStackFrameId
  var stack: DebugStackEntity
  var position: SourcePosition?
  var index: Int

  companion object : StandInEntityType<DebugStackFrameEntity>(DebugStackFrameEntity::class)
}

interface DebugVariableEntity : DebugEntity {
  var frame: DebugStackFrameEntity
  var parent: DebugEntity
  var variable: DebugVariable
  var debugVariableId: DebugVariableId
  var presentation: DebugVariablePresentation
  var action: DebugVariableAction?

  companion object : StandInEntityType<DebugVariableEntity>(DebugVariableEntity::class)
}

/** A watch expression of a debugger, shared by all frames. */
interface DebugWatchEntity : LegacyEntity {
  var expression: String
  var expressionId: DebugExpressionId
  /** Where the watch stands among the watches. */
  var order: Int
  var debuggerId: DebuggerId
  var backend: DebugBackend
  var documentForSync: DocumentEntity?

  companion object : StandInEntityType<DebugWatchEntity>(DebugWatchEntity::class)
}

/** A watch evaluated in one frame; it goes with its watch. */
interface BoundDebugWatchEntity : DebugEntity {
  @CascadeDeleteBy var debugWatchEntity: DebugWatchEntity
  var frame: DebugStackFrameEntity
  var variable: DebugVariableEntity?
  var document: DocumentEntity?

  companion object : StandInEntityType<BoundDebugWatchEntity>(BoundDebugWatchEntity::class)
}

/** A pointer to a variable kept by the debug console, with how long its evaluation took. */
interface DebugVariableEntityPointer : LegacyEntity {
  var entity: DebugVariableEntity?
  var presentation: DebugVariablePresentation
  var elapsedTimeMs: Long?

  companion object : StandInEntityType<DebugVariableEntityPointer>(DebugVariableEntityPointer::class)
}

/** A request to fetch a variable's children. */
interface DebugVariableEntityFetchAction : LegacyEntity {
  var variable: DebugVariableEntity

  companion object : StandInEntityType<DebugVariableEntityFetchAction>(DebugVariableEntityFetchAction::class)
}

/** A request to run a variable's action. */
interface DebugVariableEntityAction : LegacyEntity {
  var variable: DebugVariableEntity
  /** Where the action leads, once the debugger answered. */
  var location: Location?

  companion object : StandInEntityType<DebugVariableEntityAction>(DebugVariableEntityAction::class)
}

/** The debug session of a run node, if it runs under a debugger. */
val RunNodeEntity.debugSession: DebugSessionEntity? get() = lookupOne(DebugSessionEntity::parent, this)

@JvmName("getDebugSessionOf")
fun getDebugSession(node: RunNodeEntity): DebugSessionEntity? = node.debugSession

/** The session's current suspension, while the debuggee is stopped. */
val DebugSessionEntity.suspension: DebugSuspensionEntity? get() = lookupOne(DebugSuspensionEntity::session, this)

val DebugSessionEntity.stacks: List<DebugStackEntity> get() = suspension?.stacks ?: emptyList()

val DebugSuspensionEntity.stacks: List<DebugStackEntity>
  get() = lookup(DebugStackEntity::suspension, this).sortedBy { it.index }

val DebugStackEntity.frames: List<DebugStackFrameEntity>
  get() = lookup(DebugStackFrameEntity::stack, this).sortedBy { it.index }

fun DebugStackFrameEntity.getVariables(): List<DebugVariableEntity> =
  lookup(DebugVariableEntity::parent, this).filterIsInstance<DebugVariableEntity>()

fun DebugStackFrameEntity.getWatches(): List<BoundDebugWatchEntity> = lookup(BoundDebugWatchEntity::frame, this)

/** The presentation each variable made here was given, by its id: what a pointer keeps of a variable that went as it was drawn. */
private val presentations = java.util.concurrent.ConcurrentHashMap<Int, DebugVariablePresentation>()

/** A pointer to the variable as the caller reads it: its presentation stays though the variable goes (its debuggee resumed). */
fun DebugVariableEntity.toPointer(): DebugVariableEntityPointer {
  // The caller may have found the variable in the snapshot before the one that deleted it (a step while the tree draws).
  val presentation = (presentation as DebugVariablePresentation?) ?: presentations.getValue(eid)
  return change {
    new(DebugVariableEntityPointer::class) {
      entity = this@toPointer
      this.presentation = presentation
    }
  }
}

/** Asks the debugger for the entity's children: this machine's reports each one with its parent (a shell variable has none). */
fun DebugEntity.fetchChildren() {
  fetchChildren(this)
}

@JvmName("fetchChildrenOf")
fun fetchChildren(entity: DebugEntity) {
  change { entity.childrenSyncState = ChildrenSyncState.Fetched }
}

/** A variable that an evaluation in [frame] answered, under [parent]. */
fun DebugVariableEntity(frame: DebugStackFrameEntity, variable: DebugVariable, parent: DebugEntity): DebugVariableEntity =
  change { new(DebugVariableEntity::class) {
    uid = UID.random()
    this.frame = frame
    this.parent = parent
    this.variable = variable
    debugVariableId = variable.id
    presentation = variable.presentation
    presentations[eid] = variable.presentation
    action = variable.action
    valuePresentation = variable.presentation
    childrenSyncState = ChildrenSyncState.NotFetched
  } }

fun DebugWatchEntity(backend: DebugBackend, debuggerId: DebuggerId): DebugWatchEntity =
  change { new(DebugWatchEntity::class) {
    expression = ""
    expressionId = DebugExpressionId(UID.random())
    order = byEntityType(DebugWatchEntity::class).maxOfOrNull { it.order + 1 } ?: 0
    this.backend = backend
    this.debuggerId = debuggerId
  } }

fun BoundDebugWatchEntity(watch: DebugWatchEntity, frame: DebugStackFrameEntity): BoundDebugWatchEntity =
  change { new(BoundDebugWatchEntity::class) {
    uid = UID.random()
    debugWatchEntity = watch
    this.frame = frame
    // Until the watch is evaluated its row shows its expression alone.
    valuePresentation = DebugVariablePresentation(watch.expression, "", null, null, null, false)
    childrenSyncState = ChildrenSyncState.NotFetched
  } }
