package com.zoho.platform.fsm.data.model.offline.source.main

/** How a notification row shows in the list: plain, or picked / not picked while selecting. */
enum class ViewType { DEFAULT, SELECTED, UNSELECTED }
