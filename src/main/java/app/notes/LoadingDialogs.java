package app.notes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import app.analytics3.ZennonixTracker;

public class LoadingDialogs {

    /**
     * Shows the dialog at once and returns it, or null if anything fails. dismissDialog accepts
     * that null.
     */
    public static AlertDialog showLoadingDialog(Context context, LayoutInflater inflater, String loadingText) {
        AlertDialog loadingDialog = null;
        try{
            AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(context);
            View customView = inflater.inflate(R.layout.loading_progress_dialog, null);
            TextView loadingMessage = customView.findViewById(R.id.loading_msg);
            loadingMessage.setText(loadingText);
            loadingDialogBuilder.setView(customView);

            loadingDialog = loadingDialogBuilder.create();
            // A transparent background inset by 50 pixels per side, so only the custom layout is
            // visible, with a margin around it.
            ColorDrawable colorDrawable = new ColorDrawable( Color.TRANSPARENT );
            final int insetSize = 50;
            InsetDrawable insetDrawable = new InsetDrawable( colorDrawable, insetSize );
            loadingDialog.getWindow().setBackgroundDrawable( insetDrawable );
            loadingDialog.show();
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            return null;
        }
        return loadingDialog;
    }

    public static void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** dismissDialog under the name the detail screens call it by. */
    public static void dismiss(AlertDialog dialog) {
        dismissDialog(dialog);
    }
}
