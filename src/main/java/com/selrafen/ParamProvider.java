package com.selrafen;

/** Handed in by the caller: {osType, latitude, longitude} for each request. */
public interface ParamProvider {
	double[] getParams();
}
