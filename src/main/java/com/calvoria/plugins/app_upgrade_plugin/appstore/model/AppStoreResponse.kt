/*
 * Builds reply maps keyed by "code", adding either a "data" map or a "msg" string; the helper uses
 * 0 for success and -1 for failure.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore.model

object AppStoreResponse {
    fun toResponse(code: Int, data: HashMap<String, Any?>): HashMap<String, Any> {
        return hashMapOf<String, Any>("code" to code, "data" to data)
    }

    fun toResponse(code: Int, msg: String?): HashMap<String, Any?> {
        return hashMapOf<String, Any?>("code" to code, "msg" to msg)
    }

    fun toResponse(code: Int): HashMap<String, Any> {
        return hashMapOf("code" to code)
    }
}
