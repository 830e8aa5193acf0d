/*
 * Reports the outcome of a publication settings get, set or clear, naming the model concerned,
 * with either its settings or an error type.
 */
package com.belrinor.bluetoothmesh.adk.notification_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;

/**
 * Publication settings for specific models callback
 */
public interface PublicationSettingsCallback {
  void success(Model model, PublicationSettings settings);
  void error(Model model, ErrorType error);
}
