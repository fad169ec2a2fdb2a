/*
 * Supplies the reflected KType of FileSizeThreshold each time it is invoked, with no arguments.
 */
package fleet.frontend

import fleet.common.document.FileSizeThreshold
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object FileSizeThresholdType5 : Function0<KType> {
  public override fun invoke(): KType = typeOf<FileSizeThreshold>()
}
