/*
 * Initializes a new postline entity: links it to the rename session, takes the session's initial
 * editor as its editor, and stores the given postline id.
 */
package fleet.frontend.code.rename

/**
 * Fills in a new postline entity.
 */
internal class InitRenameInfoPostline(private val sessionEntity: RenameNewSessionEntity, private val postlineId: Long) : (RenameInfoPostlineEntity) -> Unit {
  override fun invoke(entity: RenameInfoPostlineEntity) {
    entity.session = sessionEntity
    entity.editor = sessionEntity.initialEditor
    entity.postlineId = postlineId
  }
}

internal fun RenameInfoPostlineEntity.renameInfoPostlineInit(sessionEntity: RenameNewSessionEntity, postlineId: Long) =
  InitRenameInfoPostline(sessionEntity, postlineId).invoke(this)
