package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

  @Serializable
  data class Raw(val string: String) : LocalizedString()


  /**
   * Elements can themselves be lists, so values nest.
   */
  @Serializable
  data class ListOf(val strings: List<LocalizedString>) : LocalizedString()

  @Serializable
  data class ListOfNoComma(val strings: List<LocalizedString>) : LocalizedString()
}
