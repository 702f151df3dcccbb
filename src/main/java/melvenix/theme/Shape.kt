package melvenix.theme

import t6.h_2
import x2.n_2
import x2.o_2

/**
 * Built once when the file loads and shared by every reader.
 */
val shape: n_2 = o_2.h(h_2.n(6))
