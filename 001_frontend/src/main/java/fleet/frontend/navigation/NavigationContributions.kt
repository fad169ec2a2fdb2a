package fleet.frontend.navigation

import fleet.api.parent
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.editor.actions.SavableDocument
import fleet.frontend.layout.BigFileViewLocation
import fleet.frontend.layout.BigFileViewTypeId
import fleet.frontend.layout.isFileTooBigToOpenInEditor
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewLocation
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.LastAppearedDataKey

/** The directory an action on files starts from, as the focused component gives it. */
val contextDirectoryDataKey: LastAppearedDataKey<ContextFile> = LastAppearedDataKey("fleet.frontend/contextDirectory")

/**
 * The context directories in a focus data map, each with its focus layer and weight: those given as such, else the
 * folders of the context files (a folder's own; the one a file is in) that the focused components give.
 */
fun contextDirectories(
  map: Map<noria.model.FocusDataKey<*, *>, fleet.util.bifurcan.List<noria.model.ActionContext.Data<Any?>>>,
): List<noria.model.ActionContext.Data<ContextFile>> = contextDirectoryDataKey.getAllWeighted(map).ifEmpty {
  FleetDataKeys.files.getAllWeighted(map).mapNotNull { data ->
    val file = data.value.firstOrNull() ?: return@mapNotNull null
    val folder = if (file.type == ContextFileType.Directory) file.fileAddress else file.fileAddress.parent ?: return@mapNotNull null
    noria.model.ActionContext.Data(ContextFile(folder, ContextFileType.Directory), data.focusLayerIndex, data.weight)
  }
}

/**
 * Registers the actions on files of this package: opening a file or a folder with the open dialog, and saving the
 * focused editor's document (a scratch document through the save dialog).
 */
fun ContributionScope.fileActions() {
  actions {
    action(ActionId(CommonTrigger.Open.id), "Open…") {
      shortcut(CommonTrigger.Open)
      val contextDirectory = optional(contextDirectoryDataKey)
      val window = required(FleetDataKeys.window)
      callback(body = OpenFileCallback(contextDirectory, window, this@fileActions))
    }
    action(ActionId(CommonTrigger.SaveFile.id), "Save") {
      shortcut(CommonTrigger.SaveFile)
      val contextDirectory = optional(contextDirectoryDataKey)
      val document = required(SavableDocument)
      callback(body = SaveDocumentCallback(contextDirectory, document, this@fileActions))
    }
  }
}

/**
 * Registers how files are opened by default: their attributes are looked up before navigation, a file too big for
 * the editor opens in the big-file view, and any other file in the editor.
 */
fun ContributionScope.initDefaultEditors() {
  new(NavigationParametersPreprocessorEntity::class) {
    preprocessor = fileAttributesNavPreprocessor
  }
  fileNavigationDispatcher(90) { parameters ->
    val fileAddress = parameters.fileAddress
    val fileSize = parameters.data[NavigationParameters.fileSize]
    if (fileAddress != null && fileSize != null && isFileTooBigToOpenInEditor(fileSize)) {
      ViewLocation(BigFileViewTypeId, BigFileViewLocation(fileAddress, parameters))
    }
    else null
  }
  editorView()
}

/** The navigation package has no usage-statistics events of its own; navigation is reported by the views it opens. */
fun ContributionScope.registerNavigationEvents() {
}
