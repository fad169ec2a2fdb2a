// Stand-in for the host's fleet.dock.api.LocalStorage: small strings that the launcher keeps for the frontend
// between runs, here in a properties file under the user's home on this machine.
package fleet.dock.api

import java.io.File
import java.util.Properties
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A key of local storage; [version] is part of the key, so a new format does not read an old value. */
data class LocalStorageKey(val name: String, val version: String)

/** Local storage: this one per workspace, [global] for all of them. Found in the coroutine context. */
class LocalStorage(private val file: File, global: LocalStorage? = null) : AbstractCoroutineContextElement(LocalStorage) {
  companion object Key : CoroutineContext.Key<LocalStorage> {
    private val dir = File(System.getProperty("user.home"), ".local/share/frontend-standin")

    /** The storage of this machine, global and per workspace [workspace]. */
    fun local(workspace: String = "default"): LocalStorage =
      LocalStorage(File(dir, "storage-$workspace.properties"), LocalStorage(File(dir, "storage-global.properties")))
  }

  val global: LocalStorage = global ?: this

  private val properties: Properties by lazy { Properties().also { p -> if (file.exists()) file.inputStream().use { p.load(it) } } }

  @Synchronized
  fun get(key: LocalStorageKey): String? = properties.getProperty("${key.name}@${key.version}")

  @Synchronized
  fun put(key: LocalStorageKey, value: String?) {
    if (value == null) properties.remove("${key.name}@${key.version}") else properties.setProperty("${key.name}@${key.version}", value)
    file.parentFile.mkdirs()
    file.outputStream().use { properties.store(it, null) }
  }
}

fun LocalStorage.getString(key: LocalStorageKey): String? = get(key)
fun LocalStorage.putString(key: LocalStorageKey, value: String?) = put(key, value)
