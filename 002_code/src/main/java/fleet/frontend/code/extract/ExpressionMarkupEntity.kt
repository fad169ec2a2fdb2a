/*
 * Marker subtype of DocumentMarkupEntity that declares no members of its own.
 */
package fleet.frontend.code.extract

import fleet.frontend.document.DocumentMarkupEntity

interface ExpressionMarkupEntity : DocumentMarkupEntity
