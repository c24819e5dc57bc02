/*
 * Sets a KspConfig's encryption type by device API level, usable wherever a KspConfig-to-Unit
 * configuration function is expected.
 */
package com.draretor.driver

import android.os.Build
import com.cioccarellia.ksprefs.config.EncryptionType
import com.cioccarellia.ksprefs.config.KspConfig

object DriverKoinKspConfig : Function1<KspConfig, Unit> { 
  override operator fun invoke(p: KspConfig) {
    p.apply { 
          // Devices below API 23 get Base64; API 23 and newer use KeyStore.
          encryptionType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                  EncryptionType.Base64()
              } else {
                  EncryptionType.KeyStore("prefs")
              }
        }
  }
 }
