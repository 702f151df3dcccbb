/*
 * Builds the list of video quirks that apply by asking a QuirkChecker about each known quirk class
 * in a fixed order. Each check passes the class together with the result of that class's static
 * load(), and the checker decides from both. Only quirks the checker approves are added. Two
 * quirks are added as their shared INSTANCE rather than as a new object. Each call returns a new
 * ArrayList, which DeviceQuirks wraps in a QuirkSet.
 */
package camera.quirks;

import androidx.camera.video.internal.compat.quirk.AudioEncoderIgnoresInputTimestampQuirk;
import androidx.camera.video.internal.compat.quirk.AudioTimestampFramePositionIncorrectQuirk;
import androidx.camera.video.internal.compat.quirk.CameraUseInconsistentTimebaseQuirk;
import androidx.camera.video.internal.compat.quirk.CodecStuckOnFlushQuirk;
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk;
import androidx.camera.video.internal.compat.quirk.EncoderNotUsePersistentInputSurfaceQuirk;
import androidx.camera.video.internal.compat.quirk.ExcludeStretchedVideoQualityQuirk;
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk;
import androidx.camera.video.internal.compat.quirk.ExtraSupportedResolutionQuirk;
import androidx.camera.video.internal.compat.quirk.HdrRepeatingRequestFailureQuirk;
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.MediaCodecInfoReportIncorrectInfoQuirk;
import androidx.camera.video.internal.compat.quirk.MediaFormatMustNotUseFrameRateToFindEncoderQuirk;
import androidx.camera.video.internal.compat.quirk.MediaStoreVideoCannotWrite;
import androidx.camera.video.internal.compat.quirk.NegativeLatLongSavesIncorrectlyQuirk;
import androidx.camera.video.internal.compat.quirk.PrematureEndOfStreamVideoQuirk;
import androidx.camera.video.internal.compat.quirk.PreviewBlackScreenQuirk;
import androidx.camera.video.internal.compat.quirk.PreviewFreezeAfterHighSpeedRecordingQuirk;
import androidx.camera.video.internal.compat.quirk.ReportedVideoQualityNotSupportedQuirk;
import androidx.camera.video.internal.compat.quirk.SignalEosOutputBufferNotComeQuirk;
import androidx.camera.video.internal.compat.quirk.SizeCannotEncodeVideoQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk;
import androidx.camera.video.internal.compat.quirk.VideoEncoderCrashQuirk;
import androidx.camera.video.internal.compat.quirk.VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk;

import java.util.ArrayList;
import java.util.List;

import app.compat.impl.Quirk;
import app.compat.impl.QuirkChecker;

/**
 * Holds no state, so collectQuirks can be called any number of times, and each call runs every
 * check again.
 */
