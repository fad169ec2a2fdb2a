/*
 * Gives a UID its own serializable type, inlined to the bare UID where Kotlin allows.
 */
package fleet.frontend.run.api

import fleet.util.UID
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
public value class RunNodeId(public val uid: UID)
