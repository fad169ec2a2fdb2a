/*
 * Opens an editor context menu at the primary caret and renders it as a popup. When the
 * ShowContextMenu trigger fires, the saga action reads the editor and optional origin point, then,
 * inside a change transaction, closes the editor's popups and creates an EditorContextMenu entity
 * holding an anchor at the caret offset and the invoking action context. The renderer registered
 * for that entity class turns it into a modal, transparent editor popup whose items contextMenu
 * builds from the stored context. Entity creation needs a ChangeScope, so showEditorContextMenu is
 * only callable inside change.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.common.ai.aiPresent
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.canSmartModeBeTurnedOn
import fleet.common.smartMode.smartModeState
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.buildMenu
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.FeatureFlags
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.ai.AiFrontendActionIds
import fleet.frontend.ai.aiIsLoggedIn
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.components.closeAllPopups
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editorPopupRenderer
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.components.ActionMenuItem
import fleet.frontend.ui.triggers.GitActionId
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope

import noria.NoriaContext
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.sagaAction

import noria.ui.components.PopupFocusPolicy

/**
 * Does nothing when the editor entity no longer exists, so a stale editor yields no menu;
 * otherwise the anchor is created in the editor's document at offset, and position stays null when
 * the caller has no origin point.
 */
private fun ChangeScope.showEditorContextMenu(editor: EditorEntity, position: DpOffset? = null, offset: Long, editorActionContext: ActionContext) {
  if (editor.exists()) {
    // Clears earlier popups of this editor before the new menu entity is created, so the menu is
    // not shown alongside them.
    closeAllPopups(editor)
    val anchor = createAnchor(editor.document, offset)
    new(EditorContextMenu::class) {
      this.point = position
      this.anchor = anchor
      this.editor = editor
      this.document = editor.document
      this.editorActionContext = editorActionContext
    }
  }
}

/**
 * Registers two pieces that depend on each other: the action creates EditorContextMenu entities,
 * and the renderer below is what displays them.
 */
fun ContributionScope.contextMenuExtensions() {
  actions(
    Action(
      id = ActionId("editor/show-context-menu"),
      dataKeys = setOf(FleetDataKeys.editorEntity),
      presentation = ActionPresentation(name = "Show Context Menu"),
      triggers = setOf(CommonTrigger.ShowContextMenu),
      perform = sagaAction { actionContext ->
        // Keeps the saga's ActionContext, because inside change the receiver becomes the
        // ChangeScope.
        // The action lists editorEntity as a data key, so it is expected to be set here; the
        // non-null assertion throws if it is not.
        val editor = actionContext.editorEntity!!
        change {
          closeAllPopups(editor)
          // May be null; it is passed through as the menu's point, while the caret offset below
          // still supplies the anchor.
          val originPoint = actionContext[CommonDataKeys.originPoint]
          // Only the primary caret counts, so with several carets the menu is anchored at that one
          // caret, not at the other carets or the click location.
          val offset = editor.multiCaret.primaryCaret.offset
          showEditorContextMenu(editor, originPoint, offset, editorActionContext = actionContext)
        }
      },
    )
  )

  // Each EditorContextMenu entity becomes a popup requesting the Modal focus policy and a
  // transparent background, with contextMenu drawing its content.
  editorPopupRenderer(EditorContextMenu::class) { editorPopupEntity ->
    editorPopupEntity.toEditorPopup(
      this,
      focusPolicy = PopupFocusPolicy.Modal,
      isTransparent = true,
    ) {
      contextMenu(it)
    }
  }
}

