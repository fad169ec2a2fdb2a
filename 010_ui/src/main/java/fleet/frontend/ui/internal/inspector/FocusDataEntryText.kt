/*
 * Formats a focus data key and its values as a brace block, one value per line, so a key K with
 * values a and b gives "  K -> {", "    a", "    b", "  }".
 */
package fleet.frontend.ui.internal.inspector

import fleet.util.bifurcan.List
import noria.model.ActionContext
import noria.model.FocusDataKey

internal object FocusDataEntryText :
    (Map.Entry<FocusDataKey<*, *>, List<ActionContext.Data<Any?>>>) -> CharSequence {
    override fun invoke(entry: Map.Entry<FocusDataKey<*, *>, List<ActionContext.Data<Any?>>>): CharSequence {
        return "  ${entry.key} -> " + entry.value.joinToString(prefix = "{\n", separator = "\n", postfix = "\n  }", transform = DataItemText)
    }
}
