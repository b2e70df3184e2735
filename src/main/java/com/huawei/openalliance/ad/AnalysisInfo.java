/*
 * Holds one analytics record in many string, number and timestamp fields. toEncodedString flattens
 * it into one line of 89 values joined by '|', turns that line into UTF-8 bytes and passes them to
 * EncodeUtil.encode. A value's slot in that line is fixed by the getter toEncodedString calls.
 * Several setters and getters are wired to differently named fields (setPlayTime writes ext1,
 * getSlotId reads requestId), so trace the field, not the method name. The private helpers toText,
 * integerText, emptyIfBlank and stripPipes normalise values as they are appended, and
 * toDurationString and toString give short readable summaries of a few fields.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.utils.EncodeUtil;
import com.huawei.openalliance.ad.utils.HashUtil;

import java.io.UnsupportedEncodingException;

public class AnalysisInfo {

    /**
     * Most string fields start as "", so an unset value encodes as an empty slot between two
     * separators; analysisType is slot 1 of the record.
     */
    private String analysisType = "";
    private String apiName = "";
    private String traceId = "";
    private String sessionId = "";
    private String appPackage = "";
    private String appVersion = "";
    private String deviceId = "";
    private String osVersion = "";
    private String region = "";

    private String locale = "";
    private String networkType = "";
    private String carrier = "";
    private String deviceModel = "";
    private String appName = "";
    private String appSignature = "";
    private String channel = "";
    private String country = "";
    private String language = "";
    private String timezone = "";
    private String sdkName = "";

    /**
     * Starts at -1 rather than null, so slot 19 of the record reads -1 until setAdType is called.
     */
    private Integer adType = -1;
    private String ext5Alt = "";
    private String ext6Alt = "";
    private String ext7Alt = "";
    private String ext8Alt = "";
    /**
     * Written raw into slot 24 through getDurationValue; 0 when never set.
     */
    private long duration;
    private String sourceApp = "";
    /**
     * extraTime1 and extraTime2 are written raw into slots 26 and 27; extraTime3 to extraTime15
     * fill slots 54 to 66.
     */
    private long extraTime1;
    private long extraTime2;

    private String contentUrl = "";
    private String landingUrl = "";
    private String clickUrl = "";
    private String adTitle = "";
    private String adDesc = "";
    private String brandName = "";
    private String advertiser = "";
    /**
     * Primitive ints, so an unset value encodes as 0 in slots 35 and 36 rather than as an empty
     * slot.
     */
    private int sourceType;
    private int showType;
    private String category = "";
    private String subCategory = "";
    private String tag = "";

    private String iconUrl = "";
    /**
     * Read by getExt2 and written, with any '|' removed, into slot 43.
     */
    private String ext2Alt = "";
    private String imageUrl = "";

    /**
     * Nullable: integerText writes an empty slot 45 while this is null, unlike the int fields,
     * which write 0.
     */
    private Integer adSlotType;
    private Integer renderType;
    private String videoUrl = "";
    private String videoCover = "";
    /**
     * Read by getPlayTime for slot 49; setPlayTime does not touch this field, it writes ext1 (slot
     * 67).
     */
    private String playTime = "";
    private String endCard = "";
    private String creativeType = "";
    /**
     * Read by getSlotId, so this field, not slotId, fills slot 52.
     */
    private String requestId = "";
    /**
     * Read by getPkgName and written into slot 53.
     */
    private String slotId = "";
    private long extraTime3;
    private long extraTime4;
    private long extraTime5;
    private long extraTime6;
    private long extraTime7;
    private long extraTime8;
    private long extraTime9;
    private long extraTime10;
    private long extraTime11;
    private long extraTime12;
    private long extraTime13;
    private long extraTime14;
    private long extraTime15;
    /**
     * ext1, ext3 and ext4 receive the values of setPlayTime, setEndCard and setCreativeType and
     * fill slots 67 to 69.
     */
    private String ext1 = "";
    private String ext2 = "";
    private String ext3 = "";
    private String ext4 = "";
    /**
     * Nullable: integerText writes an empty slot 70 while this is null.
     */
    private Integer errorCode;
    /**
     * ext5 to ext15 fill slots 71 to 81, and several are written by setters with other numbers in
     * their names, for example setExt1 writes ext5 and setExt10 writes ext12.
     */
    private String ext5 = "";
    private String ext6 = "";
    private String ext7 = "";
    private String ext8 = "";
    private String ext9 = "";
    private String ext10 = "";
    private String ext11 = "";
    private String ext12 = "";
    private String ext13 = "";
    private String ext14 = "";
    private String ext15 = "";
    /**
     * Kept only for its getter and setter; it appears in neither the encoded record nor the two
     * summary strings.
     */
    private int analysisCount = 0;
    /**
     * The fields from here on have no initialiser and stay null until set; the encoder routes each
     * through emptyIfBlank, integerText or toText rather than appending it directly.
     */
    private String requestIdExt;
    private Integer sdkVersion;
    private Integer appVersionCode;
    private String slotIdExt;
    private String pkgNameExt;
    /**
     * Written through toText into slots 87 and 88: null gives an empty slot, 1.5 gives "1.5".
     */
    private Double latency;
    private Double loadDuration;
    private String extra;

    /**
     * Null-safe text form of a boxed value; the encoder uses it only for latency and loadDuration.
     */
    private String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Removes every '|' from a non-blank value, e.g. "a|b" becomes "ab", so the value cannot open
     * an extra slot; replaceAll takes a regex, hence the escaped pipe. A value HashUtil.isBlank
     * accepts comes back as it is, not as "".
     */
    private String stripPipes(String value) {
        return HashUtil.isBlank(value)
                ? value : value.replaceAll("\\|", "");
    }

    /**
     * Turns anything HashUtil.isBlank accepts into "" and leaves every other value untouched, '|'
     * included.
     */
    private String emptyIfBlank(String value) {
        return HashUtil.isBlank(value) ? "" : value;
    }

    /**
     * Same rule as toText, typed for Integer: null gives "", 7 gives "7".
     */
    private String integerText(Integer value) {
        return value == null ? "" : String.valueOf(value);
    }

    public long getExtraTime1() {
        return this.extraTime1;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public long getExtraTime2() {
        return this.extraTime2;
    }

    public void setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getSourceApp() {
        return this.sourceApp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getAdDesc() {
        return this.adDesc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAdvertiser() {
        return this.advertiser;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getShowType() {
        return this.showType;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Stores into ext1 (slot 67), not into playTime, so getPlayTime does not return this value.
     */
    public void setPlayTime(String time) {
        this.ext1 = time;
    }

    public String getSubCategory() {
        return this.subCategory;
    }

    /**
     * Stores into ext3 (slot 68); getEndCard reads the separate endCard field.
     */
    public void setEndCard(String endCard) {
        this.ext3 = endCard;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Stores into ext4 (slot 69); getCreativeType reads the separate creativeType field.
     */
    public void setCreativeType(String type) {
        this.ext4 = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Writes ext5, which getExt5Alt reads for slot 71; setExt5 writes the different field ext5Alt
     * (slot 20).
     */
    public void setExt1(String value) {
        this.ext5 = value;
    }

    /**
     * Reads ext2Alt, not ext2; the encoder strips pipes from it for slot 43.
     */
    public String getExt2() {
        return this.ext2Alt;
    }

    /**
     * Writes ext7, read back by getExt7Alt for slot 73.
     */
    public void setExt2(String value) {
        this.ext7 = value;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Writes ext8 (slot 74), the field getExt8Alt reads; setExt8 writes ext8Alt instead.
     */
    public void setExt8Alt(String value) {
        this.ext8 = value;
    }

    public Integer getAdSlotType() {
        return this.adSlotType;
    }

    /**
     * Writes ext9, read by getExt9 for slot 75.
     */
    public void setExt4(String value) {
        this.ext9 = value;
    }

    public Integer getRenderType() {
        return this.renderType;
    }

    /**
     * Writes ext10, read by getExt10 for slot 76; ext5Alt is filled by setExt5.
     */
    public void setExt5Alt(String value) {
        this.ext10 = value;
    }

    public int getAnalysisCount() {
        return this.analysisCount;
    }

    public void setExt11(String value) {
        this.ext11 = value;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Writes ext12, read by getExt12 for slot 78.
     */
    public void setExt10(String value) {
        this.ext12 = value;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    /**
     * Writes ext13, read by getExt13 for slot 79.
     */
    public void setExt12Alt(String value) {
        this.ext13 = value;
    }

    public String getPlayTime() {
        return this.playTime;
    }

    /**
     * Writes ext14, read by getExt14 for slot 80.
     */
    public void setExt13Alt(String value) {
        this.ext14 = value;
    }

    public String getEndCard() {
        return this.endCard;
    }

    /**
     * Writes ext15, read by getExt15 for slot 81.
     */
    public void setExt14Alt(String value) {
        this.ext15 = value;
    }

    public String getCreativeType() {
        return this.creativeType;
    }

    /**
     * Fills requestIdExt, which getRequestId returns for slot 82.
     */
    public void setRequestIdExt(String requestIdExt) {
        this.requestIdExt = requestIdExt;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    /**
     * The int is boxed into the Integer field, so this setter cannot store null.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLatency(Double latency) {
        this.latency = latency;
    }

    public void setAdSlotType(Integer adSlotType) {
        this.adSlotType = adSlotType;
    }

    public void setAnalysisType(String analysisType) {
        this.analysisType = analysisType;
    }

    public String getExt12() {
        return this.ext12;
    }

    public String getExt13() {
        return this.ext13;
    }

    public String getExt14() {
        return this.ext14;
    }

    public String getExt15() {
        return this.ext15;
    }

    /**
     * Returns requestIdExt, not requestId; requestId is reached through getSlotId.
     */
    public String getRequestId() {
        return this.requestIdExt;
    }

    public Integer getSdkVersion() {
        return this.sdkVersion;
    }

    public Integer getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getSlotIdExt() {
        return this.slotIdExt;
    }

    public String getPkgNameExt() {
        return this.pkgNameExt;
    }

    public Double getLatency() {
        return this.latency;
    }

    public Double getLoadDuration() {
        return this.loadDuration;
    }

    public String getExtra() {
        return this.extra;
    }


    /**
     * Builds the 89-slot record and returns its encoded form, or null if the UTF-8 conversion
     * throws, so callers must handle null. Slots with no normaliser take the getter's value as it
     * is, and a setter given null there makes StringBuilder write the four letters null.
     */
    public String toEncodedString() {
        StringBuilder sb = new StringBuilder();
        // The order of this chain is the record layout: inserting, removing or moving one append
        // shifts every later slot, so adding a value after slot 10 would move errorCode from slot
        // 70 to 71.
        sb.append(this.getAnalysisType()).append("|").append(this.getApiName())
                .append("|").append(stripPipes(this.getTraceId())).append("|")
                .append(this.getSessionId()).append("|").append(stripPipes(this.getAppPackage())).append("|")
                .append(stripPipes(this.getAppVersion())).append("|").append(stripPipes(this.getDeviceId()))
                .append("|").append(stripPipes(this.getOsVersion()))
                .append("|").append(stripPipes(this.getRegion())).append("|")
                .append(HashUtil.format(this.getLocale()))
                .append("|").append(stripPipes(this.getNetworkType())).append("|").append(this.getCarrier())
                .append("|").append(this.getDeviceModel()).append("|").append(this.getChannel())
                .append("|").append(this.getCountry()).append("|").append(this.getLanguage())
                .append("|").append(stripPipes(this.getTimezone())).append("|").append(this.getSdkName())
                .append("|").append(this.getAdType()).append("|").append(this.getExt5())
                .append("|").append(this.getExt6()).append("|").append(this.getExt7())
                .append("|").append(this.getExt8()).append("|").append(this.getDurationValue())
                .append("|").append(this.getSourceApp()).append("|").append(this.getExtraTime1())
                .append("|").append(this.getExtraTime2()).append("|").append(this.getContentUrl())
                .append("|").append(this.getLandingUrl()).append("|").append(this.getClickUrl())
                .append("|").append(this.getAdTitle()).append("|").append(this.getAdDesc())
                .append("|").append(this.getBrandName()).append("|").append(this.getAdvertiser())
                .append("|").append(this.getSourceType()).append("|").append(this.getShowType())
                .append("|").append(emptyIfBlank(this.getCategory()))
                .append("|").append(stripPipes(this.getSubCategory())).append("|")
                .append(stripPipes(this.getTag())).append("|")
                .append(emptyIfBlank(this.getAppName())).append("|")
                .append(emptyIfBlank(this.getAppSignature())).append("|").append(this.getIconUrl())
                .append("|").append(stripPipes(this.getExt2()))
                .append("|").append(emptyIfBlank(this.getImageUrl()))
                .append("|").append(integerText(this.getAdSlotType())).append("|")
                .append(integerText(this.getRenderType())).append("|")
                .append(emptyIfBlank(this.getVideoUrl())).append("|")
                .append(emptyIfBlank(this.getVideoCover())).append("|")
                .append(emptyIfBlank(this.getPlayTime())).append("|").append(emptyIfBlank(this.getEndCard()))
                .append("|").append(emptyIfBlank(this.getCreativeType())).append("|")
                .append(emptyIfBlank(this.getSlotId()))
                .append("|").append(emptyIfBlank(this.getPkgName())).append("|").append(this.getExtraTime3())
                .append("|").append(this.getExtraTime4()).append("|").append(this.getExtraTime5())
                .append("|").append(this.getExtraTime6()).append("|").append(this.getExtraTime7())
                .append("|").append(this.getExtraTime8()).append("|").append(this.getExtraTime9())
                .append("|").append(this.getExtraTime10()).append("|").append(this.getExtraTime11())
                .append("|").append(this.getExtraTime12()).append("|").append(this.getExtraTime13())
                .append("|").append(this.getExtraTime14()).append("|").append(this.getExtraTime15()).append("|")
                .append(emptyIfBlank(this.getExt1())).append("|").append(emptyIfBlank(this.getExt3()))
                .append("|").append(emptyIfBlank(this.getExt4()))
                .append("|").append(integerText(this.getErrorCode())).append("|")
                .append(emptyIfBlank(this.getExt5Alt())).append("|")
                .append(emptyIfBlank(this.getExt6Alt())).append("|").append(emptyIfBlank(this.getExt7Alt()))
                .append("|").append(emptyIfBlank(this.getExt8Alt())).append("|")
                .append(emptyIfBlank(this.getExt9())).append("|").append(emptyIfBlank(this.getExt10()))
                .append("|").append(emptyIfBlank(this.getExt11())).append("|")
                .append(emptyIfBlank(this.getExt12())).append("|").append(emptyIfBlank(this.getExt13()))
                .append("|").append(emptyIfBlank(this.getExt14())).append("|")
                .append(emptyIfBlank(this.getExt15())).append("|")
                .append(emptyIfBlank(this.getRequestId())).append("|").append(integerText(this.getSdkVersion()))
                .append("|").append(integerText(this.getAppVersionCode())).append("|")
                .append(emptyIfBlank(this.getSlotIdExt())).append("|").append(emptyIfBlank(this.getPkgNameExt()))
                .append("|").append(toText(this.getLatency())).append("|")
                .append(toText(this.getLoadDuration()))
                .append("|").append(emptyIfBlank(this.getExtra()));

        try {
            // The String charset name forces a checked UnsupportedEncodingException, although
            // UTF-8 is a charset every Java platform must support.
            String s = EncodeUtil.encode(sb.toString().getBytes("UTF-8"));
            return s;
        } catch (UnsupportedEncodingException e) {
            // Logs a warning and returns null instead of rethrowing.
            AdLogger.warn("AnalysisInfo", "toExceptionString Exception");
            return null;
        }
    }

    /**
     * Readable summary of duration and extraTime1 to extraTime9 only, printed as raw longs;
     * extraTime10 to extraTime15 and all other fields are left out.
     */
    public String toDurationString() {
        StringBuilder sb = new StringBuilder();
        return sb.append("duration: ").append(this.duration)
                .append(" extraTime1: ").append(this.extraTime1).append(" extraTime2: ")
                .append(this.extraTime2).append(" extraTime3: ").append(this.extraTime3)
                .append(" extraTime4: ").append(this.extraTime4).append(" extraTime5: ")
                .append(this.extraTime5).append(" extraTime6: ").append(this.extraTime6)
                .append(" extraTime7: ").append(this.extraTime7).append(" extraTime8: ")
                .append(this.extraTime8).append(" extraTime9: ").append(this.extraTime9).toString();
    }

    /**
     * Returns the requestId field, which the encoder writes as slot 52; it does not read slotId.
     */
    public String getSlotId() {
        return this.requestId;
    }

    public void setSlotIdExt(String slotIdExt) {
        this.slotIdExt = slotIdExt;
    }

    /**
     * Returns the slotId field, written as slot 53; pkgNameExt reaches slot 86 separately through
     * getPkgNameExt.
     */
    public String getPkgName() {
        return this.slotId;
    }

    public void setPkgNameExt(String pkgNameExt) {
        this.pkgNameExt = pkgNameExt;
    }

    public long getExtraTime3() {
        return this.extraTime3;
    }

    public long getExtraTime4() {
        return this.extraTime4;
    }

    public long getExtraTime5() {
        return this.extraTime5;
    }

    public long getExtraTime6() {
        return this.extraTime6;
    }

    public long getExtraTime7() {
        return this.extraTime7;
    }

    public long getExtraTime8() {
        return this.extraTime8;
    }

    public long getExtraTime9() {
        return this.extraTime9;
    }

    public long getExtraTime10() {
        return this.extraTime10;
    }

    public long getExtraTime11() {
        return this.extraTime11;
    }

    public long getExtraTime12() {
        return this.extraTime12;
    }

    public long getExtraTime13() {
        return this.extraTime13;
    }

    public long getExtraTime14() {
        return this.extraTime14;
    }

    public long getExtraTime15() {
        return this.extraTime15;
    }

    public String getExt1() {
        return this.ext1;
    }

    public String getExt3() {
        return this.ext3;
    }

    public String getExt4() {
        return this.ext4;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    /**
     * Reads ext5, which setExt1 fills; getExt5 reads ext5Alt instead.
     */
    public String getExt5Alt() {
        return this.ext5;
    }

    public String getExt6Alt() {
        return this.ext6;
    }

    public String getExt7Alt() {
        return this.ext7;
    }

    public String getExt8Alt() {
        return this.ext8;
    }

    public String getExt9() {
        return this.ext9;
    }

    public String getExt10() {
        return this.ext10;
    }

    public String getExt11() {
        return this.ext11;
    }

    public String getApiName() {
        return this.apiName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLoadDuration(Double loadDuration) {
        this.loadDuration = loadDuration;
    }

    public void setRenderType(Integer renderType) {
        this.renderType = renderType;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setExtraTime1(long extraTime1) {
        this.extraTime1 = extraTime1;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setExtraTime2(long extraTime2) {
        this.extraTime2 = extraTime2;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAnalysisCount(int analysisCount) {
        this.analysisCount = analysisCount;
    }

    public void setExtraTime3(long extraTime3) {
        this.extraTime3 = extraTime3;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setExtraTime4(long extraTime4) {
        this.extraTime4 = extraTime4;
    }

    public void setAppVersionCode(Integer appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setExtraTime5(long extraTime5) {
        this.extraTime5 = extraTime5;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setExtraTime6(long extraTime6) {
        this.extraTime6 = extraTime6;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setExtraTime7(long extraTime7) {
        this.extraTime7 = extraTime7;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getRegion() {
        return region;
    }

    public void setExtraTime8(long extraTime8) {
        this.extraTime8 = extraTime8;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLocale() {
        return locale;
    }

    public void setExtraTime9(long extraTime9) {
        this.extraTime9 = extraTime9;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setExtraTime10(long extraTime10) {
        this.extraTime10 = extraTime10;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setExtraTime11(long extraTime11) {
        this.extraTime11 = extraTime11;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setExtraTime12(long extraTime12) {
        this.extraTime12 = extraTime12;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * Shows only analysisType and adType, e.g. AnalysisInfo{analysisType='x', adtype=-1} for a new
     * instance whose type was set to x.
     */
    @Override
    public String toString() {
        return "AnalysisInfo{"
                + "analysisType='" + analysisType + '\'' + ", adtype=" + adType
                + '}';
    }


    public Integer getAdType() {
        return this.adType;
    }

    /**
     * Writes ext5Alt, which getExt5 reads for slot 20; setExt6, setExt7 and setExt8 do the same
     * for slots 21 to 23.
     */
    public void setExt5(String ext) {
        this.ext5Alt = ext;
    }

    public String getExt5() {
        return this.ext5Alt;
    }

    public void setExt6(String ext) {
        this.ext6Alt = ext;
    }

    public String getExt6() {
        return this.ext6Alt;
    }

    public void setExt7(String ext) {
        this.ext7Alt = ext;
    }

    public String getExt7() {
        return this.ext7Alt;
    }

    public void setExt8(String ext) {
        this.ext8Alt = ext;
    }

    public String getExt8() {
        return this.ext8Alt;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Supplies slot 24 of the encoded record; the same value leads toDurationString.
     */
    public long getDurationValue() {
        return this.duration;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
