/*
 * Error kinds passed to error callbacks: initialisation failure, no fill, and load error.
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    INITIALIZE_FAILED, CAMPAIGN_NO_FILL, LOAD_ERROR
}
