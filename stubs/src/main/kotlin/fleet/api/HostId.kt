// Stand-in for the host platform's fleet.api.HostId: the id of a machine that serves the workspace.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class HostId(val id: String) {
  override fun toString(): String = id

  /** The machine's name: its id. */
  val name: String get() = id

  /** The id as JSON, as the launcher passes it in ship parameters. */
  val json: kotlinx.serialization.json.JsonElement get() = kotlinx.serialization.json.JsonPrimitive(id)
}

