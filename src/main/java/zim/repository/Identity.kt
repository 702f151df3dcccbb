package zim.repository

/** The value itself (the repositories hand results on through it unchanged). */
fun <T> T.identity(): T = this
