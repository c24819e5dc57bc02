package com.draretor.driver.common.jvm.root.main.route.home

import com.draretor.driver.common.jvm.data.domain.model.config.Config

/**
 * A change of azugaObd to a non-blank value opens vehicle selection (see HomeWorkflow).
 */
data class HomeProps(
    val config: Config,
    val azugaObd: String?,
)
