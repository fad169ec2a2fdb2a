/*
 * Supplies the reflected KType of FontHinting each time it is invoked; the opt-in is needed
 * because FontHinting is experimental.
 */
package fleet.frontend

import androidx.compose.ui.text.FontHinting
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)
public object FontHintingType35 : Function0<KType> {
  public override fun invoke(): KType = typeOf<FontHinting>()
}
