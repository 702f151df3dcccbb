package maps.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

import internal.TileSettings;
import internal.TrafficTags;

/**
 * A {@code TileProvider} that downloads tile images from the URLs given by {@link #getTileUrl(int, int, int)}.
 */
public abstract class UrlTileProvider implements TileProvider {
    /**
     * Passed unchanged to every Tile this provider returns.
     */
    public final int tileWidth;
    public final int tileHeight;

    public UrlTileProvider(int width, int height) {
        tileWidth = width;
        tileHeight = height;
    }

    /**
     * Get the tile image URL for this index.
     *
     * @param x    The x index of this tile.
     * @param y    The y index of this tile.
     * @param zoom The zoom level for the current map view.
     * @return The URL for the tile image. Returning null makes {@link #getTile(int, int, int)} return
     * {@link TileProvider#INSTANCE}.
     */
    @Nullable
    public abstract URL getTileUrl(int x, int y, int zoom);

    /**
     * Three outcomes: TileProvider.INSTANCE when there is no URL, null when the download fails
     * with an IOException, or a tile holding the downloaded bytes.
     */
    @Nullable
    @Override
    public final Tile getTile(int x, int y, int zoom) {
        URL tileImageUrl = getTileUrl(x, y, zoom);
        if (tileImageUrl == null)
            return TileProvider.INSTANCE;

        InputStream in = null;
        try {
            // Tag the network traffic of the download; the tag is cleared on every exit
            TrafficTags.setThreadTag(4352);
            int tileFlags = TileSettings.flags;
            in = tileImageUrl.openConnection().getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Preconditions.checkNotNull(in, "from must not be null.");
            Preconditions.checkNotNull(out, "to must not be null.");
            byte[] buffer = new byte[4096];
            int read;
            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            byte[] bytes = out.toByteArray();
            Tile tile = new Tile(tileWidth, tileHeight, bytes);

            return tile;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success, on IOException and on any unchecked exception, so the thread never
            // keeps the tag.
            TrafficTags.clearThreadTag();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
