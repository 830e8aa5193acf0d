/*
 * Exposes app-upgrade actions to Flutter over the "app_upgrade_plugin" method channel. Attaching
 * stores the application Context in AppContext and registers this object as the handler. Each call
 * is routed by method name to AppUpgradeMgr and handed the Result, except getMobileSupportedArms,
 * which is answered here with the manager's return value. For checkAppUpgrade, the four store
 * credential maps in the arguments are first gathered into an AppStoreInfo.
 */
package com.calvoria.plugins.app_upgrade_plugin

import com.calvoria.plugins.app_upgrade_plugin.appstore.AppUpgradeMgr
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.HuaWeiInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.OppoInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.VivoInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.XiaoMiInfo

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** AppUpgradePlugin */
class AppUpgradePlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Assigned in onAttachedToEngine, which must run before onDetachedFromEngine reads it.
     */
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        AppContext.applicationContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "app_upgrade_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "checkAppUpgrade" -> {
                // A missing store map or key becomes an empty string instead of failing the call.
                val appStoreInfo = AppStoreInfo(
                    XiaoMiInfo(arg(call, "xiaoMiInfo", "userName"), arg(call, "xiaoMiInfo", "password"),
                        arg(call, "xiaoMiInfo", "filePath")),
                    HuaWeiInfo(arg(call, "huaWeiInfo", "clientId"), arg(call, "huaWeiInfo", "clientSecret"),
                        arg(call, "huaWeiInfo", "appIdKey")),
                    OppoInfo(arg(call, "oppoInfo", "clientId"), arg(call, "oppoInfo", "clientSecret")),
                    VivoInfo(arg(call, "vivoInfo", "accessKey"), arg(call, "vivoInfo", "accessSecret"))
                )
                AppUpgradeMgr.checkAppUpgrade(result, appStoreInfo)
            }
            "gotoMarketAppDetail" -> AppUpgradeMgr.gotoMarketAppDetail(result)
            "getMobileSupportedArms" -> result.success(AppUpgradeMgr.getMobileSupportedArms())
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared, and AppContext keeps the Context.
        channel.setMethodCallHandler(null)
    }

    /** A value of one store's map in the call's arguments; "" when the map or the key is absent. */
    private fun arg(call: MethodCall, store: String, key: String): String {
        // The safe cast also turns a non-string value into an empty string, so a number such as 42
        // under a key gives "".
        return call.argument<Map<String, Any?>>(store)?.get(key) as? String ?: ""
    }
}
