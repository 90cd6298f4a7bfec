package com.evteria.entity;

import android.content.Context;

/**
 * Made by InformationHandle and handed to RequestParams; nothing reads a location from it.
 */
public class LocateInfo {

	/**
	 * The context is taken but not read, and the object keeps no state.
	 */
	public LocateInfo(Context context) {
	}
}
