package com.selrafen;

/** Handed in by the caller: told the id of the AdLayout that was tapped. */
public interface AdListener {
	void OnClickAd(int id);
}
