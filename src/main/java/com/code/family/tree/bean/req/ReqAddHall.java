/*
 * Request body for creating or editing a hall. It gathers an int id, a name, two free-text fields,
 * a public flag, a picture list and a province, city and county location. Each value is filled
 * through its own setter. The class has no getters and no logic, so nothing here checks or reads
 * the values back.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;
import java.util.List;

public class ReqAddHall extends BaseOa {

    private int id;
    private String name;
    private String instruction;
    private String introduction;
    /**
     * The setter is named setIsPublic, not setPublic, to match this field's name.
     */
    private boolean isPublic;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through here.
     */
    private List<String> hallPictures;
    /**
     * Location is kept as a name and code pair for each of three levels. Each half of a pair is
     * set separately, so callers must set both to keep them consistent.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setHallPictures(List<String> hallPictures) {
        this.hallPictures = hallPictures;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }
}
