/*
 * Field list describing a payload of name, value and is-default fields, in that order.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.FieldListDescription

internal object FieldsDescriptor : FieldListDescription() {
  init {
    field(NameField)
    field(ValueField)
    field(IsDefaultField)
  }
}
