/*
 * Decodes a TAI-UTC delta status payload into the current delta, the new delta and the TAI time at
 * which the change applies. The fields are read once in the constructor and used for equality,
 * hashing and toString.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeTaiUtcDeltaStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

public class TimeTaiUtcDeltaStatusImpl implements TimeTaiUtcDeltaStatus {

  private int taiUtcDeltaCurrent;
  private int taiUtcDeltaNew;
  private long taiOfDeltaChange;

  public TimeTaiUtcDeltaStatusImpl(byte[] data) {
    // The two deltas are signed 32-bit values at offsets 0 and 4, covering bytes 0 to 7. The
    // unsigned 40-bit change time follows at offset 8.
    this.taiUtcDeltaCurrent = Utils.convertInt32ToInt(data, 0);
    this.taiUtcDeltaNew = Utils.convertInt32ToInt(data, 4);
    // A 40-bit unsigned value can exceed Integer.MAX_VALUE, which is why the change time is held
    // in a long.
    this.taiOfDeltaChange = Utils.convertUint40ToLong(data, 8);
  }

  @Override
  public int getTaiUtcDeltaCurrent() {
    return taiUtcDeltaCurrent;
  }

  @Override
  public int getTaiUtcDeltaNew() {
    return taiUtcDeltaNew;
  }

  @Override
  public long getTaiOfDeltaChange() {
    return taiOfDeltaChange;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TimeTaiUtcDeltaStatusImpl that = (TimeTaiUtcDeltaStatusImpl) o;
    // All three fields are primitives, so == compares them by value.
    return taiUtcDeltaCurrent == that.taiUtcDeltaCurrent
        && taiUtcDeltaNew == that.taiUtcDeltaNew
        && taiOfDeltaChange == that.taiOfDeltaChange;
  }

  @Override
  public int hashCode() {
    return Objects.hash(taiUtcDeltaCurrent, taiUtcDeltaNew, taiOfDeltaChange);
  }

  @Override
  public String toString() {
    return "TimeTaiUtcDeltaStatusImpl{"
        + "taiUtcDeltaCurrent="
        + taiUtcDeltaCurrent
        + ", taiUtcDeltaNew="
        + taiUtcDeltaNew
        + ", taiOfDeltaChange="
        + taiOfDeltaChange
        + '}';
  }
}
