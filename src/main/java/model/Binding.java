/*
 * Mutable pair linking an ApiResult key to a GetInvoiceDetailUseCase value. Both fields are
 * public, so the getters and setters are not the only access path.
 */
package model;

import usecase.GetInvoiceDetailUseCase;

import model.ApiResult;

public class Binding {
  public ApiResult key;
  public GetInvoiceDetailUseCase value;

  /**
   * No null checks are made, so either argument is stored as given.
   */
  public Binding(ApiResult key, GetInvoiceDetailUseCase value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Bind のキーを返します。
   */
  public ApiResult getKey() {
    return key;
  }

  /**
   * Bind の値を返します。
   */
  public GetInvoiceDetailUseCase getValue() {
    return value;
  }

  /**
   * Bind で使用されるキーを指定します。
   */
  public void setKey(ApiResult key) {
    this.key = key;
  }

  /**
   * Bind で使用される値を指定します。
   */
  public void setValue(GetInvoiceDetailUseCase value) {
    this.value = value;
  }
}
