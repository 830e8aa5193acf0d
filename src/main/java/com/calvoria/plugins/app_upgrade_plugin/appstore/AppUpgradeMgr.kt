/*
 * Routes a Flutter method-channel request to a per-brand store helper, or opens the brand's
 * preinstalled app store on this app's own detail page, choosing by the lowercased device brand.
 * Brands without a mapping get an immediate -1 "not_support" reply. Opening a store first checks
 * that the store package is installed, then fires a market details intent, then replies 0 or -1
 * "no_third_app". The file also holds a sorted query-string builder and the main-thread `reply`
 * used by the helpers.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.calvoria.plugins.app_upgrade_plugin.AppContext
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreInfo
import com.calvoria.plugins.app_upgrade_plugin.appstore.model.AppStoreResponse

import io.flutter.plugin.common.MethodChannel

import java.util.Locale

object AppUpgradeMgr {
    private const val HUAWEI = "huawei"
    private const val OPPO = "oppo"
    private const val ONEPLUS = "oneplus"
    private const val XIAOMI = "xiaomi"
    private const val VIVO = "vivo"
    private const val HONOR = "honor"
    private const val REDMI = "redmi"
    private const val IQOO = "iqoo"

    fun checkAppUpgrade(result: MethodChannel.Result, appStoreInfo: AppStoreInfo) {
        val brand = getMobileBrand()
        // Matching is exact against the lowercase constants, and four helpers cover eight brand
        // constants: each helper serves two brands.
        when(brand) {
            HUAWEI -> {
                HUAWEIAppUpgradeHelper.checkAppUpgrade(result, appStoreInfo)
            }
            OPPO -> {
                OPPOAppUpgradeHelper.checkAppUpgrade(result, appStoreInfo)
            }
            VIVO, IQOO-> {
                VIVOAppUpgradeHelper.checkAppUpgrade(result, appStoreInfo)
            }
            XIAOMI, REDMI -> {
                XIAOMIAppUpgradeHelper.checkAppUpgrade(result, appStoreInfo)
            }
            ONEPLUS -> {
                OPPOAppUpgradeHelper.checkAppUpgrade(result, appStoreInfo)
            }
            HONOR -> {
                HUAWEIAppUpgradeHelper.checkAppUpgrade(result, appStoreInfo)
            }
            else -> {
                // Replies synchronously on the caller's thread, without any network or store
                // lookup.
                result.success(AppStoreResponse.toResponse(-1,
                    "not_support"))
            }
        }
    }

    fun gotoMarketAppDetail(result: MethodChannel.Result) {
        val brand = getMobileBrand()
        // Uses the same brand-to-store pairing as `checkAppUpgrade`, so every brand that can be
        // checked can also open its store.
        when(brand) {
            HUAWEI -> {
                gotoHUAWEIMarket(result)
            }
            OPPO -> {
                gotoOPPOMarket(result)
            }
            VIVO, IQOO -> {
                gotoVIVOMarket(result)
            }
            XIAOMI, REDMI -> {
                gotoXIAOMIMarket(result)
            }
            ONEPLUS -> {
                gotoOPPOMarket(result)
            }
            HONOR -> {
                gotoHUAWEIMarket(result)
            }
            else -> {
                result.success(AppStoreResponse.toResponse(-1,
                    "not_support"))
            }
        }
    }

    private fun gotoHUAWEIMarket(result: MethodChannel.Result) {
        gotoFactoryMarket(result, "com.huawei.appmarket");
    }

    private fun gotoOPPOMarket(result: MethodChannel.Result) {
        gotoFactoryMarket(result, "com.heytap.market")
    }

    private fun gotoVIVOMarket(result: MethodChannel.Result) {
        gotoFactoryMarket(result, "com.bbk.appstore")
    }

    private fun gotoXIAOMIMarket(result: MethodChannel.Result) {
        gotoFactoryMarket(result, "com.xiaomi.market")
    }

    /**
     * Tries the first package and then the optional second one, opening the first store found
     * installed; it replies 0 once the intent is started.
     */
    private fun gotoFactoryMarket(result: MethodChannel.Result, marketPkgName1: String, marketPkgName2: String? = null) {
        if (isThirdAPPInstalled(marketPkgName1)) {
            gotoMarketAppDetail(marketPkgName1)
            result.success(AppStoreResponse.toResponse(0))
        } else if (marketPkgName2 != null && isThirdAPPInstalled(marketPkgName2)) {
            gotoMarketAppDetail(marketPkgName2)
            result.success(AppStoreResponse.toResponse(0))
        } else {
            result.success(AppStoreResponse.toResponse(-1, "no_third_app"))
        }
    }

    private fun gotoMarketAppDetail(marketPkgName: String) {
        // The details URI carries this app's own package name, and `setPackage` limits resolution
        // to the chosen store instead of showing a chooser.
        val uri = Uri.parse("market://details?id=${AppContext.applicationContext.packageName}")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(marketPkgName)
        // Android requires `FLAG_ACTIVITY_NEW_TASK` when an activity is started from an
        // application context rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.applicationContext.startActivity(intent)
    }

    private fun isThirdAPPInstalled(pkg: String): Boolean {
        var packageInfo: PackageInfo? = null
        // `getPackageInfo` throws when the package is absent, and any exception here counts as
        // "not installed".
        try {
            packageInfo = AppContext.applicationContext.packageManager.getPackageInfo(pkg, 0)
        } catch (e: Exception) {
        }

        return packageInfo != null
    }

    private fun getMobileBrand(): String {
        // `Locale.ROOT` keeps matching independent of the device locale. Under a Turkish locale,
        // for example, "XIAOMI" would lowercase with dotless i's and match no constant.
        return Build.BRAND.lowercase(Locale.ROOT)
    }

    public fun getMobileSupportedArms(): String {
        // Joins the ABIs in the device's preference order, e.g. "arm64-v8a,armeabi-v7a,armeabi".
        return TextUtils.join(",", Build.SUPPORTED_ABIS)
    }
}

/**
 * Builds "key=value" pairs joined by "&", with keys and values inserted unchanged. For example,
 * {b=2, a=1} gives "a=1&b=2", and an empty map gives "".
 */
fun getUrlParamsFromMap(paramsMap: Map<String, String>) : String {
    var paramsEncoded = ""
    // 先将参数以其参数名的字典序升序进行排序
    val params = paramsMap.keys
    val sortedParams = params.sorted()
    val paramsList = mutableListOf<String>()
    // 遍历排序后的参数数组中的每一个key/value
    for (key in sortedParams) {
        val value = paramsMap[key] ?: continue
        val p = "$key=$value"
        paramsList.add(p)
    }
    paramsEncoded = paramsList.joinToString("&")
    return paramsEncoded
}

/**
 * The stores' helpers answer from coroutine worker threads; the method channel takes replies on
 * the main thread only.
 */
internal fun reply(result: MethodChannel.Result, response: Any?) {
    // Posting defers the reply, so `success` runs after the calling coroutine's current work, on
    // the main looper.
    Handler(Looper.getMainLooper()).post { result.success(response) }
}
