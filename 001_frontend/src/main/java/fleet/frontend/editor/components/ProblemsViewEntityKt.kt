/*
 * Checks for and closes the problems view tied to an editor, and registers its usage event group;
 * both editor helpers look up entities through findOrNull in the thread-bound database.
 */
@file:JvmName("ProblemsViewEntityKt")

package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity
import fleet.common.fus.eventLogGroup
import fleet.common.log
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

import kotlin.reflect.KProperty1

// Returns the only entity whose [prop] equals [value], or null; more than one match is an error.
private fun findOrNull(prop: KProperty1<ProblemsViewEntity, *>, value: Any): ProblemsViewEntity? {
  var single: Any? = null
  var found = false
  // The loop throws as soon as it reaches a second element, naming both that element and the first
  // one in the message.
  for (element in lookupImpl(DbContext.threadBound.impl, prop, value, ProblemsViewEntity::class) as Iterable<*>) {
    if (found) {
      throw IllegalArgumentException(
        "Collection contains more than one matching element: $single, $element  searched prop $prop and value $value"
      )
    }
    single = element
    found = true
  }
  return single as ProblemsViewEntity?
}

/**
 * Throws instead of returning true when two views share this editor.
 */
fun EditorEntity.isProblemsViewOpen(): Boolean =
  findOrNull(ProblemsViewEntity::editor, this) != null

fun ChangeScope.closeProblemsView(editor: EditorEntity) {
  findOrNull(ProblemsViewEntity::editor, editor)?.delete()
  // The closed event is logged even when no view was found to delete.
  log(ProblemsViewReports.ClosedEvent)
}

fun ContributionScope.registerProblemViewEvents() {
  eventLogGroup(
    ProblemsViewReports::EventGroup,
    FusApiKind.Main,
  )
}
