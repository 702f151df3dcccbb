/*
 * Shows an image in a dialog, or an error text when there is no bitmap. showPreviewFile decodes a
 * file and hands the result to showPreview, and any exception is logged instead of thrown.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import app.analytics3.ZennonixTracker;
import app.notes.ViewUtils;

import com.example.dynamicfields.utils.FormUtil;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import java.io.File;

public class ImagePreview {

    public static void showPreview(Bitmap bitmap, FragmentActivity act) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            View view = act.getLayoutInflater().inflate(R.layout.record_image_preview_layout, null);
            ImageView img = view.findViewById(R.id.image_preview);
            TextView error = view.findViewById(R.id.error);
            AppCompatButton close = view.findViewById(R.id.close);
            builder.setView(view);
            if (bitmap != null) {
                RoundedBitmapDrawable imageDrawable = FormUtil.roundedBitmap(bitmap, FSM.instance.getResources());
                // If rounding yields null, the image view is still shown but without a new
                // drawable.
                if (imageDrawable != null){
                    img.setImageDrawable(imageDrawable);
                }
                img.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
            AlertDialog alert = builder.create();
            // Called after create() and before show(), so the dialog window exists when its
            // background is cleared.
            ViewUtils.clearWindowBackground(alert);
            close.setOnClickListener(v -> alert.dismiss());
            alert.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void showPreviewFile(File file, FragmentActivity act) {
        // decodeFile returns null for a missing or undecodable file, which leads to the error
        // text.
        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        showPreview(myBitmap, act);
    }
}
