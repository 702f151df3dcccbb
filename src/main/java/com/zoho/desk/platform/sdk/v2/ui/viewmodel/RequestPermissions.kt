/*
 * Sends the permissions and the wrapped result callback as one PermissionRequest on the view
 * model's boundsChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.PermissionRequest

internal suspend fun requestPermissions(viewModel: ScreenViewModel,permissions:Array<String>,callback: (List<*>) -> Unit){
   viewModel.boundsChannel.emit(PermissionRequest(permissions,PermissionRequestResult(callback)))
}
