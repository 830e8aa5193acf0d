/*
 * Decodes a time zone status payload into the current offset, the new offset and the TAI time of
 * the zone change. The fields are read once in the constructor and used for equality, hashing and
 * toString.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeZoneStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

public class TimeZoneStatusImpl implements TimeZoneStatus {

  private int timeZoneOffsetCurrent;
  private int timeZoneOffsetNew;
  private long taiZoneChange;

  public TimeZoneStatusImpl(byte[] data) {
    // Both offsets are signed 16-bit values, the current one at offset 0 and the new one at offset
    // 2. Bytes 4 to 7 are not read.
    this.timeZoneOffsetCurrent = Utils.convertInt16ToInt(data, 0);
    this.timeZoneOffsetNew = Utils.convertInt16ToInt(data, 2);
    // The unsigned 40-bit change time at offset 8 is stored in taiZoneChange, which
    // getTaiOfZoneChange returns.
    this.taiZoneChange = Utils.convertUint40ToLong(data, 8);
  }

  @Override
  public int getTimeZoneOffsetCurrent() {
    return timeZoneOffsetCurrent;
  }

  @Override
  public int getTimeZoneOffsetNew() {
    return timeZoneOffsetNew;
  }

  @Override
  public long getTaiOfZoneChange() {
    return taiZoneChange;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TimeZoneStatusImpl that = (TimeZoneStatusImpl) o;
    return timeZoneOffsetCurrent == that.timeZoneOffsetCurrent
        && timeZoneOffsetNew == that.timeZoneOffsetNew
        && taiZoneChange == that.taiZoneChange;
  }

  @Override
  public int hashCode() {
    return Objects.hash(timeZoneOffsetCurrent, timeZoneOffsetNew, taiZoneChange);
  }

  @Override
  public String toString() {
    return "TimeZoneStatusImpl{"
        + "timeZoneOffsetCurrent="
        + timeZoneOffsetCurrent
        + ", timeZoneOffsetNew="
        + timeZoneOffsetNew
        + ", taiZoneChange="
        + taiZoneChange
        + '}';
  }
}
