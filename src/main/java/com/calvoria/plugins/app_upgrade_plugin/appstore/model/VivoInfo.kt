/*
 * Holds the access key and secret pair that AppStoreInfo carries as vivoInfo.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore.model

data class VivoInfo(val accessKey: String, val accessSecret: String)
