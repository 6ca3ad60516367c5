/*
 * Data for one ancestral hall: its name, two text fields, a public flag, picture strings, its
 * location as province, city and county name and code pairs, counters for visits, hot value,
 * messages and likes, and a creation time string. It only stores values; nothing here computes or
 * checks them.
 */
package com.code.family.tree.bean;

import java.util.List;

/**
 * 祠堂
 */
public class HallBean extends BaseOa {

    private int id;
    private String name;
    /**
     * instruction and introduction are separate strings with separate accessors.
     */
    private String instruction;
    private String introduction;
    /**
     * The accessors are named isIsPublic and setIsPublic, so under JavaBeans naming the property
     * is isPublic.
     */
    private boolean isPublic;
    /**
     * Null until set, so callers must handle a missing list as well as an empty one.
     */
    private List<String> hallPictures;
    /**
     * Each region level keeps a display name and a code side by side. Neither is derived from the
     * other here.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;
    /**
     * The counters are primitive ints and read 0 when unset.
     */
    private int visit;
    private int hot;
    private int messageNumber;
    private int likeNumber;
    /**
     * Kept as the raw string; no date parsing happens in this class.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isIsPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public List<String> getHallPictures() {
        return hallPictures;
    }

    public void setHallPictures(List<String> hallPictures) {
        this.hallPictures = hallPictures;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
