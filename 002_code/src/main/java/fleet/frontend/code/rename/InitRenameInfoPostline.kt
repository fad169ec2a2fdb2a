package fleet.frontend.code.rename

/**
 * Fills in a new postline entity; a null postlineId is stored unchanged.
 */
internal class InitRenameInfoPostline(private val sessionEntity: RenameNewSessionEntity, private val postlineId: Long?) : (RenameInfoPostlineEntity) -> Unit {
  override fun invoke(entity: RenameInfoPostlineEntity) {
    entity.session = sessionEntity
    entity.editor = sessionEntity.initialEditor
    entity.postlineId = postlineId
  }
}
