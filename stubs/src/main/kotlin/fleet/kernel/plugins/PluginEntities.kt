// Stand-in for the host's plugin entities (fleet.kernel.plugins.LoadedPluginEntity, PluginLayerEntity,
// PluginReloadRequest, AppliedPluginsConfig): which plugins are loaded and what each one contributed.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.bundles.PluginName
import fleet.bundles.ResolvedPluginsConfig
import kotlin.reflect.KProperty

/** A plugin that the kernel has loaded. */
interface LoadedPluginEntity : LegacyEntity {
  var pluginName: PluginName
}

/** What one plugin contributed: the entities its load made. */
interface PluginLayerEntity : LegacyEntity {
  var plugin: LoadedPluginEntity
  var contributions: Set<Entity>
}

/** A request to load a plugin again. */
interface PluginReloadRequest : LegacyEntity {
  var pluginName: PluginName
}

/** The plugin configuration that the kernel applied last. */
interface AppliedPluginsConfig : LegacyEntity {
  var pluginsConfig: ResolvedPluginsConfig
}

private val plain = RTSchemaConstructor(false, false, false, false, false, false, false, false)

private fun SchemaBuilder.attr(property: KProperty<*>, owner: String): Long =
  RTdeclareAttribute(this, property, "fleet.kernel.plugins.$owner/${property.name}", plain).let {
    com.jetbrains.rhizomedb.impl.Schema.find(property)!!.toLong()
  }

object LoadedPluginEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    val name = attr(LoadedPluginEntity::pluginName, "LoadedPluginEntity")
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity =
        object : BaseEntity(eid, LoadedPluginEntity::class, initialized), LoadedPluginEntity {
          override var pluginName: PluginName
            get() = RTget(this, name) as PluginName
            set(value) { RTset(this, name, value) }
        }
    }
  }
}

object PluginLayerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    val plugin = attr(PluginLayerEntity::plugin, "PluginLayerEntity")
    val contributions = attr(PluginLayerEntity::contributions, "PluginLayerEntity")
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity =
        object : BaseEntity(eid, PluginLayerEntity::class, initialized), PluginLayerEntity {
          override var plugin: LoadedPluginEntity
            get() = RTget(this, plugin) as LoadedPluginEntity
            set(value) { RTset(this, plugin, value) }
          @Suppress("UNCHECKED_CAST")
          override var contributions: Set<Entity>
            get() = RTget(this, contributions) as Set<Entity>? ?: emptySet()
            set(value) { RTset(this, contributions, value) }
        }
    }
  }
}

object PluginReloadRequestGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    val name = attr(PluginReloadRequest::pluginName, "PluginReloadRequest")
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity =
        object : BaseEntity(eid, PluginReloadRequest::class, initialized), PluginReloadRequest {
          override var pluginName: PluginName
            get() = RTget(this, name) as PluginName
            set(value) { RTset(this, name, value) }
        }
    }
  }
}

object AppliedPluginsConfigGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    val config = attr(AppliedPluginsConfig::pluginsConfig, "AppliedPluginsConfig")
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity =
        object : BaseEntity(eid, AppliedPluginsConfig::class, initialized), AppliedPluginsConfig {
          override var pluginsConfig: ResolvedPluginsConfig
            get() = RTget(this, config) as ResolvedPluginsConfig
            set(value) { RTset(this, config, value) }
        }
    }
  }
}
