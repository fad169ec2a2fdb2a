/*
 * Schema that limits the rendering-API setting to strings listed by PreferredRenderingApiValues.
 */
package fleet.frontend

import fleet.schema.common.ExactValueSchema

internal object PreferredRenderingApiSchema : () -> ExactValueSchema<String> {
    override fun invoke() = ExactValueSchema(String::class, PreferredRenderingApiValues)
}
