/*
 * Captures the visible editor's document as a snapshot. The editor comes from the action context
 * or, failing that, from the last shown editor view. The document is paired with its timestamp and
 * with whether every project root status is terminal. A missing or hidden editor gives null.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.lookup

import fleet.api.isTerminal
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.timestamp
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.services.projectRoots
import fleet.frontend.actions.lastEditorEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.layout.lastShownView
import fleet.frontend.navigation.editorViewTypeId

internal class CurrentFileTriple(private val provider: GotoRunProvider) : () -> Triple<DocumentEntity, Long, Boolean>? {
  override fun invoke(): Triple<DocumentEntity, Long, Boolean>? {
    val fileEditor = provider.actionContext.lastEditorEntity
                     ?: (lastShownView(editorViewTypeId)?.userEntity as EditorLayoutEntity?)?.editor
                     ?: return null
    val document = fileEditor.takeIf(EditorEntity::visible)?.document
                   ?: return null
    val roots = document.projectRoots.flatMap { it.lookup(SharedProjectRootStatusEntity::root) }
    // all returns true on an empty list, so a document without project roots counts as terminal.
    val allTerminal = roots.all { it.status.isTerminal }
    return Triple(document, document.timestamp, allTerminal)
  }
}
