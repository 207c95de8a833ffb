/*
 * Holds the new-user reward state, with the money amounts kept as strings.
 */
package com.torbedor.tv.newusertask

data class NewUserTaskBean(
    val is_rewarded: Boolean,
    val month_total_money: String,
    val new_user_total_money: String
)
