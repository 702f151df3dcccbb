package anr.stats;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

public interface AnrHandler {


  /**
   * Suspending: completion is delivered through cont, not returned directly.
   */
  @m_2
  Object reportAnr(@l_2 Thread thread, @l_2 Throwable e,
      @l_2 Continuation<? super t2_2> cont);


}
