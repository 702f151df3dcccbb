/*
 * Activity with no layout of its own; on creation it only passes itself, twice, into a call chain
 * from the imported accounts library.
 */
package com.zoho.platform.fsm.application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.k_2;

public class LoginRedirectionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k_2.a.a(this).b0(this);
    }
}