@Composable
private fun NoriaContext.contextMenu(menuEntity: EditorContextMenu) {
  // The two added keys mark the items as invoked from a menu and ask for feedback when no context
  // actions apply; this extended context is passed to every item below.
  val editorActionContext = menuEntity.editorActionContext
    .put(CommonDataKeys.showFeedbackOnEmptyContextActions, true)
    .put(CommonDataKeys.invokedFromMenu, Unit)

  val smartModeState = smartModeState()
  // Offer turning Smart Mode on before the regular items while it is off
  val smartModeMenuItems: Array<MenuItem> = if (canSmartModeBeTurnedOn(smartModeState)) {
    arrayOf(
      ActionMenuItem(FleetActionIds.ToggleSmartMode.id, editorActionContext,
                     if (smartModeState == SmartModeState.STARTING) "Smart Mode is starting…"
                     else "Enable Smart Mode to access all actions",
                     paragraphStyle = NoriaParagraphStyle.multiline, forceEnabled = true, showShortcut = false),
      MenuItem.Separator,
    )
  }
  else {
    // An empty array makes the spread below add nothing, so the menu starts with Quick Fixes.
    emptyArray()
  }

  // The AI group is null when aiPresent() returns false, so buildMenu receives a nullable item;
  // inside it, the login item and its separator are prepended only while aiIsLoggedIn() is false.
  Menu(buildMenu(
    *smartModeMenuItems,

    ActionMenuItem(trigger = CommonTrigger.QuickFixes, editorActionContext = editorActionContext, name = "Quick Fixes..."),

    MenuItem.Separator,

    MenuItem.Group(name = "AI Actions", icon = IconKeys.Ai.assistant, items = listOfNotNull(
      ActionMenuItem(AiFrontendActionIds.loginOrRegister.id, editorActionContext, name = "Log in to JetBrains Account..."),
      MenuItem.Separator,
    ).takeIf { !aiIsLoggedIn() }.orEmpty() + listOfNotNull(
      ActionMenuItem(AiFrontendActionIds.toggleInlineAiPrompt.id, editorActionContext),
      ActionMenuItem(AiFrontendActionIds.generateDocumentation.id, editorActionContext),
      ActionMenuItem(AiFrontendActionIds.generateUnitTests.id, editorActionContext).takeIf {
        // Unit test generation yields null, and is dropped by listOfNotNull, unless this feature
        // flag is set.
        FeatureFlags.makeUnitTestGenerationVisible
      },
      ActionMenuItem(AiFrontendActionIds.explainSelectedCode.id, editorActionContext),
      ActionMenuItem(AiFrontendActionIds.askAboutCode.id, editorActionContext),
      ActionMenuItem(AiFrontendActionIds.findError.id, editorActionContext),
      MenuItem.Separator,
      ActionMenuItem(AiFrontendActionIds.toggleAiCompletion.id, editorActionContext),
    )).takeIf { aiPresent() },

    MenuItem.Group("Refactor", items = listOfNotNull(
      ActionMenuItem(CommonTrigger.Rename, editorActionContext),
      ActionMenuItem(CommonTrigger.ExtractVariable, editorActionContext),
      ActionMenuItem(CommonTrigger.ExtractFunction, editorActionContext),
      ActionMenuItem(CommonTrigger.Inline, editorActionContext),
    )),

    MenuItem.Group("Go To", items = listOfNotNull(
      ActionMenuItem(CommonTrigger.FindUsages, editorActionContext, name = "Usages"),
      ActionMenuItem(CommonTrigger.GoToDefinition, editorActionContext, name = "Definition"),
      ActionMenuItem(CommonTrigger.GoToTypeDefinition, editorActionContext, name = "Type Definition"),
      ActionMenuItem(CommonTrigger.GoToImplementations, editorActionContext, name = "Implementations"),
      ActionMenuItem(CommonTrigger.GoToSuper, editorActionContext, name = "Super"),
      MenuItem.Separator,
      ActionMenuItem(CommonTrigger.ShowGotoFileSymbols, editorActionContext, name = "File Structure"),
    )),

    ActionMenuItem(CommonTrigger.ReformatCode, editorActionContext),

    MenuItem.Separator,

    MenuItem.Group("Git",
      ActionMenuItem(GitActionId.GitBlame.id, editorActionContext),
      ActionMenuItem(GitActionId.GitFileHistory.id, editorActionContext),
      ActionMenuItem(GitActionId.GitRevert.id, editorActionContext),
      ActionMenuItem(GitActionId.GitCompareWithBranch.id, editorActionContext),
      ActionMenuItem(GitActionId.GitCompareWithCommit.id, editorActionContext),
    ),

    MenuItem.Separator,

    ActionMenuItem(CommonTrigger.Cut, editorActionContext),
    ActionMenuItem(CommonTrigger.Copy, editorActionContext),
    ActionMenuItem(CommonTrigger.Paste, editorActionContext),

    MenuItem.Separator,

    MenuItem.Group(name = "Plugins"),
  ))
}
