/*
 * Extracts stop ids from expansion entries, keeping list order and duplicates.
 */
@file:JvmName("SummaryStateKt")

package com.draretor.driver.common.jvm.root.main.summary

fun List<StopOrderExpansions>.stopIds(): List<Long> = map(StopOrderExpansions::stopId)
