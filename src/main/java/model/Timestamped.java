/*
 * Public-field holder that pairs a GetInvoiceDetailUseCase with a long time value, taking the
 * value first and then the time.
 */
package model;

import usecase.GetInvoiceDetailUseCase;

public class Timestamped {

  public long time;
  public GetInvoiceDetailUseCase value;

  public Timestamped(GetInvoiceDetailUseCase value, long time) {
    this.value = value;
    this.time = time;
  }

  public long getTime() {
    return time;
  }

  public GetInvoiceDetailUseCase getValue() {
    return value;
  }
}
