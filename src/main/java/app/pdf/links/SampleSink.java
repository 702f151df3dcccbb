/*
 * Single-method consumer that is handed one PdfEvent per call.
 */
package app.pdf.links;

import org.jetbrains.annotations.NotNull;

import events.PdfEvent;

public interface SampleSink {

    void accept(@NotNull PdfEvent event);
}
