/*
 * Checks for an upgrade by passing the xiaoMiInfo user name, password and file path, plus the
 * running app's package name, to MiUtils.query inside a GlobalScope coroutine, then reading the
 * returned JSON. A result field of 0 replies code 0 with the version in a data map. Any other
 * response replies code -1 with "refusal", and any exception replies code -1 with its message,
 * each through reply.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore

import android.util.Log
import com.calvoria.plugins.app_upgrade_plugin.AppContext
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreResponse
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal object XIAOMIAppUpgradeHelper {

    private val TAG = XIAOMIAppUpgradeHelper::class.simpleName

    // A result of 0 means success; the store version is read from packageInfo.versionName
    fun checkAppUpgrade(result: MethodChannel.Result, appStoreInfo: AppStoreInfo) {
        GlobalScope.launch {
            try {
                val packageName = AppContext.applicationContext.packageName

                val miResponse =
                    MiUtils.query(
                        appStoreInfo.xiaoMiInfo.userName,
                        appStoreInfo.xiaoMiInfo.password,
                        packageName,
                        appStoreInfo.xiaoMiInfo.filePath
                    );

                // A null from MiUtils.query makes !! throw, and non-JSON text makes the parse
                // throw; both land in the catch block.
                if (isResponseOK(miResponse!!)) {
                    val response = JSONObject(miResponse);
                    // Without packageInfo the version is null; with packageInfo but no versionName
                    // it is the empty string.
                    val optJSONObject = response.optJSONObject("packageInfo")
                    val storeVersion =
                        optJSONObject?.optString("versionName", "")
                    val storeResMap = HashMap<String, Any?>()
                    storeResMap["version"] = storeVersion
                    android.util.Log.d(TAG, "store version:${storeVersion}")
                    // For example, versionName "2.1.0" replies {code: 0, data: {version:
                    // "2.1.0"}}.
                    reply(result, AppStoreResponse.toResponse(0, storeResMap))
                } else {
                    reply(result, AppStoreResponse.toResponse(-1, "refusal"))
                }
            } catch (e: Exception) {
                android.util.Log.d(TAG, "checkAppUpgrade: exc($e)")
                // If the exception has no message, toString on the null gives the text "null".
                reply(result, AppStoreResponse.toResponse(-1, e.message.toString()))
            }
        }
    }

    /**
     * A missing result field defaults to 1, so {} fails while {"result":0} passes.
     */
    private fun isResponseOK(response: String): Boolean {
        val jsonObject = JSONObject(response)
        return jsonObject.optInt("result", 1) == 0
    }
}
