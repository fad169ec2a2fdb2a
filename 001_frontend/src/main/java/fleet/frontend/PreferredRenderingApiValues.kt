/*
 * Allowed rendering-API strings: the value of each API available on the current platform,
 * collected into a set.
 */
package fleet.frontend

import fleet.schema.common.ExactValueSchema
import noria.windowManagement.extensions.RenderApis

internal object PreferredRenderingApiValues : (ExactValueSchema.Context<String>) -> Set<String> {
    override fun invoke(p1: ExactValueSchema.Context<String>): Set<String> {
        return RenderApis.availableForCurrentPlatform().map { it.value }.toSet()
    }
}
