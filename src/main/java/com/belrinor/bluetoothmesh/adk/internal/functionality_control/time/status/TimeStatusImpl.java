/*
 * Decodes a time status payload into TAI seconds, subseconds, uncertainty, authority flag, TAI-UTC
 * delta and time zone offset, each read at a fixed byte offset. equals, hashCode and toString
 * cover all six fields.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

public class TimeStatusImpl implements TimeStatus {

  private long taiSeconds;
  private int subseconds;
  private int uncertainty;
  private boolean timeAuthority;
  private int taiUtcDelta;
  private int timeZoneOffset;

  public TimeStatusImpl(byte[] data) {
    // TAI seconds is an unsigned 40-bit value starting at offset 0, so it is kept in a long rather
    // than an int.
    this.taiSeconds = Utils.convertUint40ToLong(data, 0);

    // The remaining fields are only read when TAI seconds is nonzero
    if (this.taiSeconds != 0) {
      // When TAI seconds is 0 this block is skipped and the five fields keep their Java defaults
      // of 0 and false. Two zero-time payloads therefore compare equal whatever their later bytes
      // hold.
      this.subseconds = Utils.convertUint8ToInt(data, 8);
      this.uncertainty = Utils.convertUint8ToInt(data, 9);
      // Only a byte equal to exactly 0x01 counts as time authority. Any other value, such as 0x02,
      // gives false.
      this.timeAuthority = Utils.convertUint8ToInt(data, 10) == 0x01;
      // The delta is read as a signed 32-bit value at offset 12, and the zone offset as a signed
      // 16-bit value at offset 16, so both can be negative.
      this.taiUtcDelta = Utils.convertInt32ToInt(data, 12);
      this.timeZoneOffset = Utils.convertInt16ToInt(data, 16);
    }
  }

  @Override
  public long getTaiSeconds() {
    return taiSeconds;
  }

  @Override
  public int getSubseconds() {
    return subseconds;
  }

  @Override
  public int getUncertainty() {
    return uncertainty;
  }

  @Override
  public boolean getTimeAuthority() {
    return timeAuthority;
  }

  @Override
  public int getTaiUtcDelta() {
    return taiUtcDelta;
  }

  @Override
  public int getTimeZoneOffset() {
    return timeZoneOffset;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TimeStatusImpl that = (TimeStatusImpl) o;
    // Objects.equals autoboxes these int and boolean fields but still compares them by value.
    return taiSeconds == that.taiSeconds
        && Objects.equals(subseconds, that.subseconds)
        && Objects.equals(uncertainty, that.uncertainty)
        && Objects.equals(timeAuthority, that.timeAuthority)
        && Objects.equals(taiUtcDelta, that.taiUtcDelta)
        && Objects.equals(timeZoneOffset, that.timeZoneOffset);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        taiSeconds, subseconds, uncertainty, timeAuthority, taiUtcDelta, timeZoneOffset);
  }

  @Override
  public String toString() {
    return "TimeStatusImpl{"
        + "taiSeconds="
        + taiSeconds
        + ", subseconds="
        + subseconds
        + ", uncertainty="
        + uncertainty
        + ", timeAuthority="
        + timeAuthority
        + ", taiUtcDelta="
        + taiUtcDelta
        + ", timeZoneOffset="
        + timeZoneOffset
        + '}';
  }
}
