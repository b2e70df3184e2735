/*
 * Holds integer error codes as public constants, grouped by their leading digits: 2001xx for
 * library loading, 2010xx for setup, 2100xx and 2110xx for index and TS network failures, 2200xx
 * and 2210xx for index and TS server replies, 2300xx for resource and URL-update problems, 2400xx
 * for content checks and 2500xx for download failures.
 */
package com.huawei.ott.eop;

public class EopErrorType {
	/*
	 * loadlib fail
	 */
	public static final int LOAD_LIBRARY_FAILED = 200101;
	
	public static final int LIBRARY_CRASH_FAILED = 200102;
	/*
	 * Ssl can not be created
	 */
	public static final int  EOP_NO_SSL_CERTIFICATE = 201001;
	/*
	 * The input url can not be parsed.
	 */
	public static final int  EOP_INVALID_SERVER = 201002;
	
	/*
	 * index  network error
	 */
	public static final int EOP_INDEX_NETWORK_UNAVAILABLE = 210001;
	/**
	 * In both network groups the last digit follows one pattern, 1 unavailable, 2 timeout and 3
	 * unresolved domain, so 210002 and 211002 are the index and TS timeouts.
	 */
	public static final int EOP_INDEX_NETWORK_TIMEOUT = 210002;
	public static final int EOP_INDEX_NETWORK_UNRESOLVED_DOMAIN = 210003;
	
	public static final int EOP_TS_NETWORK_UNAVAILABLE = 211001;
	public static final int EOP_TS_NETWORK_TIMEOUT = 211002;
	public static final int EOP_TS_NETWORK_UNRESOLVED_DOMAIN = 211003;
	
	/**
	 * The server groups use a trailing 0 for an error response and 1 for a timeout, e.g. 220000
	 * and 220001 for index, 221000 and 221001 for TS.
	 */
	public static final int EOP_INDEX_SERVER_ERRORRESP = 220000;
	
	public static final int EOP_INDEX_SERVER_TIMEOUT = 220001;
	
	public static final int EOP_TS_SERVER_ERRORRESP = 221000;
	
	public static final int EOP_TS_SERVER_TIMEOUT = 221001;
	
	public static final int EOP_RESOURCE_ILLEGAL_PLAYLIST = 230001;
	
	public static final int EOP_RESOURCE_ILLEGAL_TS = 230002;
	
	public static final int EOP_URL_UPDATE_FILENAME_CHANGED = 230010;
	
	public static final int EOP_URL_UPDATE_BITRATE_CHANGED = 230011;
	
	public static final int EOP_URL_UPDATE_FILESIZE_CHANGED = 230012;
	
	public static final int EOP_CONTENT_OSM_NO_EXIST = 240001;
	
	public static final int EOP_ODM_CHECK_FILE_FAIL = 240002;
	
	public static final int EOP_ODM_CONTENT_NOT_FOUNT = 240003;
	
	public static final int EOP_DOWNLOAD_FAILED_ROOT = 250001;
	
	public static final int EOP_CA_DOWNLOAD_FAIL = 250002;
}
