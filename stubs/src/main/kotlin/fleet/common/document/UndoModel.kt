// Stand-in for the host's undo model of the workspace (fleet.common.document.getGlobalUndoModel, startCommand): each
// user's undo log of each document, kept in the database, and the commands whose edits make one undo group.
package fleet.common.document

import andel.undo.SimpleUndoScope
import andel.undo.UndoGroupAttributes
import andel.undo.UndoLog
import andel.undo.UndoLogData
import andel.undo.UndoScope
import andel.undo.add
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.user.UserEntity
import fleet.util.UID
import java.util.concurrent.ConcurrentHashMap

/** The undo log of one document for one user. */
data class DocumentUndoLogEntity(override val eid: EID) : Entity {
  var user: UserEntity by userAttr
  var documentUid: UID by documentUidAttr
  var data: UndoLogData by dataAttr

  companion object : EntityType<DocumentUndoLogEntity>(DocumentUndoLogEntity::class, ::DocumentUndoLogEntity) {
    val userAttr = requiredRef<UserEntity>("user", RefFlags.CASCADE_DELETE_BY)
    val documentUidAttr = requiredTransient<UID>("documentUid")
    val dataAttr = requiredTransient<UndoLogData>("data")
  }
}

private fun undoLogEntity(user: UserEntity, documentUid: UID): DocumentUndoLogEntity? =
  DocumentUndoLogEntity.documentUidAttr.entities(documentUid)
    .map { it as DocumentUndoLogEntity }
    .firstOrNull { it.user == user }

/** The undo logs of one user. */
class GlobalUndoModel internal constructor(val user: UserEntity) {
  /** The user's undo log of the document whose uid is [documentUid]; empty while the user has edited nothing. */
  fun getDocumentUndoLog(documentUid: UID): UndoLog = UndoLog.of(undoLogEntity(user, documentUid)?.data ?: UndoLogData.EMPTY)
}

fun getGlobalUndoModel(user: UserEntity): GlobalUndoModel = GlobalUndoModel(user)

/** [user]'s undo log of this document. */
fun DocumentEntity.getUndoLog(user: UserEntity): UndoLog = getGlobalUndoModel(user).getDocumentUndoLog(uid)

/** The undo scopes of the commands running now, by the document they run on. */
internal val activeUndoScopes: MutableMap<EID, SimpleUndoScope> = ConcurrentHashMap()

/** A command running on a document: the edits made until [close] form one undo group of the user's log. */
class DocumentCommand internal constructor(
  private val document: DocumentEntity,
  private val changeScope: ChangeScope,
  private val user: UserEntity,
  private val scope: SimpleUndoScope,
  private val caretsOf: MultiCaretEntity?,
) : AutoCloseable {
  private val carets = caretsOf?.multiCaretData

  val undoScope: UndoScope get() = scope

  override fun close() {
    activeUndoScopes.remove(document.eid, scope)
    val group = scope.group().copy(carets = carets, caretsAfter = caretsOf?.takeIf { it.exists() }?.multiCaretData)
    if (group.operations.isEmpty()) return
    with(changeScope) {
      val log = undoLogEntity(user, document.uid) ?: new(DocumentUndoLogEntity) {
        it[DocumentUndoLogEntity.userAttr] = user
        it[DocumentUndoLogEntity.documentUidAttr] = document.uid
        it[DocumentUndoLogEntity.dataAttr] = UndoLogData.EMPTY
      }
      log.data = log.data.add(group)
    }
  }
}

/**
 * Starts a command of [user] on this document, in the change [changeScope]: the edits made through [mutate] until the
 * command is closed are recorded in its [DocumentCommand.undoScope] as one group with [attributes] and [editor]'s carets before and after.
 */
@Suppress("UNUSED_PARAMETER")
fun DocumentEntity.startCommand(
  changeScope: ChangeScope,
  user: UserEntity,
  attributes: UndoGroupAttributes,
  editor: EditorEntity,
  extra: Any? = null,
): DocumentCommand {
  val scope = SimpleUndoScope(attributes)
  activeUndoScopes[eid] = scope
  return DocumentCommand(this, changeScope, user, scope, lookupOne(MultiCaretEntity::editor, editor))
}
