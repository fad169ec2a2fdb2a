/*
 * Tests that a run task type registered by a plugin is linked to that plugin, and that its schema
 * reaches run configuration files. `ProbeTasks` registers `probe-task` with a one-property
 * configuration schema when it loads. After loading it, the test waits for the task's
 * `TaskTypePluginRelation` and for the run config schema entity to list the task. It then checks
 * which file paths resolve to that schema.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.bundles.PluginName
import fleet.common.run.impl.TaskTypePluginRelation
import fleet.frontend.run.api.ConfigurationType
import fleet.frontend.run.api.runTasks
import fleet.frontend.run.impl.config.RunConfigSchemaEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.protocol.run.TaskType
import fleet.schema.common.ObjectSchema
import fleet.schema.common.ValueSchema
import fleet.schema.common.schemaRootFor
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

/**
 * `probeTask` is the task type that the plugin registers and that both waits below match on.
 */
private val probeTask = TaskType("probe-task")

/** A plugin that registers a run task type of its own. */
private class ProbeTasks : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  // The plugin's key is its companion object, so there is a single key per plugin class.
  override val key: Plugin.Key<Unit> = ProbeTasks

  // Called by the host when the plugin loads; this is where the task type gets registered.
  override fun ContributionScope.load(pluginScope: PluginScope) {
    runTasks {
      it.task(probeTask) {
        schemaBuilder {
          object : ConfigurationType {
            /**
             * The configuration of this task has one property, `program`, whose value is a string.
             */
            override fun ObjectSchema.Context.defineSchema() = property("program", false, ValueSchema(String::class))
          }
        }
      }
    }
  }
}

class PluginTaskTypesTest {
  @Test
  fun `a run task type that a plugin registers is recorded as that plugin's, and run json files take its schema`() {
    Started.plugins
    PluginHost.load(ProbeTasks())
    val relation = Started.await(TaskTypePluginRelation::class) { it.taskType == probeTask }
    // The expected name is the plugin's class name.
    assertEquals(PluginName("ProbeTasks"), relation.pluginName)
    // the schema of run.json files follows the registered task types
    val runSchema = Started.await(RunConfigSchemaEntity::class) { probeTask.id in it.keys }
    // A `run.json` inside `.fleet` resolves to the very same schema object, which `assertSame`
    // checks by identity.
    assertSame(runSchema.schema, schemaRootFor(FileAddress(thisMachine, ProtocolPath.of("/work/.fleet/run.json", Os.local()))))
    // A `run.json` outside `.fleet` gets no schema.
    assertNull(schemaRootFor(FileAddress(thisMachine, ProtocolPath.of("/work/run.json", Os.local()))))
  }
}
