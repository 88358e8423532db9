/*
 * Holds one update check result: the version text, the download URL and the forced flag, all fixed
 * by the constructor.
 */
package com.galroto.bean;

public class VersionUpdateInfo {
	private String versionNO;
	private String versionURL;
	private boolean bForced;

	public VersionUpdateInfo(String _versionNO, String _versionURL, boolean _bForced)
	{
		versionNO = _versionNO;
		versionURL = _versionURL;
		bForced = _bForced;
	}

	public String getVersion(){
		return versionNO;
	}

	public String getVersionURL(){
		return versionURL;
	}

	/**
	 * true: the update can not be skipped
	 */
	public boolean isForced(){
		return bForced;
	}
}
