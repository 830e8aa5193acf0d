/*
 * Holds the user name, password and file path that XIAOMIAppUpgradeHelper passes to MiUtils.query.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore.model

data class XiaoMiInfo(
    val userName: String,
    val password: String,
    val filePath: String
)
