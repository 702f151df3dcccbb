package com.zoho.desk.asap.common.utils;

/**
 * Subclasses the AndroidX FileProvider without adding any behaviour, giving it its own class name.
 */
public class ASAPFileProvider extends androidx.core.content.FileProvider {
}
