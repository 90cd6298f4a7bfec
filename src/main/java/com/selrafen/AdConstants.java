package com.selrafen;

import android.graphics.Color;

final class AdConstants {
	/**
	 * Relative body URLs are resolved against this address (AdUtil.parseAdUrl).
	 */
	static final String AD_URL="http://ads.example/AdShowService.asmx/GetAd2";
	static final String DEFAULT_USER_AGENT="Mozilla/5.0 (Linux; U; Android) selrafen-adsdk";
	static final int TEXT_COLOR=Color.WHITE;
}
