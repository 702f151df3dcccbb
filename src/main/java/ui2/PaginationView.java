/*
 * A horizontal, centred bar that inflates pagination_layout into itself and exposes its previous
 * and next buttons. Hosts attach click handlers through the two setters, and the view keeps no
 * page state of its own.
 */
package ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zoho.platform.fsm.R;

public class PaginationView extends LinearLayout {

    public ImageButton btnPrevious, btnNext;

    public PaginationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Must run before either setter, because the buttons are null until found here. The only
     * constructor calls it.
     */
    public final void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.pagination_layout, this, true);

        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);
    }

    public void setNextButtonClickListener(OnClickListener onClickListener) {
        btnNext.setOnClickListener(onClickListener);
    }

    public void setPreviousButtonClickListener(OnClickListener onClickListener) {
        btnPrevious.setOnClickListener(onClickListener);
    }
}
