/*
 * How an ad was closed; COMPLETED is the only value.
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
