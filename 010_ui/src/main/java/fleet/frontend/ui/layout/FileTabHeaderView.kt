/*
 * Draws editor tab headers for files on disk, scratch documents and documents without a file. All
 * three feed one internal fileTabHeader that draws the icon, the label and avatars of other users
 * focused on the same document. The FileAddress variant looks up the document entity and derives a
 * dirty/conflict suffix and a VCS colour. It keeps the tab name registered for disambiguation
 * while the header exists, and adds file context data and a path tooltip. The scratch and
 * file-less variants use the primary text colour, a plain title tooltip and never strike through
 * the label.
 */
package fleet.frontend.ui.layout

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.ScratchDocumentEntity
import fleet.common.document.isDirty
import fleet.compose.foundation.focusData
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.launchOnce
import fleet.compose.theme.text.NoriaTextDecoration
import fleet.frontend.VcsStatus
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.fsd.fileIcon
import fleet.frontend.getVcsStatus
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.layout.addFileTabNameToRegistry
import fleet.frontend.layout.getSharedEditorLayouts
import fleet.frontend.layout.lookupDisambiguatedFileTabName
import fleet.frontend.layout.removeFileTabNameToRegistry
import fleet.frontend.localPluginScope
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.statusColor
import fleet.frontend.ui.PathPresentationOptions
import fleet.frontend.ui.tabs.tabHeader
import fleet.frontend.ui.icons.userIcon
import fleet.frontend.ui.withPathTooltip
import fleet.frontend.user.currentUser
import fleet.frontend.util.fileError
import fleet.kernel.change
import fleet.util.UID
import noria.NoriaContext
import noria.model.ThemeKey
import noria.onDestroy
import noria.memo
import noria.remember
import noria.ui.components.tabs.tabNonJumpingLabelText
import noria.ui.core.boundary
import noria.ui.withModifier

@Composable
fun NoriaContext.fileTabHeader(
  fileAddress: FileAddress,
  customIcon: ThemeKey<String>?,
  closingPolicy: ViewClosingPolicy,
  state: ViewHeaderState,
  isPreview: Boolean,
  isDeleted: Boolean
) {
  boundary {
    val documentFile = lookupOne(DocumentFileEntity::fileAddress, fileAddress)
    // A file with no DocumentFileEntity for this address, such as one not loaded as a document, is
    // never shown as dirty.
    val isDirty = memo {
      when (documentFile) {
        null -> false
        else -> documentFile.isDirty()
      }
    }
    val hasConflict = documentFile?.conflict != null
    val vcsStatus = memo {
      // A missing VCS status counts as Unchanged, so statusColor always receives a value.
      getVcsStatus(fileAddress) ?: VcsStatus.Unchanged
    }
    val fileName = lookupDisambiguatedFileTabName(fileAddress)
    val pluginScope = getCurrent(localPluginScope)
    // keeps this tab's name registered for disambiguation while the header is alive
    val uid = remember { UID.random() }
    // Because uid is remembered, the entry added once here and the entry removed on destroy are
    // the same registry record across recompositions.
    launchOnce { change { addFileTabNameToRegistry(uid, fileAddress) } }
    // Removal runs asynchronously on the plugin scope captured above, not inside the destroy
    // callback itself.
    onDestroy { pluginScope.changeAsync { removeFileTabNameToRegistry(uid) } }
    // For example, a dirty file named Main.kt that has a conflict is labelled "Main.kt •
    // (conflict)", while a clean one keeps its bare name.
    val nameSuffix = buildString {
      if (isDirty) {
        append(" •")
      }
      if (hasConflict) {
        append(" (conflict)")
      }
    }
    val displayName = "$fileName$nameSuffix"
    val statusColorKey = statusColor(vcsStatus)

    withModifier(
      modifier = Modifier.focusData {
        // The file is exposed under FleetDataKeys.files, so actions run while this tab is focused
        // receive it as their context file.
        put(
          FleetDataKeys.files,
          listOf(ContextFile(fileAddress, ContextFileType.File))
        )
      }
    ) {
      withPathTooltip(
        fileAddress = fileAddress,
        presentationOptions = PathPresentationOptions.UserHomeRelative,
        errorString = documentFile?.loadError?.let { fileError(it) }
      ) {
        fileTabHeader(
          document = documentFile?.document,
          displayName = displayName,
          textColorKey = statusColorKey,
          icon = customIcon ?: documentFile?.document?.let { fileIcon(it) } ?: fileIcon(fileAddress),
          closingPolicy = closingPolicy,
          state = state,
          isPreview = isPreview,
          isDeleted = isDeleted
        )
      }
    }
  }
}

@Composable
internal fun NoriaContext.fileTabHeader(
  document: DocumentEntity? = null,
  displayName: String,
  textColorKey: ThemeKey<Color>,
  icon: ThemeKey<String>?,
  closingPolicy: ViewClosingPolicy,
  state: ViewHeaderState,
  isPreview: Boolean,
  isDeleted: Boolean
) {
  Row {
    // A null icon leaves tabHeader without an icon slot.
    val iconContent: (@Composable NoriaContext.() -> Unit)? = icon?.let {
      { Icon(it) }
    }
    tabHeader(
      state = state,
      icon = iconContent,
      closingPolicy = closingPolicy,
      isPreview = isPreview,
    ) { style, _ ->
      Row {
        val color = getTheme()[textColorKey]
        tabNonJumpingLabelText(
          displayName,
          color,
          style.italic,
          style.bold,
          if (isDeleted) NoriaTextDecoration(color, style = NoriaTextDecoration.Style.SOLID, position = NoriaTextDecoration.Position.THROUGH) else null,
        )

        if (document != null) {
          val currentFleetUser = currentUser()
          val sharedEditors = getSharedEditorLayouts(document)
          // One avatar is drawn per focused shared editor owned by someone other than the current
          // user, each after a 4dp spacer. A user focused in two editors of the document gets two
          // avatars, because the list is not deduplicated.
          for (editor in sharedEditors.filter{ it.editorEntity.focused && it.editorEntity.user != currentFleetUser }.map{ it.editorEntity.user }) {
            Spacer(Modifier.width(4.dp))
            userIcon(editor)
          }
        }
      }
    }
  }
}

@Composable
fun NoriaContext.scratchFileHeader(
  title: String,
  scratch: ScratchDocumentEntity,
  closingPolicy: ViewClosingPolicy,
  state: ViewHeaderState,
  isPreview: Boolean
) {
  // A scratch counts as dirty when its text is non-empty, not when it has unsaved changes. The
  // bullet comes before the title here, unlike the suffix on file tabs.
  val isDirty = scratch.document.text.charsCount() > 0
  val name = (if (isDirty) "• " else "") + title
  withTooltip(title) {
    fileTabHeader(
      document = scratch.document,
      displayName = name,
      textColorKey = ThemeKeys.textPrimary,
      icon = fileIcon(scratch.document),
      closingPolicy = closingPolicy,
      state = state,
      isPreview = isPreview,
      isDeleted = false
    )
  }
}

@Composable
fun NoriaContext.documentWithoutFileHeader(
  displayName: String,
  document: DocumentEntity,
  closingPolicy: ViewClosingPolicy,
  state: ViewHeaderState,
  isPreview: Boolean
) {
  withTooltip(displayName) {
    fileTabHeader(
      document = document,
      displayName = displayName,
      textColorKey = ThemeKeys.textPrimary,
      icon = fileIcon(document),
      closingPolicy = closingPolicy,
      state = state,
      isPreview = isPreview,
      isDeleted = false
    )
  }
}
