/*
 * Provides a temporary "new file" tab: an editor over a fresh document plus a file-name input,
 * shown either in the tab header or above the editor. createNewFileTabEntity builds the document,
 * the editor, the tab entity and its editor-tab relation inside one change, and ties the
 * document's disposal to the tab's lifetime. The view and header composables read that entity, and
 * the name input shares one validation-error state cell between the header border, the input style
 * and the error popup. replaceTabWithScratch and replaceTabWithRealEditor then swap the tab in
 * place for a scratch editor or for a real file editor.
 */
package fleet.frontend.ui.editor

import andel.editor.CaretPosition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.language.detectMediaType
import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.foundation.onFocusLost
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.localPluginScope
import fleet.frontend.actions.reportedActions
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.EditorTabRelationEntity
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.editorLayouts
import fleet.frontend.editor.layout
import fleet.frontend.editor.NewFileViewTypeId
import fleet.frontend.editor.scratch.openScratchEditor
import fleet.frontend.icons.IconKeys
import fleet.frontend.language.languageByFileName
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabTargetPosition
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.getTabGroup
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.viewType
import fleet.frontend.notifications.createErrorNotification
import fleet.frontend.template.fileTemplates
import fleet.frontend.template.openFileTemplateChooser
import fleet.frontend.ui.components.validationErrorPopup
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.tabs.tabHeader
import fleet.frontend.util.ValidationError
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.frontend.api.WorkspaceTreeLocation
import fleet.navigation.frontend.api.workspaceTreeViewTypeId
import fleet.util.UID
import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.model.CommonTrigger
import noria.model.ThemeKey
import noria.model.buildAction
import noria.ui.withModifier
import noria.ui.components.TabsStyle
import noria.ui.components.TreeCellInnerTextInputStyle
import noria.ui.components.innerErrorTextInputStyle
import noria.ui.components.innerTextInputStyle
import noria.ui.components.textInput
import noria.ui.components.textInputModel

/**
 * Registers the new-file view type with an empty display name and the plain-text icon, and builds
 * its open handler from newFileTabOpen.
 */
fun ContributionScope.newFileTabExt() {
  // The contributor's plugin scope is captured before entering the viewType builder so that the
  // open handler receives it.
  val pluginScope = contributorScope
  viewType(NewFileViewTypeId, NewFileViewLocation.serializer()) {
    displayName = ""
    icon = IconKeys.FileTypes.text
    Open(newFileTabOpen(pluginScope, this))
  }
}

/**
 * Must run inside a change. The tab starts with an empty fileName, so the name input starts blank,
 * and it stores the target directory and the sibling names it was given.
 */
internal fun ChangeScope.createNewFileTabEntity(
  scope: PluginScope,
  directory: FileAddress,
  siblingNames: Set<String>,
): NewFileTabEntity {
  // The shared factory result is cast to DocumentEntity; any other type makes the cast throw
  // ClassCastException.
  val document = shared(newDocumentFactory) as DocumentEntity
  // The single caret starts at offset 0 of the empty document.
  val editor = createEditor(document, listOf(CaretPosition(0)))
  val tabEntity = new(NewFileTabEntity::class) {
    uid = UID.random()
    this.document = document
    fileName = ""
    this.directory = directory
    this.editor = editor
    this.siblingNames = siblingNames
  }
  // Links the tab to its editor's layout. The !! throws if createEditor produced an editor without
  // a layout.
  new(EditorTabRelationEntity::class) {
    ownerEntity = tabEntity
    editorLayout = editor.layout!!
  }
  // When the tab entity is disposed under this plugin scope, the document's disposal is queued as
  // a separate async change rather than done inline.
  onDispose(tabEntity, scope) {
    scope.changeAsync(disposeChangeFor(document))
  }
  return tabEntity
}

/**
 * Editor settings come from the tab's file address and the first detected media type (null when
 * none is detected), with the choose-language suggestion forced off for this tab.
 */
