/*
 * Plain mutable holder pairing a long timestamp with an int sequence number.
 */
package app.model;

public final class TimingInfo {
    public long timestamp;
    public int sequence;
}
