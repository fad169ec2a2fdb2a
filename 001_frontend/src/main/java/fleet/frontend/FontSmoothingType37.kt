/*
 * Supplies the reflected KType of FontSmoothing each time it is invoked; the opt-in is needed
 * because FontSmoothing is experimental.
 */
package fleet.frontend

import androidx.compose.ui.text.FontSmoothing
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)
public object FontSmoothingType37 : Function0<KType> {
  public override fun invoke(): KType = typeOf<FontSmoothing>()
}
