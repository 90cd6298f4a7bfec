package com.solretix.android.ads;

public class CdmaCellRecord {
	public String mobileCountryCode;
	public String systemId;
	public int networkId;
	public int baseStationId;
	public String radioType;
	final LocationStation owner;
	
	public CdmaCellRecord(LocationStation owner) {
		this.owner = owner;
	}
}
