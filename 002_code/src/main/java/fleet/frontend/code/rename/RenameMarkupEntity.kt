/*
 * Marks rename markup while adding no members beyond DocumentMarkupEntity.
 */
package fleet.frontend.code.rename

import fleet.frontend.document.DocumentMarkupEntity

interface RenameMarkupEntity : DocumentMarkupEntity
