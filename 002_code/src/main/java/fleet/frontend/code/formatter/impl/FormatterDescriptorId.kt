/*
 * Function object that maps a formatter descriptor to its id by delegating to the id property.
 */
package fleet.frontend.code.formatter.impl

import fleet.common.code.formatter.FormatterDescriptor

internal object FormatterDescriptorId : (FormatterDescriptor) -> String by FormatterDescriptor::id
