package com.huawei.dg.motion.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Motion information
 *
 */
public class MotionInfo {
    @SerializedName("max_shake")
    @Expose
    private String maxShake;
    @SerializedName("x_angle")
    @Expose
    private String xAngle;
    @SerializedName("y_angle")
    @Expose
    private String yAngle;
    @SerializedName("z_angle")
    @Expose
    private String zAngle;

    /**
     * getMaxShake
     *
     * @return max shake
     */
    public String getMaxShake() {
        return maxShake;
    }

    /**
     * setMaxShake
     * @param maxShake maxShake
     */
    public void setMaxShake(String maxShake) {
        this.maxShake = maxShake;
    }

    /**
     * getXAngle
     *
     * @return x angle
     */
    public String getXAngle() {
        return xAngle;
    }

    /**
     * setXAngle
     * @param xAngle xAngle
     */
    public void setXAngle(String xAngle) {
        this.xAngle = xAngle;
    }

    /**
     * getYAngle
     *
     * @return y angle
     */
    public String getYAngle() {
        return yAngle;
    }

    /**
     * setYAngle
     * @param yAngle yAngle
     */
    public void setYAngle(String yAngle) {
        this.yAngle = yAngle;
    }

    /**
     * getZAngle
     *
     * @return z angle
     */
    public String getZAngle() {
        return zAngle;
    }

    /**
     * setZAngle
     * @param zAngle zAngle
     */
    public void setZAngle(String zAngle) {
        this.zAngle = zAngle;
    }
}
