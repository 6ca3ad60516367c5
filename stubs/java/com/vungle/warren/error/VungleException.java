// Stand-in for the Vungle SDK's error (com.vungle.warren.error.VungleException).
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
