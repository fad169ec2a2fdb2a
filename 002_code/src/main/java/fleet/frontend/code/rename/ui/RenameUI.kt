/*
 * Registers two editor renderers for a rename in progress: a folding renderer that swaps each
 * RenameInputFold for an inline text input, and a postline renderer that shows the old name, a
 * usage count and a settings icon. The input's text lives on the fold entity in the database.
 * dbCell reads it from there and sends each edit through a change that either stores the text or
 * ends the whole session. Commit and cancellation from the input run asynchronously through the
 * plugin scope. They copy the fold's text into the session's AutoRenameFinishText, if one exists,
 * and then confirm or cancel the rename.
 */
package fleet.frontend.code.rename.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.intellij.openapi.util.text.Strings
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.surface
import fleet.compose.theme.testData
import fleet.compose.theme.theme
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.foldingRenderer
import fleet.frontend.postlineRenderer
import fleet.frontend.actions.windowEntity
import fleet.frontend.code.rename.AutoRenameFinishText
import fleet.frontend.code.rename.RenameInfoPostline
import fleet.frontend.code.rename.RenameInputFold
import fleet.frontend.code.rename.RenameInputFoldEntity
import fleet.frontend.code.rename.RenameSettingKeys
import fleet.frontend.code.rename.cancelRename
import fleet.frontend.code.rename.confirmRename
import fleet.frontend.icons.IconKeys
import fleet.frontend.lang.idChecker.idChecker
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.settingsViewType
import fleet.frontend.ui.db.dbCell
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.components.TextInputData
import noria.ui.withModifier
import noria.ui.components.TextInputColors
import noria.ui.components.TextInputModel
import noria.ui.components.TextInputStyle
import noria.ui.components.TextInputTextStyle
import noria.ui.components.createTextInputData
import noria.ui.components.defaultTextInputColors
import noria.ui.components.defaultTextInputStyle
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.core.Initiator
import noria.ui.core.scrollPropagationBlocker
import noria.ui.events.HandlerScope

/**
 * Attached to the input's modifier so tests can tell when the rename field is on screen.
 */
val RenameTestInputFieldVisibleKey: TestDataKey<Unit> = TestDataKey<Unit>("rename.test.input.ready")

fun ContributionScope.renameUIExt() {
  foldingRenderer(RenameInputFold::class) { fold ->
    scrollPropagationBlocker {
      // The cast assumes every RenameInputFold handled here carries a RenameInputFoldEntity; any
      // other entity throws ClassCastException.
      val foldEntity = fold.entity as RenameInputFoldEntity
      val pluginScope: PluginScope = LocalPluginScope.current
      // The reader falls back to createTextInputData() when the fold entity no longer exists, so
      // the input can still compose after the fold is retracted.
      val textInputState: StateCell<TextInputData> =
        dbCell(
          fun ReadScope.(): TextInputData {
            return foldEntity.takeIfExists()?.input?.value ?: createTextInputData()
          },
          fun ChangeScope.(newName: TextInputData) {
            // Edits that arrive after the fold entity is gone are dropped.
            if (!foldEntity.exists()) {
              return
            }
            if (foldEntity.session.verdict != null) {
              // the rename already has a verdict: keep the current text, only reset the editor flag
              foldEntity.input.value.let { textInput ->
                foldEntity.input.value = textInput.copy(editor = textInput.editor.copy(editable = false))
              }
            }
            else {
              // The stored text is read before anything is written, so the prefix check below
              // compares against the text as it was before this edit.
              val currentNameContent: String = foldEntity.input.value.content
              val newNameContent: String = newName.content
              val sessionEntity = foldEntity.session
              // typing something that is not an identifier into the main fold finishes an auto rename
              if (sessionEntity.autoRenameOnTypingMode && foldEntity.foldId == sessionEntity.mainFoldId &&
                  !foldEntity.editor.document.idChecker.isId(newNameContent)) {
                // The finish text is recorded before confirming or cancelling, and only if the
                // session has an AutoRenameFinishText.
                lookupOne(AutoRenameFinishText::session, sessionEntity)?.content = newNameContent
                // For example, with "foo" stored and "foo(" typed, if the id checker rejects
                // "foo(" the new text starts with "foo" and the rename is confirmed; replacing
                // "foo" with "x y" does not keep the prefix, so the rename is cancelled.
                if (newNameContent.startsWith(currentNameContent)) {
                  confirmRename(sessionEntity)
                }
                else {
                  cancelRename(sessionEntity)
                }
              }
              else {
                // Every other edit is stored as is. This includes auto renames typed into a fold
                // other than the main one.
                foldEntity.input.value = newName
              }
            }
          }
        )
      // The same width modifier sizes both the wrapper and the text input to their maximum
      // intrinsic width, so the field grows with the name it holds.
      val modifier = Modifier.width(IntrinsicSize.Max)
      withModifier(modifier.testData(RenameTestInputFieldVisibleKey, Unit)) {
        val model: TextInputModel =
          textInputModel(
            textInputState,
            onCancellation = {
              val sessionEntity = foldEntity.session
              pluginScope.changeAsync {
                // The session is captured when the callback fires, and the change runs later. The
                // existence check skips the work if the session was deleted in between.
                if (sessionEntity.exists()) {
                  lookupOne(AutoRenameFinishText::session, sessionEntity)?.content = foldEntity.input.value.content
                  cancelRename(sessionEntity)
                }
              }
            },
            onCommit = {
              val sessionEntity = foldEntity.session
              pluginScope.changeAsync {
                // Mirrors the cancellation path but confirms the rename with the text currently
                // stored on the fold.
                if (sessionEntity.exists()) {
                  lookupOne(AutoRenameFinishText::session, sessionEntity)?.content = foldEntity.input.value.content
                  confirmRename(sessionEntity)
                }
              }
            },
          )
        // The focused border and focus ring keep their default colors at 0.4 alpha.
        val colors: TextInputColors =
          defaultTextInputColors().let { colors ->
            colors.copy(focused = colors.focused.copy(border = colors.focused.border.copy(alpha = 0.4f)), focusRing = colors.focusRing.copy(alpha = 0.4f))
          }
        // Code text style, a 2dp minimum height and 1dp horizontal padding keep the input close to
        // the size of the code it replaces.
        val style: TextInputStyle =
          defaultTextInputStyle().copy(
            colors = colors,
            textStyle = TextInputTextStyle.Code,
            minHeight = 2.dp,
            padding = PaddingValues(1.dp, 0.dp),
          )
        textInput(
          model,
          modifier,
          style = style
        )
      }
    }
  }

  // single() throws unless exactly one postline arrives; only the RenameInfoPostline from that
  // pair is rendered.
  postlineRenderer(RenameInfoPostline::class) { postlines, _ ->
    renamePostline(postlines.single().second)
  }
}

