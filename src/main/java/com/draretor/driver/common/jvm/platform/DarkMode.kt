/*
 * Three dark-mode settings: AUTO, or forced ON or OFF.
 */
package com.draretor.driver.common.jvm.platform

enum class DarkMode {
    AUTO,
    ON,
    OFF,
}
