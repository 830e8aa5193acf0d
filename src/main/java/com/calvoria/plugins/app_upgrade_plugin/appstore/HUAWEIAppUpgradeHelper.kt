/*
 * Looks up the version currently released on the store's publishing API and answers the channel
 * through `reply`. The work runs on a `GlobalScope` coroutine in three dependent steps: it gets a
 * client-credentials token, resolves the app id whose key equals `appIdKey`, and fetches app-info
 * for that id. The token and app id are kept in object fields and reused by later calls, so those
 * calls skip the steps already done. Only a fetched `releaseState` of 0 yields the version;
 * everything else, exceptions included, yields -1 "refusal".
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore

import android.util.Log

import com.calvoria.plugins.app_upgrade_plugin.AppContext
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreResponse

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Headers

import org.json.JSONObject

object HUAWEIAppUpgradeHelper {
    private val TAG = HUAWEIAppUpgradeHelper::class.simpleName
    /**
     * This is set only to a non-empty token, and nothing in this object clears it, so it lives for
     * the process.
     */
    private var accessToken: String? = null
    /**
     * Once resolved, this is reused for every later call.
     */
    private var appid: String? = null

    /**
     * Returns true only when a "ret" object exists with code 0. A missing "ret" gives false, while
     * non-JSON text or a missing "code" throws, and the caller's catch handles that.
     */
    private fun isResponseOK(str: String) : Boolean {
        val response = JSONObject(str)
        val ret = response.optJSONObject("ret")
        ret?.let {
            val code = it.getInt("code")
            if (code == 0) {
                return true
            }
        }
        return false
    }

    fun checkAppUpgrade(result: MethodChannel.Result, appStoreInfo: AppStoreInfo) {
        // Returns at once; the network calls run on a coroutine worker thread, which is why
        // replies go through `reply`.
        GlobalScope.launch {
            // These stay null unless the app-info step succeeds, which lets `finally` choose the
            // reply.
            var versionNumber: String? = null
            var releaseState: Int? = null
            try {
                var client_id: String
                var client_secret: String
                var appIdKey: String
                appStoreInfo.huaWeiInfo.apply {
                    client_id = clientId
                    client_secret = clientSecret
                    appIdKey = appStoreInfo.huaWeiInfo.appIdKey
                }
                // The token request runs only while no token is cached.
                if (accessToken == null) {
                    val body = JSONObject().apply {
                        put("grant_type", "client_credentials")
                        put("client_id", client_id)
                        put("client_secret", client_secret)
                    }

                    val respRequest = HTTPNetwork.getInstance()
                        .okhttpRequest(
                            "https://connect-api.cloud.huawei.com/api/oauth2/v1/token",
                            body.toString()
                        )
                    if (respRequest.isSuccessful) {
                        // An empty body becomes "{}", so parsing finds no token instead of
                        // throwing.
                        val resBody = respRequest.body?.string() ?: "{}"
                        val token =
                            JSONObject(resBody).optString("access_token", "")
                        // `optString` yields "" when the field is absent, so a failed request
                        // leaves the token null and both later steps are skipped.
                        if (token != null && token.isNotEmpty()) {
                            accessToken = token
                        }
                    }
                }

                if (accessToken != null && appid == null) {
                    val header = Headers.Builder()
                        .add("client_id", client_id)
                        .add("Authorization", "Bearer $accessToken")
                        .build()
                    val url =
                        "https://connect-api.cloud.huawei.com/api/publish/v2/appid-list?packageName=" +
                                AppContext.applicationContext.packageName
                    val respReq = HTTPNetwork.getInstance().okhttpGET(url, header)
                    val resBody = respReq.body?.string() ?: "{}"
                    // Both the HTTP status and the body's ret.code must indicate success.
                    if (respReq.isSuccessful && isResponseOK(resBody)) {
                        val appids = JSONObject(resBody).optJSONArray("appids")
                        appids?.let {
                            // The first entry whose key matches wins. If that entry lacks "value",
                            // `getString` throws and the call ends in "refusal".
                            for (i in 0 until it.length()) {
                                val key = it.getJSONObject(i).optString("key", "")
                                if (key == appIdKey) {
                                    val app_id = it.getJSONObject(i).getString("value")
                                    appid = app_id
                                    break
                                }
                            }
                        }
                    }
                }

                if (accessToken != null && appid != null) {
                    val header = Headers.Builder()
                        .add("client_id", client_id)
                        .add("Authorization", "Bearer $accessToken")
                        .build()

                    val respReq =
                        HTTPNetwork.getInstance().okhttpGET(
                            "https://connect-api.cloud.huawei.com/api/publish/v2/app-info?appId=$appid",
                            header
                        )
                    val resBody = respReq.body?.string() ?: "{}"
                    if (respReq.isSuccessful && isResponseOK(resBody)) {
                        val appInfo = JSONObject(resBody).optJSONObject("appInfo")
                        appInfo?.let {
                            versionNumber = it.optString("versionNumber", "")
                            // A missing "releaseState" defaults to 1, so it counts as not
                            // released.
                            releaseState = it.optInt("releaseState", 1)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "checkAppUpgrade: exc($e)")
            } finally {
                // For example, state 0 with "2.1.0" replies 0 with {version: "2.1.0"}; any other
                // state, null included, replies -1 "refusal". Because this runs in `finally`, each
                // call sends exactly one reply.
                if (releaseState == 0) {
                    val res = hashMapOf<String, Any?>(
                        "version" to versionNumber
                    )
                    Log.d(TAG, "store version:$versionNumber")
                    reply(result, AppStoreResponse.toResponse(0, res))
                } else {
                    reply(result,
                        AppStoreResponse.toResponse(
                            -1,
                            "refusal"
                        )
                    )
                }
            }
        }
    }
}
