package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.DocumentEntity
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.util.ValidationError
import fleet.kernel.SharedChangeScope
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap
import kotlinx.coroutines.CoroutineScope
import noria.NoriaContext
import noria.model.PerformScope
import noria.model.ThemeKey
import noria.model.components.TextInputData
import noria.model.components.editor.EditorSettingsDomain

// The named pieces of the new-file tab (NewFileTabView.kt, NewFileViewResolver.kt), each handing on to the
// lambda class that holds its body.

/** Makes the new tab's empty document. */
internal val newDocumentFactory: (SharedChangeScope) -> DocumentEntity = NewFileDocumentFactory

/** The change that deletes the tab's [document] once the tab is gone. */
internal fun disposeChangeFor(document: DocumentEntity): ChangeScope.() -> Unit = DocumentDeleteChange(document)

/** How the new-file view type opens a view for a location. */
internal fun newFileTabOpen(
  pluginScope: PluginScope,
  viewType: ViewTypeBuilder<NewFileViewLocation>,
): suspend CoroutineScope.(NewFileViewLocation) -> View<NewFileViewLocation>? = { location ->
  newFileView(pluginScope, viewType, location)
}

/** The tab entity for a `New` location, made in this change. */
internal fun ChangeScope.createNewFileTab(pluginScope: PluginScope, location: NewFileViewLocation): NewFileTabEntity =
  NewFileTabCreator(pluginScope, location)(this)

internal fun newFileTabCurrentLocation(tab: NewFileTabEntity): NewFileViewLocation = ExistingLocationProvider(tab)()

internal val newFileTabPersistentLocation: NewFileViewLocation?
  get() = NoLocationProvider()

internal fun newFileTabNavigationSupport(tab: NewFileTabEntity): (NewFileViewLocation) -> Navigation? = ExistingTabNavigationSelector(tab)

/** The editor of the tab when the tab header holds the name input. */
@Composable
internal fun NoriaContext.tabbedNewFileEditor(tab: NewFileTabEntity, editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>) =
  NewFileTabModifiedEditor(tab, editorSettings)

/** The name row above the editor, when the tab header does not hold the name input. */
@Composable
internal fun NoriaColumnScope.newFileNameColumn(
  inputFocusRequester: FocusRequester,
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>,
) = NewFileTabColumn(tab, viewEntity, editorSettings, inputFocusRequester)

/** The header's cancel action: the tab becomes an empty scratch editor. */
internal fun newFileTabCancelCallback(viewEntity: ViewEntity<NewFileViewLocation>): PerformScope.() -> Unit =
  { NewFileTabHeaderCallback(viewEntity) }

internal fun newFileTabHeaderEntityBlock(viewEntity: ViewEntity<NewFileViewLocation>): suspend () -> Unit =
  { replaceTabWithScratch(viewEntity) }

internal val errorStateInit: () -> ValidationError? = ::NewFileTabHeaderNoError

internal fun tabIcon(icon: ThemeKey<String>?): @Composable NoriaContext.() -> Unit = { NewFileTabHeaderIcon(icon) }

@Composable
internal fun NoriaContext.tabHeaderContent(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  error: noria.StateCell<ValidationError?>,
  state: fleet.frontend.layout.ViewHeaderState,
) = NewFileTabHeaderContent(tab, viewEntity, error, state)

internal fun newFileNameDefault(tab: NewFileTabEntity): TextInputData = FileNameTextInputData(tab)()

internal fun newFileNameChange(tab: NewFileTabEntity, scope: PluginScope, error: noria.StateCell<ValidationError?>) =
  FileNameTextInputHandler(scope, error, tab)

internal fun newFileNameCancel(scope: PluginScope, viewEntity: ViewEntity<NewFileViewLocation>) =
  FileNameScratchHandler(scope, viewEntity)

internal fun newFileNameSubmit(
  scope: PluginScope,
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  error: noria.StateCell<ValidationError?>,
) = FileNameInputHandler(scope, tab, viewEntity, error)

internal fun newFileNameFocusLost(
  tab: NewFileTabEntity,
  scope: PluginScope,
  viewEntity: ViewEntity<NewFileViewLocation>,
  error: noria.StateCell<ValidationError?>,
): () -> Unit = FileNameConfirmAction(tab, scope, viewEntity, error)

/** The message of a validation error, as the new-file tab's input reads it. */
internal val ValidationError.value: String
  get() = this
