/*
 * Checks that loading the language plugin makes the places tree offer grouping by file structure.
 */
package fleet.frontend.lang.places

import fleet.frontend.FrontendPlugin
import fleet.frontend.lang.LangPlugin
import fleet.frontend.places.presentableGroupingRules
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.PluginHost
import kotlin.test.Test
import kotlin.test.assertEquals

class FileStructureGroupingRuleTest {
  @Test
  fun `the places tree offers grouping by file structure once the language plugin is loaded`() {
    listOf(FrontendPlugin(), FrontendUiPlugin(), LangPlugin()).forEach { PluginHost.load(it) }
    // The filter keeps only FileStructureGroupingRule, so the check is that it is offered exactly
    // once, whatever other rules exist.
    assertEquals(listOf(FileStructureGroupingRule), presentableGroupingRules().filter { it == FileStructureGroupingRule })
  }
}
