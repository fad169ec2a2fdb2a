// Stand-in for the host's fleet.api.OpenMode: how a save opens its file (create it or overwrite it; only a new file).
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
enum class OpenMode { Create, New }
