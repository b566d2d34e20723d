/*
 * Holds the string constants that senders and observers share to name app events: login, logout,
 * profile edits, bill creation, type changes and deletion, marking read, and search.
 */
package com.template.common.utils

object LiveDataBusKeys {

    //通用key

    //登录成功
    const val LOGIN_SUCCESS = "login_success"

    //退出登录
    const val LOGIN_OUT_SUCCESS = "login_out_success"

    //修改信息
    const val EDIT_USERINFO = "edit_userinfo"

    //记一笔
    const val BILL_CREATE_SUCCESS = "bill_create"

    //记一笔修改了类型
    const val BILL_TYPE_CHANGED = "bill_type_changed"

    //删除账单
    const val BILL_DELETE = "bill_delete"

    //删除账单成功
    const val BILL_DELETE_SUCCESS = "bill_delete_success"

    //设为已读
    const val SET_READ = "set_read"

    //去搜索
    const val TO_SEARCH = "to_search"
}
