package com.jalrilia.api.helper.retrofit

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.jalrilia.api.helper.retrofit.model.APIV3Response

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import okio.BufferedSink

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Manage the upload of avatar to the server
 *
 * @property file The image file to upload to profil
 * @property uploadAvatarInterface the callback to notify upload progress
 */
class UploadAvatar(private val file: File, val uploadAvatarInterface: UploadAvatarInterface) {

    /**
     * Initiate the upload of the picture to the profil
     */
    fun upload() {


        // The wrapper body streams the file and reports progress through the same callback that
        // later receives success or error.
        val fileBody = ProgressRequestBody(file = file, uploadAvatarInterface = uploadAvatarInterface)
        // The file is sent as the multipart field "avatar", with the file's own name as the part
        // filename.
        val body = MultipartBody.Part.createFormData(AVATAR_BODY, file.name, fileBody)

        NewJalriliaApi.apiV3Client.uploadAvatar(body).enqueue(object : Callback<APIV3Response<Any>> {
            override fun onResponse(call: Call<APIV3Response<Any>?>, response: Response<APIV3Response<Any>?>) {
                // Only a non-null body counts as success. If there is neither a body nor an error
                // body, neither callback is called.
                if (response.body() != null) {
                    Log.e("APIRESPONSE", "Response de l'api : ${response.body()!!}")
                    uploadAvatarInterface.onSuccess()
                } else if (response.errorBody() != null) {
                    try {
                        // string() consumes the error stream and may throw. Catching it here
                        // ensures onError is still called.
                        Log.e("APIRESPONSE", "Response de l'api : ${response.errorBody()!!.string()}")
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    uploadAvatarInterface.onError()
                }
            }

            override fun onFailure(call: Call<APIV3Response<Any>?>, t: Throwable) {
                Log.e("AVATARAPI", t.message ?: "")
                uploadAvatarInterface.onError()
            }
        })
    }

    /**
     * Manage the image upload progress callback
     *
     * @property file The file uploading
     * @property uploadAvatarInterface The callback
     */
    class ProgressRequestBody(
        private val file: File,
        private val uploadAvatarInterface: UploadAvatarInterface
    ) : RequestBody() {


        override fun contentType(): MediaType? {
            return "image/*".toMediaTypeOrNull()
        }

        /**
         * This must equal the bytes writeTo emits, because the multipart length is built from it.
         */
        override fun contentLength(): Long {
            return file.length()
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            val fileLength = file.length()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var uploaded: Long = 0
            file.inputStream().use { input ->
                val handler = Handler(Looper.getMainLooper())
                var read: Int = input.read(buffer)
                while (read != -1) {
                    val uploadedSoFar = uploaded + read
                    handler.post(object : Runnable {
                        override fun run() {

                            // The percentage uses the count including this chunk, taken when it
                            // was posted. For example, 262144 of 1048576 bytes gives
                            // 25. An empty file never enters the loop, so fileLength is never zero
                            // here.
                            val totalPercentage = (100 * uploadedSoFar / fileLength).toInt()
                            val totalPercentageToPass = (100 * uploadedSoFar / fileLength).toInt()
                            uploadAvatarInterface.onProgress(totalPercentage, totalPercentageToPass)
                        }
                    })
                    uploaded += read
                    // The counter is increased before the write, so a queued update can run ahead
                    // of the bytes actually sent.
                    sink.write(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
        }
    }

    companion object {
        private const val AVATAR_BODY = "avatar"
    }
}
