/*
 * Listener extending wh.e_2 whose onLoad receives a non-null ti.h_2 value.
 */
package maps.internal;

public interface MapLoadListener extends wh.e_2 {

    void onLoad(@androidx.annotation.NonNull ti.h_2 mapped);

}
