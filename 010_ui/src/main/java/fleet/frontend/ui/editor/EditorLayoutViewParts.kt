package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.layout
import fleet.frontend.editor.ownerTab
import fleet.frontend.fsd.fileIcon
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.NavigationLocation
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewClosingPolicyBuilderImpl
import fleet.frontend.navigation.ViewHandle
import fleet.kernel.byUidOrNull
import fleet.kernel.change

import noria.model.ThemeKey

/** The view of the editor layout [editorLayoutEntityId] at [location], as [EditorLayoutView] builds it. */
internal class EditorLayoutEntityViewContent(
  private val editorLayoutEntityId: EditorLayoutEntity,
  private val location: EditorLocation,
) : (ViewBuilder<EditorLocation>, ViewHandle<EditorLocation>) -> Renderer {
  override fun invoke(builder: ViewBuilder<EditorLocation>, viewHandle: ViewHandle<EditorLocation>): Renderer =
    builder.EditorLayoutView(viewHandle, editorLayoutEntityId, location)
}

/** The editor location of the file at [address]. */
internal fun CodeLocation(address: FileAddress): EditorLocation = EditorLocation(NavigationLocation.File(address))

/** The editor location a view of the file at [address] is stored as; none without a file. */
internal fun PersistentCodeLocation(address: FileAddress?): EditorLocation? = address?.let { CodeLocation(it) }

/** [value], or an IllegalStateException with [lazyMessage] when it is null. */
internal inline fun <T : Any> ensureNotNull(value: T?, lazyMessage: () -> String): T =
  value ?: throw IllegalStateException(lazyMessage())

/** The address of the file a tab of this document shows. */
internal val DocumentEntity.tabFileAddress: FileAddress? get() = documentFileEntity?.fileAddress

/**
 * The address as a URI, for a file opened from outside the workspace's hosts. The files here are all
 * addressed by host and path, so none has one.
 */
internal val FileAddress.uri: java.net.URI? get() = null

/** Answers of an editor view's navigation support. */
internal object NavigationSupport {
  /** Navigation to the location is not supported by this view. */
  val Disabled: Navigation? = null
}

/** What closing a view takes with it: the entities deleted along with the view. [clientId] is the closing client. */
internal data class ViewClosingState(val clientId: Any? = null, val deleted: List<Entity> = emptyList()) {
  /** This state with [entity] deleted too (none for null). */
  fun alsoDelete(entity: Entity?): Result<ViewClosingState> = runCatching { copy(deleted = deleted + listOfNotNull(entity)) }
}

/**
 * A closing policy whose closing closes the view, as every view's closing does (the builder's default callback),
 * and deletes the entities [close] adds to the closing state.
 */
internal fun <T> ViewBuilder<T>.closingPolicy(close: (ViewClosingState) -> ViewClosingState) {
  closingPolicy {
    val closeView = (this as ViewClosingPolicyBuilderImpl).onCloseCallback.element
    onClose {
      val state = close(ViewClosingState())
      closeView().also {
        change {
          state.deleted.forEach { entity -> if (entity.exists()) entity.delete() }
        }
      }
    }
  }
}

/** Whether this editor is shown in a tab. */
internal val EditorEntity.isTab: Boolean get() = layout?.ownerTab() != null

/** The layout this editor layout stands in: the tab that owns it. */
internal val EditorLayoutEntity.layout: Entity? get() = ownerTab()

/** The title a location asks its view to show instead of the file's; editor locations ask for none. */
internal val EditorLocation.customTitle: String? get() = null

/** The icon of the file or document at [location]. */
internal fun fileIcon(location: NavigationLocation): ThemeKey<String>? = when (location) {
  is NavigationLocation.File -> fileIcon(location.fileAddress)
  is NavigationLocation.Document -> byUidOrNull<DocumentEntity>(location.documentId)?.let { fileIcon(it) }
}
