package fleet.frontend.editor

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity
import fleet.frontend.layout.EditorSharedLayoutEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.navigation.viewEntity
import fleet.frontend.user.currentUser
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** The tab that shows this layout's editor, if any: the tab tied to it, or the editor view opened for it (as [editorLayouts]). */
fun EditorLayoutEntity.ownerTab(): TabEntity? =
  lookupOne(EditorTabRelationEntity::editorLayout, this)?.ownerEntity as? TabEntity ?: viewEntity<Any>()

/** Gives every editor its layout (lines, markup, focus place, scroll) as it appears. */
suspend fun editorLayoutProducer() {
  val initializer = EditorLayoutInitializer()
  launchOnEachEntity<EditorEntity> { editor -> initializer(this, editor) }
}

/**
 * Keeps, for each editor shown in a tab, a shared layout entity that tells the other users of the
 * workspace whether the editor is focused, visible or a preview, so they can follow it; it goes
 * when the editor leaves its tab.
 */
suspend fun editorSharedLayoutUpdater() {
  coroutineScope {
    launch {
      launchOnEachEntity<EditorEntity> { editor ->
        val emitter = SharedLayoutEmitter(editor, currentUser())
        queryAsFlow { editor.exists() && editor.layout?.ownerTab() != null }.collect(emitter)
      }
    }
    launch {
      launchOnEachEntity<EditorSharedLayoutEntity> { sharedLayout ->
        queryAsFlow(LayoutStateSnapshot(sharedLayout)).filterNotNull().collect(LayoutStateCollector(sharedLayout))
      }
    }
  }
}

/** The editor layouts of this client: one per editor, made as editors appear. */
fun ContributionScope.editorLayoutWorkers() {
  worker(::editorLayoutProducer)
}

/** What lets other users follow this client's editors: their shared layout state. */
fun ContributionScope.installFollowingFeatures() {
  worker(::editorSharedLayoutUpdater)
}
