/*
 * Input for the support form: a site name and a Driver value.
 */
package com.draretor.driver.common.jvm.root.main.menu.support

import com.draretor.driver.common.jvm.data.domain.model.config.Driver

data class SupportFormProps(
    val siteName: String,
    val driver: Driver,
)
