/*
 * Holds the decoded Generic Level state shared by the level classes and decodes it in
 * tryUpdatingModel, which each subclass's updateModel calls.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

public abstract class GenericLevelStatus {
  protected Integer level;
  protected Integer targetLevel;
  protected Integer remainingTime;

  public Integer getLevel() {
    return level;
  }

  public abstract GenericStateType getGenericStateType();

  public Integer getTargetLevel() {
    return targetLevel;
  }

  public Integer getRemainingTime() {
    return remainingTime;
  }

  /**
   * Needs a current state whose kind matches the subclass's type and has at least two bytes; the
   * level is read from the first two. The target fields change only when a valid target state is
   * given and otherwise keep earlier values. True is returned either way.
   */
  boolean tryUpdatingModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    if (currentGenericState != null && currentGenericState.getKind() == getGenericStateType()) {
      byte[] data = currentGenericState.getData();
      if (data != null && data.length >= 2) {
        this.level = Utils.convertInt16ToInt(data, 0);
        if (targetGenericState != null && targetGenericState.getKind() == getGenericStateType() && targetGenericState.getData() != null && targetGenericState.getData().length >= 2) {
          this.targetLevel = Utils.convertInt16ToInt(targetGenericState.getData(), 0);
          this.remainingTime = remainingTimeMs;
        }
        return true;
      }
    }
    return false;
  }
}
