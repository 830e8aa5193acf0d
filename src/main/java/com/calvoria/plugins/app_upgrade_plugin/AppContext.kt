/*
 * Reading applicationContext before it is assigned throws UninitializedPropertyAccessException.
 */
package com.calvoria.plugins.app_upgrade_plugin

import android.content.Context

/**
 * The application context of the app-upgrade plugin; AppUpgradePlugin sets it when it attaches.
 */
object AppContext {
    lateinit var applicationContext: Context
}
