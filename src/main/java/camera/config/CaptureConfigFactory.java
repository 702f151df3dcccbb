/*
 * Builds the option set for a camera use case from its capture mode and attempt number. Each call
 * fills a fresh mutable set with default session and capture settings, whose templates
 * CaptureHelper picks from mode and attempt. It then adds the handler matching the mode, the
 * display rotation, the display size for preview and a video-stream flag for video modes, and
 * returns it through FrozenOptionSet.copyOf. Display information is read once in the constructor
 * and reused by every call.
 */
package camera.config;

import android.content.Context;
import android.util.Size;

import camera.base.CaptureSettings;
import camera.base.ConfigFactory;
import camera.base.FrozenOptionSet;
import camera.base.MutableOptionSet;
import camera.base.OptionSet;
import camera.base.OutputOptions;
import camera.base.SessionSettings;
import camera.base.UseCaseOptions;

public final class CaptureConfigFactory implements ConfigFactory {

    public final DisplayInfo displayInfo;

    public CaptureConfigFactory(Context ctx) {
        displayInfo = DisplayInfo.create(ctx);
    }

    @Override
    public OptionSet createConfig(ConfigFactory.CaptureMode mode, int attempt) {
        final MutableOptionSet builder = MutableOptionSet.create();

        final SessionSettings.Builder sessionBuilder = new SessionSettings.Builder();
        // Both the session and capture templates come from CaptureHelper using the same mode and
        // attempt pair.
        sessionBuilder.setTemplate(CaptureHelper.selectorFor(mode, attempt));
        builder.put(UseCaseOptions.DEFAULT_SESSION, sessionBuilder.build());
        builder.put(UseCaseOptions.SESSION_HANDLER, CaptureDefaults.DEFAULT);

        final CaptureSettings.Builder captureBuilder = new CaptureSettings.Builder();
        captureBuilder.setTemplate(CaptureHelper.rateFor(mode, attempt));
        builder.put(UseCaseOptions.DEFAULT_CAPTURE, captureBuilder.build());

        // IMAGE_CAPTURE gets the image-capture handler; every other mode, VIDEO_CAPTURE and
        // STREAM_SHARING included, gets the preview handler.
        builder.put(UseCaseOptions.CAPTURE_HANDLER,
                   mode == ConfigFactory.CaptureMode.IMAGE_CAPTURE
                       ? ImageCaptureDefaults.DEFAULT
                       : PreviewDefaults.DEFAULT
        );

        // Preview also records the display size.
        if (mode == ConfigFactory.CaptureMode.PREVIEW) {
            Size target = displayInfo.getSize();
            builder.put(OutputOptions.TARGET_SIZE, target);
        }

        // Unlike the target size, rotation is set for every mode and is read from the display on
        // each call.
        int displayRot = displayInfo.getDisplay(true).getRotation();
        builder.put(OutputOptions.TARGET_ROTATION, displayRot);

        if (mode == ConfigFactory.CaptureMode.VIDEO_CAPTURE || mode == ConfigFactory.CaptureMode.STREAM_SHARING) {
            builder.put(UseCaseOptions.VIDEO_STREAM_FLAG, Boolean.TRUE);
        }

        return FrozenOptionSet.copyOf(builder);
    }
}
