// Stand-in for ksprefs (com.cioccarellia:ksprefs, not served by Maven Central): only the members this project calls.
package com.cioccarellia.ksprefs.config

/**
 * Settings handed to the KsPrefs config block. This stand-in keeps them and does not apply them.
 */
class KspConfig {
    var encryptionType: EncryptionType? = null
}
