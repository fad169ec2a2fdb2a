/*
 * Loads a run configuration document and checks the config group made from it. The group takes the
 * document's name. Only a typed, named configuration is run, and only the first of a repeated
 * name. An untyped one is kept as a broken entry. Editing the text updates the same config entity
 * in place and removes the broken entry. The group is built after the change, so each result is
 * polled with awaitValue.
 */
package fleet.frontend.run.impl.config

import andel.text.Text
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.common.run.impl.configId
import fleet.frontend.FrontendPlugin
import fleet.frontend.navigation.createDocument
import fleet.frontend.run.impl.RunPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.shared
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class RunConfigFilesTest {
  @Test
  fun `a run document's configurations follow its text, and a nameless, untyped or repeated one is not run`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(RunPlugin())
    val runDocument = change {
      val document = shared {
        createDocument(Text.makeText("""{"name": "tools", "configurations": [
          {"name": "untyped"},
          {"type": "command", "name": "build", "program": "make"},
          {"type": "command", "name": "build", "program": "make", "args": ["all"]},
          {"type": "command", "program": "nameless"}
        ]}"""), writable = true)
      }
      new(RunConfigDocumentEntity::class) { this.document = document }
    }
    val group = awaitValue { lookupOne(DocumentBasedRunConfigGroupEntity::runDocument, runDocument) }
    // single() fails the test if the repeated "build" or the nameless entry also became a config.
    val build = group.configs().single()
    assertEquals("tools", group.groupName)
    assertEquals("build", build.name)
    // There are no args, so the kept "build" is the first of the two, not the one with ["all"].
    assertNull(lookupOne(DocumentConfigEntryEntity::id, build.configId())!!.config["args"])
    assertEquals("untyped", lookupOne(BrokenDocumentConfigEntry::runDocument, runDocument)!!.name)

    // The new text has only one typed, named configuration and no untyped entry left.
    change { runDocument.document.text = Text.makeText("""{"configurations": [{"type": "command", "name": "build", "program": "ninja"}]}""") }
    // takeIf turns false into null, so awaitValue keeps polling until no broken entry of this
    // document remains.
    awaitValue { byEntityType(BrokenDocumentConfigEntry::class).none { it.runDocument == runDocument }.takeIf { it } }
    // The list holds the same entity as before, not a new one: the edited configuration keeps its
    // identity and only its program changes to ninja.
    assertEquals(listOf(build), group.configs())
    assertEquals(JsonPrimitive("ninja"), lookupOne(DocumentConfigEntryEntity::id, build.configId())!!.config["program"])
  }

  /**
   * Blocks the calling thread and calls value every 50 ms until it returns non-null. withTimeout
   * throws after 20 seconds, which fails the test.
   */
  private fun <T : Any> awaitValue(value: () -> T?): T = runBlocking {
    withTimeout(20_000) {
      var found = value()
      while (found == null) {
        delay(50)
        found = value()
      }
      found
    }
  }
}
