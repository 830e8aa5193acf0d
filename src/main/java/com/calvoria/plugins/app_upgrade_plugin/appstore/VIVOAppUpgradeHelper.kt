/*
 * Queries the app store's developer API for the current package's details and tells Flutter,
 * through the MethodChannel result, whether a store version can be offered. checkAppUpgrade builds
 * a fixed parameter set inside a coroutine and signs its query string with hmacSHA256, keyed by
 * the access secret. It then sends the request and reads status, saleStatus and versionName from
 * the data object. byteArr2HexStr renders the MAC as lowercase hex. No state is kept between
 * calls.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore

import android.util.Log
import com.calvoria.plugins.app_upgrade_plugin.AppContext
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreResponse
import io.flutter.plugin.common.MethodChannel
import java.nio.charset.Charset
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object VIVOAppUpgradeHelper {

    private val TAG = VIVOAppUpgradeHelper::class.simpleName

    fun checkAppUpgrade(result: MethodChannel.Result, appStoreInfo: AppStoreInfo) {
        val accessKey = appStoreInfo.vivoInfo.accessKey
        val accessSecret = appStoreInfo.vivoInfo.accessSecret

        GlobalScope.launch {
            // These stay null until a successful response is parsed, so failures and exceptions
            // reach the refusal branches in finally.
            var versionStatus: Int? = null
            var onSale: Int? = null
            var versionName: String? = null
            try {
                val appPackageName = AppContext.applicationContext.packageName
                val paramsMap = HashMap<String, String>()
                paramsMap["method"] = "app.query.details"
                paramsMap["access_key"] = accessKey
                // Timestamp 使用 ms
                paramsMap["timestamp"] = System.currentTimeMillis().toString()
                paramsMap["v"] = "1.0"
                paramsMap["sign_method"] = "hmac"
                paramsMap["format"] = "json"
                paramsMap["target_app_key"] = "developer"
                paramsMap["packageName"] = appPackageName
                // Signs getUrlParamsFromMap's output before sign is added, so every parameter
                // except sign is covered. The same helper then builds the final URL with sign
                // included.
                val apiSign = hmacSHA256(getUrlParamsFromMap(paramsMap), accessSecret)
                if (apiSign != null) {
                    paramsMap["sign"] = apiSign
                }

                val response = HTTPNetwork.getInstance().okhttpGET("https://developer-api.vivo.com.cn/router/rest/?${getUrlParamsFromMap(paramsMap)}")
                val strResp = response.body?.string() ?: "{}"
                // The body must be JSON with code 0. A non-JSON body throws inside isResponseOK
                // and is caught below.
                if (response.isSuccessful && isResponseOK(strResp)) {
                    val dataObj = JSONObject(strResp).optJSONObject("data")
                    if (dataObj != null) {
                        // Missing fields default to 0 and "", and a 0 fails both status checks in
                        // finally.
                        versionStatus = dataObj.optInt("status", 0)
                        onSale = dataObj.optInt("saleStatus", 0)
                        versionName = dataObj.optString("versionName", "")
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "checkAppUpgrade: exc($e)")
            } finally {
                // The checks run in order: status must be exactly 3, then saleStatus exactly 1.
                // Null or any other value replies -1 with "refusal"; only the last branch replies
                // code 0 with versionName.
                if (versionStatus != 3) {
                    reply(result, AppStoreResponse.toResponse(-1, "refusal"))
                } else if (onSale != 1) {
                    reply(result, AppStoreResponse.toResponse(-1, "refusal"))
                } else {
                    val params = HashMap<String, Any?>()
                    params["version"] = versionName
                    Log.d(TAG, "store version:$versionName")
                    reply(result, AppStoreResponse.toResponse(0, params))
                }
            }
        }
    }

    private fun isResponseOK(response: String): Boolean {
        // Success needs an explicit code of 0; a missing code defaults to 1.
        return JSONObject(response).optInt("code", 1) == 0
    }

    /**
     * 使用 HMAC-SHA256 加密
     *
     * @param data 要加密的的数据
     * @param key  加密所使用的密钥
     * @return 64 位小写 HMAC-SHA256 加密结果
     */
    private fun hmacSHA256(data: String, key: String): String? {
        var result: String? = null
        try {
            val secretKey = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKey)
            // The 32-byte MAC becomes 64 hex characters. If anything throws, the stack trace is
            // printed and null is returned.
            val bytes =  mac.doFinal(data.toByteArray(charset("UTF-8")))
            result = byteArr2HexStr(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 字节数组 -> 16进制字符串
     */
    private fun byteArr2HexStr(arr: ByteArray): String {
        val iLen = arr.size
        // 每个byte用2个字符才能表示，所以字符串的长度是数组长度的2倍
        val sb = StringBuilder(iLen * 2)
        for (i in 0 until iLen) {
            var intTmp: Int = arr[i].toInt()
            // 把负数转换为正数
            while (intTmp < 0) {
                // Maps a signed byte to 0–255: -128 + 256 = 128, which prints as "80".
                intTmp += 256
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                // Keeps two characters per byte: 5 becomes "05", not "5".
                sb.append("0")
            }
            sb.append(Integer.toString(intTmp, 16))
        }
        return sb.toString()
    }

}
