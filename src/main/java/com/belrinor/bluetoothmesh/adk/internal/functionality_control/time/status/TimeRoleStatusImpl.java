/*
 * Decodes a time-role status payload into one TimeRole value and gives it value semantics, so two
 * instances are equal when they hold the same role.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeRole;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeRoleStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

public class TimeRoleStatusImpl implements TimeRoleStatus {

  private TimeRole timeRole;

  public TimeRoleStatusImpl(byte[] data) {
    // Reads the byte at offset 0 as an unsigned 8-bit number and maps it through
    // TimeRole.fromValue; later bytes of the payload are not read.
    this.timeRole = TimeRole.fromValue(Utils.convertUint8ToInt(data, 0));
  }

  @Override
  public TimeRole getTimeRole() {
    return timeRole;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TimeRoleStatusImpl that = (TimeRoleStatusImpl) o;
    return timeRole == that.timeRole;
  }

  @Override
  public int hashCode() {
    return Objects.hash(timeRole);
  }

  @Override
  public String toString() {
    return "TimeRoleStatusImpl{" + "timeRole=" + timeRole + '}';
  }
}
