/*
 * Two outcomes: onSuccess, or onErrors with every reason found.
 */
package app.mediation.models.validation;

import java.util.List;

/**
 * Hears whether an ad passed its checks.
 */
public interface ValidationListener {
  void onSuccess();

  void onErrors(List<String> errors);
}
