/*
 * Broadcast receiver that passes the "Msg" string extra of each broadcast to a
 * DeactivationListener, always with status true. isRecoverableError is a separate static check on
 * an error id.
 */
package com.zoho.platform.fsm.backgroundServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics3.ZennonixTracker;

import java.util.Arrays;
import java.util.List;

public class DeactivateUserReceiver extends BroadcastReceiver {

  public DeactivateUserReceiver() {
  }

  /**
   * Stays null when the no-argument constructor is used. onReceive then throws inside its try
   * block and only logs the exception.
   */
  public DeactivationListener listener;

  public  DeactivateUserReceiver(DeactivationListener listener){
    this.listener = listener;
  }



  public interface DeactivationListener {
    void onResult(boolean status, String msg);
  }

  /**
   * Returns false for the five listed ids and true for any other id, null included. The list is
   * rebuilt on every call.
   */
  public static boolean isRecoverableError(String errorId) {
    List<String> RECOVERABLE_ERRORS_ID =  Arrays.asList(new String[]{"INVALID_TOKEN","NO_FSM_ACCOUNT","INACTIVE_USER","SERVICE_DOWN_UNDER_MAINTENANCE","USER_DEACTIVATED"});
    return !RECOVERABLE_ERRORS_ID.contains(errorId);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try{
      String msg = intent.getStringExtra("Msg");
      listener.onResult(true,msg);
    }catch (Exception ex){
      ZennonixTracker.logThrowable(ex);
    }


  }
}
