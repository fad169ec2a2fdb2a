/*
 * Handles a save action by running saveDocument for the required document in a saga keyed by that
 * document. The starting directory is the context file's address, or else the first shared
 * workspace root's directory.
 */
package fleet.frontend.navigation

import fleet.common.document.DocumentEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.frontend.editor.actions.saveDocument
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.saga
import noria.model.PerformScope
import noria.model.Requirement

internal class SaveDocumentCallback(
  private val contextDirectory: Requirement<ContextFile>,
  private val document: Requirement<DocumentEntity>,
  private val contributionScope: ContributionScope,
) : (PerformScope) -> Unit {
  override fun invoke(performScope: PerformScope) {
    val initialFileAddress = performScope.getValue(contextDirectory)?.fileAddress
                             ?: SharedWorkspaceRootEntity.all().firstOrNull()?.dirAddress
    val savableDocument = performScope.getValue(document)
    with(contributionScope.contributorScope) {
      saga(savableDocument) {
        // The document requirement is read again from the perform scope inside the saga. The
        // initial address may be null when there is no context file and no root.
        saveDocument(performScope.getValue(document), initialFileAddress)
      }
    }
  }
}
