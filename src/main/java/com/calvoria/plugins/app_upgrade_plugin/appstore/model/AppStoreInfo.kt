/*
 * Groups the per-store settings; XIAOMIAppUpgradeHelper reads only xiaoMiInfo.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore.model

data class AppStoreInfo(
    val xiaoMiInfo: XiaoMiInfo,
    val huaWeiInfo: HuaWeiInfo,
    val oppoInfo: OppoInfo,
    val vivoInfo: VivoInfo
)
