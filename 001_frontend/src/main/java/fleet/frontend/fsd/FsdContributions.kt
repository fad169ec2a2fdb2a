package fleet.frontend.fsd

import fleet.frontend.editor.actions.AutoSaveWorkerCollector
import fleet.frontend.editor.actions.AutoSaveWorkerCondition
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import kotlin.jvm.internal.Ref

/**
 * Workers that follow the document entities of files: auto-save, which saves the files with unsaved edits each time
 * the focus leaves every window or enters a save-sensitive tab (saving runs through
 * fleet.frontend.document.saveDocumentQueue).
 */
fun ContributionScope.documentEntityWorkers() {
  worker("auto save") {
    queryAsFlow(AutoSaveWorkerCondition).collect(AutoSaveWorkerCollector(Ref.BooleanRef()))
  }
}

/**
 * File icons. Icons come with the media types (registerMediaType / registerMediaTypeIcon in
 * fleet.frontend.language) and the fsd package holds no icon set of its own, so nothing is
 * registered here.
 */
fun ContributionScope.fileIconsExt() {
}
