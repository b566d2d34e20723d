/*
 * The current user lives only in memory, so a new process starts logged out.
 */
package com.template.user.manager

import com.template.common.data.db.User

/**
 * 当前登录用户，未登录为 null
 */
object UserManager {

    var mUser: User? = null
}