public class QuirkCollector {
    /**
     * checker must be non-null; it is asked once for each of the 25 quirk classes below. Java
     * evaluates arguments before the call, so every load() runs even when the checker's answer
     * does not depend on it.
     */
    public static List<Quirk> collectQuirks(QuirkChecker checker) {
        // List order follows the order of the checks. For example, if only the third and seventh
        // checks pass, the list holds DeactivateEncoderSurfaceBeforeStopEncoderQuirk, then
        // VideoEncoderCrashQuirk.
        List<Quirk> result = new ArrayList<>();

        // Every block below has this shape: the class identifies the quirk to the checker, and the
        // load() result is computed just before shouldEnableQuirk runs. Adding a quirk means
        // adding one more block of this form.
        if (checker.shouldEnableQuirk(
                MediaFormatMustNotUseFrameRateToFindEncoderQuirk.class,
                MediaFormatMustNotUseFrameRateToFindEncoderQuirk.load())) {
            // A new object is built on each call, so two collections never share this quirk
            // instance.
            result.add(new MediaFormatMustNotUseFrameRateToFindEncoderQuirk());
        }

        if (checker.shouldEnableQuirk(
                MediaCodecInfoReportIncorrectInfoQuirk.class,
                MediaCodecInfoReportIncorrectInfoQuirk.load())) {
            result.add(new MediaCodecInfoReportIncorrectInfoQuirk());
        }

        if (checker.shouldEnableQuirk(
                DeactivateEncoderSurfaceBeforeStopEncoderQuirk.class,
                DeactivateEncoderSurfaceBeforeStopEncoderQuirk.load())) {
            result.add(new DeactivateEncoderSurfaceBeforeStopEncoderQuirk());
        }

        if (checker.shouldEnableQuirk(
                CameraUseInconsistentTimebaseQuirk.class,
                CameraUseInconsistentTimebaseQuirk.load())) {
            result.add(new CameraUseInconsistentTimebaseQuirk());
        }

        if (checker.shouldEnableQuirk(
                ReportedVideoQualityNotSupportedQuirk.class,
                ReportedVideoQualityNotSupportedQuirk.load())) {
            result.add(new ReportedVideoQualityNotSupportedQuirk());
        }

        if (checker.shouldEnableQuirk(
                EncoderNotUsePersistentInputSurfaceQuirk.class,
                EncoderNotUsePersistentInputSurfaceQuirk.load())) {
            result.add(new EncoderNotUsePersistentInputSurfaceQuirk());
        }

        if (checker.shouldEnableQuirk(
                VideoEncoderCrashQuirk.class,
                VideoEncoderCrashQuirk.load())) {
            result.add(new VideoEncoderCrashQuirk());
        }

        // This check is independent of StretchedVideoResolutionQuirk further down, so a device may
        // get either, both or neither.
        if (checker.shouldEnableQuirk(
                ExcludeStretchedVideoQualityQuirk.class,
                ExcludeStretchedVideoQualityQuirk.load())) {
            result.add(new ExcludeStretchedVideoQualityQuirk());
        }

        if (checker.shouldEnableQuirk(
                MediaStoreVideoCannotWrite.class,
                MediaStoreVideoCannotWrite.load())) {
            result.add(new MediaStoreVideoCannotWrite());
        }

        if (checker.shouldEnableQuirk(
                AudioEncoderIgnoresInputTimestampQuirk.class,
                AudioEncoderIgnoresInputTimestampQuirk.load())) {
            result.add(new AudioEncoderIgnoresInputTimestampQuirk());
        }

        if (checker.shouldEnableQuirk(
                VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk.class,
                VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk.load())) {
            result.add(new VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk());
        }

        if (checker.shouldEnableQuirk(
                NegativeLatLongSavesIncorrectlyQuirk.class,
                NegativeLatLongSavesIncorrectlyQuirk.load())) {
            result.add(new NegativeLatLongSavesIncorrectlyQuirk());
        }

        if (checker.shouldEnableQuirk(
                AudioTimestampFramePositionIncorrectQuirk.class,
                AudioTimestampFramePositionIncorrectQuirk.load())) {
            result.add(new AudioTimestampFramePositionIncorrectQuirk());
        }

        // Each check stands alone, so the resolution quirks here and the quality quirk checked
        // later can all be present at once.
        if (checker.shouldEnableQuirk(
                ExtraSupportedResolutionQuirk.class,
                ExtraSupportedResolutionQuirk.load())) {
            result.add(new ExtraSupportedResolutionQuirk());
        }

        if (checker.shouldEnableQuirk(
                StretchedVideoResolutionQuirk.class,
                StretchedVideoResolutionQuirk.load())) {
            result.add(new StretchedVideoResolutionQuirk());
        }


        // The order of these later checks only affects where each quirk sits in the list, not
        // whether it is added.
        if (checker.shouldEnableQuirk(
                CodecStuckOnFlushQuirk.class,
                CodecStuckOnFlushQuirk.load())) {
            result.add(new CodecStuckOnFlushQuirk());
        }

        if (checker.shouldEnableQuirk(
                StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class,
                StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.load())) {
            result.add(new StopCodecAfterSurfaceRemovalCrashMediaServerQuirk());
        }

        if (checker.shouldEnableQuirk(
                ExtraSupportedQualityQuirk.class,
                ExtraSupportedQualityQuirk.load())) {
            result.add(new ExtraSupportedQualityQuirk());
        }

        if (checker.shouldEnableQuirk(
                SignalEosOutputBufferNotComeQuirk.class,
                SignalEosOutputBufferNotComeQuirk.load())) {
            result.add(new SignalEosOutputBufferNotComeQuirk());
        }

        if (checker.shouldEnableQuirk(
                SizeCannotEncodeVideoQuirk.class,
                SizeCannotEncodeVideoQuirk.load())) {
            result.add(new SizeCannotEncodeVideoQuirk());
        }

        if (checker.shouldEnableQuirk(
                PreviewBlackScreenQuirk.class,
                PreviewBlackScreenQuirk.load())) {
            result.add(new PreviewBlackScreenQuirk());
        }

        if (checker.shouldEnableQuirk(
                PrematureEndOfStreamVideoQuirk.class,
                PrematureEndOfStreamVideoQuirk.load())) {
            // Uses the shared INSTANCE instead of constructing one, so every collection that
            // enables this quirk holds the same object.
            result.add(PrematureEndOfStreamVideoQuirk.INSTANCE);
        }

        if (checker.shouldEnableQuirk(
                MediaCodecDefaultDataSpaceQuirk.class,
                MediaCodecDefaultDataSpaceQuirk.load())) {
            // Like most entries, this quirk is constructed fresh rather than taken from a shared
            // instance.
            result.add(new MediaCodecDefaultDataSpaceQuirk());
        }

        if (checker.shouldEnableQuirk(
                HdrRepeatingRequestFailureQuirk.class,
                HdrRepeatingRequestFailureQuirk.load())) {
            result.add(new HdrRepeatingRequestFailureQuirk());
        }

        if (checker.shouldEnableQuirk(
                PreviewFreezeAfterHighSpeedRecordingQuirk.class,
                PreviewFreezeAfterHighSpeedRecordingQuirk.load())) {
            // Same shared-instance pattern as PrematureEndOfStreamVideoQuirk, so identity
            // comparisons match across collections.
            result.add(PreviewFreezeAfterHighSpeedRecordingQuirk.INSTANCE);
        }


        // The list is mutable and owned by the caller. An empty list, not null, means no quirk
        // applies.
        return result;
    }
}
