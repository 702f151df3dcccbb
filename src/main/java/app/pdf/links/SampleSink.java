package app.pdf.links;

import de0.l_2;

import events.PdfEvent;

public interface SampleSink {

    /**
     * Invoked once for each event handed to this sink.
     */
    void accept(@l_2 PdfEvent event);
}
