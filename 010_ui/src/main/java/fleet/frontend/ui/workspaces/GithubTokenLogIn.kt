// Stand-in for the sign-in service: the GitHub log-in dialog checks only the form of the token it is given and signs
// in to nothing (no server is reached).
package fleet.frontend.ui.workspaces

import fleet.frontend.auth.GithubTokenDialogEntity
import fleet.frontend.layout.closeDialog
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch

/** The token as typed or pasted, without the blanks and line breaks that come along with a paste. */
internal fun filterStringTokens(text: String): String = text.filterNot { it.isWhitespace() }

/** What a GitHub access token looks like. */
internal object github {
  private val tokenPrefixes = listOf("ghp_", "github_pat_", "gho_", "ghu_", "ghs_", "ghr_")

  /** Whether [token] has the form of a GitHub access token: a known prefix followed by letters, digits or underscores. */
  fun isGithubToken(token: String): Boolean =
    tokenPrefixes.any { prefix -> token.startsWith(prefix) && token.length > prefix.length } &&
    token.all { it.isLetterOrDigit() || it == '_' }
}

/**
 * Logs in to [serverUrl] with [rawToken]: while the token is checked the dialog waits; a token that is not one
 * leaves the dialog open with the error, a good one closes it.
 */
internal fun logInEffect(dialog: GithubTokenDialogEntity, scope: PluginScope, serverUrl: String, rawToken: String) {
  scope.launch {
    change { dialog.validationInProgress = true }
    val token = filterStringTokens(rawToken)
    val error = when {
      serverUrl.isBlank() -> "Server is empty"
      token.isEmpty() -> "Token is empty"
      !github.isGithubToken(token) -> "Not a GitHub token"
      else -> null
    }
    change {
      dialog.validationInProgress = false
      dialog.errorMessage = error
      if (error == null) closeDialog(dialog)
    }
  }
}
