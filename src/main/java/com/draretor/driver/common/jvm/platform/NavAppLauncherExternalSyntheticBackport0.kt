/*
 * Declares a final class with no members and no behavior.
 */
package com.draretor.driver.common.jvm.platform

public final class NavAppLauncherExternalSyntheticBackport0 {
}
