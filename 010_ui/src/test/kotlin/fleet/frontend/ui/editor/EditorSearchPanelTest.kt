package fleet.frontend.ui.editor

import andel.editor.CaretPosition
import andel.editor.replaceRange
import andel.text.TextRange
import andel.text.Text
import androidx.compose.runtime.mutableStateOf
import fleet.api.UserId
import fleet.frontend.FrontendPlugin
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchStatus
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.mutateNoCommand
import fleet.frontend.editor.searchSession
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.user.currentUserOrNull
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import fleet.kernel.shared
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.components.createTextInputData
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class EditorSearchPanelTest {
  private suspend fun <T> awaitValue(value: () -> T?): T = withTimeout(20_000) {
    var found = value()
    while (found == null) {
      delay(20)
      found = value()
    }
    found
  }

  /** Edits are made by a user: the user of this machine enters the database (once) as the start's boot makes it. */
  @Test
  fun `a regex typed in the search panel finds its occurrences and Replace All rewrites each with its groups`() = runBlocking {
    if (currentUserOrNull() == null) {
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "user", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {}
    }
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    val uiScope = findPluginScope(FrontendUiPlugin)
    val editor = change {
      createEditor(shared { createDocument(Text.makeText("mail a@b and cc@dd"), writable = true) }, listOf(CaretPosition(0)))
    }
    // The Replace action opens the editor's search panel with its replace row.
    val context = ActionContext().put(FleetDataKeys.lastEditorEntity, editor)
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(CommonTrigger.Replace)).second?.await()
    val session = awaitValue { editor.searchSession }
    assertEquals(SearchMode.REPLACE, session.mode)

    // What the panel's find input, its regex option and its replace input do, then its Replace All button. The option,
    // switched while the typed query's search still runs, searches again with the regex (queued after that search).
    val searchEditor = mutableStateOf(TextSearchEditor(editor, true))
    change { SearchTextInputChange(session, searchEditor)(this, createTextInputData("(\\w+)@(\\w+)")) }
    session.mapSearchQuery(uiScope) { it.copy(regex = true) }
    awaitValue { session.query.takeIf { it.regex } }
    // Its two matches, and the search finished (the panel shows the count once no search runs).
    awaitValue { session.totalCount.takeIf { it == 2L && session.searchStatus == TextSearchStatus.FINISHED } }
    // The search follows the edits of the text: one typed in is counted with the others, each once; the replaced go.
    change { editor.mutateNoCommand(this) { document.replaceRange(TextRange(0, 0), "e@f ") } }
    awaitValue { session.totalCount.takeIf { it == 3L && session.searchStatus == TextSearchStatus.FINISHED } }
    change { session.replaceInputData = createTextInputData("\$2.\$1") }
    TextSearchEditor(editor, true).replaceAll(uiScope, session)
    awaitValue { session.totalCount.takeIf { it == 0L } }
    assertEquals("f.e mail b.a and dd.cc", editor.document.text.toString())
  }
}
