/*
 * Settings screen that lets the user pick one of four image compression qualities and stores the
 * choice under the imageCompressionQuality preference. The list is rebuilt on each resume, and a
 * tap maps the row position to a stored token such as Medium, then refreshes the list. The adapter
 * reads the preference again for every row it draws to place the highlight and tick. The order of
 * the label list, the click switch and getSelectedIndex must stay aligned, since only positions
 * link them.
 */
package com.zoho.platform.fsm.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import app.notes.EdgeToEdgeUtil;
import app.notes.Pref;

import asset.ListUtils;

import java.util.ArrayList;

import app.ui.binding2.ImageResolutionSelectorBinding;

public class ImageResolutionSelectorActivity extends AppCompatActivity {

    public ImageResolutionSelectorBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ImageResolutionSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Applies the activity's enter and exit transition animations.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        // Inset failures are only logged, so the screen still opens.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, ListUtils.listOf(binding.imageUploadToolbar, binding.desc,
                    binding.resolutionsList), null, null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        setSupportActionBar(binding.imageUploadToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.imageUploadToolbar.setNavigationOnClickListener(this::onNavigateBack);

    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Building the adapter here rather than in onCreate gives a fresh adapter and freshly
        // looked-up labels each time the screen returns to the foreground.
        setupResolutionList();
    }

    private void setupResolutionList() {

        // Labels are localized for display, while the stored values below are fixed English
        // tokens, so changing the language does not change what is saved.
        ArrayList<String> list = new ArrayList<>();
        list.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_low));
        list.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_medium));
        list.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_high));
        list.add(StringUtils.getStringValue(FSM.instance, R.string.common_text_original));

        ResolutionAdapter adapter = new ResolutionAdapter(list);
        binding.resolutionsList.setAdapter(adapter);
        binding.resolutionsList.setOnItemClickListener((parent, view, position, id) -> {

            String value = null;

            // Positions outside 0 to 3 leave value null, and nothing is saved.
            switch (position) {
                case 0:
                    value = "Low";
                    break;
                case 1:
                    value = "Medium";
                    break;
                case 2:
                    value = "High";
                    break;
                case 3:
                    value = "Original";
                    break;
            }

            if (value != null) {
                Pref.putString("imageCompressionQuality", value);
                // notifyDataSetChanged redraws the rows, and getView then reads the new preference
                // to move the tick.
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * An inner class, so that getView can use the activity's layout inflater and resources.
     */
    public class ResolutionAdapter extends BaseAdapter {

        public final ArrayList<String> resolutions;

        public ResolutionAdapter(ArrayList<String> resolutions) {
            this.resolutions = resolutions;
        }

        @Override
        public int getCount() {
            return resolutions.size();
        }

        @Override
        public Object getItem(int position) {
            return resolutions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            View view = null;

            try {

                view = getLayoutInflater().inflate(R.layout.resolutions_list, null);

                TextView resolutionText = view.findViewById(R.id.resolution);
                ImageView tick = view.findViewById(R.id.tick);

                resolutionText.setText(resolutions.get(position));

                // Highlight selected item
                if (position == getSelectedIndex()) {
                    resolutionText.setTextColor(getResources().getColor(R.color.primaryColor));
                    tick.setVisibility(View.VISIBLE);
                } else {
                    resolutionText.setTextColor(getResources().getColor(R.color.text_color));
                    tick.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }


            return view;
        }

        /**
         * Maps the stored token back to a row position. For example, a saved Medium gives 1, so
         * the second row is highlighted, while an unset, null or unrecognised value gives 3,
         * Original.
         */
        public final int getSelectedIndex() {

            // Get the saved string value
            String savedQuality = Pref.getString3("imageCompressionQuality", "Original");
            if (savedQuality == null) {
                savedQuality = "Original";
            }
            switch (savedQuality) {
                case "Low":
                    return 0;
                case "Medium":
                    return 1;
                case "High":
                    return 2;
                case "Original":
                default:
                    return 3; // Default to Original
            }
        }
    }
}
