/*
 * Plain data holder for one city in the city picker. CityList fills name and sortLetters from each
 * line of the city file, and SortAdapter groups and labels rows by the first character of
 * sortLetters. The remaining fields are plain properties with getters and setters.
 */
package com.zenlazo.daibanbao.model;

/**
 * 违章查询城市，sortLetters为城市名拼音首字母
 */
public class SortModel {
    private String name;
    private String abbr;
    private String cityCode;
    private String engine;
    private String engineno;
    private String myClass;
    private String classno;
    /**
     * One uppercase letter, or "#" when the first character of the spelling is not A to Z.
     * SortAdapter reads its first character, so it must not be empty.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getMyClass() {
        return myClass;
    }

    public void setMyClass(String myClass) {
        this.myClass = myClass;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
