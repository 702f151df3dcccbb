/*
 * Shows a map of field labels to phone numbers as a list, one row per map entry, with the label
 * followed by " - " in one text view and the number in the other. Row order comes from copying the
 * map's key set into a list on every getView call. The static helper opens a system chooser for an
 * intent, or shows a toast when no installed activity can handle it. Exceptions in both paths are
 * logged rather than thrown.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.analytics3.ZennonixTracker;

public class PhoneListAdapter extends BaseAdapter {

    public FragmentActivity activity;
    /**
     * Key is the field label shown in the row, value is the phone number; its size is the row
     * count.
     */
    public HashMap<String, String> contacts; //Field name and value.

    public PhoneListAdapter(HashMap<String, String> contacts, FragmentActivity activity) {
        this.contacts = contacts;
        this.activity = activity;
    }

    public static void startIntentChooser(Intent intent, FragmentActivity context) {
        try {
            // resolveActivity returns null when no installed activity matches, so the chooser is
            // opened only when at least one app can take the intent.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(intent, "Choose the app"));
            } else {
                Toast.makeText(context, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // A new row is inflated on every call; convertView is never reused.
            view = activity.getLayoutInflater().inflate(R.layout.call_item, null);
            TextView phoneTypeText = view.findViewById(R.id.phone_field);
            TextView phoneNoText = view.findViewById(R.id.phone_value);

            Set<String> keySet = contacts.keySet();
            // Positions index into the key set's iteration order. A HashMap keeps that order
            // stable only while the map is unchanged, so the labels and numbers stay paired with
            // their rows until it is modified.
            ArrayList<String> contactList = new ArrayList<>(keySet);
            phoneTypeText.setText(contactList.get(position).concat(" - "));
            phoneNoText.setText(contacts.get(contactList.get(position)));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return view;
    }
}
