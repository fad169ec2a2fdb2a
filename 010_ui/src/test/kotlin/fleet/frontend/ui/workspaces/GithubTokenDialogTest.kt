/*
 * Drives the GitHub token dialog through Compose semantics in an off-screen ImageComposeScene.
 * Each test creates a GithubTokenDialogEntity shown in a new window, renders it with renderEntity
 * inside NoriaContent under the UI plugin's scope, and finds nodes by their semantics actions and
 * texts. It then invokes their click or set-text actions and polls the entity's fields for the
 * outcome. The two helpers flatten the semantics tree so that a node can be found anywhere in it.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.jetbrains.rhizomedb.exists
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.auth.GithubTokenDialogEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.showDialog
import fleet.frontend.renderEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.util.EnumSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.ui.NoriaContent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * Pre-order flattening: the node itself comes first, then each child's subtree in order.
 */
private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/**
 * Collects the texts of the node and all its descendants, so a clickable node matches "Log In"
 * even when its label sits in a child node.
 */
private fun SemanticsNode.texts(): List<String> = all().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

class GithubTokenDialogTest {
  @Test
  fun `the token dialog refuses an empty token with its error, and logging in with a token closes it`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    // The dialog starts with no error, login by token enabled, no validation running and an empty
    // closeOn set.
    val dialog = change {
      val window = createWindow()
      new(GithubTokenDialogEntity::class) {
        errorMessage = null
        isLoginWithTokenEnabled = true
        validationInProgress = false
        closeOn = EnumSet.noneOf()
        defaultAction = null
        focusPolicy = DialogFocusPolicy.MODAL
      }.also { showDialog(window, it) }
    }
    val scene = ImageComposeScene(800, 600)
    // The plugin scope returned by loading FrontendUiPlugin is provided as LocalPluginScope for
    // everything the dialog renders.
    scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { renderEntity(dialog) } } }
    scene.render()
    // A lambda, so that each call searches the current semantics tree after re-renders; it takes
    // the first clickable node whose subtree holds "Log In", and single() expects exactly one
    // semantics owner.
    val logIn = { scene.semanticsOwners.single().rootSemanticsNode.all().first { SemanticsActions.OnClick in it.config && "Log In" in it.texts() } }
    // Clicked while the token field is still empty.
    logIn().config[SemanticsActions.OnClick].action!!()
    // The error is set on the entity after the click returns, so it is polled every 20 ms for up
    // to 20 seconds.
    withTimeout(20_000) { while (dialog.errorMessage == null) delay(20) }
    assertEquals("Token is empty", dialog.errorMessage)
    // Re-rendered so that the tree searched next reflects the state with the error.
    scene.render()
    val root = scene.semanticsOwners.single().rootSemanticsNode
    // The second field is the token's (the first is the server's).
    val token = root.all().filter { SemanticsActions.SetText in it.config }[1]
    // The token is padded with a leading space and a trailing newline; the login still has to go
    // through and close the dialog.
    token.config[SemanticsActions.SetText].action!!(AnnotatedString(" ghp_a1b2c3\n"))
    scene.render()
    logIn().config[SemanticsActions.OnClick].action!!()
    // A closed dialog is a deleted entity, so the wait ends when the entity no longer exists.
    withTimeout(20_000) { while (dialog.exists()) delay(20) }
    scene.close()
  }

  @Test
  fun `the token dialog's Log In button is disabled while the typed text is not a token`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    val dialog = change {
      new(GithubTokenDialogEntity::class) {
        errorMessage = null
        isLoginWithTokenEnabled = true
        validationInProgress = false
        closeOn = EnumSet.noneOf()
        defaultAction = null
        focusPolicy = DialogFocusPolicy.MODAL
      }.also { showDialog(createWindow(), it) }
    }
    val scene = ImageComposeScene(800, 600)
    scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { renderEntity(dialog) } } }
    scene.render()
    val root = { scene.semanticsOwners.single().rootSemanticsNode }
    // Types a text that is not a token into the second editable field, the token's, as in the
    // first test.
    root().all().filter { SemanticsActions.SetText in it.config }[1].config[SemanticsActions.SetText].action!!(AnnotatedString("not-a-token"))
    // The entity's flag is turned off after typing, so it is polled before the button is checked.
    withTimeout(20_000) { while (dialog.isLoginWithTokenEnabled) delay(20) }
    val logIn = { root().all().first { SemanticsActions.OnClick in it.config && "Log In" in it.texts() } }
    // The button follows the flag a few frames later.
    repeat(50) { if (SemanticsProperties.Disabled !in logIn().config) { scene.render(); delay(20) } }
    assertTrue(SemanticsProperties.Disabled in logIn().config)
    scene.close()
  }
}
