package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Provides the KType for type Float
 */
public object FloatType51 : Function0<KType> {
  /**
   * Non-nullable Float; typeOf keeps nullability, unlike a KClass.
   */
  override operator fun invoke(): KType = typeOf<Float>()
}