@Composable
@Suppress("FunctionName")
internal fun NoriaContext.newFileTabView(tab: NewFileTabEntity, viewEntity: ViewEntity<NewFileViewLocation>) {
  val baseSettings = dbEditorSettings(
    tab.fileAddress,
    detectMediaType(tab.fileAddress).firstOrNull()
  )
  val editorSettings = baseSettings.assoc(EditorRenderingSettingsKeys.showChooseLanguageSuggestion.toEditorSettingsKey(), false)
  // The content is centered when distraction-free mode is on or when the horizontal-centering
  // setting asks for it.
  centeredEditorView((distractionFreeModeEnabled() || shouldCenterEditorHorizontally())) {
    // With tabs shown and distraction-free mode off, the name is edited in the tab header, so only
    // the tabbed editor is drawn here. Otherwise the name field is laid out in a column above the
    // editor.
    if (!distractionFreeModeEnabled() && querySettingsKey(EditorSettingsKeys.showTabs)) {
      withModifier(
        Modifier.background(getTheme().get(ThemeKeys.editorBackground))
      ) {
        tabbedNewFileEditor(tab, editorSettings)
      }
    }
    else {
      // Remembered so the same requester survives recomposition; defaultFocusOnEnter then sends
      // focus to the name input when the column gains focus.
      val nameInputFocusRequester = remember { FocusRequester() }
      Column(
        Modifier
          .fillMaxSize()
          .background(getTheme().get(ThemeKeys.editorBackground))
          .defaultFocusOnEnter(nameInputFocusRequester),
        propagateMinConstraints = true
      ) {
        newFileNameColumn(nameInputFocusRequester, tab, viewEntity, editorSettings)
      }
    }
  }
}


/**
 * Binds the Cancel trigger to the ReplaceWithScratch action for the whole header and draws the tab
 * header, whose border color follows the validation state.
 */
@Composable
@Suppress("FunctionName")
internal fun NoriaContext.newFileTabHeaderView(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  icon: ThemeKey<String>?,
  tooltipText: String?,
  closingPolicy: ViewClosingPolicy,
  viewHeaderState: ViewHeaderState,
) {
  val newFileTabKeyboardActions = Modifier.contextActions(buildAction(NewFileTabActionIds.ReplaceWithScratch.id, "Cancel") {
    shortcut(CommonTrigger.Cancel)
    callback(newFileTabCancelCallback(viewEntity))
  })
  withModifier(newFileTabKeyboardActions) {
    // One error cell per header, initialised from errorStateInit and passed into the header
    // content, so the border and the input read the same value.
    val error = state<ValidationError?>(errorStateInit)
    // the old tabs style shows validation state in the input itself, other styles on the tab border
    val errorBorder = when (IslandsLayoutKeys.tabsStyleKey.current) {
      TabsStyle.Old -> null

      else -> when (read(error)) {
        null -> getTheme().get(ThemeKeys.inputFieldFocusBorderDefault)
        else -> getTheme().get(ThemeKeys.inputFieldBorderError)
      }
    }
    with(viewHeaderState) {
      tabHeader(tabIcon(icon), tooltipText, closingPolicy, borderColor = errorBorder) {
        tabHeaderContent(tab, viewEntity, error, viewHeaderState)
      }
    }
  }
}

/**
 * The text is kept in durable state attached to the tab under the name "new-file-name", seeded
 * from newFileNameDefault. The change, cancel, submit and focus-loss handlers all share the same
 * error cell.
 */
