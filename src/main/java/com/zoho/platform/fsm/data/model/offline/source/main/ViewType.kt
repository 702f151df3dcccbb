package com.zoho.platform.fsm.data.model.offline.source.main

/** How a notification row shows: plain, or selected or not while rows are being selected. */
enum class ViewType { DEFAULT, SELECTED, UNSELECTED }
