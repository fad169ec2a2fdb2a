/*
 * Lays out the GitHub token login dialog body: title, server input, token input with a help hint,
 * an optional error row and the button row. The server field's state is created here and handed,
 * with the token state, to githubTokenButtonRow, which reads both when Log In is clicked. Each
 * token edit recomputes dialog.isLoginWithTokenEnabled inside a pluginScope effect, and that flag
 * gates the Log In button.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.auth.GithubTokenDialogEntity
import fleet.kernel.plugins.PluginScope

import noria.StateCell
import noria.model.components.TextInputData
import noria.state
import noria.ui.components.textInput
import noria.ui.components.textInputModel

@androidx.compose.runtime.Composable
internal fun ColumnScope.GithubTokenDialogColumnContent(
  token: StateCell<TextInputData>,
  dialog: GithubTokenDialogEntity,
  pluginScope: PluginScope,
  tokenInputFocusRequester: FocusRequester,
) {
  UiText(
    text = "Log In to GitHub",
    textStyle = TextStyleKeys.header2,
  )
  Spacer(Modifier.height(16.dp))

  UiText(
    text = "Server",
  )
  Spacer(Modifier.height(4.dp))
  // Server starts as "github.com"; it is kept here so the help hint and button row both read its
  // current text.
  val server = state(GithubTokenServerDefault)
  textInput(model = textInputModel(value = server))
  Spacer(Modifier.height(16.dp))
  Row(horizontalArrangement = Arrangement.SpaceBetween) {
    UiText(
      text = "Token",
    )
    val isFleetGitApp = server.current.text == "github.com"
    val helpText = if (isFleetGitApp) {
      "Don't call Fleet"
    }
    else {
      "Fine-grained or classic"
    }
    UiText(
      text = helpText,
    )
  }
  Spacer(Modifier.height(4.dp))
  textInput(model = textInputModel(value = token, onValueChange = { _, newValue ->
    val filter = filterStringTokens(newValue.text)
    pluginScope.effect("onChange") {
      // Empty filtered text keeps login enabled; only non-empty text that fails the token check
      // disables it.
      dialog.isLoginWithTokenEnabled = filter.isEmpty() || github.isGithubToken(filter)
    }
  }), modifier = Modifier.focusRequester(tokenInputFocusRequester))
  Spacer(Modifier.height(16.dp))
  // The error row and its spacer appear only while errorMessage is non-null.
  dialog.errorMessage?.let { errorMessage ->
    run {
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        UiText(text = errorMessage)
      }
    }
    Spacer(Modifier.height(16.dp))
  }
  Row(horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End)) {
    githubTokenButtonRow(pluginScope, dialog, token, server)
  }
}
