// Stand-in for the Vungle SDK's play options (com.vungle.warren.AdConfig); the callers pass null.
package com.vungle.warren;

public class AdConfig {
}