@Composable
private fun NoriaContext.renamePostline(postline: RenameInfoPostline) {
  // Nothing is drawn once the session entity is gone.
  val oldName: String = postline.renameSessionEntity.takeIfExists()?.initialLeafText ?: return
  Row {
    Spacer(Modifier.width(4.dp))
    // Dependent renames render only the leading 4dp spacer, with no badge.
    if (postline.renameSessionEntity.isDependentRename) {
      return@Row
    }

    Row(
      Modifier.surface(
        color = theme[ThemeKeys.renamePostlineBackground],
        thickness = Thickness.regular,
        borderColor = theme[ThemeKeys.renamePostlineBorder],
        shape = RoundedCornerShape(10.dp),
      ).padding(horizontal = 8.dp, vertical = 2.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      UiText("Renaming '$oldName'", theme[ThemeKeys.renamePostlineDescriptionText], TextStyleKeys.small)
      Spacer(Modifier.width(4.dp))
      val usagesCount = postline.usagesCount
      // For example, a count of 1 reads "1 usage", while 0 or 3 give "0 usages" or "3 usages".
      UiText("$usagesCount ${maybePluralize("usage", usagesCount)}", theme[ThemeKeys.renamePostlineUsagesText], TextStyleKeys.small)
      Spacer(Modifier.width(4.dp))
      val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
      // The hover state picks the icon's color map below.
      val isHovered: Boolean by interactionSource.noriaCollectIsHoveredAsState(this@renamePostline)
      val pluginScope: PluginScope = LocalPluginScope.current
      val actionContextCollector: ActionContextCollector = remember { ActionContextCollector() }
      // When the icon is not hovered it gets the postline border color as its "icon" color; when
      // hovered it gets null instead.
      Icon(
        IconKeys.settings,
        DpSize(14.dp, 14.dp),
        Modifier.actionContextCollector(actionContextCollector).pointerHoverIcon(PointerIcon.Hand).clickable(interactionSource = interactionSource) {
          // The action context comes from the collector attached to the icon. From it the window
          // is found, and the settings view opens in that window at the local selectOnRename key.
          val menuContext: ActionContext = HandlerScope(actionContextCollector, Initiator.MouseEvent).actionContext
          val windowEntity = menuContext.windowEntity
          pluginScope.saga {
            navigate(settingsViewType, SettingsNavigationTarget.LocationAndSettingsKey(RenameSettingKeys.selectOnRename.key, SettingsLocation.LOCAL), ShowOpts(windowEntity = windowEntity))
          }
        },
        mapOf("icon" to theme[ThemeKeys.renamePostlineBorder]).let { if (!isHovered) it else null }
      )
    }
  }
}

/**
 * Any count other than exactly 1, including 0 and negatives, goes through Strings.pluralize.
 */
private fun maybePluralize(word: String, count: Long): String {
  return if (count != 1L) Strings.pluralize(word) else word
}
