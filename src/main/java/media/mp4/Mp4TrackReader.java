/*
 * Opens an MP4 file, or takes a data source, and builds a track list with one entry per track box.
 * A track whose sample entry's scheme-type box reads cenc or cbc1, the Common Encryption schemes,
 * is wrapped as b_2, and every other track as tp.e_2. Each entry is named by the source's text
 * plus a bracketed value from V().E(). The list is then given a value from the movie's H().A().
 */
package media.mp4;

import gf.f_2;

import hf.f1_2;
import hf.x0_2;

import java.io.File;
import java.io.IOException;

import rp.e_2;
import rp.g_2;

import tp.b_2;
import tp.d_2;

import tq.m_2;

public class Mp4TrackReader  {

    public static d_2 openTracks(String fileName) throws IOException {
        return readTracks(new g_2(new File(fileName)));
    }

    public static d_2 readTracks(e_2 ds) throws IOException {

        final f_2 movie = new f_2(ds);
        final d_2 trackList = new d_2();
        for (final f1_2 trackBox : movie.T().d(f1_2.class)) {
            final x0_2 enc = (x0_2) m_2.e(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            if (enc != null && (enc.x().equals("cenc") || enc.x().equals("cbc1"))) {
                b_2 track = new b_2(ds.toString() + "[" + trackBox.V().E() + "]", trackBox);
                trackList.a(track);
            } else {
                tp.e_2 track = new tp.e_2(ds.toString() + "[" + trackBox.V().E() + "]", trackBox);
                trackList.a(track);
            }
        }
        trackList.h(movie.T().H().A());
        return trackList;
    }
}
