package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle

/**
 * A null id or no match gives "Unnamed Vehicle"; with duplicate ids, the first wins.
 */
fun List<Vehicle>.nameForId(id: Long?): String =
    firstOrNull { it.id == id }?.name ?: "Unnamed Vehicle"
