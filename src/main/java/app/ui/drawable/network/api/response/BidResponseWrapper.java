/*
 * Immutable; BidRequest fills T with the parsed answer on success or error text on failure, using
 * code -1 when no status arrived.
 */
package app.ui.drawable.network.api.response;

/**
 * An HTTP answer's status code and its body (null when there was none).
 */
public final class BidResponseWrapper<T> {
  private final int code;
  private final T body;

  public BidResponseWrapper(int code, T body) {
    this.code = code;
    this.body = body;
  }

  public int getCode() {
    return code;
  }

  public T getBody() {
    return body;
  }
}
