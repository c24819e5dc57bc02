/*
 * Turns a stop task's Response into the JSON string that is uploaded. Each Response subtype is
 * mapped to an UploadableResponse, and for text and select answers the task type id picks the
 * mapped form. Photo answers can first be decoded, resized, re-rotated and written back as PNG to
 * their own URI before being read as base64. TakePhotos and CollectName are serialized with Moshi,
 * other mapped types with kotlinx serialization as UploadableResponse, and unmapped responses as
 * the Response itself.
 */
package com.draretor.driver.common.android.stop

import android.content.Context
import android.graphics.Bitmap
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.fixRotation
import com.draretor.driver.common.android.util.readAsBase64
import com.draretor.driver.common.android.util.readAsBase64NoWrap
import com.draretor.driver.common.android.util.resizeLargestDimension
import com.draretor.driver.common.android.util.toBitmap
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.UploadableResponse
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.UploadableResponse.Scanning.Scan
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AndroidResponseToJsonConverter(
  private val context: Context
): ResponseToJsonConverter {
  /**
   * Reflection-based Kotlin adapters, built once per converter and used only for the TakePhotos
   * and CollectName results at the end of convert.
   */
  private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()
  
  override fun convert(
    response: Response,
    origTaskTypeId: Long,
    taskDescription: LocalizedString
  ): String {
    // Copies the settings of defaultJson unchanged; a new instance is built on every call.
    val json = Json(defaultJson) {}
    
    val uploadable: UploadableResponse? = when (response) {
      is Response.Cod -> UploadableResponse.Cod(
        cashReceived = response.cashReceived.movePointRight(2).toLong(),
        cashAmount = response.cashAmount?.dollarsToCents(),
        checkAmount = response.checkAmount?.dollarsToCents(),
        chargeAmount = response.chargeAmount?.dollarsToCents(),
        creditAmount = response.creditAmount?.dollarsToCents(),
        cashMemo = response.cashMemo,
        checkNum = response.checkNum,
        chargeMemo = response.chargeMemo,
        creditMemo = response.creditMemo
      )
      is Response.IdScan -> UploadableResponse.IdScan(response.status)
      is Response.Photos ->
        when {
          response.useOriginalPhotoSize -> {
            // Each photo is handled on its own, so one failure does not stop the rest. A failed
            // photo is still read below in whatever state its file is in.
            response.photos.forEach { photo ->
              try {
                val uri = photo.uri.toUri()
                
                // The bitmap is resized, rotated using the URI's data, then written back over the
                // same URI. The base64 read below therefore sees the rewritten file. A null at any
                // step skips the write.
                uri.toBitmap(context)
                  ?.resizeLargestDimension(1024, true)
                  ?.fixRotation(
                    context,
                    uri
                  )
                  ?.let { bitmap ->
                    context.applicationContext.contentResolver.openOutputStream(uri)?.use {
                      bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        80,
                        it
                      )
                    }
                  }
              } catch (e: Exception) {
                // The URI is logged before the exception so the crash report shows which photo
                // failed.
                FirebaseCrashlytics.getInstance()
                  .log("photoUri: ${photo.uri}")
                FirebaseCrashlytics.getInstance()
                  .recordException(e)
              }
            }
            
            UploadableResponse.TakePhotos(
              response.photos.map {
                UploadableResponse.TakePhotos.Photo(
                  photoName = it.name,
                  base64Png = it.uri.toUri().readAsBase64(context),
                  imgNotes = it.notes
                )
              }
            )
          }
          else -> UploadableResponse.TakePhotos(
            response.photos.map {
              UploadableResponse.TakePhotos.Photo(
                photoName = it.name,
                base64Png = it.uri.toUri().readAsBase64(context),
                imgNotes = it.notes
              )
            }
          )
        }
      
      is Response.TextPrompt -> when (origTaskTypeId) {
        // The text is parsed as a whole number, so "7" gives nparts 7. Non-integer text makes
        // toLong throw out of convert.
        12L -> UploadableResponse.BoxCount(
          nparts = response.response.toLong()
        )
        else -> UploadableResponse.TextPrompt(
          prompt = taskDescription.translate(context),
          response = response.response
        )
      }
      is Response.Select -> when (origTaskTypeId) {
        19L -> UploadableResponse.AdditionalServices(
          services = response.selections.map {
            UploadableResponse.AdditionalServices.Service(
              service = it.name,
              quantity = it.comment?.toIntOrNull() ?: (if (it.wasPrompted) 0 else null)
            )
          }
        )
        else -> UploadableResponse.CustomSelect(
          prompt = taskDescription.translate(context),
          selections = response.selections.map { it.name }
        )
      }
      is Response.Scanning -> UploadableResponse.Scanning(
        scans = response.scans.map {
          // Known scans keep their id, tapped flag and quantity with no barcode. Unknown scans,
          // appended after them, carry only time and barcode.
          Scan(
            id = it.id,
            scanTime = it.scanTime,
            tapped = it.tapped,
            quantity = it.quantity,
            barcode = null
          )
        } + response.unknownScans.map {
          Scan(
            id = null,
            scanTime = it.scanTime,
            tapped = false,
            quantity = null,
            barcode = it.barcode
          )
        }
      )
      is Response.ViewText -> UploadableResponse.ViewText(
        text = taskDescription.translate(context),
        viewed = true
      )
      is Response.VoicePod -> UploadableResponse.VoicePod(
        response.audioUri!!.toUri().readAsBase64(context),
        response.audioUri!!.toUri().toFile().name,
        response.signerName
      )
      is Response.CollectName -> UploadableResponse.CollectName(
        signerId = response.signerId ?: -1L,
        name = response.name!!,
        signature = response.signatureUri
          ?.toUri()
          ?.let { it.readAsBase64NoWrap(context) },
        orderIdsToSign = response.orderIdsToSign
      )
      is Response.Dvir -> UploadableResponse.Dvir()
      else -> null
    }
    
    // Moshi uses the runtime class's adapter; every other mapped type is encoded polymorphically
    // through the UploadableResponse serializer.
    return when (uploadable) {
      is UploadableResponse.TakePhotos,
      is UploadableResponse.CollectName -> moshi
        .adapter(uploadable.javaClass)
        .toJson(uploadable)
      null -> json.encodeToString(response)
      else -> json.encodeToString<UploadableResponse>(uploadable)
    }
  }
  
  /**
   * Returns null for text that is not a number. Otherwise it truncates to cents, so "1.999" gives
   * 199 and "5" gives 500.
   */
  private fun String.dollarsToCents(): Long? = toBigDecimalOrNull()
    ?.movePointRight(2)
    ?.toLong()
}
