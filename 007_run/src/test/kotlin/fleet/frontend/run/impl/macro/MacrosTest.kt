/*
 * Checks MacroEvaluator, bound to the macros of a run.json address. It must expand $NAME$ macros
 * inside every string of a JSON object, including the strings of nested arrays, whatever the case
 * of the macro name. An unknown macro and a non-string value must come back unchanged.
 */
package fleet.frontend.run.impl.macro

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.FrontendPlugin
import fleet.frontend.run.api.macro.MacroEvaluator
import fleet.frontend.run.api.macro.macroBinding
import fleet.frontend.run.impl.RunPlugin
import fleet.kernel.plugins.PluginHost
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlin.test.Test
import kotlin.test.assertEquals

class MacrosTest {
  @Test
  fun `the macros in a command's strings are expanded, in any case, and unknown ones stay as written`() {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(RunPlugin())
    // For this address the expected value of PARENT_NAME is proj, the folder above .fleet.
    val runJson = FileAddress(HostId("local"), ProtocolPath.of("/work/proj/.fleet/run.json", Os.Linux))
    val command = buildJsonObject {
      put("program", "\$PARENT_NAME\$/build.sh")
      // The lower-case macro expands just like the upper-case one. The number 3 is not a string
      // and is expected back as it is.
      putJsonArray("args") { add("--name=\$parent_name\$"); add("\$NO_SUCH_MACRO\$"); add(3) }
    }
    val expected = buildJsonObject {
      put("program", "proj/build.sh")
      putJsonArray("args") { add("--name=proj"); add("\$NO_SUCH_MACRO\$"); add(3) }
    }
    assertEquals(expected, MacroEvaluator(runJson.macroBinding).expandJsonObject(command))
  }
}
