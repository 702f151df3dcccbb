package com.zoho.platform.fsm.searchLookup.barcode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import barcode.BarcodeResult

/**
 * State of a barcode scan: where the scan stands, the barcode found, and whether the camera
 * runs. The frame processors post to it; the scanner screens observe it.
 */
class ScannerViewModel(application: Application) : AndroidViewModel(application) {

    enum class ScanState { NOT_STARTED, DETECTING, CONFIRMING, SEARCHING, DETECTED, SEARCHED }

    val scanState = MutableLiveData<ScanState>()
    val detectedBarcode = MutableLiveData<BarcodeResult>()

    var isCameraActive = false
        private set

    fun markCameraActive() {
        isCameraActive = true
    }

    fun markCameraInactive() {
        isCameraActive = false
    }

    /** Posts [state] unless it is the current one, so observers see each change once. */
    fun setScanState(state: ScanState) {
        if (scanState.value != state) scanState.postValue(state)
    }
}