@Composable
@Suppress("FunctionName")
internal fun NoriaContext.fileNameTextInput(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  error: StateCell<ValidationError?>,
  validationEnabled: Boolean,
) {
  val scope = getCurrent(localPluginScope)

  Box(contentAlignment = Alignment.Center) {
    // Any non-Old tabs style always uses the tree-cell style, because the border shows errors
    // there. Only the Old style switches to the error input style when an error is set.
    val style = when {
      IslandsLayoutKeys.tabsStyleKey.current != TabsStyle.Old ->
        TreeCellInnerTextInputStyle()
      read(error) != null -> innerErrorTextInputStyle()
      else -> innerTextInputStyle()
    }
    val model = textInputModel(
      currentState = durableState(tab, name = "new-file-name", init = { newFileNameDefault(tab) }),
      onChange = newFileNameChange(tab, scope, error),
      onCancel = newFileNameCancel(scope, viewEntity),
      onSubmit = newFileNameSubmit(scope, tab, viewEntity, error),
    )
    textInput(
      model,
      modifier = Modifier
        .width(120.dp)
        .validationErrorPopup(
          if (!validationEnabled) null else read(error)?.value,
          Modifier.padding(top = 2.dp).widthIn(max = 200.dp),
        )
        .onFocusLost(newFileNameFocusLost(tab, scope, viewEntity, error)),
      placeholder = "Untitled",
      textInputStyle = style,
    )
  }
}

/**
 * Does nothing when the view has no window. It opens an empty scratch editor in the same tab group
 * at this tab's position, activated but not focused, and only then deletes the new-file view.
 */
internal suspend fun replaceTabWithScratch(viewEntity: ViewEntity<NewFileViewLocation>) {
  val window = viewEntity.window() ?: return
  openScratchEditor(
    content = "",
    tabOpts = ShowOpts(
      activateView = true,
      requestFocus = false,
      preview = false,
      tabGroup = viewEntity.getTabGroup(),
      pos = TabTargetPosition.Replace(viewEntity),
      window = window,
    ),
  )
  change { delete(viewEntity) }
}

/**
 * Fire-and-forget: it launches a saga in the plugin scope that reveals the file in the workspace
 * tree, without focus or preview, in the given window.
 */
internal fun scheduleRevealInFiles(window: WindowEntity, scope: PluginScope, fileAddress: FileAddress) {
  scope.saga {
    navigate(
      ViewLocation(workspaceTreeViewTypeId, WorkspaceTreeLocation.FileAddress(fileAddress)),
      ShowOpts(
        requestFocus = false,
        preview = false,
        window = window,
      )
    )
  }
}

/**
 * Does nothing without a window. It navigates to the file, replacing this view in the same window.
 */
internal suspend fun replaceTabWithRealEditor(viewEntity: ViewEntity<NewFileViewLocation>, fileAddress: FileAddress) {
  val window = viewEntity.window() ?: return
  val targetTab = navigate(
    fileAddress,
    null,
    ShowOpts(
      activateView = true,
      pos = TabTargetPosition.Replace(viewEntity),
      window = window,
    ),
  )
  // When navigation returns no tab, the new-file view is kept and an error notification is raised
  // instead. joinToString uses ", ", so a path of src and a.kt reads as "src, a.kt".
  if (targetTab == null) {
    change {
      createErrorNotification("Couldn't open ${fileAddress.path.joinToString()}", caption = "Create file error")
    }
    return
  }
  change {
    delete(viewEntity)

    // The target tab may already be gone by the time this change runs. Only its first editor
    // layout is used, and a file with no detected language queries templates with a null language
    // id.
    if (targetTab.exists()) {
      // offer a file template when the file's language has any
      val editorLayout = targetTab.editorLayouts.firstOrNull()
      if (editorLayout != null) {
        val editor = editorLayout.editor
        val language = languageByFileName(fileAddress)
        if (fileTemplates(language?.languageId, fileAddress).isNotEmpty()) {
          openFileTemplateChooser(editor)
        }
      }
    }
  }
}

/**
 * Reports the new-file tab action ids through newFileTabActionIdsProvider.
 */
fun ContributionScope.registerNewFileTabActionIds() {
  reportedActions(newFileTabActionIdsProvider)
}
