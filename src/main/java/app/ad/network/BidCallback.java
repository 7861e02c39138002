/*
 * Q is the request's model type and R the parsed answer type. On failure the wrapper is typed
 * String rather than R and comes with the Throwable.
 */
package app.ad.network;

import app.ui.drawable.network.api.request.BidRequest;
import app.ui.drawable.network.api.response.BidResponseWrapper;

/**
 * Hears a bid request's answer, or its transport failure.
 */
public interface BidCallback<Q, R> {
  void handleBidResponse(BidRequest<Q, R> bidRequest, BidResponseWrapper<R> bidResponseWrapper);

  void handleBidFailure(BidRequest<Q, R> bidRequest, BidResponseWrapper<String> bidResponseWrapper, Throwable throwable);
}
