package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.ui.insertItemAction
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.components.list.ListDataKeys
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class CompletionTest {
  @Test
  fun `with no completion service, completion lists the document's words that match the prefix, and confirming one inserts it`() {
    Started.plugins
    val editor = change {
      createEditor(shared { createDocument(Text.makeText("println(1)\nprint(2)\nreturn\nprin"), writable = true) }, listOf(CaretPosition(31)))
    }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
    val session = Started.await(CompletionSessionEntity::class) {
      it.editor == editor && it.subSession!!.showList && it.subSession!!.filteredItems.value.items.size == 2
    }
    val items = session.subSession!!.filteredItems.value.items.toList()
    assertEquals(setOf("println", "print"), items.map { it.item.lookupStrings.single() }.toSet())
    val println = items.single { it.item.lookupStrings.single() == "println" }
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor).put(ListDataKeys.targetItem, println),
                              insertItemAction(session, findPluginScope(CodePlugin)))
    assertEquals("println(1)\nprint(2)\nreturn\nprintln", Started.awaitValue {
      editor.document.text.toString().takeIf { it.endsWith("println") }
    })
  }
}
