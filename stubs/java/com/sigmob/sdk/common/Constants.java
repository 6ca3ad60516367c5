// Stand-in for the Sigmob SDK's constants (com.sigmob.sdk.common.Constants): only the mock switch the adapters read.
package com.sigmob.sdk.common;

public class Constants {

    public static Boolean IS_MOCK = false;
}
