package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.getLocation
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.rete.first
import fleet.kernel.rete.query
import kotlinx.coroutines.coroutineScope
import kotlin.reflect.KProperty1

internal suspend fun cancelRenameOnCaretMove(entity: RenameInputFoldEntity) {
  val renameSessionEntity = entity.session

  RenameSessionEntity.logger.trace {
    "anchor for fold ${entity.anchor.offset}"
  }
  // Becomes true once the session has no verdict and the primary caret sits away from the fold
  // anchor.
  val query = query {
    renameSessionEntity.verdict == null && entity.editor.multiCaret.primaryCaret.offset != entity.anchor.offset
  }
  // Suspends until the query first yields true.
  query.first(BooleanIdentity)
  RenameSessionEntity.logger.debug(
    "Rename ${renameSessionEntity.uid} cancelled because caret moved from ${entity.anchor.offset} to" +
    "${entity.editor.multiCaret.primaryCaret.offset} in ${entity.editor.document.getLocation()}"
  )
  change {
    // copy the typed input into the auto-rename finish text before cancelling
    val inputFoldEntity = lookupImpl(DbContext.threadBound.impl, RenameInputTextEntity::session, renameSessionEntity,
                                     RenameInputTextEntity::class)
      .singleOrNullOrThrow(RenameInputTextEntity::session, renameSessionEntity) as RenameInputTextEntity?
    if (inputFoldEntity != null) {
      // Without a finish-text entity, the typed input is dropped.
      val finishText = lookupImpl(DbContext.threadBound.impl, AutoRenameFinishText::session, renameSessionEntity,
                                  AutoRenameFinishText::class)
        .singleOrNullOrThrow(AutoRenameFinishText::session, renameSessionEntity) as AutoRenameFinishText?
      finishText?.content = inputFoldEntity.value.content
    }
    // Runs after the copy, inside the same change block.
    cancelRename(renameSessionEntity)
  }
}

// Returns the only element or null if there is none; more than one match is an error.
private fun Iterable<*>.singleOrNullOrThrow(prop: KProperty1<*, *>, value: Any?): Any? {
  var single: Any? = null
  // Tracked separately from single because an element may itself be null.
  var found = false
  for (element in this) {
    // A second element throws; an empty collection returns null.
    if (found) {
      throw IllegalArgumentException(
        "Collection contains more than one matching element: $single, $element " +
        " searched prop $prop and value $value"
      )
    }
    single = element
    found = true
  }
  return single
}

/** The watcher of a rename fold: it cancels the rename once the caret leaves the fold. */
internal suspend fun RenameInputFoldEntity.renameFoldWatcher() = cancelRenameOnCaretMove(this)

/** Cancels the rename when the caret leaves [fold], and drops the fold's entity once the fold is gone. */
internal suspend fun closeRenameOnFocusOut(fold: RenameInputFoldEntity) = coroutineScope { launchRenameFoldJobs(fold) }
