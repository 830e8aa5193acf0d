/*
 * Asks the app store's open API whether the current package is listed in an upgradeable state, and
 * reports the outcome to Flutter through the MethodChannel result. checkAppUpgrade runs in a
 * coroutine. It first gets an access token using the client id and secret and caches it in
 * accessToken, which is shared by every call. It then requests the app info, signed by sign. sign
 * feeds hmacSHA256, and byteArr2HexStr turns the MAC into hex. The finally block makes one reply
 * call whether the requests succeed, fail or throw.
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
import okhttp3.Response
import org.json.JSONObject

object OPPOAppUpgradeHelper {

    private val TAG = OPPOAppUpgradeHelper::class.simpleName

    /**
     * Only assigned by the token request below, so once a non-empty token is stored, later calls
     * skip that request.
     */
    private var accessToken: String? = null

    fun checkAppUpgrade(result: MethodChannel.Result, appStoreInfo: AppStoreInfo) {

        val clientId = appStoreInfo.oppoInfo.clientId
        val clientSecret = appStoreInfo.oppoInfo.clientSecret

        GlobalScope.launch {
            // These stay null unless the info request succeeds, so a failed token fetch, a failed
            // request or an exception falls through to the refusal reply.
            var appInfoState: String? = null
            var appIsFreeze: String? = null
            var appAuditStatus: String? = null
            var appVersion: String? = null
            try {
                var strResp: String
                var response: Response

                if (accessToken == null) {
                    response = HTTPNetwork.getInstance().okhttpGET("https://oop-openapi-cn.heytapmobi.com/developer/v1/token?client_id=$clientId&client_secret=$clientSecret")
                    strResp = response.body?.string() ?: "{}"
                    if (response.isSuccessful && isResponseOK(strResp)) {
                        val dataObj = JSONObject(strResp).optJSONObject("data")
                        if (dataObj != null) {
                            // A missing or empty access_token is stored as null, so the next call
                            // tries the token request again.
                            accessToken = dataObj.optString("access_token", "").ifEmpty { null }
                        }
                    }
                }

                if (accessToken != null) {
                    val appPackageName = AppContext.applicationContext.packageName
                    val paramsMap = HashMap<String, String>()
                    paramsMap["access_token"] = accessToken!!
                    // The millisecond count is divided by 1000 with integer truncation, so 1999 ms
                    // gives "1".
                    paramsMap["timestamp"] = (System.currentTimeMillis() / 1000).toString()
                    paramsMap["pkg_name"] = appPackageName
                    // Computed before api_sign is put into the map, so the signature covers only
                    // access_token, timestamp and pkg_name.
                    val apiSign = sign(clientSecret, paramsMap)
                    if (apiSign != null) {
                        paramsMap["api_sign"] = apiSign
                    }

                    response = HTTPNetwork.getInstance().okhttpGET("https://oop-openapi-cn.heytapmobi.com/resource/v1/app/info?${getUrlParamsFromMap(paramsMap)}")
                    strResp = response.body?.string() ?: "{}"
                    // Both the HTTP status and the body's errno must pass. A non-JSON body makes
                    // JSONObject throw, and the catch logs it.
                    if (response.isSuccessful && isResponseOK(strResp)) {
                        val dataObj = JSONObject(strResp).optJSONObject("data")
                        if (dataObj != null) {
                            // Missing fields become the string "null", which fails the checks in
                            // finally just like a missing response.
                            appInfoState = dataObj.optString("state", "null")
                            appIsFreeze = dataObj.optString("is_freeze", "null")
                            appAuditStatus = dataObj.optString("audit_status", "null")
                            appVersion = dataObj.optString("version_name", "null")
                        }

                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "checkAppUpgrade: exc($e)")
            } finally {
                // All three strings must match exactly. Only then is version_name returned with
                // code 0; anything else gets -1 with "refusal".
                if (appInfoState == "1" && appIsFreeze == "0" && appAuditStatus == "111") {
                    val params = HashMap<String, Any?>()
                    params["version"] = appVersion
                    Log.d(TAG, "store version:$appVersion")
                    reply(result, AppStoreResponse.toResponse(0, params))
                } else {
                    reply(result, AppStoreResponse.toResponse(-1, "refusal"))
                }
            }
        }
    }

    private fun isResponseOK(response: String): Boolean {
        // A missing errno defaults to 1, so only an explicit 0 counts as success.
        return JSONObject(response).optInt("errno", 1) == 0
    }

    /**
     * Keys are sorted and null values dropped, then pairs are joined as key=value with "&".
     * Example: access_token=T&pkg_name=P&timestamp=S. Values are not URL-encoded before signing.
     */
    private fun sign(secret: String, paramsMap: Map<String, Any?>): String? {
        //进行排序，然后拿到排序后的key的集合
        val keys = ArrayList(paramsMap.keys)
        // Sorting makes the signed string independent of the HashMap's iteration order.
        keys.sort()
        val paramsList = ArrayList<String>()
        var value: Any?
        for (key in keys) {
            value = paramsMap[key]
            if (value != null) {
                paramsList.add("$key=$value")
            }
        }
        val dataToSign = paramsList.joinToString("&")

        // The client secret is the HMAC key; a null from hmacSHA256 is returned unchanged to the
        // caller.
        return hmacSHA256(dataToSign, secret)
    }

    /**
     * 使用 HMAC-SHA256 加密
     *
     * @param data 要加密的的数据
     * @param key  加密所使用的密钥
     * @return 64 位小写 HMAC-SHA256 加密结果
     */
    fun hmacSHA256(data: String, key: String): String? {
        var result: String? = null
        try {
            // Key and data are both encoded as UTF-8 bytes; any exception is printed and leaves
            // result null.
            val secretKey = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKey)
            // HMAC-SHA256 yields 32 bytes, which become 64 hex characters.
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
            // Kotlin bytes are signed, so the byte 0xFF reads as -1 here.
            var intTmp: Int = arr[i].toInt()
            // 把负数转换为正数
            while (intTmp < 0) {
                // Runs at most once, since a byte is at least -128: -1 + 256 = 255, which prints
                // as "ff".
                intTmp += 256
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                // Without the pad, 10 would print as just "a"; with it, it becomes "0a", so every
                // byte takes two characters.
                sb.append("0")
            }
            sb.append(Integer.toString(intTmp, 16))
        }
        return sb.toString()
    }

}
