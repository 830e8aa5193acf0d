/*
 * Holds the client id and secret pair that AppStoreInfo carries as oppoInfo.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore.model

data class OppoInfo(val clientId: String, val clientSecret: String)
