package com.zoho.desk.asap.common.utils;

/**
 * Adds no members, so it behaves exactly as its superclass.
 */
public class ASAPFileProvider extends x7.f_2 {
}
