package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.plugins.PluginLayerEntity
import kotlin.test.Test
import kotlin.test.assertEquals

class StartTest {
  @Test
  fun `the start loads the plugin of every part in the build through the plugin host`() {
    val inBuild = pluginClassNames.filter { runCatching { Class.forName(it) }.isSuccess }
    val loaded = boot()
    assertEquals(inBuild, loaded.map { it.plugin::class.qualifiedName })
    assertEquals(inBuild.size, byEntityType(PluginLayerEntity::class).size)
  }
}
