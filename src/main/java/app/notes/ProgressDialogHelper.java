/*
 * Shows a loading dialog with a localized message that touches outside it do not close, and
 * cancels that dialog on dismiss. Each show creates a new dialog and replaces the field, so
 * dismiss cancels only the most recent one. dismiss before any show does nothing.
 */
package app.notes;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;

public class ProgressDialogHelper {

    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public ProgressDialog progressDialog;

    public void show(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(StringUtils.getStringValue(context, R.string.common_info_loading));
        progressDialog.show();
    }
}
