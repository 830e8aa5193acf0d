/*
 * Holds the three Huawei string settings that AppStoreInfo carries as huaWeiInfo.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore.model

data class HuaWeiInfo(
    val clientId: String,
    val clientSecret: String,
    val appIdKey: String
)
