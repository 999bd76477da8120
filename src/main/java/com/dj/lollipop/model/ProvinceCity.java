package com.dj.lollipop.model;

/**
 * One row of res/raw/province_city: id, code, name, level ("1" province, "2" city) and the
 * parent's code, in the file's column order.
 */
public class ProvinceCity {
    private String code;

    private String name;

    private String level;

    private String parentcode;

    public ProvinceCity(String id, String code, String name, String level, String parentcode) {
        this.code = code;
        this.name = name;
        this.level = level;
        this.parentcode = parentcode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getParentcode() {
        return parentcode;
    }
}
