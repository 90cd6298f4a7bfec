package com.selrafen;

import java.util.ArrayList;
import java.util.List;

/** The full-screen ad that FullAdThread fetched: its head and its items (String[]{title, description, link}). */
public final class AdViewFull {
	/**
	 * Static: the process holds one full-screen ad at a time.
	 */
	public static AdHead adHead;
	public static List adList=new ArrayList();
}
