// Stand-in for the host platform's fleet.api.HostId: the id of a machine that serves the workspace.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class HostId(val id: String) {
  override fun toString(): String = id
}

/** Whether this is the machine the frontend application runs on. */
val HostId.isApplicationHost: Boolean get() = id == applicationHostId.id

/** The id of the machine this frontend runs on. */
val applicationHostId: HostId = HostId("local")

/** The id as JSON, as the launcher passes it in ship parameters. */
val HostId.json: kotlinx.serialization.json.JsonElement
  get() = kotlinx.serialization.json.Json.encodeToJsonElement(HostId.serializer(), this)
