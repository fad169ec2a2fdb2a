/*
 * Function object that takes a frontend formatter holder entity and returns the formatter
 * descriptor it holds, delegating to the descriptor property.
 */
package fleet.frontend.code.formatter.impl

import fleet.common.code.formatter.FormatterDescriptor
import fleet.frontend.code.formatter.api.FrontendFormatterHolderEntity

internal object FormatterHolderDescriptor : (FrontendFormatterHolderEntity) -> FormatterDescriptor by FrontendFormatterHolderEntity::descriptor
