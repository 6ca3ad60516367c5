/*
 * Carries a name and a suffix string. Only getters are declared here.
 */
package com.code.family.tree.bean;

public class CommonAddressResp extends BaseOa {

    private String name;
    private String suffix;

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }
}
