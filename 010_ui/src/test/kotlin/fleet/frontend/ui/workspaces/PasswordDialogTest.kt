/*
 * Tests that the password dialog hands typed credentials to its callback. showPasswordDialog
 * creates the dialog entity, which the test picks up and renders in an off-screen
 * ImageComposeScene. The test types into both fields and clicks Log In through semantics actions,
 * then waits for two things: the callback's CompletableDeferred to receive the login and password,
 * and the dialog entity to be deleted.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.auth.CredentialsCallback
import fleet.frontend.auth.PasswordDialog
import fleet.frontend.auth.showPasswordDialog
import fleet.frontend.layout.createWindow
import fleet.frontend.renderEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.ui.NoriaContent
import kotlin.test.Test
import kotlin.test.assertEquals

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

private fun SemanticsNode.texts(): List<String> = all().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

class PasswordDialogTest {
  @Test
  fun `the password dialog sends the login and password typed to its callback on Log In and closes`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    // Completed with the first credentials that reach the callback; the test awaits it with a
    // timeout.
    val sent = CompletableDeferred<Pair<String?, String>>()
    val callback = object : CredentialsCallback {
      // onCancel does nothing, so a cancelled dialog leaves the deferred incomplete and the await
      // below fails by timeout.
      override suspend fun onCredentials(login: String?, passphrase: String) { sent.complete(login to passphrase) }
      override suspend fun onCancel() {}
    }
    val dialog = change {
      // Empty passwords are refused here, so Log In needs the typed password.
      showPasswordDialog(createWindow(), "Password for git@example.org", "", null, callback, allowEmptyPassword = false)
      // single() expects exactly one PasswordDialog in the database and throws if there are none
      // or several.
      byEntityType(PasswordDialog::class).single()
    }
    val scene = ImageComposeScene(800, 600)
    scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { renderEntity(dialog) } } }
    scene.render()
    val root = { scene.semanticsOwners.single().rootSemanticsNode }
    // The login field comes first, then the password field.
    val (login, password) = root().all().filter { SemanticsActions.SetText in it.config }
    login.config[SemanticsActions.SetText].action!!(AnnotatedString("git"))
    password.config[SemanticsActions.SetText].action!!(AnnotatedString("s3cret"))
    // Rendered after typing, so that the button is looked up in the tree that follows the typed
    // text.
    scene.render()
    root().all().first { SemanticsActions.OnClick in it.config && "Log In" in it.texts() }.config[SemanticsActions.OnClick].action!!()
    // Both values must arrive unchanged, as login "git" and passphrase "s3cret".
    assertEquals("git" to "s3cret", withTimeout(20_000) { sent.await() })
    // After the callback the dialog entity is deleted, which is how the dialog closes.
    withTimeout(20_000) { while (dialog.exists()) delay(20) }
    scene.close()
  }
}
