/*
 * A token input field whose tokens are StringPair values, each drawn as an inflated contact_token
 * view showing the pair's second value and its upper-cased first character. Typed text becomes a
 * token by splitting at '@'. One pair can be set as ignored, matched on its second value, and the
 * input connection made by the superclass is kept in a public field.
 */
package com.zoho.platform.fsm.utils.viewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import app.notes.StringPair;

import androidx.annotation.NonNull;

import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<StringPair> {

    public InputConnection inputConnection;
    public StringPair personToIgnore;
    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public StringPair tokenFromText(String text) {
        int index = text.indexOf('@');
        if (index == -1) {

            return new StringPair(text, text.replace(" ", ""));
        } else {
            return new StringPair(text.substring(0, index), text);
        }
    }

    @Override
    public View createTokenView(StringPair person) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        TokenTextView tv = (TokenTextView) view.findViewById(R.id.name);
        TextView initialTv = (TextView) view.findViewById(R.id.initial);
        tv.setText(person.getSecond());
        // The initial badge shows only the first character of the second value, upper-cased.
        initialTv.setText(String.valueOf(person.getSecond().charAt(0)).toUpperCase());
        return view;
    }

    @Override
    public boolean shouldIgnoreToken(StringPair stringPair) {
        // Matching uses the second value only, so pairs with different first values but equal
        // second values are both ignored.
        return personToIgnore != null && personToIgnore.getSecond().equals(stringPair.getSecond());
    }

    public void selectPerson(StringPair p) {
        convertSelectionToString(p);
        replaceText(currentCompletionText());
    }


    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo editorInfo) {
        // The superclass connection is stored before returning so it stays reachable through the
        // field.
        inputConnection = super.onCreateInputConnection(editorInfo);
        return inputConnection;
    }

    public void setPersonToIgnore(StringPair person) {
        this.personToIgnore = person;
    }
}
