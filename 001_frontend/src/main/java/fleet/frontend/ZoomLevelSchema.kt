/*
 * Builds a Float range schema whose bounds are the first and last entries of zoomValues.
 */
package fleet.frontend

import fleet.schema.common.ValueRangeSchema

internal object ZoomLevelSchema : Function0<ValueRangeSchema<Float>> {
  public override fun invoke(): ValueRangeSchema<Float> = ValueRangeSchema(Float::class, {
    zoomValues.first().toFloat()..zoomValues.last().toFloat()
  })
}
