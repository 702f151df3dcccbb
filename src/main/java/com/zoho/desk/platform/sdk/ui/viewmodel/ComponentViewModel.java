package com.zoho.desk.platform.sdk.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Android ViewModel holding one mutable label string, null until assigned.
 */
public final class ComponentViewModel extends ViewModel {
    public String label;
}
