/*
 * Enumerates three logout causes (MANUAL, AUTO and INELIGIBLE) for callers to branch on.
 */
package com.draretor.driver.common.jvm.root

enum class LogoutReason{ MANUAL, AUTO, INELIGIBLE }
