package com.calvoria.plugins.app_upgrade_plugin.appstore
