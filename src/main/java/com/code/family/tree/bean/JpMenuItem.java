/*
 * Name and id pair fixed at construction; the class declares getters only.
 */
package com.code.family.tree.bean;

public class JpMenuItem extends BaseOa {

    private String name;
    private int id;

    public JpMenuItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
