// Stand-in for ksprefs (com.cioccarellia:ksprefs, not served by Maven Central): only the members this project calls.
package com.cioccarellia.ksprefs.config

sealed class EncryptionType {
    class Base64 : EncryptionType()

    class KeyStore(val alias: String) : EncryptionType()
}
