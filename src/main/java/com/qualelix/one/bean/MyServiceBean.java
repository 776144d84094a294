package com.qualelix.one.bean;

/**
 * An entry of the "my services" grid: icon, name and badge number.
 */
public class MyServiceBean {

    private int id;
    private String name;
    /**
     * num starts at 0 and only setNum changes it. id and name are fixed by the constructor.
     */
    private int num;

    public MyServiceBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
