/*
 * Holds the birth date and names read from a scanned ID; each field also decodes from its
 * capitalized JSON key.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable data class IdScan(
  @JsonNames("BirthDate") val birthDate: String?,
  @JsonNames("FirstName") val firstName: String?,
  @JsonNames("LastName") val lastName: String?,
) {
  /**
   * True only when all three fields are null.
   */
  val isGiveUp get() = birthDate == null && firstName == null && lastName == null
}
