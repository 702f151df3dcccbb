/*
 * Keeps its mi.s1_2 delegate and passes it to vi.m_2; getId forwards to delegate.d() and rethrows
 * a RemoteException as the unchecked vi.m0_2.
 */
package maps.model;

import android.os.RemoteException;

public final class RemoteStringWrapper extends vi.m_2 {
  public final mi.s1_2 delegate;

  public RemoteStringWrapper(mi.s1_2 delegate) {
    super(delegate);
    this.delegate = delegate;
  }

  public @androidx.annotation.NonNull String getId() {
    try {
      return delegate.d();
    } catch (RemoteException e) {
      throw new vi.m0_2(e);
    }
  }
}
