/*
 * Event kinds that AdEvent reports, from ready through reward to ad failure.
 */
package mobi.oneway.export.enums;

public enum EventType {
    ready, show, click, close, end, reward, adFail
}
