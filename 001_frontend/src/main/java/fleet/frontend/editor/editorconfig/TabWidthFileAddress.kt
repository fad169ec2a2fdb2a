/*
 * Holds a reference to the fileAddress property of DocumentFileEntity.
 */
package fleet.frontend.editor.editorconfig

import fleet.common.document.DocumentFileEntity

internal val tabWidthFileAddress = DocumentFileEntity::fileAddress
