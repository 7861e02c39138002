/*
 * Maps the validation outcome onto the given AdProcessor. Success forwards the processor's ad,
 * read through getAd, to notifySuccess. Errors are newline-joined and passed to notifyFailure only
 * when at least one exists, so an empty list leaves the processor without any outcome.
 */
package app.mediation.processor;

import android.text.TextUtils;

import java.util.List;

import app.mediation.models.validation.ValidationListener;
import kotlin.jvm.internal.Intrinsics;

public final class ProcessorErrorCallbackAlt implements ValidationListener {
  public final AdProcessor processor;

  public ProcessorErrorCallbackAlt(AdProcessor processor) {
    this.processor = processor;
  }

  @Override
  public void onSuccess() {
    AdProcessor adProcessor = this.processor;
    adProcessor.notifySuccess(AdProcessor.getAd(adProcessor));
  }

  @Override
  public void onErrors(List<String> errors) {
    Intrinsics.checkParameterIsNotNull(errors, "errors");
    if (!errors.isEmpty()) {
      String errorString = TextUtils.join("\n", errors);
      AdProcessor adProcessor = this.processor;
      Intrinsics.checkExpressionValueIsNotNull(errorString, "errorString");
      adProcessor.notifyFailure(errorString);
    }
  }
}
